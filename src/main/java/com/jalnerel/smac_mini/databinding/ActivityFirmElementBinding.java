/*
 * Exposes the views of the activity_firm_element layout as eighteen typed, final fields plus a
 * ConstraintLayout root. Both inflate overloads create the tree from the layout resource and hand
 * it to bind, which is the only caller of the private constructor. bind checks each child ID in a
 * fixed sequence and throws at the first one the tree lacks. As a result, code holding an instance
 * can use every field without null checks. Each field is assigned once and is not replaced
 * afterwards, so the object stays tied to the one tree it was bound to.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityFirmElementBinding implements ViewBinding {
  /**
   * Root of the bound tree, narrowed to ConstraintLayout by bind's cast and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bAddress, bEmail and bTelephone are AppCompatImageButton, while bSave is a MaterialButton.
   * Code that handles all four buttons the same way has to go through a shared supertype such as
   * View.
   */
  @NonNull
  public final AppCompatImageButton bAddress;

  @NonNull
  public final AppCompatImageButton bEmail;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final AppCompatImageButton bTelephone;

  @NonNull
  public final AutoCompleteTextView cbTypeFirm;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etCompanyName;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etTelephone;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final TextInputLayout layoutCode;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutFullname;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutTelephone;

  @NonNull
  public final TextInputLayout layoutTypeFirm;

  /**
   * The nineteen parameters are positional, and many share a type: seven TextInputLayout, six
   * TextInputEditText and three AppCompatImageButton. Swapping two parameters of the same type
   * still compiles but assigns the wrong view to a field.
   */
  private ActivityFirmElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton bAddress, @NonNull AppCompatImageButton bEmail,
      @NonNull MaterialButton bSave, @NonNull AppCompatImageButton bTelephone,
      @NonNull AutoCompleteTextView cbTypeFirm, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etCode, @NonNull TextInputEditText etCompanyName,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etTelephone, @NonNull TextInputLayout layoutAddress,
      @NonNull TextInputLayout layoutCode, @NonNull TextInputLayout layoutEmail,
      @NonNull TextInputLayout layoutFullname, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutTelephone, @NonNull TextInputLayout layoutTypeFirm) {
    this.rootView = rootView;
    this.bAddress = bAddress;
    this.bEmail = bEmail;
    this.bSave = bSave;
    this.bTelephone = bTelephone;
    this.cbTypeFirm = cbTypeFirm;
    this.etAddress = etAddress;
    this.etCode = etCode;
    this.etCompanyName = etCompanyName;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etTelephone = etTelephone;
    this.layoutAddress = layoutAddress;
    this.layoutCode = layoutCode;
    this.layoutEmail = layoutEmail;
    this.layoutFullname = layoutFullname;
    this.layoutName = layoutName;
    this.layoutTelephone = layoutTelephone;
    this.layoutTypeFirm = layoutTypeFirm;
  }

  /**
   * Gives back the exact view passed to bind; a second call returns the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller places the returned root wherever it is
   * needed.
   */
  @NonNull
  public static ActivityFirmElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only lends its layout params
    // here, and the actual attach is the explicit addView that follows. A true flag with a null
    // parent fails on that addView call.
    View root = inflater.inflate(R.layout.activity_firm_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a layout missing an ID still ends up added to parent before bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ActivityFirmElementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. For example, if the first eight lookups succeed
      // and et_email is absent, the exception names et_email and the nine IDs after it are never
      // searched.
      id = R.id.b_address;
      AppCompatImageButton bAddress = ViewBindings.findChildViewById(rootView, id);
      if (bAddress == null) {
        break missingId;
      }

      id = R.id.b_email;
      AppCompatImageButton bEmail = ViewBindings.findChildViewById(rootView, id);
      if (bEmail == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.b_telephone;
      AppCompatImageButton bTelephone = ViewBindings.findChildViewById(rootView, id);
      if (bTelephone == null) {
        break missingId;
      }

      id = R.id.cb_type_firm;
      AutoCompleteTextView cbTypeFirm = ViewBindings.findChildViewById(rootView, id);
      if (cbTypeFirm == null) {
        break missingId;
      }

      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_telephone;
      TextInputEditText etTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etTelephone == null) {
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

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_fullname;
      TextInputLayout layoutFullname = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullname == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_telephone;
      TextInputLayout layoutTelephone = ViewBindings.findChildViewById(rootView, id);
      if (layoutTelephone == null) {
        break missingId;
      }

      id = R.id.layout_type_firm;
      TextInputLayout layoutTypeFirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeFirm == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The compiler cannot catch
      // a mix-up between the same-typed views, such as etName and etEmail.
      return new ActivityFirmElementBinding((ConstraintLayout) rootView, bAddress, bEmail, bSave,
          bTelephone, cbTypeFirm, etAddress, etCode, etCompanyName, etEmail, etName, etTelephone,
          layoutAddress, layoutCode, layoutEmail, layoutFullname, layoutName, layoutTelephone,
          layoutTypeFirm);
    }
    // Reached only through a break, so id is the ID that came back null. getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
