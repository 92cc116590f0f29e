/*
 * Binds the activity_firms layout: it holds the ConstraintLayout root and twenty-three required
 * child views as public final fields. Both inflate overloads inflate the layout and delegate to
 * bind. bind resolves each view by ID, stops at the first one missing and throws with that ID's
 * resource name, and otherwise builds the instance through the private constructor. Each field is
 * set once by that constructor and never reassigned. Because every field was checked during bind,
 * callers can reach the search bar, the sort pickers, the switches and the list directly.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityFirmsBinding implements ViewBinding {
  /**
   * Holds the root view that bind was given, cast to ConstraintLayout, and getRoot returns it as
   * is.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final MaterialButton bFilter;

  @NonNull
  public final MaterialButton bSettingsList;

  /**
   * cardChooseAll and cardSort are ConstraintLayout views like the root, but they are found as
   * children by ID rather than being the root itself.
   */
  @NonNull
  public final ConstraintLayout cardChooseAll;

  @NonNull
  public final LinearLayoutCompat cardSettings;

  @NonNull
  public final ConstraintLayout cardSort;

  @NonNull
  public final AutoCompleteTextView cbSort;

  @NonNull
  public final AutoCompleteTextView cbSortType;

  /**
   * imgChooseAllFalse and imgChooseAllTrue are separate views, and bind requires both IDs to be
   * present in the same layout.
   */
  @NonNull
  public final AppCompatImageView imgChooseAllFalse;

  @NonNull
  public final AppCompatImageView imgChooseAllTrue;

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
  public final RecyclerView rvFirms;

  /**
   * This field is typed as the androidx.appcompat SearchView, not the framework one. Its type must
   * match the class used for search_bar in the layout, or the typed lookup in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final SearchView searchBar;

  /**
   * The four SwitchMaterial fields are independent required views; bind fails if any one of them
   * is absent.
   */
  @NonNull
  public final SwitchMaterial switchCode;

  @NonNull
  public final SwitchMaterial switchFullname;

  @NonNull
  public final SwitchMaterial switchName;

  @NonNull
  public final SwitchMaterial switchType;

  @NonNull
  public final MaterialTextView tvSettingsTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only bind calls this constructor, with twenty-four positional arguments. Several groups share
   * a type, such as the four switches and the three image views, so the argument order must match
   * this parameter list.
   */
  private ActivityFirmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bAction, @NonNull MaterialButton bFilter,
      @NonNull MaterialButton bSettingsList, @NonNull ConstraintLayout cardChooseAll,
      @NonNull LinearLayoutCompat cardSettings, @NonNull ConstraintLayout cardSort,
      @NonNull AutoCompleteTextView cbSort, @NonNull AutoCompleteTextView cbSortType,
      @NonNull AppCompatImageView imgChooseAllFalse, @NonNull AppCompatImageView imgChooseAllTrue,
      @NonNull AppCompatImageView imgExpandDown, @NonNull MaterialCardView layoutSearch,
      @NonNull TextInputLayout layoutSort, @NonNull TextInputLayout layoutSortType,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvFirms,
      @NonNull SearchView searchBar, @NonNull SwitchMaterial switchCode,
      @NonNull SwitchMaterial switchFullname, @NonNull SwitchMaterial switchName,
      @NonNull SwitchMaterial switchType, @NonNull MaterialTextView tvSettingsTitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.bFilter = bFilter;
    this.bSettingsList = bSettingsList;
    this.cardChooseAll = cardChooseAll;
    this.cardSettings = cardSettings;
    this.cardSort = cardSort;
    this.cbSort = cbSort;
    this.cbSortType = cbSortType;
    this.imgChooseAllFalse = imgChooseAllFalse;
    this.imgChooseAllTrue = imgChooseAllTrue;
    this.imgExpandDown = imgExpandDown;
    this.layoutSearch = layoutSearch;
    this.layoutSort = layoutSort;
    this.layoutSortType = layoutSortType;
    this.layoutTop = layoutTop;
    this.rvFirms = rvFirms;
    this.searchBar = searchBar;
    this.switchCode = switchCode;
    this.switchFullname = switchFullname;
    this.switchName = switchName;
    this.switchType = switchType;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root given to bind; the twenty-three child fields all lie within its tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root keeps no parent-derived layout params and is left unattached.
   */
  @NonNull
  public static ActivityFirmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater. The parent is used only for layout params,
    // and the attach is done separately just below. If attachToParent is true, parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_firms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFirmsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // Each lookup is generic over the declared local type. If the view found under an ID has a
      // different class, such as a plain ImageView where AppCompatImageView is declared, the
      // assignment throws ClassCastException rather than taking the missing-view path.
      id = R.id.b_action;
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.b_filter;
      MaterialButton bFilter = ViewBindings.findChildViewById(rootView, id);
      if (bFilter == null) {
        break missingId;
      }

      id = R.id.b_settings_list;
      MaterialButton bSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (bSettingsList == null) {
        break missingId;
      }

      id = R.id.card_choose_all;
      ConstraintLayout cardChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (cardChooseAll == null) {
        break missingId;
      }

      id = R.id.card_settings;
      LinearLayoutCompat cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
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

      id = R.id.img_choose_all_false;
      AppCompatImageView imgChooseAllFalse = ViewBindings.findChildViewById(rootView, id);
      if (imgChooseAllFalse == null) {
        break missingId;
      }

      id = R.id.img_choose_all_true;
      AppCompatImageView imgChooseAllTrue = ViewBindings.findChildViewById(rootView, id);
      if (imgChooseAllTrue == null) {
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

      id = R.id.rv_firms;
      RecyclerView rvFirms = ViewBindings.findChildViewById(rootView, id);
      if (rvFirms == null) {
        break missingId;
      }

      // search_bar is checked only after the sixteen lookups before it succeed. If it is absent,
      // the message names search_bar and the six switch and title lookups that follow never run.
      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.switch_code;
      SwitchMaterial switchCode = ViewBindings.findChildViewById(rootView, id);
      if (switchCode == null) {
        break missingId;
      }

      id = R.id.switch_fullname;
      SwitchMaterial switchFullname = ViewBindings.findChildViewById(rootView, id);
      if (switchFullname == null) {
        break missingId;
      }

      id = R.id.switch_name;
      SwitchMaterial switchName = ViewBindings.findChildViewById(rootView, id);
      if (switchName == null) {
        break missingId;
      }

      id = R.id.switch_type;
      SwitchMaterial switchType = ViewBindings.findChildViewById(rootView, id);
      if (switchType == null) {
        break missingId;
      }

      id = R.id.tv_settings_title;
      MaterialTextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only here, after all twenty-three lookups. A
      // layout whose root has a different type therefore passes every ID check and then fails on
      // this cast.
      return new ActivityFirmsBinding((ConstraintLayout) rootView, bAction, bFilter, bSettingsList,
          cardChooseAll, cardSettings, cardSort, cbSort, cbSortType, imgChooseAllFalse,
          imgChooseAllTrue, imgExpandDown, layoutSearch, layoutSort, layoutSortType, layoutTop,
          rvFirms, searchBar, switchCode, switchFullname, switchName, switchType, tvSettingsTitle,
          tvTitle);
    }
    // Only a break leads here, so id always holds the first missing ID in lookup order. It is
    // converted to its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
