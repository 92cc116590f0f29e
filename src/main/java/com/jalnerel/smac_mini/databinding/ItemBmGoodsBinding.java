/*
 * Holds typed references to the views of the item_bm_goods layout: a CardView root with three
 * EditText and four TextView children. The two inflate methods build the view tree and pass its
 * root to bind. bind looks up each child once and builds the binding only when all seven exist, so
 * callers read the final public fields instead of searching the tree again.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemBmGoodsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText etPriceCost;

  @NonNull
  public final EditText etPriceSale;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPriceCost;

  @NonNull
  public final TextView itemPriceSale;

  @NonNull
  public final TextView itemQuantity;

  /**
   * Private, so bind is the only way to create an instance. It stores references that bind has
   * already checked for null and does no lookups of its own.
   */
  private ItemBmGoodsBinding(@NonNull CardView rootView, @NonNull EditText etPriceCost,
      @NonNull EditText etPriceSale, @NonNull EditText etQuantity, @NonNull TextView itemName,
      @NonNull TextView itemPriceCost, @NonNull TextView itemPriceSale,
      @NonNull TextView itemQuantity) {
    this.rootView = rootView;
    this.etPriceCost = etPriceCost;
    this.etPriceSale = etPriceSale;
    this.etQuantity = etQuantity;
    this.itemName = itemName;
    this.itemPriceCost = itemPriceCost;
    this.itemPriceSale = itemPriceSale;
    this.itemQuantity = itemQuantity;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the card itself rather than parent, since
    // bind needs the card as its root. Passing parent still lets the inflater build LayoutParams
    // suited to it.
    View root = inflater.inflate(R.layout.item_bm_goods, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // view is added after inflation, so root still refers to the card.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in a fixed order and throws NullPointerException for the first one not
   * found. For example, if both et_quantity and item_name are absent, the message names
   * et_quantity, because the first break ends the search. The root must be a CardView, or the cast
   * on construction throws ClassCastException.
   */
  @NonNull
  public static ItemBmGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.et_price_cost;
      // findChildViewById searches below rootView, not rootView itself. The assignment checks the
      // view's class, so a view with this id but another type throws ClassCastException here.
      EditText etPriceCost = ViewBindings.findChildViewById(rootView, id);
      if (etPriceCost == null) {
        break missingId;
      }

      id = R.id.et_price_sale;
      EditText etPriceSale = ViewBindings.findChildViewById(rootView, id);
      if (etPriceSale == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price_cost;
      TextView itemPriceCost = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceCost == null) {
        break missingId;
      }

      id = R.id.item_price_sale;
      TextView itemPriceSale = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceSale == null) {
        break missingId;
      }

      id = R.id.item_quantity;
      TextView itemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantity == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view, so every field of the new binding is
      // non-null.
      return new ItemBmGoodsBinding((CardView) rootView, etPriceCost, etPriceSale, etQuantity,
          itemName, itemPriceCost, itemPriceSale, itemQuantity);
    }
    // getResourceName gives the full name, for example
    // "com.jalnerel.smac_mini:id/et_quantity".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
