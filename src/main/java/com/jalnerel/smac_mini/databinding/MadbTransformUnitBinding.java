/*
 * Collects the ten widgets of the madb_transform_unit layout into one object of typed, non-null
 * fields: two buttons, an auto-complete field, two text-input layouts, an edit field and four text
 * views under a ConstraintLayout root. Both inflate overloads end in bind. bind finds each view by
 * id under the given root and builds the object only once all ten are present. A missing view
 * stops the search at that point and shows up as an exception carrying its resource name.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class MadbTransformUnitBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose ConstraintLayout return type narrows the View declared by
   * the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bTransform;

  /**
   * Typed as AutoCompleteTextView; if the view under cb_unit is of another class, the assignment
   * in bind throws ClassCastException instead of reporting the view as missing.
   */
  @NonNull
  public final AutoCompleteTextView cbUnit;

  @NonNull
  public final TextInputLayout gsOpLayoutQuantity;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputEditText tiQuantity;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvItem;

  @NonNull
  public final MaterialTextView tvResult;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Stores the views handed over by bind unchanged; nothing is validated here because bind has
   * already done so.
   */
  private MadbTransformUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bCancel, @NonNull MaterialButton bTransform,
      @NonNull AutoCompleteTextView cbUnit, @NonNull TextInputLayout gsOpLayoutQuantity,
      @NonNull TextInputLayout layoutName, @NonNull TextInputEditText tiQuantity,
      @NonNull MaterialTextView tvDescription, @NonNull MaterialTextView tvItem,
      @NonNull MaterialTextView tvResult, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bTransform = bTransform;
    this.cbUnit = cbUnit;
    this.gsOpLayoutQuantity = gsOpLayoutQuantity;
    this.layoutName = layoutName;
    this.tiQuantity = tiQuantity;
    this.tvDescription = tvDescription;
    this.tvItem = tvItem;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbTransformUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller must place getRoot() in
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbTransformUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the inflater never attaches; the
    // explicit addView below does that, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.madb_transform_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbTransformUnitBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_transform;
      MaterialButton bTransform = ViewBindings.findChildViewById(rootView, id);
      if (bTransform == null) {
        break missingId;
      }

      id = R.id.cb_unit;
      AutoCompleteTextView cbUnit = ViewBindings.findChildViewById(rootView, id);
      if (cbUnit == null) {
        break missingId;
      }

      // The gs_op_layout_quantity and layout_name ids are also looked up by the stocks binding;
      // because the search is confined to rootView, each binding gets the copy inside its own
      // tree.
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

      id = R.id.ti_quantity;
      TextInputEditText tiQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tiQuantity == null) {
        break missingId;
      }

      id = R.id.tv_description;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_item;
      MaterialTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_result;
      MaterialTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new MadbTransformUnitBinding((ConstraintLayout) rootView, bCancel, bTransform, cbUnit,
          gsOpLayoutQuantity, layoutName, tiQuantity, tvDescription, tvItem, tvResult, tvTitle);
    }
    // For example, if tv_result is absent, the lookups of b_cancel through tv_item succeed and id
    // is left at R.id.tv_result. The message then names id/tv_result, and tv_title is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
