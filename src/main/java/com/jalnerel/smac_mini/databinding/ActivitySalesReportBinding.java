/*
 * Binds the activity_sales_report layout: a ConstraintLayout root holding a summary text view,
 * start and end date fields inside their TextInputLayouts, a MaterialCardView and a RecyclerView.
 * inflate hands the inflated root to bind, and bind resolves all seven ids before building an
 * immutable instance. If any id is absent, bind throws a NullPointerException naming the first
 * one.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySalesReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blockSummary;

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
  public final RecyclerView rvReport;

  /**
   * Called only from bind after every lookup has succeeded, so none of the fields is ever null.
   */
  private ActivitySalesReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blockSummary, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutForm,
      @NonNull RecyclerView rvReport) {
    this.rootView = rootView;
    this.blockSummary = blockSummary;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutForm = layoutForm;
    this.rvReport = rvReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams, and attaching happens below, so root stays
    // the inflated view that bind needs.
    View root = inflater.inflate(R.layout.activity_sales_report, parent, false);
    // When this flag is true, parent must be non-null, because it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalesReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order written here. For example, if both et_dateStart and rv_report are
    // missing, the error names et_dateStart.
    missingId: {
      id = R.id.block_summary;
      TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
      if (blockSummary == null) {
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

      id = R.id.rv_report;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException.
      return new ActivitySalesReportBinding((ConstraintLayout) rootView, blockSummary, etDateEnd,
          etDateStart, layoutDateEnd, layoutDateStart, layoutForm, rvReport);
    }
    // Only reached through a break. id still holds the lookup that failed, and it becomes a full
    // resource name such as com.jalnerel.smac_mini:id/rv_report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
