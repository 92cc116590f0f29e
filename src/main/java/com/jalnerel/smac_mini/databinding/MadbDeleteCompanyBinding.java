/*
 * Binds the madb_delete_company layout, exposing two buttons, a text view and a text input field
 * with its layout as final fields over a ConstraintLayout root. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up the five views by id in a fixed order and throws,
 * naming the first one absent, so a returned binding has every reference set.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * Instances are created only by bind; the constructor is private and receives views already
 * checked for null.
 */
public final class MadbDeleteCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bDelete;

  @NonNull
  public final TextView deleteCompanyTextView;

  @NonNull
  public final TextInputEditText textField;

  @NonNull
  public final TextInputLayout textFieldLayout;

  private MadbDeleteCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bCancel, @NonNull MaterialButton bDelete,
      @NonNull TextView deleteCompanyTextView, @NonNull TextInputEditText textField,
      @NonNull TextInputLayout textFieldLayout) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bDelete = bDelete;
    this.deleteCompanyTextView = deleteCompanyTextView;
    this.textField = textField;
    this.textFieldLayout = textFieldLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbDeleteCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and its root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbDeleteCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; when attachToParent is true, the addView below attaches root
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.madb_delete_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's own ConstraintLayout root, because the constructor call casts it
   * after all lookups pass.
   */
  @NonNull
  public static MadbDeleteCompanyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_delete;
      MaterialButton bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.deleteCompanyTextView;
      TextView deleteCompanyTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteCompanyTextView == null) {
        break missingId;
      }

      id = R.id.textField;
      TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.textFieldLayout;
      TextInputLayout textFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (textFieldLayout == null) {
        break missingId;
      }

      return new MadbDeleteCompanyBinding((ConstraintLayout) rootView, bCancel, bDelete,
          deleteCompanyTextView, textField, textFieldLayout);
    }
    // Only reached by a break: a missing textField, for example, leaves id at R.id.textField, and
    // the thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
