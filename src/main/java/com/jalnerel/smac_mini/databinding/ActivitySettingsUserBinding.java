/*
 * Binds the user settings layout to typed references for its save button and its two text fields
 * with their input layouts. inflate builds the root and calls bind, which finds five required
 * children by id, in a fixed order, before calling the private constructor. Because bind throws on
 * the first missing view, every field of a returned binding is set and final.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivitySettingsUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editName;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutName;

  /**
   * Private, so instances come only from bind, after every lookup has been checked for null.
   */
  private ActivitySettingsUserBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSave, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editName, @NonNull TextInputLayout layoutEmail,
      @NonNull TextInputLayout layoutName) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.editEmail = editEmail;
    this.editName = editName;
    this.layoutEmail = layoutEmail;
    this.layoutName = layoutName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in this order, so if both edit_email and layout_name were absent, only
    // edit_email would be reported.
    missingId: {
      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; a different root type fails this cast with
      // ClassCastException.
      return new ActivitySettingsUserBinding((LinearLayout) rootView, buttonSave, editEmail,
          editName, layoutEmail, layoutName);
    }
    // The message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
