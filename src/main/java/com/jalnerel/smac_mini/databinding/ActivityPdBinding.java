/*
 * Holds references to the views of the activity_pd layout: the root ConstraintLayout and fifteen
 * children. Among them are a RecyclerView, a SearchView, sort inputs, and start and end date
 * fields, each an edit text alongside its own TextInputLayout. Both inflate overloads funnel into
 * bind, and bind can also be given a view inflated elsewhere. bind searches for each child in a
 * fixed order and builds the binding only when all of them are present. A missing view ends the
 * search at once with a NullPointerException that names it.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityPdBinding implements ViewBinding {
  /**
   * Not public, so it is read through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final ConstraintLayout cardFilter;

  @NonNull
  public final ConstraintLayout cardSort;

  @NonNull
  public final AutoCompleteTextView cbSort;

  @NonNull
  public final AutoCompleteTextView cbSortType;

  /**
   * The date inputs are bound twice over: the TextInputEditText fields and the TextInputLayout
   * fields are separate views, each with its own id that bind must find.
   */
  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final MaterialCardView layoutSearch;

  @NonNull
  public final TextInputLayout layoutSort;

  @NonNull
  public final TextInputLayout layoutSortType;

  @NonNull
  public final RecyclerView rvPd;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so bind is the only caller; by the time bind calls it, all sixteen arguments have
   * been checked or cast.
   */
  private ActivityPdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull ConstraintLayout cardFilter,
      @NonNull ConstraintLayout cardSort, @NonNull AutoCompleteTextView cbSort,
      @NonNull AutoCompleteTextView cbSortType, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutSearch,
      @NonNull TextInputLayout layoutSort, @NonNull TextInputLayout layoutSortType,
      @NonNull RecyclerView rvPd, @NonNull SearchView searchBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.cardFilter = cardFilter;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.rvPd = rvPd;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityPdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the inflated root itself; with true
    // it would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_pd, parent, false);
    // Attaching is done here by hand, which needs a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that is
    // missing. For example, if et_dateStart were absent, the views from layout_dateEnd onward
    // would not be searched.
    missingId: {
      id = R.id.b_action;
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.card_filter;
      ConstraintLayout cardFilter = ViewBindings.findChildViewById(rootView, id);
      if (cardFilter == null) {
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

      // These ids mix underscores with capitals and must match the layout's declarations exactly;
      // R.id.et_dateend would be a different, undeclared constant.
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

      id = R.id.rv_pd;
      RecyclerView rvPd = ViewBindings.findChildViewById(rootView, id);
      if (rvPd == null) {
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

      // Runs only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ActivityPdBinding((ConstraintLayout) rootView, bAction, cardFilter, cardSort,
          cbSort, cbSortType, etDateEnd, etDateStart, layoutDateEnd, layoutDateStart, layoutSearch,
          layoutSort, layoutSortType, rvPd, searchBar, tvEmpty);
    }
    // getResourceName produces a name of the form package:id/entry, so a missing rv_pd makes the
    // message end in ":id/rv_pd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
