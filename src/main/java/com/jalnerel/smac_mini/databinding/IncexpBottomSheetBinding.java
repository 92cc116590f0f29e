/*
 * Binds the incexp_bottom_sheet layout, whose ConstraintLayout root is also exposed as
 * bottomSheet, together with the LineChart found under it. inflate builds the tree and calls bind.
 * bind wraps the root, looks up the chart by id, and throws NullPointerException naming that id if
 * it is missing.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.jalnerel.smac_mini.R;

public final class IncexpBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object that getRoot returns, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final LineChart lineChart;

  private IncexpBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull LineChart lineChart) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.lineChart = lineChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncexpBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncexpBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.incexp_bottom_sheet, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncexpBottomSheetBinding bind(@NonNull View rootView) {
    // The root view itself is the bottom sheet.
    ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

    // The cast to ConstraintLayout above runs before this lookup, so a root of another type fails
    // with ClassCastException before any missing-view check.
    int id;
    missingId: {
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      return new IncexpBottomSheetBinding((ConstraintLayout) rootView, bottomSheet, lineChart);
    }
    // Reached only when the chart is absent, so the message always names R.id.lineChart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
