/*
 * Binds the madb_pdfreport layout, whose root is a ConstraintLayout, to ten public final fields:
 * two MaterialButtons, an AutoCompleteTextView, three TextInputEditTexts and four
 * TextInputLayouts. Both inflate overloads create the tree and pass it to bind. bind looks up each
 * id in the order the fields are declared and stops at the first absent one with a
 * NullPointerException naming it. Only a complete set reaches the private constructor, so a
 * returned binding holds no null field, and getRoot returns the root the views were found under.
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
import com.jalnerel.smac_mini.R;

public final class MadbPdfreportBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its static type matches the ConstraintLayout cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bOpen;

  @NonNull
  public final MaterialButton bShare;

  @NonNull
  public final AutoCompleteTextView cbSetDivision;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etDivisionAddress;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final TextInputLayout layoutCode;

  @NonNull
  public final TextInputLayout layoutDivisionAddress;

  @NonNull
  public final TextInputLayout layoutSetDivision;

  /**
   * Assigns the ten views and the root unchanged; it does no lookups or checks itself and relies
   * on bind for both.
   */
  private MadbPdfreportBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bOpen,
      @NonNull MaterialButton bShare, @NonNull AutoCompleteTextView cbSetDivision,
      @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etDivisionAddress, @NonNull TextInputLayout layoutAddress,
      @NonNull TextInputLayout layoutCode, @NonNull TextInputLayout layoutDivisionAddress,
      @NonNull TextInputLayout layoutSetDivision) {
    this.rootView = rootView;
    this.bOpen = bOpen;
    this.bShare = bShare;
    this.cbSetDivision = cbSetDivision;
    this.etAddress = etAddress;
    this.etCode = etCode;
    this.etDivisionAddress = etDivisionAddress;
    this.layoutAddress = layoutAddress;
    this.layoutCode = layoutCode;
    this.layoutDivisionAddress = layoutDivisionAddress;
    this.layoutSetDivision = layoutSetDivision;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbPdfreportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller receives a detached root without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbPdfreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent. If attachToParent
    // is true, the root is then added with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.madb_pdfreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbPdfreportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.b_open;
      // The typed assignment means a view with id b_open that is not a MaterialButton throws
      // ClassCastException instead of reaching the null check.
      MaterialButton bOpen = ViewBindings.findChildViewById(rootView, id);
      if (bOpen == null) {
        break missingId;
      }

      id = R.id.b_share;
      MaterialButton bShare = ViewBindings.findChildViewById(rootView, id);
      if (bShare == null) {
        break missingId;
      }

      id = R.id.cb_set_division;
      AutoCompleteTextView cbSetDivision = ViewBindings.findChildViewById(rootView, id);
      if (cbSetDivision == null) {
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

      id = R.id.et_division_address;
      TextInputEditText etDivisionAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDivisionAddress == null) {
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

      id = R.id.layout_division_address;
      TextInputLayout layoutDivisionAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivisionAddress == null) {
        break missingId;
      }

      // This is the last check: if layout_set_division is the only missing view, the nine earlier
      // views are found and then discarded when the exception is thrown.
      id = R.id.layout_set_division;
      TextInputLayout layoutSetDivision = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetDivision == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all ten lookups have succeeded.
      return new MadbPdfreportBinding((ConstraintLayout) rootView, bOpen, bShare, cbSetDivision,
          etAddress, etCode, etDivisionAddress, layoutAddress, layoutCode, layoutDivisionAddress,
          layoutSetDivision);
    }
    // The resource name has the form "com.jalnerel.smac_mini:id/b_open", naming the view
    // that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception, never a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
