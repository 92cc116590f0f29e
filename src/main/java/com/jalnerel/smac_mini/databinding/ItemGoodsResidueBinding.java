/*
 * Holds typed references to the four text views of a goods-residue item card so they can be filled
 * without repeated searches. inflate builds the card from its layout and passes the root to bind,
 * which finds each child by id and returns a binding only when all four exist. Otherwise bind
 * throws, naming the first missing id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemGoodsResidueBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView grName;

  @NonNull
  public final TextView grPrice;

  @NonNull
  public final TextView grQuantity;

  @NonNull
  public final TextView grSummary;

  private ItemGoodsResidueBinding(@NonNull CardView rootView, @NonNull TextView grName,
      @NonNull TextView grPrice, @NonNull TextView grQuantity, @NonNull TextView grSummary) {
    this.rootView = rootView;
    this.grName = grName;
    this.grPrice = grPrice;
    this.grQuantity = grQuantity;
    this.grSummary = grSummary;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsResidueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsResidueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_goods_residue, parent, false);
    // The view was inflated detached, so it is added here only when asked; parent must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsResidueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gr_name;
      TextView grName = ViewBindings.findChildViewById(rootView, id);
      if (grName == null) {
        break missingId;
      }

      id = R.id.gr_price;
      TextView grPrice = ViewBindings.findChildViewById(rootView, id);
      if (grPrice == null) {
        break missingId;
      }

      id = R.id.gr_quantity;
      TextView grQuantity = ViewBindings.findChildViewById(rootView, id);
      if (grQuantity == null) {
        break missingId;
      }

      id = R.id.gr_summary;
      TextView grSummary = ViewBindings.findChildViewById(rootView, id);
      if (grSummary == null) {
        break missingId;
      }

      return new ItemGoodsResidueBinding((CardView) rootView, grName, grPrice, grQuantity,
          grSummary);
    }
    // getResourceName turns the numeric id into its full resource name. If the price view is
    // absent, for example, the error shows gr_price rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
