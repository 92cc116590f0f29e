/*
 * Binds the dialog_write_off_operation layout: a LinearLayout root with four TextInputLayout
 * fields for name, price, warehouse quantity and write-off quantity plus a save button. inflate
 * builds the tree detached, attaches it only on request and passes it to bind. bind resolves the
 * five children in field order and calls the private constructor only when every one is found, so
 * each public field is non-null afterwards.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * Private and typed as LinearLayout so getRoot returns the concrete root type.
 */
public final class DialogWriteOffOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout nameTextField;

  @NonNull
  public final TextInputLayout priceTextField;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputLayout warehouseQuantityTextField;

  @NonNull
  public final TextInputLayout writeOffQuantityTextField;

  private DialogWriteOffOperationBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout nameTextField, @NonNull TextInputLayout priceTextField,
      @NonNull Button saveButton, @NonNull TextInputLayout warehouseQuantityTextField,
      @NonNull TextInputLayout writeOffQuantityTextField) {
    this.rootView = rootView;
    this.nameTextField = nameTextField;
    this.priceTextField = priceTextField;
    this.saveButton = saveButton;
    this.warehouseQuantityTextField = warehouseQuantityTextField;
    this.writeOffQuantityTextField = writeOffQuantityTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteOffOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteOffOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters but the root is not attached here; addView below attaches
    // it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_write_off_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteOffOperationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each lookup, so leaving the labelled block early keeps the failed
    // ID; for example, with warehouseQuantityTextField absent, the first three lookups pass and
    // the exception names warehouseQuantityTextField.
    missingId: {
      id = R.id.nameTextField;
      TextInputLayout nameTextField = ViewBindings.findChildViewById(rootView, id);
      if (nameTextField == null) {
        break missingId;
      }

      id = R.id.priceTextField;
      TextInputLayout priceTextField = ViewBindings.findChildViewById(rootView, id);
      if (priceTextField == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.warehouseQuantityTextField;
      TextInputLayout warehouseQuantityTextField = ViewBindings.findChildViewById(rootView, id);
      if (warehouseQuantityTextField == null) {
        break missingId;
      }

      id = R.id.writeOffQuantityTextField;
      TextInputLayout writeOffQuantityTextField = ViewBindings.findChildViewById(rootView, id);
      if (writeOffQuantityTextField == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException after
      // all five lookups succeed.
      return new DialogWriteOffOperationBinding((LinearLayout) rootView, nameTextField,
          priceTextField, saveButton, warehouseQuantityTextField, writeOffQuantityTextField);
    }
    // Converts the remembered ID to its resource name so the error shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
