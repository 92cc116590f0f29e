/*
 * Holds typed views of a discount choice row: a radio button plus title, description, discount
 * label and discount value texts under a linear root. bind finds the five children in a fixed
 * order and builds the binding only when each one exists. The inflate methods only inflate the
 * layout before calling bind, so every public field of a returned binding is non-null.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class LayoutSubscriptionsDiscountButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textDiscountValue;

  @NonNull
  public final TextView textTitle;

  private LayoutSubscriptionsDiscountButtonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView textDescription,
      @NonNull TextView textDiscount, @NonNull TextView textDiscountValue,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.textDescription = textDescription;
    this.textDiscount = textDiscount;
    this.textDiscountValue = textDiscountValue;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscriptionsDiscountButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The row is created detached, and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscriptionsDiscountButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns this row's root rather than the parent, which bind
    // relies on. When attaching, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_subscriptions_discount_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscriptionsDiscountButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Falling out of the block is the failure path, and id holds the view that came back null. For
    // example, id is text_discount when radio_button and text_description were found but the
    // discount label was not.
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_discount;
      TextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.text_discount_value;
      TextView textDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (textDiscountValue == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutSubscriptionsDiscountButtonBinding((LinearLayout) rootView, radioButton,
          textDescription, textDiscount, textDiscountValue, textTitle);
    }
    // The numeric id is mapped to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
