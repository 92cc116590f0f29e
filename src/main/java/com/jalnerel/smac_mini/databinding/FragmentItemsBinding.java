/*
 * Wraps the items layout: a root ConstraintLayout with two image views, a top card, a
 * RecyclerView, a MaterialButton and a title text. Both inflate overloads build the tree from
 * R.layout.fragment_items and pass it to bind. bind finds the six children by ID before the
 * private constructor runs, so a returned binding has every field set. If a view is missing,
 * binding stops with a NullPointerException naming the first ID not found.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLeft;

  @NonNull
  public final AppCompatImageView imgRight;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Despite its prefix, this field is a MaterialButton, and its lookup is cast to that type.
   */
  @NonNull
  public final MaterialButton tvAddItem;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * imgLeft and imgRight share a type, so their order in a call is checked only by position.
   */
  private FragmentItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLeft, @NonNull AppCompatImageView imgRight,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvItems,
      @NonNull MaterialButton tvAddItem, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.layoutTop = layoutTop;
    this.rvItems = rvItems;
    this.tvAddItem = tvAddItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the items layout's root; any attaching is done by
    // the branch below.
    View root = inflater.inflate(R.layout.fragment_items, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemsBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_left;
      AppCompatImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      AppCompatImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      // The lookup searches only within this rootView, so the same ID name used in other layouts
      // does not clash here.
      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      // A view under tv_add_item that is not a MaterialButton throws ClassCastException on this
      // assignment rather than counting as missing.
      MaterialButton tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root throws ClassCastException.
      return new FragmentItemsBinding((ConstraintLayout) rootView, imgLeft, imgRight, layoutTop,
          rvItems, tvAddItem, tvTitle);
    }
    // id is the ID that failed. For example, a layout lacking img_right reports it even if later
    // views are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
