/*
 * Gives typed access to the views of the activity_division_sales layout: the root plus ten
 * required child views, each held in a final field. Both inflate overloads build the view tree
 * from that layout and pass it to bind. bind looks up every child by ID and builds the object
 * through the private constructor, so every instance is created by bind. If any of the ten IDs is
 * missing, bind throws instead of returning a partly filled object.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityDivisionSalesBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blockProfit;

  @NonNull
  public final TextView blockSummary;

  @NonNull
  public final AutoCompleteTextView cbUser;

  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final MaterialCardView layoutForm;

  @NonNull
  public final TextInputLayout layoutUser;

  @NonNull
  public final RecyclerView rvReport;

  private ActivityDivisionSalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blockProfit, @NonNull TextView blockSummary,
      @NonNull AutoCompleteTextView cbUser, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutForm,
      @NonNull TextInputLayout layoutUser, @NonNull RecyclerView rvReport) {
    this.rootView = rootView;
    this.blockProfit = blockProfit;
    this.blockSummary = blockSummary;
    this.cbUser = cbUser;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutForm = layoutForm;
    this.layoutUser = layoutUser;
    this.rvReport = rvReport;
  }

  /**
   * Returns the top of the bound tree; each public field refers to a view somewhere under it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, no parent is available to supply layout params, so the root's layout_
   * attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityDivisionSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDivisionSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. The parent still supplies layout params
    // for the root, and the attach is done by hand below. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_division_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens before binding, so if an ID is missing, the exception is thrown after the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDivisionSalesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // Lookups run in field order, so when several IDs are absent only the first is reported. For
      // example, if block_profit is found but block_summary is not, the message names
      // block_summary in the package:id/entry form that getResourceName returns.
      id = R.id.block_profit;
      TextView blockProfit = ViewBindings.findChildViewById(rootView, id);
      if (blockProfit == null) {
        break missingId;
      }

      id = R.id.block_summary;
      TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
      if (blockSummary == null) {
        break missingId;
      }

      id = R.id.cb_user;
      AutoCompleteTextView cbUser = ViewBindings.findChildViewById(rootView, id);
      if (cbUser == null) {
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

      id = R.id.layout_form;
      MaterialCardView layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.layout_user;
      TextInputLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.rv_report;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. Any other root type throws ClassCastException
      // here, even though every lookup succeeded.
      return new ActivityDivisionSalesBinding((ConstraintLayout) rootView, blockProfit,
          blockSummary, cbUser, etDateEnd, etDateStart, layoutDateEnd, layoutDateStart, layoutForm,
          layoutUser, rvReport);
    }
    // Control reaches this line only through a break, so id always holds the ID whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
