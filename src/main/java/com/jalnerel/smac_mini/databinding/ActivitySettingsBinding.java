/*
 * Binds the settings screen layout to typed view references, so callers read fields instead of
 * searching the view tree. Both inflate overloads build the root view and hand it to bind, which
 * looks up ten required child views by id and passes them with the root to the private
 * constructor. Each field is set once there. A missing view aborts binding with a
 * NullPointerException that names the resource, so any binding that is returned has every field
 * filled.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView rather
   * than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and set once by the private constructor, and bind checks every
   * lookup before that call, so none of these is ever null on a returned binding.
   */
  @NonNull
  public final ImageButton buttonCopyCode;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText etCodeCompany;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final TextInputLayout layoutCode;

  @NonNull
  public final TextInputLayout layoutCompanyFullName;

  @NonNull
  public final TextInputLayout layoutCompanyName;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutTelephone;

  @NonNull
  public final TextView tvKey;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, which
   * guarantees the null checks have run.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton buttonCopyCode, @NonNull MaterialButton buttonSave,
      @NonNull TextInputEditText etCodeCompany, @NonNull TextInputLayout layoutAddress,
      @NonNull TextInputLayout layoutCode, @NonNull TextInputLayout layoutCompanyFullName,
      @NonNull TextInputLayout layoutCompanyName, @NonNull TextInputLayout layoutEmail,
      @NonNull TextInputLayout layoutTelephone, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.buttonCopyCode = buttonCopyCode;
    this.buttonSave = buttonSave;
    this.etCodeCompany = etCodeCompany;
    this.layoutAddress = layoutAddress;
    this.layoutCode = layoutCode;
    this.layoutCompanyFullName = layoutCompanyFullName;
    this.layoutCompanyName = layoutCompanyName;
    this.layoutEmail = layoutEmail;
    this.layoutTelephone = layoutTelephone;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself; the parent, when given, is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attachment is done here by hand after inflation; a caller passing true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, which the code after the block turns into the error message.
    missingId: {
      id = R.id.button_copy_code;
      ImageButton buttonCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyCode == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.et_code_company;
      TextInputEditText etCodeCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCodeCompany == null) {
        break missingId;
      }

      id = R.id.layout_address;
      TextInputLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_code;
      TextInputLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_company_fullName;
      TextInputLayout layoutCompanyFullName = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompanyFullName == null) {
        break missingId;
      }

      id = R.id.layout_company_name;
      TextInputLayout layoutCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompanyName == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_telephone;
      TextInputLayout layoutTelephone = ViewBindings.findChildViewById(rootView, id);
      if (layoutTelephone == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here, after all the child lookups have passed.
      return new ActivitySettingsBinding((ScrollView) rootView, buttonCopyCode, buttonSave,
          etCodeCompany, layoutAddress, layoutCode, layoutCompanyFullName, layoutCompanyName,
          layoutEmail, layoutTelephone, tvKey);
    }
    // getResourceName gives the full "package:id/name" form, so if only tv_key were missing the
    // message would end in ":id/tv_key".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
