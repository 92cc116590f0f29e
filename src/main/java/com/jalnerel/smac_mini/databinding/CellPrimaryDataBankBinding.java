/*
 * Binds the cell_primary_data_bank layout, exposing a price input, its TextInputLayout wrapper and
 * a name TextView as final fields so each cell can be filled and read without its own lookups.
 * inflate creates the view tree and delegates to bind, which may also take a root inflated
 * elsewhere. bind looks up the three ids in a fixed order, throws naming the first missing one,
 * and builds the holder only when all three are found.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class CellPrimaryDataBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etPrice;

  /**
   * Both the wrapper and the edit field inside it are exposed, so callers can reach either the
   * outer layout or the text it holds.
   */
  @NonNull
  public final TextInputLayout gsOpLayoutPrice;

  @NonNull
  public final TextView itemName;

  /**
   * Private so that instances come only from bind, with views it has already found.
   */
  private CellPrimaryDataBankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etPrice, @NonNull TextInputLayout gsOpLayoutPrice,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.etPrice = etPrice;
    this.gsOpLayoutPrice = gsOpLayoutPrice;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrimaryDataBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrimaryDataBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns this cell's root, which bind needs,
    // rather than the parent; a non-null parent only supplies layout params, and it must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.cell_primary_data_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrimaryDataBankBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; if gs_op_layout_price and item_name were both absent, the
    // break happens at gs_op_layout_price, and the message names only that id.
    missingId: {
      id = R.id.et_price;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_price;
      TextInputLayout gsOpLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutPrice == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The cast requires the cell's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new CellPrimaryDataBankBinding((ConstraintLayout) rootView, etPrice, gsOpLayoutPrice,
          itemName);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
