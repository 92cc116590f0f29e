/*
 * Wraps the home layout and exposes its root ConstraintLayout with seventeen children. These are
 * three action buttons, two cards, title and value text pairs for cost, profit and revenue, an
 * operations list with its label and container, a results container and a divider view. The
 * inflate overloads build the tree from R.layout.fragment_home and hand it to bind. bind checks
 * the children one by one and builds the object only when every lookup succeeds, so all seventeen
 * fields are non-null for any instance. Callers get the top-level view from getRoot() and use the
 * fields directly instead of looking views up themselves.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bAddBuy;

  @NonNull
  public final MaterialButton bAddSale;

  @NonNull
  public final MaterialButton bStocks;

  @NonNull
  public final MaterialCardView cardOperations;

  @NonNull
  public final MaterialCardView cardResults;

  @NonNull
  public final MaterialTextView cardResultsTitle;

  @NonNull
  public final MaterialTextView costTitle;

  @NonNull
  public final MaterialTextView costValue;

  @NonNull
  public final LinearLayout layoutOperations;

  /**
   * A ConstraintLayout nested inside the root; it is a separate view from the private rootView
   * even though both share the type.
   */
  @NonNull
  public final ConstraintLayout layoutResults;

  @NonNull
  public final MaterialTextView profitTitle;

  @NonNull
  public final MaterialTextView profitValue;

  @NonNull
  public final MaterialTextView revenueTitle;

  @NonNull
  public final MaterialTextView revenueValue;

  @NonNull
  public final RecyclerView rvOperations;

  @NonNull
  public final MaterialTextView tvOperations;

  /**
   * Typed as plain View, so the lookup for view_line succeeds for any view class under that ID.
   */
  @NonNull
  public final View viewLine;

  /**
   * The eighteen parameters follow field order. Many share the MaterialTextView type, so passing,
   * say, costValue where profitValue belongs would compile but bind the wrong text.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bAddBuy,
      @NonNull MaterialButton bAddSale, @NonNull MaterialButton bStocks,
      @NonNull MaterialCardView cardOperations, @NonNull MaterialCardView cardResults,
      @NonNull MaterialTextView cardResultsTitle, @NonNull MaterialTextView costTitle,
      @NonNull MaterialTextView costValue, @NonNull LinearLayout layoutOperations,
      @NonNull ConstraintLayout layoutResults, @NonNull MaterialTextView profitTitle,
      @NonNull MaterialTextView profitValue, @NonNull MaterialTextView revenueTitle,
      @NonNull MaterialTextView revenueValue, @NonNull RecyclerView rvOperations,
      @NonNull MaterialTextView tvOperations, @NonNull View viewLine) {
    this.rootView = rootView;
    this.bAddBuy = bAddBuy;
    this.bAddSale = bAddSale;
    this.bStocks = bStocks;
    this.cardOperations = cardOperations;
    this.cardResults = cardResults;
    this.cardResultsTitle = cardResultsTitle;
    this.costTitle = costTitle;
    this.costValue = costValue;
    this.layoutOperations = layoutOperations;
    this.layoutResults = layoutResults;
    this.profitTitle = profitTitle;
    this.profitValue = profitValue;
    this.revenueTitle = revenueTitle;
    this.revenueValue = revenueValue;
    this.rvOperations = rvOperations;
    this.tvOperations = tvOperations;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which would then return the parent instead of the
    // home layout's root; bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, starting with b_add_buy. The first null result ends the block,
      // so only one missing ID is ever reported per call.
      id = R.id.b_add_buy;
      MaterialButton bAddBuy = ViewBindings.findChildViewById(rootView, id);
      if (bAddBuy == null) {
        break missingId;
      }

      id = R.id.b_add_sale;
      MaterialButton bAddSale = ViewBindings.findChildViewById(rootView, id);
      if (bAddSale == null) {
        break missingId;
      }

      id = R.id.b_stocks;
      MaterialButton bStocks = ViewBindings.findChildViewById(rootView, id);
      if (bStocks == null) {
        break missingId;
      }

      id = R.id.card_operations;
      MaterialCardView cardOperations = ViewBindings.findChildViewById(rootView, id);
      if (cardOperations == null) {
        break missingId;
      }

      id = R.id.card_results;
      MaterialCardView cardResults = ViewBindings.findChildViewById(rootView, id);
      if (cardResults == null) {
        break missingId;
      }

      id = R.id.card_results_title;
      MaterialTextView cardResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardResultsTitle == null) {
        break missingId;
      }

      id = R.id.cost_title;
      MaterialTextView costTitle = ViewBindings.findChildViewById(rootView, id);
      if (costTitle == null) {
        break missingId;
      }

      id = R.id.cost_value;
      MaterialTextView costValue = ViewBindings.findChildViewById(rootView, id);
      if (costValue == null) {
        break missingId;
      }

      id = R.id.layout_operations;
      LinearLayout layoutOperations = ViewBindings.findChildViewById(rootView, id);
      if (layoutOperations == null) {
        break missingId;
      }

      id = R.id.layout_results;
      // findChildViewById is generic and the result is cast to ConstraintLayout on assignment. A
      // view of another class under layout_results throws ClassCastException instead of reaching
      // the break.
      ConstraintLayout layoutResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutResults == null) {
        break missingId;
      }

      id = R.id.profit_title;
      MaterialTextView profitTitle = ViewBindings.findChildViewById(rootView, id);
      if (profitTitle == null) {
        break missingId;
      }

      id = R.id.profit_value;
      MaterialTextView profitValue = ViewBindings.findChildViewById(rootView, id);
      if (profitValue == null) {
        break missingId;
      }

      id = R.id.revenue_title;
      MaterialTextView revenueTitle = ViewBindings.findChildViewById(rootView, id);
      if (revenueTitle == null) {
        break missingId;
      }

      id = R.id.revenue_value;
      MaterialTextView revenueValue = ViewBindings.findChildViewById(rootView, id);
      if (revenueValue == null) {
        break missingId;
      }

      id = R.id.rv_operations;
      RecyclerView rvOperations = ViewBindings.findChildViewById(rootView, id);
      if (rvOperations == null) {
        break missingId;
      }

      id = R.id.tv_operations;
      MaterialTextView tvOperations = ViewBindings.findChildViewById(rootView, id);
      if (tvOperations == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Any view type is accepted here, so this check only fails when nothing in the tree has the
      // view_line ID.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all seventeen checks pass. The cast requires the inflated root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, bAddBuy, bAddSale, bStocks,
          cardOperations, cardResults, cardResultsTitle, costTitle, costValue, layoutOperations,
          layoutResults, profitTitle, profitValue, revenueTitle, revenueValue, rvOperations,
          tvOperations, viewLine);
    }
    // id still holds the failing ID. For example, if lookups succeed up to cost_title but
    // cost_value is absent, id equals R.id.cost_value and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
