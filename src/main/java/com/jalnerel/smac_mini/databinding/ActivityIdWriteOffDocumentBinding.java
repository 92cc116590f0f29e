/*
 * Maps the activity_id_write_off_document layout onto typed fields, using a LinearLayout as the
 * top view. Either inflate overload creates the layout and forwards its top view to bind. bind can
 * also be called on a view inflated elsewhere. bind fetches seven child ids one after another and
 * builds the binding only when none is missing; the first absent id aborts with an exception
 * naming it.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityIdWriteOffDocumentBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching the cast bind applies to its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView cbWarehouse;

  @NonNull
  public final TextInputLayout dateTextField;

  @NonNull
  public final TextInputLayout numberTextField;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextInputLayout warehouseDropdown;

  /**
   * Only bind constructs this, and only after each of the seven views has been found, so every
   * public field is non-null.
   */
  private ActivityIdWriteOffDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView cbWarehouse, @NonNull TextInputLayout dateTextField,
      @NonNull TextInputLayout numberTextField, @NonNull RecyclerView recyclerView,
      @NonNull Button saveButton, @NonNull SearchView searchView,
      @NonNull TextInputLayout warehouseDropdown) {
    this.rootView = rootView;
    this.cbWarehouse = cbWarehouse;
    this.dateTextField = dateTextField;
    this.numberTextField = numberTextField;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.searchView = searchView;
    this.warehouseDropdown = warehouseDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdWriteOffDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdWriteOffDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout's top view rather
    // than the parent, so bind is handed the right root. Attaching is then done by hand, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_id_write_off_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, starting with cb_warehouse and ending with warehouseDropdown. If
   * several views are absent, the error names whichever of them comes first in that order.
   */
  @NonNull
  public static ActivityIdWriteOffDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cb_warehouse;
      AutoCompleteTextView cbWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (cbWarehouse == null) {
        break missingId;
      }

      id = R.id.dateTextField;
      TextInputLayout dateTextField = ViewBindings.findChildViewById(rootView, id);
      if (dateTextField == null) {
        break missingId;
      }

      id = R.id.numberTextField;
      TextInputLayout numberTextField = ViewBindings.findChildViewById(rootView, id);
      if (numberTextField == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.warehouseDropdown;
      TextInputLayout warehouseDropdown = ViewBindings.findChildViewById(rootView, id);
      if (warehouseDropdown == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout. Otherwise the cast throws a ClassCastException
      // even though all seven children were found.
      return new ActivityIdWriteOffDocumentBinding((LinearLayout) rootView, cbWarehouse,
          dateTextField, numberTextField, recyclerView, saveButton, searchView, warehouseDropdown);
    }
    // id still holds the lookup that broke out, so a missing saveButton yields a message ending in
    // ":id/saveButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
