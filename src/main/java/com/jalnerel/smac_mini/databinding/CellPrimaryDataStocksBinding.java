/*
 * Binds the cell_primary_data_stocks layout and exposes seven required views as final fields:
 * price and quantity inputs with their TextInputLayout wrappers, name and total text views, and a
 * LinearLayout container. inflate creates the view tree from the layout and hands its root to
 * bind, and bind can also be called on a root inflated elsewhere. bind checks each id in a fixed
 * order and throws at the first one it cannot find, naming it. Only when all seven are present
 * does it build the holder around the ConstraintLayout root.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class CellPrimaryDataStocksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * et_price and item_name reuse ids from the bank cell layout; each lookup searches only the root
   * passed to bind, so the two layouts do not interfere.
   */
  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputEditText etQuantity;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTotal;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextInputLayout layoutPrice;

  @NonNull
  public final TextInputLayout layoutQuantity;

  /**
   * Private so that instances come only from bind, with seven views already found; the argument
   * order must match the field order bind uses.
   */
  private CellPrimaryDataStocksBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etPrice, @NonNull TextInputEditText etQuantity,
      @NonNull TextView itemName, @NonNull TextView itemTotal, @NonNull LinearLayout layoutInfo,
      @NonNull TextInputLayout layoutPrice, @NonNull TextInputLayout layoutQuantity) {
    this.rootView = rootView;
    this.etPrice = etPrice;
    this.etQuantity = etQuantity;
    this.itemName = itemName;
    this.itemTotal = itemTotal;
    this.layoutInfo = layoutInfo;
    this.layoutPrice = layoutPrice;
    this.layoutQuantity = layoutQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrimaryDataStocksBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the new root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrimaryDataStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns this cell's root rather than the
    // parent; attaching is done separately, and only with a non-null parent.
    View root = inflater.inflate(R.layout.cell_primary_data_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrimaryDataStocksBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the first absent view. If et_quantity
    // and layout_info were both missing, only et_quantity would be named, because lookups run in
    // the order written below.
    missingId: {
      id = R.id.et_price;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      TextInputEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_total;
      TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_price;
      TextInputLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layout_quantity;
      TextInputLayout layoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantity == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed; the cast requires the cell's root to be a
      // ConstraintLayout.
      return new CellPrimaryDataStocksBinding((ConstraintLayout) rootView, etPrice, etQuantity,
          itemName, itemTotal, layoutInfo, layoutPrice, layoutQuantity);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
