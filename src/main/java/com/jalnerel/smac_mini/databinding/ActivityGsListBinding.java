/*
 * Binds the goods list layout to 23 typed child views plus its ConstraintLayout root: an add
 * button, a search view, a RecyclerView with an empty-state text and a total-sum text, and filter,
 * sorting and settings panels made of switches, date and firm text fields and two sort dropdowns.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up all 23
 * children in a fixed order, stops at the first one missing and throws with that view's resource
 * name. Otherwise it builds the single immutable binding that callers read views from.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityGsListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the root view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final Button applySettingsButton;

  @NonNull
  public final SwitchCompat commentSwitch;

  @NonNull
  public final SwitchCompat dateSwitch;

  @NonNull
  public final TextView emptyTextView;

  /**
   * startDateTextField and endDateTextField are held as separate TextInputLayout fields, so
   * callers reach each date field on its own.
   */
  @NonNull
  public final TextInputLayout endDateTextField;

  /**
   * A ConstraintLayout found as a child of the root; it is a separate view from rootView, even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final SwitchCompat firmSwitch;

  @NonNull
  public final TextInputLayout firmTextField;

  @NonNull
  public final SwitchCompat nameSwitch;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the appcompat SearchView, so the layout must use that class; a framework
   * android.widget.SearchView with this id would fail the implicit cast in bind.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout settingsLayout;

  /**
   * The dropdown and its TextInputLayout are two separate lookups and two separate references; the
   * same holds for sortTypeDropdown and sortTypeTextField.
   */
  @NonNull
  public final AutoCompleteTextView sortDropdown;

  @NonNull
  public final TextInputLayout sortTextField;

  @NonNull
  public final AutoCompleteTextView sortTypeDropdown;

  @NonNull
  public final TextInputLayout sortTypeTextField;

  @NonNull
  public final LinearLayout sortingLayout;

  @NonNull
  public final TextInputLayout startDateTextField;

  @NonNull
  public final SwitchCompat sumSwitch;

  @NonNull
  public final TextView totalSumTextView;

  @NonNull
  public final SwitchCompat userSwitch;

  /**
   * Takes the root plus the 23 views in lookup order. Only bind calls it, after every lookup
   * succeeded, so no field is ever null.
   */
  private ActivityGsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull Button applySettingsButton,
      @NonNull SwitchCompat commentSwitch, @NonNull SwitchCompat dateSwitch,
      @NonNull TextView emptyTextView, @NonNull TextInputLayout endDateTextField,
      @NonNull ConstraintLayout filterLayout, @NonNull SwitchCompat firmSwitch,
      @NonNull TextInputLayout firmTextField, @NonNull SwitchCompat nameSwitch,
      @NonNull LinearLayout panelLayout, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull LinearLayout settingsLayout,
      @NonNull AutoCompleteTextView sortDropdown, @NonNull TextInputLayout sortTextField,
      @NonNull AutoCompleteTextView sortTypeDropdown, @NonNull TextInputLayout sortTypeTextField,
      @NonNull LinearLayout sortingLayout, @NonNull TextInputLayout startDateTextField,
      @NonNull SwitchCompat sumSwitch, @NonNull TextView totalSumTextView,
      @NonNull SwitchCompat userSwitch) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.applySettingsButton = applySettingsButton;
    this.commentSwitch = commentSwitch;
    this.dateSwitch = dateSwitch;
    this.emptyTextView = emptyTextView;
    this.endDateTextField = endDateTextField;
    this.filterLayout = filterLayout;
    this.firmSwitch = firmSwitch;
    this.firmTextField = firmTextField;
    this.nameSwitch = nameSwitch;
    this.panelLayout = panelLayout;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.settingsLayout = settingsLayout;
    this.sortDropdown = sortDropdown;
    this.sortTextField = sortTextField;
    this.sortTypeDropdown = sortTypeDropdown;
    this.sortTypeTextField = sortTypeTextField;
    this.sortingLayout = sortingLayout;
    this.startDateTextField = startDateTextField;
    this.sumSwitch = sumSwitch;
    this.totalSumTextView = totalSumTextView;
    this.userSwitch = userSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no container-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the inflater returns the layout root, not parent, so bind
    // searches the right tree. If attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_gs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGsListBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // The lookups run in alphabetical id order, which decides the reported id: with both
      // firmTextField and sortDropdown absent, the break happens at firmTextField and the later
      // lookups never run.
      id = R.id.addButton;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.applySettingsButton;
      Button applySettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (applySettingsButton == null) {
        break missingId;
      }

      id = R.id.commentSwitch;
      SwitchCompat commentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitch == null) {
        break missingId;
      }

      id = R.id.dateSwitch;
      SwitchCompat dateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dateSwitch == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.endDateTextField;
      TextInputLayout endDateTextField = ViewBindings.findChildViewById(rootView, id);
      if (endDateTextField == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      // findChildViewById searches below rootView, not rootView itself, so this id must belong to
      // a descendant and not to the root.
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.firmSwitch;
      SwitchCompat firmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firmSwitch == null) {
        break missingId;
      }

      id = R.id.firmTextField;
      TextInputLayout firmTextField = ViewBindings.findChildViewById(rootView, id);
      if (firmTextField == null) {
        break missingId;
      }

      id = R.id.nameSwitch;
      SwitchCompat nameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nameSwitch == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The generic lookup assigns into an appcompat SearchView, so a view of another SearchView
      // class under this id throws ClassCastException instead of reaching the null check.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.sortDropdown;
      AutoCompleteTextView sortDropdown = ViewBindings.findChildViewById(rootView, id);
      if (sortDropdown == null) {
        break missingId;
      }

      id = R.id.sortTextField;
      TextInputLayout sortTextField = ViewBindings.findChildViewById(rootView, id);
      if (sortTextField == null) {
        break missingId;
      }

      id = R.id.sortTypeDropdown;
      AutoCompleteTextView sortTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeDropdown == null) {
        break missingId;
      }

      id = R.id.sortTypeTextField;
      TextInputLayout sortTypeTextField = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextField == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      LinearLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      id = R.id.startDateTextField;
      TextInputLayout startDateTextField = ViewBindings.findChildViewById(rootView, id);
      if (startDateTextField == null) {
        break missingId;
      }

      id = R.id.sumSwitch;
      SwitchCompat sumSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sumSwitch == null) {
        break missingId;
      }

      // Like emptyTextView, this is a plain TextView, so any view extending TextView with this id
      // passes the lookup.
      id = R.id.totalSumTextView;
      TextView totalSumTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalSumTextView == null) {
        break missingId;
      }

      id = R.id.userSwitch;
      SwitchCompat userSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is the lookup order. The root
      // cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityGsListBinding((ConstraintLayout) rootView, addButton, applySettingsButton,
          commentSwitch, dateSwitch, emptyTextView, endDateTextField, filterLayout, firmSwitch,
          firmTextField, nameSwitch, panelLayout, recyclerView, searchView, settingsLayout,
          sortDropdown, sortTextField, sortTypeDropdown, sortTypeTextField, sortingLayout,
          startDateTextField, sumSwitch, totalSumTextView, userSwitch);
    }
    // id still holds the failing lookup, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
