/*
 * Holds direct references to the views of the activity_items layout, so callers can reach them
 * without looking each one up again. Either inflate overload creates the layout and passes its
 * root to bind. bind can also be called on a view that was inflated elsewhere. It finds fifteen
 * child views by id and only then calls the private constructor, so a binding never exists with a
 * null field. Every field is final and set once, so a binding keeps pointing at the same view tree
 * for its whole life.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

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

public final class ActivityItemsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it already typed as
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final FloatingActionButton bAddNewItem;

  @NonNull
  public final FloatingActionButton bAddTo;

  @NonNull
  public final ConstraintLayout cardAddNewItem;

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
  public final RecyclerView rvItems;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private so that bind is the only way to build an instance; bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull FloatingActionButton bAddNewItem,
      @NonNull FloatingActionButton bAddTo, @NonNull ConstraintLayout cardAddNewItem,
      @NonNull ConstraintLayout cardSort, @NonNull AutoCompleteTextView cbSort,
      @NonNull AutoCompleteTextView cbSortType, @NonNull AppCompatImageView imgExpandDown,
      @NonNull MaterialCardView layoutSearch, @NonNull TextInputLayout layoutSort,
      @NonNull TextInputLayout layoutSortType, @NonNull MaterialCardView layoutTop,
      @NonNull RecyclerView rvItems, @NonNull SearchView searchBar,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.bAddNewItem = bAddNewItem;
    this.bAddTo = bAddTo;
    this.cardAddNewItem = cardAddNewItem;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.imgExpandDown = imgExpandDown;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.layoutTop = layoutTop;
    this.rvItems = rvItems;
    this.searchBar = searchBar;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that was handed to bind, narrowed to ConstraintLayout by the cast done
   * there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not create layout params for the root from any
   * container.
   */
  @NonNull
  public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent instead of
    // the layout's root, and bind would then search for ids and cast on the wrong view. Passing
    // parent still lets the root get layout params that suit that container.
    View root = inflater.inflate(R.layout.activity_items, parent, false);
    // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed. Lookups
    // after that point never run, so if both b_add_to and rv_items were missing, only b_add_to
    // would be reported.
    missingId: {
      id = R.id.b_action;
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.b_add_new_item;
      FloatingActionButton bAddNewItem = ViewBindings.findChildViewById(rootView, id);
      if (bAddNewItem == null) {
        break missingId;
      }

      id = R.id.b_add_to;
      FloatingActionButton bAddTo = ViewBindings.findChildViewById(rootView, id);
      if (bAddTo == null) {
        break missingId;
      }

      id = R.id.card_add_new_item;
      ConstraintLayout cardAddNewItem = ViewBindings.findChildViewById(rootView, id);
      if (cardAddNewItem == null) {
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

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, for example when bind is given the root of some other
      // layout.
      return new ActivityItemsBinding((ConstraintLayout) rootView, bAction, bAddNewItem, bAddTo,
          cardAddNewItem, cardSort, cbSort, cbSortType, imgExpandDown, layoutSearch, layoutSort,
          layoutSortType, layoutTop, rvItems, searchBar, tvTitle);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing rv_items produces a
    // message ending in ":id/rv_items".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
