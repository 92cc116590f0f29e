/*
 * Holds typed references to the views of the activity_cd layout: a floating action button, sort
 * pickers inside a sort card, an expand icon, search and top cards, a search bar, a RecyclerView,
 * an empty-state text and a title. Both inflate methods produce the view hierarchy and pass its
 * root to bind. bind finds each required child by ID in a fixed order and calls the private
 * constructor only when all of them exist, so no field of a returned binding is null.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Immutable holder. Its fields are fixed once bind builds it, and getRoot always returns the root
 * that bind received.
 */
public final class ActivityCdBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  /**
   * A ConstraintLayout like the root, but a child found by ID, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout cardSort;

  @NonNull
  public final AutoCompleteTextView cbSort;

  @NonNull
  public final AutoCompleteTextView cbSortType;

  @NonNull
  public final AppCompatImageView imgExpandDown;

  @NonNull
  public final MaterialCardView layoutSearch;

  @NonNull
  public final TextInputLayout layoutSort;

  @NonNull
  public final TextInputLayout layoutSortType;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final RecyclerView rvCdDocs;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityCdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull ConstraintLayout cardSort,
      @NonNull AutoCompleteTextView cbSort, @NonNull AutoCompleteTextView cbSortType,
      @NonNull AppCompatImageView imgExpandDown, @NonNull MaterialCardView layoutSearch,
      @NonNull TextInputLayout layoutSort, @NonNull TextInputLayout layoutSortType,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvCdDocs,
      @NonNull SearchView searchBar, @NonNull TextView tvEmpty, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.imgExpandDown = imgExpandDown;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.layoutTop = layoutTop;
    this.rvCdDocs = rvCdDocs;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated hierarchy stays detached and its root layout parameters are
   * not resolved against a container.
   */
  @NonNull
  public static ActivityCdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because an attaching inflate returns the parent, not the inflated
    // root that bind needs; a given parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_cd, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout holding all required children; otherwise bind
   * throws a ClassCastException or the missing-view NullPointerException.
   */
  @NonNull
  public static ActivityCdBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves the unfound ID in it. For example,
      // with b_action and card_sort present but cb_sort absent, the error names cb_sort.
      id = R.id.b_action;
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

      id = R.id.img_expand_down;
      AppCompatImageView imgExpandDown = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandDown == null) {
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

      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_cd_docs;
      RecyclerView rvCdDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvCdDocs == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The view under this ID must be an AndroidX AppCompat SearchView; a framework SearchView
      // there fails this assignment with ClassCastException.
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      // Typed as a plain TextView, so any TextView subclass under this ID is accepted, unlike
      // tvTitle, which must be a MaterialTextView.
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new ActivityCdBinding((ConstraintLayout) rootView, bAction, cardSort, cbSort,
          cbSortType, imgExpandDown, layoutSearch, layoutSort, layoutSortType, layoutTop, rvCdDocs,
          searchBar, tvEmpty, tvTitle);
    }
    // Resolves the last assigned ID to its full resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the guarantee that every field of a binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
