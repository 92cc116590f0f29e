/*
 * Binds a layout holding a RecyclerView, a SearchView, two sort drop-downs and a floating action
 * button. inflate builds the tree and hands the root to bind, which checks each required child by
 * ID in alphabetical order and only then calls the private constructor. The first missing child
 * aborts with a NullPointerException naming it. Every field of a returned binding therefore points
 * at a view found in that tree.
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
 * A view binding class for the layout file `activity_bd`.
 * <p>
 * This class provides a type-safe way to access and interact with the views inside a layout.
 * An instance of this class can be created by using the static `inflate` methods.
 * <p>
 * To access a view from this binding, use `binding.&lt;view_name&gt;`.
 *
 * @see androidx.viewbinding.ViewBinding
 */
public final class ActivityBdBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind obtains it by casting the given view, so it is the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  /**
   * cardSort is a ConstraintLayout like the root but a separate child; only the root goes through
   * the cast in bind, while cardSort is checked by ID like the rest.
   */
  @NonNull
  public final ConstraintLayout cardSort;

  /**
   * cbSort and cbSortType share a type, as do layoutSort and layoutSortType and both
   * MaterialCardView fields, so the positional constructor would accept them swapped; keep fields,
   * parameters and lookups in the same order.
   */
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
  public final RecyclerView rvBdDocs;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private and only called by bind with views already checked against null.
   */
  private ActivityBdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull ConstraintLayout cardSort,
      @NonNull AutoCompleteTextView cbSort, @NonNull AutoCompleteTextView cbSortType,
      @NonNull AppCompatImageView imgExpandDown, @NonNull MaterialCardView layoutSearch,
      @NonNull TextInputLayout layoutSort, @NonNull TextInputLayout layoutSortType,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvBdDocs,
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
    this.rvBdDocs = rvBdDocs;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the interface's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: no container layout parameters, no attachment.
   */
  @NonNull
  public static ActivityBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_bd, parent, false);
    // Attaching is done here with addView, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBdBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried so the error path can name it, e.g.
    // "com.jalnerel.smac_mini:id/rv_bd_docs".
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. The target type is inferred from
      // each variable, so a view of another class under the ID throws ClassCastException at the
      // assignment rather than being reported as missing.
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

      id = R.id.rv_bd_docs;
      RecyclerView rvBdDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvBdDocs == null) {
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

      // tv_title must resolve to a MaterialTextView, while tv_empty above only needs to be some
      // TextView.
      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is the only check on the root's type: a root that is not a ConstraintLayout gets
      // through all lookups and fails here with a ClassCastException.
      return new ActivityBdBinding((ConstraintLayout) rootView, bAction, cardSort, cbSort,
          cbSortType, imgExpandDown, layoutSearch, layoutSort, layoutSortType, layoutTop, rvBdDocs,
          searchBar, tvEmpty, tvTitle);
    }
    // Builds the message from the full resource name of the last ID assigned, which is the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and both inflate methods are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
