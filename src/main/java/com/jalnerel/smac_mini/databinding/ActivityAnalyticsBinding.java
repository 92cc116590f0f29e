/*
 * Holds typed references to the views of the analytics layout and builds them in one pass. The
 * inflate methods turn the layout resource into a view tree and hand its root to bind. bind looks
 * up every required child by ID in a fixed order and stops at the first one it cannot find. Only
 * when all lookups succeed does bind call the private constructor, so every public field of a
 * built instance refers to a view found in that tree. A missing view ends in a
 * NullPointerException naming its ID rather than in a partly filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * A view binding class for the layout file `activity_analytics`.
 * <p>
 * This class provides a type-safe way to access and interact with the views inside a layout.
 * An instance of this class can be created by using the static `inflate` methods.
 * <p>
 * To access a view from this binding, use `binding.&lt;view_name&gt;`.
 *
 * @see androidx.viewbinding.ViewBinding
 */
public final class ActivityAnalyticsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot; bind supplies it by casting
   * the view it was given, so it is the same object the caller passed in.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Fields, constructor parameters and the lookups in bind all run in the same alphabetical order
   * of names. Constructor arguments are positional and many share the type TextView, so adding or
   * renaming a view means changing all three places in step; a swapped pair still compiles but
   * wires each field to the other's view.
   */
  @NonNull
  public final AutoCompleteTextView cbPeriod;

  @NonNull
  public final MaterialCardView cvRange;

  @NonNull
  public final MaterialCardView cvSales;

  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final TextInputLayout layoutPeriod;

  @NonNull
  public final TextView tvAverageSale;

  @NonNull
  public final TextView tvBreakEvenPoint;

  @NonNull
  public final TextView tvGoodsSales;

  @NonNull
  public final TextView tvGoodsTotal;

  @NonNull
  public final TextView tvGoodsUse;

  @NonNull
  public final TextView tvGrossProfitability;

  @NonNull
  public final TextView tvHighestSale;

  @NonNull
  public final TextView tvLessIncomeName;

  @NonNull
  public final TextView tvLessIncomeValue;

  @NonNull
  public final TextView tvLessPopularName;

  @NonNull
  public final TextView tvLessPopularValue;

  @NonNull
  public final TextView tvLowestSale;

  @NonNull
  public final TextView tvMostIncomeName;

  @NonNull
  public final TextView tvMostIncomeValue;

  @NonNull
  public final TextView tvMostPopularName;

  @NonNull
  public final TextView tvMostPopularValue;

  @NonNull
  public final TextView tvSalesProfitability;

  @NonNull
  public final TextView tvServiceSales;

  @NonNull
  public final TextView tvServiceTotal;

  @NonNull
  public final TextView tvServiceUse;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked against null.
   */
  private ActivityAnalyticsBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView cbPeriod, @NonNull MaterialCardView cvRange,
      @NonNull MaterialCardView cvSales, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull TextInputLayout layoutPeriod,
      @NonNull TextView tvAverageSale, @NonNull TextView tvBreakEvenPoint,
      @NonNull TextView tvGoodsSales, @NonNull TextView tvGoodsTotal, @NonNull TextView tvGoodsUse,
      @NonNull TextView tvGrossProfitability, @NonNull TextView tvHighestSale,
      @NonNull TextView tvLessIncomeName, @NonNull TextView tvLessIncomeValue,
      @NonNull TextView tvLessPopularName, @NonNull TextView tvLessPopularValue,
      @NonNull TextView tvLowestSale, @NonNull TextView tvMostIncomeName,
      @NonNull TextView tvMostIncomeValue, @NonNull TextView tvMostPopularName,
      @NonNull TextView tvMostPopularValue, @NonNull TextView tvSalesProfitability,
      @NonNull TextView tvServiceSales, @NonNull TextView tvServiceTotal,
      @NonNull TextView tvServiceUse) {
    // Plain assignments with no checks of their own; the non-null guarantee comes from bind.
    this.rootView = rootView;
    this.cbPeriod = cbPeriod;
    this.cvRange = cvRange;
    this.cvSales = cvSales;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutPeriod = layoutPeriod;
    this.tvAverageSale = tvAverageSale;
    this.tvBreakEvenPoint = tvBreakEvenPoint;
    this.tvGoodsSales = tvGoodsSales;
    this.tvGoodsTotal = tvGoodsTotal;
    this.tvGoodsUse = tvGoodsUse;
    this.tvGrossProfitability = tvGrossProfitability;
    this.tvHighestSale = tvHighestSale;
    this.tvLessIncomeName = tvLessIncomeName;
    this.tvLessIncomeValue = tvLessIncomeValue;
    this.tvLessPopularName = tvLessPopularName;
    this.tvLessPopularValue = tvLessPopularValue;
    this.tvLowestSale = tvLowestSale;
    this.tvMostIncomeName = tvMostIncomeName;
    this.tvMostIncomeValue = tvMostIncomeValue;
    this.tvMostPopularName = tvMostPopularName;
    this.tvMostPopularValue = tvMostPopularValue;
    this.tvSalesProfitability = tvSalesProfitability;
    this.tvServiceSales = tvServiceSales;
    this.tvServiceTotal = tvServiceTotal;
    this.tvServiceUse = tvServiceUse;
  }

  /**
   * Returns the root as its concrete ScrollView type, which narrows the View return type of the
   * interface so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: no layout parameters from a container are applied and
   * nothing is attached.
   */
  @NonNull
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call; a failing lookup in bind surfaces here as the
   * same NullPointerException.
   */
  @NonNull
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned root is the layout's own top view;
    // the parent, when given, only supplies the layout parameters the root is built with.
    View root = inflater.inflate(R.layout.activity_analytics, parent, false);
    // Attaching is done by hand after inflating by calling addView on parent directly, so a true
    // flag requires a non-null parent even though the parameter is marked nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalyticsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still readable after a break.
    int id;
    // A break out of this block skips the return and falls through to the error path below; the
    // block can only be left normally by returning.
    missingId: {
      // Each step stores the ID in id before the lookup, which is what lets the error path name
      // the view that failed. The result type is inferred from the assignment, so a view found
      // under this ID but of another class fails with a ClassCastException here rather than
      // reaching the null check.
      id = R.id.cb_period;
      AutoCompleteTextView cbPeriod = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first null without looking up the views after it, so fixing one missing ID
      // can reveal the next on the following run.
      if (cbPeriod == null) {
        break missingId;
      }

      id = R.id.cv_range;
      MaterialCardView cvRange = ViewBindings.findChildViewById(rootView, id);
      if (cvRange == null) {
        break missingId;
      }

      id = R.id.cv_sales;
      MaterialCardView cvSales = ViewBindings.findChildViewById(rootView, id);
      if (cvSales == null) {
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

      id = R.id.layout_period;
      TextInputLayout layoutPeriod = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriod == null) {
        break missingId;
      }

      // From here on every lookup is a TextView; the declared type is the only check, so any
      // TextView subclass under these IDs is accepted.
      id = R.id.tv_average_sale;
      TextView tvAverageSale = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSale == null) {
        break missingId;
      }

      id = R.id.tv_break_even_point;
      TextView tvBreakEvenPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakEvenPoint == null) {
        break missingId;
      }

      id = R.id.tv_goods_sales;
      TextView tvGoodsSales = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsSales == null) {
        break missingId;
      }

      id = R.id.tv_goods_total;
      TextView tvGoodsTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTotal == null) {
        break missingId;
      }

      id = R.id.tv_goods_use;
      TextView tvGoodsUse = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsUse == null) {
        break missingId;
      }

      id = R.id.tv_gross_profitability;
      TextView tvGrossProfitability = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossProfitability == null) {
        break missingId;
      }

      id = R.id.tv_highest_sale;
      TextView tvHighestSale = ViewBindings.findChildViewById(rootView, id);
      if (tvHighestSale == null) {
        break missingId;
      }

      id = R.id.tv_less_income_name;
      TextView tvLessIncomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvLessIncomeName == null) {
        break missingId;
      }

      id = R.id.tv_less_income_value;
      TextView tvLessIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLessIncomeValue == null) {
        break missingId;
      }

      id = R.id.tv_less_popular_name;
      TextView tvLessPopularName = ViewBindings.findChildViewById(rootView, id);
      if (tvLessPopularName == null) {
        break missingId;
      }

      id = R.id.tv_less_popular_value;
      TextView tvLessPopularValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLessPopularValue == null) {
        break missingId;
      }

      id = R.id.tv_lowest_sale;
      TextView tvLowestSale = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestSale == null) {
        break missingId;
      }

      id = R.id.tv_most_income_name;
      TextView tvMostIncomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMostIncomeName == null) {
        break missingId;
      }

      id = R.id.tv_most_income_value;
      TextView tvMostIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMostIncomeValue == null) {
        break missingId;
      }

      id = R.id.tv_most_popular_name;
      TextView tvMostPopularName = ViewBindings.findChildViewById(rootView, id);
      if (tvMostPopularName == null) {
        break missingId;
      }

      id = R.id.tv_most_popular_value;
      TextView tvMostPopularValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMostPopularValue == null) {
        break missingId;
      }

      id = R.id.tv_sales_profitability;
      TextView tvSalesProfitability = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesProfitability == null) {
        break missingId;
      }

      id = R.id.tv_service_sales;
      TextView tvServiceSales = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceSales == null) {
        break missingId;
      }

      id = R.id.tv_service_total;
      TextView tvServiceTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTotal == null) {
        break missingId;
      }

      // Last check; getting past it means every argument passed below is non-null.
      id = R.id.tv_service_use;
      TextView tvServiceUse = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceUse == null) {
        break missingId;
      }

      // The cast is the only check on the root itself: a layout whose top view is not a ScrollView
      // passes every lookup and then fails here with a ClassCastException, not with the
      // missing-view error.
      return new ActivityAnalyticsBinding((ScrollView) rootView, cbPeriod, cvRange, cvSales,
          etDateEnd, etDateStart, layoutDateEnd, layoutDateStart, layoutPeriod, tvAverageSale,
          tvBreakEvenPoint, tvGoodsSales, tvGoodsTotal, tvGoodsUse, tvGrossProfitability,
          tvHighestSale, tvLessIncomeName, tvLessIncomeValue, tvLessPopularName,
          tvLessPopularValue, tvLowestSale, tvMostIncomeName, tvMostIncomeValue, tvMostPopularName,
          tvMostPopularValue, tvSalesProfitability, tvServiceSales, tvServiceTotal, tvServiceUse);
    }
    // Gives the full name of the first missing view, e.g.
    // "com.jalnerel.smac_mini:id/cv_range" when cv_range is absent. With two views missing,
    // the one checked earlier is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor the inflate methods declare it, and a caller that does not
    // catch it stops here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
