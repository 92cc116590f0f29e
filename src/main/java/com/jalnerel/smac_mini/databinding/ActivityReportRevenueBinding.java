/*
 * Wraps the inflated activity_report_revenue view tree and exposes each required child view as a
 * non-null public field. Callers get an instance from one of the inflate overloads, which inflate
 * the layout and pass its root to bind, or they call bind directly on a view tree they already
 * hold. bind looks up every view by ID in a fixed order and throws on the first one that is
 * absent, so any binding it returns has every field filled. Instances do not change after
 * construction and share no state with one another.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Implements the ViewBinding contract, whose only method is getRoot; here it is declared to return
 * ScrollView instead of View, so callers get the concrete root type without a cast.
 */
public final class ActivityReportRevenueBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it is the same object that was passed to
   * bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is assigned exactly once, in the constructor, from a value bind has already
   * checked against null. Callers can therefore dereference these fields without null checks for
   * as long as this object exists.
   */
  @NonNull
  public final MaterialButton bIndicators;

  /**
   * The three PieChart fields hold references only; no chart data or styling is set in this class,
   * so whatever a chart shows is set by the code that uses the binding.
   */
  @NonNull
  public final PieChart cExpense;

  @NonNull
  public final PieChart cIncomes;

  @NonNull
  public final PieChart cSales;

  @NonNull
  public final AutoCompleteTextView cbPeriod;

  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final AppCompatImageView imgReviewBankReport;

  @NonNull
  public final AppCompatImageView imgShareBankReport;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final MaterialCardView layoutExpenseStructure;

  @NonNull
  public final MaterialCardView layoutIncomeStructure;

  @NonNull
  public final TextInputLayout layoutPeriod;

  @NonNull
  public final MaterialCardView layoutSalesStructure;

  @NonNull
  public final TextView tvDeltaExpense;

  @NonNull
  public final TextView tvDeltaIncome;

  @NonNull
  public final TextView tvDeltaProfit;

  @NonNull
  public final TextView tvExpenseName;

  @NonNull
  public final TextView tvExpenseStructure;

  @NonNull
  public final TextView tvExpenseValue;

  @NonNull
  public final TextView tvIncomeName;

  @NonNull
  public final TextView tvIncomeStructure;

  @NonNull
  public final TextView tvIncomeValue;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvProfitName;

  @NonNull
  public final TextView tvSalesName;

  @NonNull
  public final TextView tvSalesStructure;

  @NonNull
  public final TextView tvSalesValue;

  /**
   * Declared as MaterialTextView rather than TextView, so the view found under this ID must be
   * that class or a subclass, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvTitleReportBank;

  @NonNull
  public final TextView tvTotalExpense;

  @NonNull
  public final TextView tvTotalIncome;

  /**
   * Private, so bind is the only way to build an instance, and every argument it passes has
   * already passed its null check.
   */
  private ActivityReportRevenueBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton bIndicators, @NonNull PieChart cExpense,
      @NonNull PieChart cIncomes, @NonNull PieChart cSales,
      @NonNull AutoCompleteTextView cbPeriod, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull AppCompatImageView imgReviewBankReport,
      @NonNull AppCompatImageView imgShareBankReport, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutExpenseStructure,
      @NonNull MaterialCardView layoutIncomeStructure, @NonNull TextInputLayout layoutPeriod,
      @NonNull MaterialCardView layoutSalesStructure, @NonNull TextView tvDeltaExpense,
      @NonNull TextView tvDeltaIncome, @NonNull TextView tvDeltaProfit,
      @NonNull TextView tvExpenseName, @NonNull TextView tvExpenseStructure,
      @NonNull TextView tvExpenseValue, @NonNull TextView tvIncomeName,
      @NonNull TextView tvIncomeStructure, @NonNull TextView tvIncomeValue,
      @NonNull TextView tvProfit, @NonNull TextView tvProfitName, @NonNull TextView tvSalesName,
      @NonNull TextView tvSalesStructure, @NonNull TextView tvSalesValue,
      @NonNull MaterialTextView tvTitleReportBank, @NonNull TextView tvTotalExpense,
      @NonNull TextView tvTotalIncome) {
    // Only stores references; no view is read or changed here, so building the binding has no
    // visible effect on the screen.
    this.rootView = rootView;
    this.bIndicators = bIndicators;
    this.cExpense = cExpense;
    this.cIncomes = cIncomes;
    this.cSales = cSales;
    this.cbPeriod = cbPeriod;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.imgReviewBankReport = imgReviewBankReport;
    this.imgShareBankReport = imgShareBankReport;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutExpenseStructure = layoutExpenseStructure;
    this.layoutIncomeStructure = layoutIncomeStructure;
    this.layoutPeriod = layoutPeriod;
    this.layoutSalesStructure = layoutSalesStructure;
    this.tvDeltaExpense = tvDeltaExpense;
    this.tvDeltaIncome = tvDeltaIncome;
    this.tvDeltaProfit = tvDeltaProfit;
    this.tvExpenseName = tvExpenseName;
    this.tvExpenseStructure = tvExpenseStructure;
    this.tvExpenseValue = tvExpenseValue;
    this.tvIncomeName = tvIncomeName;
    this.tvIncomeStructure = tvIncomeStructure;
    this.tvIncomeValue = tvIncomeValue;
    this.tvProfit = tvProfit;
    this.tvProfitName = tvProfitName;
    this.tvSalesName = tvSalesName;
    this.tvSalesStructure = tvSalesStructure;
    this.tvSalesValue = tvSalesValue;
    this.tvTitleReportBank = tvTitleReportBank;
    this.tvTotalExpense = tvTotalExpense;
    this.tvTotalIncome = tvTotalIncome;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact view given to bind, not a copy, so adding it to a window or parent affects
    // the same tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityReportRevenueBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent; the inflated root then gets no layout
    // parameters from a parent and must be attached by the caller, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportRevenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is requested. With a non-null parent
    // the inflater still uses it to build fitting layout parameters, and inflate returns the
    // layout's own root, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_report_revenue, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as the exception thrown by bind, after the root may already
    // have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReportRevenueBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message below needs.
    int id;
    // A labeled block stands in for a series of early exits: every failed lookup breaks out of it
    // to the shared error path, and only a full pass reaches the return inside.
    missingId: {
      id = R.id.b_indicators;
      // findChildViewById is generic in its return type, so the cast to the variable's type
      // happens at this assignment. A view of a different class under this ID throws
      // ClassCastException here instead of returning null.
      MaterialButton bIndicators = ViewBindings.findChildViewById(rootView, id);
      if (bIndicators == null) {
        break missingId;
      }

      id = R.id.c_expense;
      PieChart cExpense = ViewBindings.findChildViewById(rootView, id);
      if (cExpense == null) {
        break missingId;
      }

      id = R.id.c_incomes;
      PieChart cIncomes = ViewBindings.findChildViewById(rootView, id);
      if (cIncomes == null) {
        break missingId;
      }

      id = R.id.c_sales;
      PieChart cSales = ViewBindings.findChildViewById(rootView, id);
      if (cSales == null) {
        break missingId;
      }

      id = R.id.cb_period;
      AutoCompleteTextView cbPeriod = ViewBindings.findChildViewById(rootView, id);
      if (cbPeriod == null) {
        break missingId;
      }

      id = R.id.et_dateEnd;
      TextInputEditText etDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_dateStart;
      TextInputEditText etDateStart = ViewBindings.findChildViewById(rootView, id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.img_review_bank_report;
      AppCompatImageView imgReviewBankReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReviewBankReport == null) {
        break missingId;
      }

      id = R.id.img_share_bank_report;
      AppCompatImageView imgShareBankReport = ViewBindings.findChildViewById(rootView, id);
      if (imgShareBankReport == null) {
        break missingId;
      }

      id = R.id.layout_dateEnd;
      TextInputLayout layoutDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateEnd == null) {
        break missingId;
      }

      id = R.id.layout_dateStart;
      TextInputLayout layoutDateStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateStart == null) {
        break missingId;
      }

      id = R.id.layout_expense_structure;
      MaterialCardView layoutExpenseStructure = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpenseStructure == null) {
        break missingId;
      }

      id = R.id.layout_income_structure;
      MaterialCardView layoutIncomeStructure = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomeStructure == null) {
        break missingId;
      }

      id = R.id.layout_period;
      TextInputLayout layoutPeriod = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriod == null) {
        break missingId;
      }

      id = R.id.layout_sales_structure;
      MaterialCardView layoutSalesStructure = ViewBindings.findChildViewById(rootView, id);
      if (layoutSalesStructure == null) {
        break missingId;
      }

      id = R.id.tv_delta_expense;
      TextView tvDeltaExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvDeltaExpense == null) {
        break missingId;
      }

      id = R.id.tv_delta_income;
      TextView tvDeltaIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvDeltaIncome == null) {
        break missingId;
      }

      id = R.id.tv_delta_profit;
      TextView tvDeltaProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeltaProfit == null) {
        break missingId;
      }

      id = R.id.tv_expense_name;
      TextView tvExpenseName = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseName == null) {
        break missingId;
      }

      id = R.id.tv_expense_structure;
      TextView tvExpenseStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseStructure == null) {
        break missingId;
      }

      id = R.id.tv_expense_value;
      TextView tvExpenseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseValue == null) {
        break missingId;
      }

      id = R.id.tv_income_name;
      TextView tvIncomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeName == null) {
        break missingId;
      }

      id = R.id.tv_income_structure;
      TextView tvIncomeStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeStructure == null) {
        break missingId;
      }

      id = R.id.tv_income_value;
      TextView tvIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeValue == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_profit_name;
      TextView tvProfitName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitName == null) {
        break missingId;
      }

      id = R.id.tv_sales_name;
      TextView tvSalesName = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesName == null) {
        break missingId;
      }

      id = R.id.tv_sales_structure;
      TextView tvSalesStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesStructure == null) {
        break missingId;
      }

      id = R.id.tv_sales_value;
      TextView tvSalesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesValue == null) {
        break missingId;
      }

      id = R.id.tv_title_report_bank;
      MaterialTextView tvTitleReportBank = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReportBank == null) {
        break missingId;
      }

      id = R.id.tv_total_expense;
      TextView tvTotalExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExpense == null) {
        break missingId;
      }

      id = R.id.tv_total_income;
      TextView tvTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalIncome == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a layout whose root is not a ScrollView fails with
      // ClassCastException only once every child ID has been found.
      return new ActivityReportRevenueBinding((ScrollView) rootView, bIndicators, cExpense, cIncomes,
          cSales, cbPeriod, etDateEnd, etDateStart, imgReviewBankReport, imgShareBankReport,
          layoutDateEnd, layoutDateStart, layoutExpenseStructure, layoutIncomeStructure,
          layoutPeriod, layoutSalesStructure, tvDeltaExpense, tvDeltaIncome, tvDeltaProfit,
          tvExpenseName, tvExpenseStructure, tvExpenseValue, tvIncomeName, tvIncomeStructure,
          tvIncomeValue, tvProfit, tvProfitName, tvSalesName, tvSalesStructure, tvSalesValue,
          tvTitleReportBank, tvTotalExpense, tvTotalIncome);
    }
    // Turns the failing numeric ID into its resource name. Example: if every lookup through
    // tv_profit_name succeeds but tv_sales_name is absent, id still holds R.id.tv_sales_name, and
    // the message ends in the package name followed by ":id/tv_sales_name".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException instead of returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
