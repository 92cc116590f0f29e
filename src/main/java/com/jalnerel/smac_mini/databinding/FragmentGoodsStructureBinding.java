/*
 * Wraps the goods-structure layout and exposes its root ConstraintLayout with five children: a
 * PieChart, a LinearLayout and three MaterialTextViews. Each inflate overload builds the tree from
 * R.layout.fragment_goods_structure and then calls bind. bind resolves each child by ID before the
 * private constructor runs, so a returned binding never holds a null view. A missing child stops
 * binding at once with a NullPointerException that names its resource.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentGoodsStructureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PieChart cStocks;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvTotal;

  @NonNull
  public final MaterialTextView tvValue;

  /**
   * Arguments line up with the fields by position. tvName, tvTotal and tvValue share one type, so
   * swapping two of them would still compile but wire the wrong views.
   */
  private FragmentGoodsStructureBinding(@NonNull ConstraintLayout rootView,
      @NonNull PieChart cStocks, @NonNull LinearLayout linearLayout,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvTotal,
      @NonNull MaterialTextView tvValue) {
    this.rootView = rootView;
    this.cStocks = cStocks;
    this.linearLayout = linearLayout;
    this.tvName = tvName;
    this.tvTotal = tvTotal;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. The parent only provides layout parameters, and the result
    // is the layout's root, which bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_goods_structure, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsStructureBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // c_stocks is checked first; if it is absent, no later lookup runs and the error names
      // c_stocks even when other views are missing too.
      id = R.id.c_stocks;
      PieChart cStocks = ViewBindings.findChildViewById(rootView, id);
      if (cStocks == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_total;
      MaterialTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_value;
      MaterialTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentGoodsStructureBinding((ConstraintLayout) rootView, cStocks, linearLayout,
          tvName, tvTotal, tvValue);
    }
    // id keeps the last ID tried, which is the one that failed. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
