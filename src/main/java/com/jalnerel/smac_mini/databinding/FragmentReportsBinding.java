/*
 * Holds typed references to the views of the fragment_reports layout, whose root is a ScrollView.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up twenty child
 * views by resource id in a fixed order and hands them, with the root, to the private constructor.
 * The object only stores those references: callers reach the views through its public final fields
 * and the root through getRoot. bind throws NullPointerException naming the first id it cannot
 * find, so no binding is built with a view missing.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentReportsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ScrollView rather than
   * the plain View that ViewBinding declares.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is set once in the constructor from a view that bind has already checked for
   * null. So every field is non-null and points into the tree under rootView for as long as this
   * object lives.
   */
  @NonNull
  public final MaterialCardView bBank;

  @NonNull
  public final MaterialCardView bCash;

  @NonNull
  public final MaterialCardView bDivisionSales;

  @NonNull
  public final MaterialCardView bGoods;

  @NonNull
  public final MaterialCardView bIncExp;

  @NonNull
  public final MaterialCardView bManagSales;

  @NonNull
  public final MaterialCardView bProductions;

  @NonNull
  public final MaterialCardView bRelations;

  @NonNull
  public final MaterialCardView bSalary;

  @NonNull
  public final MaterialCardView bSpecial;

  @NonNull
  public final MaterialCardView bTaxes;

  @NonNull
  public final MaterialCardView cardDebts;

  @NonNull
  public final MaterialCardView cardMoney;

  @NonNull
  public final MaterialCardView cardSalesBuys;

  @NonNull
  public final MaterialCardView cardStock;

  @NonNull
  public final MaterialTextView titleDebts;

  @NonNull
  public final MaterialTextView titleMoney;

  @NonNull
  public final MaterialTextView titleRevenue;

  @NonNull
  public final MaterialTextView titleStock;

  @NonNull
  public final TextView tvReport;

  /**
   * Private, so an instance can only come from bind, and the fields are filled only after all
   * twenty lookups have succeeded.
   */
  private FragmentReportsBinding(@NonNull ScrollView rootView, @NonNull MaterialCardView bBank,
      @NonNull MaterialCardView bCash, @NonNull MaterialCardView bDivisionSales,
      @NonNull MaterialCardView bGoods, @NonNull MaterialCardView bIncExp,
      @NonNull MaterialCardView bManagSales, @NonNull MaterialCardView bProductions,
      @NonNull MaterialCardView bRelations, @NonNull MaterialCardView bSalary,
      @NonNull MaterialCardView bSpecial, @NonNull MaterialCardView bTaxes,
      @NonNull MaterialCardView cardDebts, @NonNull MaterialCardView cardMoney,
      @NonNull MaterialCardView cardSalesBuys, @NonNull MaterialCardView cardStock,
      @NonNull MaterialTextView titleDebts, @NonNull MaterialTextView titleMoney,
      @NonNull MaterialTextView titleRevenue, @NonNull MaterialTextView titleStock,
      @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.bBank = bBank;
    this.bCash = bCash;
    this.bDivisionSales = bDivisionSales;
    this.bGoods = bGoods;
    this.bIncExp = bIncExp;
    this.bManagSales = bManagSales;
    this.bProductions = bProductions;
    this.bRelations = bRelations;
    this.bSalary = bSalary;
    this.bSpecial = bSpecial;
    this.bTaxes = bTaxes;
    this.cardDebts = cardDebts;
    this.cardMoney = cardMoney;
    this.cardSalesBuys = cardSalesBuys;
    this.cardStock = cardStock;
    this.titleDebts = titleDebts;
    this.titleMoney = titleMoney;
    this.titleRevenue = titleRevenue;
    this.titleStock = titleStock;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no ViewGroup to build layout params from, and
   * the root's layout_ attributes are not applied until the view is added to a container.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that fit parent
    // while still returning the inflated ScrollView rather than parent. Attaching, if asked for,
    // is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still holds the id of the view
    // that was not found, and the message after the block reports that id.
    int id;
    // Each null check breaks out of this labeled block and skips the return. Example: if b_bank
    // and b_cash are found but b_division_sales is not, the break leaves id at
    // R.id.b_division_sales. The message names that id, and the remaining seventeen ids are never
    // looked up.
    missingId: {
      id = R.id.b_bank;
      // findChildViewById is generic, so this assignment casts the found view to MaterialCardView.
      // A view of another class under this id throws ClassCastException here instead of returning
      // null.
      MaterialCardView bBank = ViewBindings.findChildViewById(rootView, id);
      if (bBank == null) {
        break missingId;
      }

      id = R.id.b_cash;
      MaterialCardView bCash = ViewBindings.findChildViewById(rootView, id);
      if (bCash == null) {
        break missingId;
      }

      id = R.id.b_division_sales;
      MaterialCardView bDivisionSales = ViewBindings.findChildViewById(rootView, id);
      if (bDivisionSales == null) {
        break missingId;
      }

      id = R.id.b_goods;
      MaterialCardView bGoods = ViewBindings.findChildViewById(rootView, id);
      if (bGoods == null) {
        break missingId;
      }

      id = R.id.b_incExp;
      MaterialCardView bIncExp = ViewBindings.findChildViewById(rootView, id);
      if (bIncExp == null) {
        break missingId;
      }

      id = R.id.b_manag_sales;
      MaterialCardView bManagSales = ViewBindings.findChildViewById(rootView, id);
      if (bManagSales == null) {
        break missingId;
      }

      id = R.id.b_productions;
      MaterialCardView bProductions = ViewBindings.findChildViewById(rootView, id);
      if (bProductions == null) {
        break missingId;
      }

      id = R.id.b_relations;
      MaterialCardView bRelations = ViewBindings.findChildViewById(rootView, id);
      if (bRelations == null) {
        break missingId;
      }

      id = R.id.b_salary;
      MaterialCardView bSalary = ViewBindings.findChildViewById(rootView, id);
      if (bSalary == null) {
        break missingId;
      }

      id = R.id.b_special;
      MaterialCardView bSpecial = ViewBindings.findChildViewById(rootView, id);
      if (bSpecial == null) {
        break missingId;
      }

      id = R.id.b_taxes;
      MaterialCardView bTaxes = ViewBindings.findChildViewById(rootView, id);
      if (bTaxes == null) {
        break missingId;
      }

      id = R.id.card_debts;
      MaterialCardView cardDebts = ViewBindings.findChildViewById(rootView, id);
      if (cardDebts == null) {
        break missingId;
      }

      id = R.id.card_money;
      MaterialCardView cardMoney = ViewBindings.findChildViewById(rootView, id);
      if (cardMoney == null) {
        break missingId;
      }

      id = R.id.card_sales_buys;
      MaterialCardView cardSalesBuys = ViewBindings.findChildViewById(rootView, id);
      if (cardSalesBuys == null) {
        break missingId;
      }

      id = R.id.card_stock;
      MaterialCardView cardStock = ViewBindings.findChildViewById(rootView, id);
      if (cardStock == null) {
        break missingId;
      }

      id = R.id.title_debts;
      MaterialTextView titleDebts = ViewBindings.findChildViewById(rootView, id);
      if (titleDebts == null) {
        break missingId;
      }

      id = R.id.title_money;
      MaterialTextView titleMoney = ViewBindings.findChildViewById(rootView, id);
      if (titleMoney == null) {
        break missingId;
      }

      id = R.id.title_revenue;
      MaterialTextView titleRevenue = ViewBindings.findChildViewById(rootView, id);
      if (titleRevenue == null) {
        break missingId;
      }

      id = R.id.title_stock;
      MaterialTextView titleStock = ViewBindings.findChildViewById(rootView, id);
      if (titleStock == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type fails here with
      // ClassCastException, even after every child was found.
      return new FragmentReportsBinding((ScrollView) rootView, bBank, bCash, bDivisionSales, bGoods,
          bIncExp, bManagSales, bProductions, bRelations, bSalary, bSpecial, bTaxes, cardDebts,
          cardMoney, cardSalesBuys, cardStock, titleDebts, titleMoney, titleRevenue, titleStock,
          tvReport);
    }
    // getResourceName turns the integer into a full name such as
    // com.jalnerel.smac_mini:id/b_cash, which is easier to trace than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message names exactly one id: the first in lookup order
    // that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
