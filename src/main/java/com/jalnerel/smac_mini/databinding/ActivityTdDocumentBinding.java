/*
 * Binds the document editing layout to typed references for its save and tax buttons, four text
 * inputs and three input layouts. inflate builds the root view and calls bind, which checks nine
 * required ids in a fixed order before the private constructor stores them. A returned binding has
 * every field set. The first id not found stops binding with a NullPointerException that carries
 * its resource name.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ActivityTdDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  /**
   * An AppCompat image button, distinct from the MaterialButton used for saving.
   */
  @NonNull
  public final AppCompatImageButton bSetCorporateTax;

  @NonNull
  public final TextInputEditText etCorporateTax;

  /**
   * Unlike etName, etSumm and etCorporateTax, this input has no matching TextInputLayout field
   * here, so errors or hints on its container cannot be set through this binding.
   */
  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etSumm;

  @NonNull
  public final TextInputLayout layoutCorporateTax;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutSumm;

  /**
   * Private; the only caller is bind, after all nine lookups have succeeded.
   */
  private ActivityTdDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSave, @NonNull AppCompatImageButton bSetCorporateTax,
      @NonNull TextInputEditText etCorporateTax, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etSumm,
      @NonNull TextInputLayout layoutCorporateTax, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutSumm) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.bSetCorporateTax = bSetCorporateTax;
    this.etCorporateTax = etCorporateTax;
    this.etDate = etDate;
    this.etName = etName;
    this.etSumm = etSumm;
    this.layoutCorporateTax = layoutCorporateTax;
    this.layoutName = layoutName;
    this.layoutSumm = layoutSumm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachment happens only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_td_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTdDocumentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The first null lookup breaks out with id set to that view's id; later ids are not checked.
    missingId: {
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.b_set_corporate_tax;
      AppCompatImageButton bSetCorporateTax = ViewBindings.findChildViewById(rootView, id);
      if (bSetCorporateTax == null) {
        break missingId;
      }

      id = R.id.et_corporate_tax;
      TextInputEditText etCorporateTax = ViewBindings.findChildViewById(rootView, id);
      if (etCorporateTax == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_summ;
      TextInputEditText etSumm = ViewBindings.findChildViewById(rootView, id);
      if (etSumm == null) {
        break missingId;
      }

      id = R.id.layout_corporate_tax;
      TextInputLayout layoutCorporateTax = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorporateTax == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_summ;
      TextInputLayout layoutSumm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSumm == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even though
      // every child was found.
      return new ActivityTdDocumentBinding((ConstraintLayout) rootView, bSave, bSetCorporateTax,
          etCorporateTax, etDate, etName, etSumm, layoutCorporateTax, layoutName, layoutSumm);
    }
    // The message uses the full resource name of the failing id; if only layout_summ were missing,
    // it would end with ":id/layout_summ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
