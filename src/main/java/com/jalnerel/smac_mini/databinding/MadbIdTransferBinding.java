/*
 * Binds the five child views of the madb_id_transfer layout, whose root is a ConstraintLayout, to
 * public final fields. Both inflate overloads build the tree and pass it to bind. bind finds
 * b_save, gs_op_layout_quantity, layout_name, ti_name and ti_quantity in that order and throws a
 * NullPointerException for the first one that is absent, so only a complete set reaches the
 * private constructor.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbIdTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputLayout gsOpLayoutQuantity;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiQuantity;

  /**
   * Only bind calls this, after all five lookups have returned non-null views, so it stores them
   * without checks.
   */
  private MadbIdTransferBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bSave,
      @NonNull TextInputLayout gsOpLayoutQuantity, @NonNull TextInputLayout layoutName,
      @NonNull TextInputEditText tiName, @NonNull TextInputEditText tiQuantity) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.gsOpLayoutQuantity = gsOpLayoutQuantity;
    this.layoutName = layoutName;
    this.tiName = tiName;
    this.tiQuantity = tiQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is detached and has no layout params from
   * a container until the caller adds it somewhere.
   */
  @NonNull
  public static MadbIdTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbIdTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so inflate returns the layout root
    // itself; the addView below does the attaching when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.madb_id_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbIdTransferBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      // A view found with this id that is not a TextInputLayout fails the typed assignment with
      // ClassCastException, not the null check.
      id = R.id.gs_op_layout_quantity;
      TextInputLayout gsOpLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.ti_quantity;
      TextInputEditText tiQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tiQuantity == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new MadbIdTransferBinding((ConstraintLayout) rootView, bSave, gsOpLayoutQuantity,
          layoutName, tiName, tiQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
