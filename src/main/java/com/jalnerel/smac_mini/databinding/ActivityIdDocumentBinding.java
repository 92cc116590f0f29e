/*
 * Binds the ID-document layout to 17 typed child views plus its ConstraintLayout root: an action
 * button, a search card with a search bar, a RecyclerView with an empty-state text, sort
 * dropdowns, and a settings panel with a title, four switches and a settings-list button. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up every child in a
 * fixed order and throws, naming the first id not found. Otherwise it returns one immutable
 * binding whose getRoot gives the root view.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityIdDocumentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the root it receives to ConstraintLayout
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final MaterialButton bSettingsList;

  /**
   * Despite its name, held as a LinearLayoutCompat, not a card view; the layout element for
   * card_settings must be that class or a subclass.
   */
  @NonNull
  public final LinearLayoutCompat cardSettings;

  /**
   * Also a ConstraintLayout in spite of the name; it is a child of the root and separate from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout cardSort;

  @NonNull
  public final AutoCompleteTextView cbSort;

  @NonNull
  public final AutoCompleteTextView cbSortType;

  /**
   * The only MaterialCardView field here; searchBar is a separate lookup, so its reference comes
   * from its own id, not from this card.
   */
  @NonNull
  public final MaterialCardView layoutSearch;

  @NonNull
  public final TextInputLayout layoutSort;

  @NonNull
  public final TextInputLayout layoutSortType;

  @NonNull
  public final RecyclerView rvIdDocument;

  /**
   * Typed as the appcompat SearchView, so the layout must use that class for search_bar or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final SwitchCompat switchDate;

  @NonNull
  public final SwitchCompat switchOperations;

  @NonNull
  public final SwitchCompat switchUser;

  @NonNull
  public final SwitchCompat switchWarehouse;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final MaterialTextView tvSettingsTitle;

  /**
   * Takes the root plus the 17 views in lookup order. Only bind calls it, once every lookup has
   * returned non-null.
   */
  private ActivityIdDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull MaterialButton bSettingsList,
      @NonNull LinearLayoutCompat cardSettings, @NonNull ConstraintLayout cardSort,
      @NonNull AutoCompleteTextView cbSort, @NonNull AutoCompleteTextView cbSortType,
      @NonNull MaterialCardView layoutSearch, @NonNull TextInputLayout layoutSort,
      @NonNull TextInputLayout layoutSortType, @NonNull RecyclerView rvIdDocument,
      @NonNull SearchView searchBar, @NonNull SwitchCompat switchDate,
      @NonNull SwitchCompat switchOperations, @NonNull SwitchCompat switchUser,
      @NonNull SwitchCompat switchWarehouse, @NonNull TextView tvEmpty,
      @NonNull MaterialTextView tvSettingsTitle) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.bSettingsList = bSettingsList;
    this.cardSettings = cardSettings;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.rvIdDocument = rvIdDocument;
    this.searchBar = searchBar;
    this.switchDate = switchDate;
    this.switchOperations = switchOperations;
    this.switchUser = switchUser;
    this.switchWarehouse = switchWarehouse;
    this.tvEmpty = tvEmpty;
    this.tvSettingsTitle = tvSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the inflater returns the layout root rather than parent, which
    // bind needs. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_id_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdDocumentBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names, so with both b_action and tv_empty
      // absent, the message names b_action.
      id = R.id.b_action;
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.b_settings_list;
      MaterialButton bSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (bSettingsList == null) {
        break missingId;
      }

      id = R.id.card_settings;
      LinearLayoutCompat cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
        break missingId;
      }

      id = R.id.card_sort;
      // cardSort is a ConstraintLayout field, so a view of another type with this id fails the
      // implicit cast instead of returning null.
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

      id = R.id.rv_id_document;
      RecyclerView rvIdDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvIdDocument == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // Unlike the other lookups, a framework SearchView under this id would not be null but would
      // fail the cast to the appcompat type.
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.switch_date;
      SwitchCompat switchDate = ViewBindings.findChildViewById(rootView, id);
      if (switchDate == null) {
        break missingId;
      }

      id = R.id.switch_operations;
      SwitchCompat switchOperations = ViewBindings.findChildViewById(rootView, id);
      if (switchOperations == null) {
        break missingId;
      }

      id = R.id.switch_user;
      SwitchCompat switchUser = ViewBindings.findChildViewById(rootView, id);
      if (switchUser == null) {
        break missingId;
      }

      id = R.id.switch_warehouse;
      SwitchCompat switchWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (switchWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_settings_title;
      MaterialTextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      // The root cast means bind accepts only a ConstraintLayout root; any other root throws
      // ClassCastException after all 17 lookups pass.
      return new ActivityIdDocumentBinding((ConstraintLayout) rootView, bAction, bSettingsList,
          cardSettings, cardSort, cbSort, cbSortType, layoutSearch, layoutSort, layoutSortType,
          rvIdDocument, searchBar, switchDate, switchOperations, switchUser, switchWarehouse, tvEmpty,
          tvSettingsTitle);
    }
    // The break leaves id at the failed lookup; getResourceName turns it into the full resource
    // name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
