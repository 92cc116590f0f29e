/*
 * Gives typed access to the goods layout's views: a warehouse AutoCompleteTextView and its
 * TextInputLayout, a top MaterialCardView, a TabLayout and a ViewPager. Both inflate overloads
 * inflate the layout and hand the result to bind. bind finds each required child by id, stops at
 * the first one absent and throws with that view's resource name. When every child is found it
 * builds one immutable instance, and getRoot returns the ConstraintLayout root for the caller to
 * show or attach.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityGoodsBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, whose return type narrows View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView cbWarehouse;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final TextInputLayout layoutWarehouse;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private ActivityGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView cbWarehouse, @NonNull MaterialCardView layoutTop,
      @NonNull TextInputLayout layoutWarehouse, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cbWarehouse = cbWarehouse;
    this.layoutTop = layoutTop;
    this.layoutWarehouse = layoutWarehouse;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach, so it
    // returns the layout root itself, which is what bind needs. If attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cb_warehouse;
      AutoCompleteTextView cbWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (cbWarehouse == null) {
        break missingId;
      }

      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_warehouse;
      TextInputLayout layoutWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarehouse == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout root must itself be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityGoodsBinding((ConstraintLayout) rootView, cbWarehouse, layoutTop,
          layoutWarehouse, tabs, viewPager);
    }
    // Only reached after a break, so id holds the lookup that failed; with both tabs and viewPager
    // absent, the message names tabs because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
