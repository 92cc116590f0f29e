/*
 * Keeps typed references to the views of the item_report layout, whose root is a LinearLayout
 * containing two nested LinearLayouts and five text views. The inflate overloads inflate that
 * layout and call bind. bind resolves the seven children by id in a fixed order and throws a
 * NullPointerException naming the first one absent. A successful bind stores the root for getRoot
 * and each child in a public final field.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

/**
 * Only bind creates instances, so a holder never carries a null view reference.
 */
public final class ItemReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final TextView reportCost;

  @NonNull
  public final TextView reportName;

  @NonNull
  public final TextView reportProfit;

  @NonNull
  public final TextView reportQuantity;

  @NonNull
  public final TextView reportSummary;

  private ItemReportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutLeft,
      @NonNull LinearLayout layoutRight, @NonNull TextView reportCost,
      @NonNull TextView reportName, @NonNull TextView reportProfit,
      @NonNull TextView reportQuantity, @NonNull TextView reportSummary) {
    this.rootView = rootView;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.reportCost = reportCost;
    this.reportName = reportName;
    this.reportProfit = reportProfit;
    this.reportQuantity = reportQuantity;
    this.reportSummary = reportSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent, if given, only shapes layout params. Attaching is the
    // explicit addView below, which throws when parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // The two containers are checked before the text views, so a missing layout_left is reported
      // even when text views are missing too.
      id = R.id.layout_left;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_right;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.report_cost;
      TextView reportCost = ViewBindings.findChildViewById(rootView, id);
      if (reportCost == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.report_profit;
      TextView reportProfit = ViewBindings.findChildViewById(rootView, id);
      if (reportProfit == null) {
        break missingId;
      }

      id = R.id.report_quantity;
      TextView reportQuantity = ViewBindings.findChildViewById(rootView, id);
      if (reportQuantity == null) {
        break missingId;
      }

      id = R.id.report_summary;
      TextView reportSummary = ViewBindings.findChildViewById(rootView, id);
      if (reportSummary == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; a different root type passes every lookup but fails this
      // cast with ClassCastException.
      return new ItemReportBinding((LinearLayout) rootView, layoutLeft, layoutRight, reportCost,
          reportName, reportProfit, reportQuantity, reportSummary);
    }
    // id holds the value from the failed lookup, turned into a resource name in package:id/entry
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
