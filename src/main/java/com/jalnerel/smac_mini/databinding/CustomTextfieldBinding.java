/*
 * Binds the single TextInputLayout of the custom_textfield layout, which its only inflate method
 * always inflates straight into a caller-supplied parent.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class CustomTextfieldBinding implements ViewBinding {
  /**
   * Holds whatever view was given to bind; through inflate this is the parent ViewGroup, not a
   * view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout textField;

  private CustomTextfieldBinding(@NonNull View rootView, @NonNull TextInputLayout textField) {
    this.rootView = rootView;
    this.textField = textField;
  }

  /**
   * Gets root view for viewBinding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent, so null is rejected here; the annotation alone does not
    // stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.custom_textfield, parent);
    // With parent as the root, if parent already holds another view with the textField ID, the
    // lookup may find that one instead.
    return bind(parent);
  }

  @NonNull
  public static CustomTextfieldBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.textField;
      TextInputLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      return new CustomTextfieldBinding(rootView, textField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
