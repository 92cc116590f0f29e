/*
 * Binds the views of the madb_stocks_document layout into one object with a typed, non-null
 * reference to each of eleven widgets under a ConstraintLayout root. The one-argument inflate
 * calls the three-argument inflate, which inflates the layout and passes the root to bind. bind
 * can also be called on a tree inflated elsewhere. bind looks up every id before building
 * anything, so an instance exists only when all views were found; otherwise it throws, naming the
 * first missing id.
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
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class MadbStocksDocumentBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; its type is ConstraintLayout because bind casts
   * the root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public widget field is final and set once by the constructor, and bind never passes null,
   * so callers can use these fields without null checks.
   */
  @NonNull
  public final MaterialButton bChange;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputLayout gsOpLayoutPrice;

  @NonNull
  public final TextInputLayout gsOpLayoutQuantity;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutUnit;

  @NonNull
  public final TextInputEditText tiPrice;

  @NonNull
  public final TextInputEditText tiQuantity;

  @NonNull
  public final TextInputEditText tiUnit;

  @NonNull
  public final MaterialTextView tvSummary;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked every
   * argument against null.
   */
  private MadbStocksDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bChange, @NonNull MaterialButton bSave,
      @NonNull TextInputEditText etName, @NonNull TextInputLayout gsOpLayoutPrice,
      @NonNull TextInputLayout gsOpLayoutQuantity, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutUnit, @NonNull TextInputEditText tiPrice,
      @NonNull TextInputEditText tiQuantity, @NonNull TextInputEditText tiUnit,
      @NonNull MaterialTextView tvSummary) {
    this.rootView = rootView;
    this.bChange = bChange;
    this.bSave = bSave;
    this.etName = etName;
    this.gsOpLayoutPrice = gsOpLayoutPrice;
    this.gsOpLayoutQuantity = gsOpLayoutQuantity;
    this.layoutName = layoutName;
    this.layoutUnit = layoutUnit;
    this.tiPrice = tiPrice;
    this.tiQuantity = tiQuantity;
    this.tiUnit = tiUnit;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbStocksDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbStocksDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the root gets layout params
    // that suit that parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.madb_stocks_document, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout containing all eleven ids; for any other
   * root class, the cast in the last step throws ClassCastException.
   */
  @NonNull
  public static MadbStocksDocumentBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when a null result breaks out of the block, id
      // still names the view that failed.
      id = R.id.b_change;
      MaterialButton bChange = ViewBindings.findChildViewById(rootView, id);
      if (bChange == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_price;
      TextInputLayout gsOpLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutPrice == null) {
        break missingId;
      }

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

      id = R.id.layout_unit;
      TextInputLayout layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }

      id = R.id.ti_price;
      TextInputEditText tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      id = R.id.ti_quantity;
      TextInputEditText tiQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tiQuantity == null) {
        break missingId;
      }

      id = R.id.ti_unit;
      TextInputEditText tiUnit = ViewBindings.findChildViewById(rootView, id);
      if (tiUnit == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      MaterialTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the argument order must match the
      // constructor's parameter list.
      return new MadbStocksDocumentBinding((ConstraintLayout) rootView, bChange, bSave, etName,
          gsOpLayoutPrice, gsOpLayoutQuantity, layoutName, layoutUnit, tiPrice, tiQuantity, tiUnit,
          tvSummary);
    }
    // getResourceName turns the numeric id into a readable package:id/entry string, so a layout
    // lacking b_change gives a message ending in id/b_change.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
