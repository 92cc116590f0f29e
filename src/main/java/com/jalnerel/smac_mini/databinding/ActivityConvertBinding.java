/*
 * Holds the views of the activity_convert layout: a top app bar with its toolbar, a bottom
 * navigation bar, the rvSales list and a tvEmpty text view. inflate builds the tree and forwards
 * it to bind. bind finds each of the five views by id beneath the root and constructs the binding
 * only when every one is present. A missing view makes bind throw a NullPointerException carrying
 * that view's resource name, and a root that is not a ConstraintLayout fails at the cast.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnerel.smac_mini.R;

public final class ActivityConvertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarTop;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RecyclerView rvSales;

  /**
   * Looked up directly by its own id under the root rather than through appBarTop, so bind finds
   * it wherever it sits below the root.
   */
  @NonNull
  public final MaterialToolbar toolbarTop;

  @NonNull
  public final TextView tvEmpty;

  private ActivityConvertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarTop, @NonNull BottomNavigationView bottomNavigation,
      @NonNull RecyclerView rvSales, @NonNull MaterialToolbar toolbarTop, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.appBarTop = appBarTop;
    this.bottomNavigation = bottomNavigation;
    this.rvSales = rvSales;
    this.toolbarTop = toolbarTop;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done separately so that bind always
    // receives the layout's own root, never parent; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvertBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Checked in field order. With both appBar_top and tv_empty absent, the exception names only
      // appBar_top.
      id = R.id.appBar_top;
      AppBarLayout appBarTop = ViewBindings.findChildViewById(rootView, id);
      if (appBarTop == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.rv_sales;
      RecyclerView rvSales = ViewBindings.findChildViewById(rootView, id);
      if (rvSales == null) {
        break missingId;
      }

      id = R.id.toolbar_top;
      MaterialToolbar toolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTop == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Every local here has passed its null check, which is what backs the @NonNull fields.
      return new ActivityConvertBinding((ConstraintLayout) rootView, appBarTop, bottomNavigation,
          rvSales, toolbarTop, tvEmpty);
    }
    // The full resource name is reported, for example
    // "com.jalnerel.smac_mini:id/appBar_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
