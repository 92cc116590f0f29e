/*
 * Binds an item row whose root is a LinearLayout rather than a card, with typed references to an
 * image, a menu image, five text views and an inner layout. inflate builds the row and hands it to
 * bind, which looks up all eight children in order and returns a binding only when each one is
 * found. The first missing child is reported by resource name. Callers read the public fields
 * directly and place getRoot in a container.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imgMenu;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNameUnit;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceBuy;

  @NonNull
  public final TextView itemResources;

  @NonNull
  public final LinearLayout layoutRight;

  /**
   * Private so that only bind creates instances, after all eight lookups have succeeded.
   */
  private ItemItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull AppCompatImageView imgMenu, @NonNull TextView itemName,
      @NonNull TextView itemNameUnit, @NonNull TextView itemPrice, @NonNull TextView itemPriceBuy,
      @NonNull TextView itemResources, @NonNull LinearLayout layoutRight) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgMenu = imgMenu;
    this.itemName = itemName;
    this.itemNameUnit = itemNameUnit;
    this.itemPrice = itemPrice;
    this.itemPriceBuy = itemPriceBuy;
    this.itemResources = itemResources;
    this.layoutRight = layoutRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach is false, so the row itself comes back.
    // Attaching is done below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A single labeled block gives all eight checks one failure exit, so the error code below is
    // written once.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_menu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_name_unit;
      TextView itemNameUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemNameUnit == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_price_buy;
      TextView itemPriceBuy = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceBuy == null) {
        break missingId;
      }

      id = R.id.item_resources;
      TextView itemResources = ViewBindings.findChildViewById(rootView, id);
      if (itemResources == null) {
        break missingId;
      }

      id = R.id.layout_right;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is some other type fails here with
      // ClassCastException.
      return new ItemItemsBinding((LinearLayout) rootView, imageView, imgMenu, itemName,
          itemNameUnit, itemPrice, itemPriceBuy, itemResources, layoutRight);
    }
    // id holds the lookup that broke out. With the first six views present and item_resources
    // missing, the message names item_resources and layout_right is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
