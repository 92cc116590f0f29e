/*
 * Binds the activity_sd layout: a ConstraintLayout root holding a FloatingActionButton, two
 * AutoCompleteTextView fields in TextInputLayouts, a SearchView inside a MaterialCardView, a
 * RecyclerView and a TextView. inflate always ends in bind. bind looks up the ten ids one after
 * another under the root and constructs the binding only when all of them resolve. The first id
 * that does not resolve stops the search and is reported in a NullPointerException.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * Every instance holds the same set of views from one inflated tree and never changes after
 * construction.
 */
public final class ActivitySdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final ConstraintLayout cardSort;

  @NonNull
  public final AutoCompleteTextView cbSort;

  @NonNull
  public final AutoCompleteTextView cbSortType;

  @NonNull
  public final MaterialCardView layoutSearch;

  @NonNull
  public final TextInputLayout layoutSort;

  @NonNull
  public final TextInputLayout layoutSortType;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so every instance comes from bind and every field is non-null.
   */
  private ActivitySdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull ConstraintLayout cardSort,
      @NonNull AutoCompleteTextView cbSort, @NonNull AutoCompleteTextView cbSortType,
      @NonNull MaterialCardView layoutSearch, @NonNull TextInputLayout layoutSort,
      @NonNull TextInputLayout layoutSortType, @NonNull RecyclerView rvList,
      @NonNull SearchView searchBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.rvList = rvList;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, without copying or wrapping it.
    return rootView;
  }

  @NonNull
  public static ActivitySdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root's layout_ attributes
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that inflate returns the layout's own root. The parent, when
    // present, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_sd, parent, false);
    // Passing true with a null parent makes this addView call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The search order decides which id is reported when several are missing. For example, if
    // cb_sort and tv_empty are both absent, the message names cb_sort.
    missingId: {
      id = R.id.b_action;
      // findChildViewById yields null for an absent id. A view with the right id but a different
      // class throws a ClassCastException at this assignment instead.
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.card_sort;
      ConstraintLayout cardSort = ViewBindings.findChildViewById(rootView, id);
      if (cardSort == null) {
        break missingId;
      }

      id = R.id.cb_sort;
      AutoCompleteTextView cbSort = ViewBindings.findChildViewById(rootView, id);
      if (cbSort == null) {
        break missingId;
      }

      id = R.id.cb_sort_type;
      AutoCompleteTextView cbSortType = ViewBindings.findChildViewById(rootView, id);
      if (cbSortType == null) {
        break missingId;
      }

      id = R.id.layout_search;
      MaterialCardView layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_sort;
      TextInputLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.layout_sort_type;
      TextInputLayout layoutSortType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortType == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child view is reported before a root of the wrong
      // type would be.
      return new ActivitySdBinding((ConstraintLayout) rootView, bAction, cardSort, cbSort,
          cbSortType, layoutSearch, layoutSort, layoutSortType, rvList, searchBar, tvEmpty);
    }
    // Reached only after a break. The name has the package:id/entry form, for example
    // com.jalnerel.smac_mini:id/tv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
