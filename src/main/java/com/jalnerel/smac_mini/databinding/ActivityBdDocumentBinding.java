/*
 * Holds typed references to every view of the activity_bd_document layout that the binding needs,
 * so callers reach each widget through a field instead of looking it up again. A caller can use
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each child view by resource ID in a fixed order and then hands
 * all of them to the private constructor, which only stores them. An instance is built only after
 * every lookup has succeeded, so every public field is non-null and can be used without a check.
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
 * Instances never change after construction, and the view given to bind is the same object that
 * getRoot later returns.
 */
public final class ActivityBdDocumentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it receives,
   * so it is always the outermost view of the hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final TextInputEditText etComment;

  @NonNull
  public final TextInputEditText etCompanyAccount;

  @NonNull
  public final TextInputEditText etCorporateTax;

  @NonNull
  public final TextInputEditText etCurrencyRate;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etFirm;

  @NonNull
  public final TextInputEditText etOtherCompanyAccount;

  @NonNull
  public final TextInputEditText etSalaryTax;

  @NonNull
  public final TextInputEditText etSumm;

  @NonNull
  public final TextInputEditText etWorker;

  @NonNull
  public final TextInputLayout layoutComment;

  @NonNull
  public final TextInputLayout layoutCompanyAccount;

  @NonNull
  public final TextInputLayout layoutCorporateTax;

  @NonNull
  public final TextInputLayout layoutCurrencyRate;

  @NonNull
  public final TextInputLayout layoutFirm;

  @NonNull
  public final TextInputLayout layoutOtherCompanyAccount;

  @NonNull
  public final TextInputLayout layoutSalaryTax;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final TextInputLayout layoutSumm;

  @NonNull
  public final TextInputLayout layoutWorker;

  /**
   * Looked up last in bind, so a missing numberEditText is reported only when every other view was
   * found.
   */
  @NonNull
  public final TextInputEditText numberEditText;

  /**
   * Private, so bind is the only way to obtain an instance. It does no checks of its own and
   * relies on bind having already rejected any missing view.
   */
  private ActivityBdDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bSave,
      @NonNull AutoCompleteTextView cbSetCurrency, @NonNull TextInputEditText etComment,
      @NonNull TextInputEditText etCompanyAccount, @NonNull TextInputEditText etCorporateTax,
      @NonNull TextInputEditText etCurrencyRate, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etFirm, @NonNull TextInputEditText etOtherCompanyAccount,
      @NonNull TextInputEditText etSalaryTax, @NonNull TextInputEditText etSumm,
      @NonNull TextInputEditText etWorker, @NonNull TextInputLayout layoutComment,
      @NonNull TextInputLayout layoutCompanyAccount, @NonNull TextInputLayout layoutCorporateTax,
      @NonNull TextInputLayout layoutCurrencyRate, @NonNull TextInputLayout layoutFirm,
      @NonNull TextInputLayout layoutOtherCompanyAccount, @NonNull TextInputLayout layoutSalaryTax,
      @NonNull TextInputLayout layoutSetCurrency, @NonNull TextInputLayout layoutSumm,
      @NonNull TextInputLayout layoutWorker, @NonNull TextInputEditText numberEditText) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.cbSetCurrency = cbSetCurrency;
    this.etComment = etComment;
    this.etCompanyAccount = etCompanyAccount;
    this.etCorporateTax = etCorporateTax;
    this.etCurrencyRate = etCurrencyRate;
    this.etDate = etDate;
    this.etFirm = etFirm;
    this.etOtherCompanyAccount = etOtherCompanyAccount;
    this.etSalaryTax = etSalaryTax;
    this.etSumm = etSumm;
    this.etWorker = etWorker;
    this.layoutComment = layoutComment;
    this.layoutCompanyAccount = layoutCompanyAccount;
    this.layoutCorporateTax = layoutCorporateTax;
    this.layoutCurrencyRate = layoutCurrencyRate;
    this.layoutFirm = layoutFirm;
    this.layoutOtherCompanyAccount = layoutOtherCompanyAccount;
    this.layoutSalaryTax = layoutSalaryTax;
    this.layoutSetCurrency = layoutSetCurrency;
    this.layoutSumm = layoutSumm;
    this.layoutWorker = layoutWorker;
    this.numberEditText = numberEditText;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout and returns the view that bind
   * received. This is the view to attach or show for the whole layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters from the XML are not resolved against any
   * container, and the result is left detached.
   */
  @NonNull
  public static ActivityBdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, because with attach set
    // LayoutInflater returns the parent instead of the inflated view, and bind needs the inflated
    // root. The parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_bd_document, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout's hierarchy. The view must itself be a
   * ConstraintLayout, or the final cast throws ClassCastException, and each required child must be
   * present beneath it.
   */
  @NonNull
  public static ActivityBdDocumentBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // The labeled block sends every failed lookup to the same error path below without nesting.
    // Leaving the block by its return means every lookup succeeded.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the ID that was not
      // found. For example, if b_save is found but cb_set_currency is not, the error names
      // cb_set_currency.
      id = R.id.b_save;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // ID. Its result is assigned straight to the declared type, so a view of another class under
      // this ID throws ClassCastException here rather than a missing-view error.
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

      id = R.id.et_corporate_tax;
      TextInputEditText etCorporateTax = ViewBindings.findChildViewById(rootView, id);
      if (etCorporateTax == null) {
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

      id = R.id.et_firm;
      TextInputEditText etFirm = ViewBindings.findChildViewById(rootView, id);
      if (etFirm == null) {
        break missingId;
      }

      id = R.id.et_other_company_account;
      TextInputEditText etOtherCompanyAccount = ViewBindings.findChildViewById(rootView, id);
      if (etOtherCompanyAccount == null) {
        break missingId;
      }

      id = R.id.et_salary_tax;
      TextInputEditText etSalaryTax = ViewBindings.findChildViewById(rootView, id);
      if (etSalaryTax == null) {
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

      id = R.id.layout_corporate_tax;
      TextInputLayout layoutCorporateTax = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorporateTax == null) {
        break missingId;
      }

      id = R.id.layout_currency_rate;
      TextInputLayout layoutCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrencyRate == null) {
        break missingId;
      }

      id = R.id.layout_firm;
      TextInputLayout layoutFirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirm == null) {
        break missingId;
      }

      id = R.id.layout_other_company_account;
      TextInputLayout layoutOtherCompanyAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherCompanyAccount == null) {
        break missingId;
      }

      id = R.id.layout_salary_tax;
      TextInputLayout layoutSalaryTax = ViewBindings.findChildViewById(rootView, id);
      if (layoutSalaryTax == null) {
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

      id = R.id.numberEditText;
      TextInputEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      // Reached only when all lookups returned a view. The cast is the one place that requires the
      // root to be a ConstraintLayout.
      return new ActivityBdDocumentBinding((ConstraintLayout) rootView, bSave, cbSetCurrency,
          etComment, etCompanyAccount, etCorporateTax, etCurrencyRate, etDate, etFirm,
          etOtherCompanyAccount, etSalaryTax, etSumm, etWorker, layoutComment, layoutCompanyAccount,
          layoutCorporateTax, layoutCurrencyRate, layoutFirm, layoutOtherCompanyAccount,
          layoutSalaryTax, layoutSetCurrency, layoutSumm, layoutWorker, numberEditText);
    }
    // Turns the numeric ID into its full resource name, so the message identifies the view by
    // package, type and entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding, and callers of either
    // inflate method see the same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
