/*
 * Gives typed access to the three text views of the item_pd_product layout, under a CardView root.
 * The inflate overloads create the tree from that layout and pass it to bind. bind locates each
 * text view by id, stops at the first missing one and throws with its resource name. Otherwise it
 * stores the views for direct use, along with the root for getRoot.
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

public final class ItemPdProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView pdProduct;

  @NonNull
  public final TextView pdQuantity;

  @NonNull
  public final TextView pdResources;

  private ItemPdProductBinding(@NonNull CardView rootView, @NonNull TextView pdProduct,
      @NonNull TextView pdQuantity, @NonNull TextView pdResources) {
    this.rootView = rootView;
    this.pdProduct = pdProduct;
    this.pdQuantity = pdQuantity;
    this.pdResources = pdResources;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root is neither attached nor given layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand below, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_pd_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdProductBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.pd_product;
      TextView pdProduct = ViewBindings.findChildViewById(rootView, id);
      if (pdProduct == null) {
        break missingId;
      }

      id = R.id.pd_quantity;
      TextView pdQuantity = ViewBindings.findChildViewById(rootView, id);
      if (pdQuantity == null) {
        break missingId;
      }

      id = R.id.pd_resources;
      TextView pdResources = ViewBindings.findChildViewById(rootView, id);
      if (pdResources == null) {
        break missingId;
      }

      // Succeeds only when rootView is a CardView; otherwise the cast throws ClassCastException.
      return new ItemPdProductBinding((CardView) rootView, pdProduct, pdQuantity, pdResources);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
