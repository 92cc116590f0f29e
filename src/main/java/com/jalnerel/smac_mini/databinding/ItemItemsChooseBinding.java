/*
 * Holds direct references to the views of the item_items_choose layout, so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree and passes it to bind,
 * which looks up nine required child views by id and fails on the first one that is absent. bind
 * can also be called alone on a view that was inflated elsewhere. The root must be a LinearLayout,
 * because bind casts it to that type before storing it for getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is set and
 * non-null once an object is returned.
 */
public final class ItemItemsChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final Button minusButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button plusButton;

  @NonNull
  public final TextView priceText;

  /**
   * A Material TextInputLayout wrapper; its inner EditText is reached through getEditText rather
   * than through a separate field here.
   */
  @NonNull
  public final TextInputLayout quantityTextFieldLayout;

  private ItemItemsChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView availableText,
      @NonNull ImageView imageView, @NonNull LinearLayout layoutButtons,
      @NonNull LinearLayout leftLayout, @NonNull Button minusButton, @NonNull TextView nameText,
      @NonNull Button plusButton, @NonNull TextView priceText,
      @NonNull TextInputLayout quantityTextFieldLayout) {
    this.rootView = rootView;
    this.availableText = availableText;
    this.imageView = imageView;
    this.layoutButtons = layoutButtons;
    this.leftLayout = leftLayout;
    this.minusButton = minusButton;
    this.nameText = nameText;
    this.plusButton = plusButton;
    this.priceText = priceText;
    this.quantityTextFieldLayout = quantityTextFieldLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemsChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemsChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent is passed only so the inflater can build layout
    // params for the root, and attaching is done below by hand. With attachToParent true, parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_items_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemsChooseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are absent the error names the first
      // in the sequence; with both availableText and nameText missing, for example, it reports
      // availableText.
      id = R.id.availableText;
      TextView availableText = ViewBindings.findChildViewById(rootView, id);
      if (availableText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.minusButton;
      Button minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.plusButton;
      Button plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quantityTextFieldLayout;
      TextInputLayout quantityTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextFieldLayout == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root type throws
      // ClassCastException here even though all children were found.
      return new ItemItemsChooseBinding((LinearLayout) rootView, availableText, imageView,
          layoutButtons, leftLayout, minusButton, nameText, plusButton, priceText,
          quantityTextFieldLayout);
    }
    // Reached only after a break; id then holds the missing view's id, and getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
