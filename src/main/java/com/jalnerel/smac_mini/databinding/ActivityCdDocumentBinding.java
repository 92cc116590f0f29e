/*
 * Holds typed references to the views of the activity_cd_document layout: a save button, a
 * currency picker, and a set of text fields with their input layouts. Callers either inflate the
 * layout through inflate, which hands the new tree to bind, or pass an existing tree straight to
 * bind. bind looks up each of the twenty-one required views by id beneath the root. It builds the
 * object only when every one is found, and otherwise throws a NullPointerException naming the
 * first missing id. All fields are final, so the references set by bind stay fixed for the
 * instance's lifetime.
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

/**
 * Each public field is final and marked non-null. That holds because the only constructor is
 * private, and bind calls it only after every lookup has returned a view.
 */
public final class ActivityCdDocumentBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot. It is not looked up by id but
   * taken from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  /**
   * Unlike the et fields, this input is an AutoCompleteTextView rather than a TextInputEditText,
   * so code that handles the inputs by type has to treat it separately.
   */
  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final TextInputEditText etComment;

  @NonNull
  public final TextInputEditText etCompanyAccount;

  @NonNull
  public final TextInputEditText etCurrencyRate;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etDivision;

  @NonNull
  public final TextInputEditText etFirm;

  @NonNull
  public final TextInputEditText etNumber;

  @NonNull
  public final TextInputEditText etOtherDivision;

  @NonNull
  public final TextInputEditText etSumm;

  @NonNull
  public final TextInputEditText etWorker;

  /**
   * Each layout field is found by its own id, independently of the edit texts; bind does not check
   * which layout contains which field.
   */
  @NonNull
  public final TextInputLayout layoutComment;

  @NonNull
  public final TextInputLayout layoutCompanyAccount;

  @NonNull
  public final TextInputLayout layoutCurrencyRate;

  @NonNull
  public final TextInputLayout layoutDivision;

  @NonNull
  public final TextInputLayout layoutFirm;

  @NonNull
  public final TextInputLayout layoutOtherDivision;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final TextInputLayout layoutSumm;

  @NonNull
  public final TextInputLayout layoutWorker;

  /**
   * Private, so an instance can only come from bind, which passes a non-null value for every
   * argument.
   */
  private ActivityCdDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSave, @NonNull AutoCompleteTextView cbSetCurrency,
      @NonNull TextInputEditText etComment, @NonNull TextInputEditText etCompanyAccount,
      @NonNull TextInputEditText etCurrencyRate, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etDivision, @NonNull TextInputEditText etFirm,
      @NonNull TextInputEditText etNumber, @NonNull TextInputEditText etOtherDivision,
      @NonNull TextInputEditText etSumm, @NonNull TextInputEditText etWorker,
      @NonNull TextInputLayout layoutComment, @NonNull TextInputLayout layoutCompanyAccount,
      @NonNull TextInputLayout layoutCurrencyRate, @NonNull TextInputLayout layoutDivision,
      @NonNull TextInputLayout layoutFirm, @NonNull TextInputLayout layoutOtherDivision,
      @NonNull TextInputLayout layoutSetCurrency, @NonNull TextInputLayout layoutSumm,
      @NonNull TextInputLayout layoutWorker) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.cbSetCurrency = cbSetCurrency;
    this.etComment = etComment;
    this.etCompanyAccount = etCompanyAccount;
    this.etCurrencyRate = etCurrencyRate;
    this.etDate = etDate;
    this.etDivision = etDivision;
    this.etFirm = etFirm;
    this.etNumber = etNumber;
    this.etOtherDivision = etOtherDivision;
    this.etSumm = etSumm;
    this.etWorker = etWorker;
    this.layoutComment = layoutComment;
    this.layoutCompanyAccount = layoutCompanyAccount;
    this.layoutCurrencyRate = layoutCurrencyRate;
    this.layoutDivision = layoutDivision;
    this.layoutFirm = layoutFirm;
    this.layoutOtherDivision = layoutOtherDivision;
    this.layoutSetCurrency = layoutSetCurrency;
    this.layoutSumm = layoutSumm;
    this.layoutWorker = layoutWorker;
  }

  /**
   * Returns the exact view passed to bind, so it is the same object as the inflated or bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller has to add it to a window or view group itself.
   */
  @NonNull
  public static ActivityCdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from the parent without adding the view. With attachToRoot true, the inflater would return
    // parent instead of the layout root, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_cd_document, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null, since it is dereferenced here
      // with no check.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the NullPointerException is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, including one inflated elsewhere.
   * ViewBindings.findChildViewById searches the children of rootView and their descendants, not
   * rootView itself, and returns null rather than throwing when an id is absent.
   */
  @NonNull
  public static ActivityCdDocumentBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    // The labeled block lets each failed lookup skip the constructor call and reach the shared
    // error code with a single break, without nested conditions.
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, with both b_save and
      // et_date absent, only b_save is reported.
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.cb_set_currency;
      AutoCompleteTextView cbSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbSetCurrency == null) {
        break missingId;
      }

      id = R.id.et_comment;
      TextInputEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_company_account;
      TextInputEditText etCompanyAccount = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAccount == null) {
        break missingId;
      }

      id = R.id.et_currency_rate;
      TextInputEditText etCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (etCurrencyRate == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_division;
      TextInputEditText etDivision = ViewBindings.findChildViewById(rootView, id);
      if (etDivision == null) {
        break missingId;
      }

      id = R.id.et_firm;
      TextInputEditText etFirm = ViewBindings.findChildViewById(rootView, id);
      if (etFirm == null) {
        break missingId;
      }

      id = R.id.et_number;
      TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.et_other_division;
      TextInputEditText etOtherDivision = ViewBindings.findChildViewById(rootView, id);
      if (etOtherDivision == null) {
        break missingId;
      }

      id = R.id.et_summ;
      TextInputEditText etSumm = ViewBindings.findChildViewById(rootView, id);
      if (etSumm == null) {
        break missingId;
      }

      id = R.id.et_worker;
      TextInputEditText etWorker = ViewBindings.findChildViewById(rootView, id);
      if (etWorker == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      TextInputLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layout_company_account;
      TextInputLayout layoutCompanyAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompanyAccount == null) {
        break missingId;
      }

      id = R.id.layout_currency_rate;
      TextInputLayout layoutCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrencyRate == null) {
        break missingId;
      }

      id = R.id.layout_division;
      TextInputLayout layoutDivision = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivision == null) {
        break missingId;
      }

      id = R.id.layout_firm;
      TextInputLayout layoutFirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirm == null) {
        break missingId;
      }

      id = R.id.layout_other_division;
      TextInputLayout layoutOtherDivision = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherDivision == null) {
        break missingId;
      }

      id = R.id.layout_set_currency;
      TextInputLayout layoutSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetCurrency == null) {
        break missingId;
      }

      id = R.id.layout_summ;
      TextInputLayout layoutSumm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSumm == null) {
        break missingId;
      }

      id = R.id.layout_worker;
      TextInputLayout layoutWorker = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorker == null) {
        break missingId;
      }

      // Reached only when all twenty-one locals are non-null. The cast assumes the layout's root
      // is a ConstraintLayout; any other root type fails with a ClassCastException instead of the
      // missing-view error.
      return new ActivityCdDocumentBinding((ConstraintLayout) rootView, bSave, cbSetCurrency,
          etComment, etCompanyAccount, etCurrencyRate, etDate, etDivision, etFirm, etNumber,
          etOtherDivision, etSumm, etWorker, layoutComment, layoutCompanyAccount, layoutCurrencyRate,
          layoutDivision, layoutFirm, layoutOtherDivision, layoutSetCurrency, layoutSumm,
          layoutWorker);
    }
    // The message uses the full resource name, for example "Missing required view with ID:
    // com.jalnerel.smac_mini:id/b_save".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that want
    // to handle a mismatched layout must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
