/*
 * Binds the gs_op_new layout: a MaterialCardView root holding three TextInputLayout wrappers with
 * their TextInputEditText fields for price, quantity and sum, plus two image views and two text
 * views. inflate builds the tree and passes it to bind. bind finds the ten children by id in a
 * fixed order and hands them to the private constructor. The first missing id stops the search and
 * is reported in a NullPointerException. The binding holds references only; reading the entered
 * values or computing with them is done by whoever holds it.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class GsOpNewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The TextInputLayout wrappers are kept alongside their edit texts because the wrapper shows
   * hints and errors while the edit text holds the typed text.
   */
  @NonNull
  public final TextInputLayout gsOpLayoutPrice;

  @NonNull
  public final TextInputLayout gsOpLayoutQuantity;

  @NonNull
  public final TextInputLayout gsOpLayoutSum;

  @NonNull
  public final AppCompatImageView imgApply;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTotalSum;

  @NonNull
  public final TextInputEditText price;

  @NonNull
  public final TextInputEditText quantity;

  @NonNull
  public final TextInputEditText sum;

  /**
   * price, quantity and sum share one type, as do the layouts and the two TextViews. The compiler
   * cannot catch a swap among them, so bind's call must keep the exact order of this parameter
   * list.
   */
  private GsOpNewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputLayout gsOpLayoutPrice, @NonNull TextInputLayout gsOpLayoutQuantity,
      @NonNull TextInputLayout gsOpLayoutSum, @NonNull AppCompatImageView imgApply,
      @NonNull AppCompatImageView imgEdit, @NonNull TextView itemName,
      @NonNull TextView itemTotalSum, @NonNull TextInputEditText price,
      @NonNull TextInputEditText quantity, @NonNull TextInputEditText sum) {
    this.rootView = rootView;
    this.gsOpLayoutPrice = gsOpLayoutPrice;
    this.gsOpLayoutQuantity = gsOpLayoutQuantity;
    this.gsOpLayoutSum = gsOpLayoutSum;
    this.imgApply = imgApply;
    this.imgEdit = imgEdit;
    this.itemName = itemName;
    this.itemTotalSum = itemTotalSum;
    this.price = price;
    this.quantity = quantity;
    this.sum = sum;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GsOpNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GsOpNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params for parent while
    // returning the card itself.
    View root = inflater.inflate(R.layout.gs_op_new, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GsOpNewBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the three layouts and both images are found but item_name is not, the block is
    // left with id at R.id.item_name. item_total_sum, price, quantity and sum are never looked up.
    missingId: {
      id = R.id.gs_op_layout_price;
      TextInputLayout gsOpLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutPrice == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_quantity;
      TextInputLayout gsOpLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_sum;
      TextInputLayout gsOpLayoutSum = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutSum == null) {
        break missingId;
      }

      id = R.id.img_apply;
      AppCompatImageView imgApply = ViewBindings.findChildViewById(rootView, id);
      if (imgApply == null) {
        break missingId;
      }

      id = R.id.img_edit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_total_sum;
      TextView itemTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalSum == null) {
        break missingId;
      }

      id = R.id.price;
      // The assignment casts to TextInputEditText, so a plain EditText with this id throws
      // ClassCastException instead of reaching the null check.
      TextInputEditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextInputEditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.sum;
      TextInputEditText sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException.
      return new GsOpNewBinding((MaterialCardView) rootView, gsOpLayoutPrice, gsOpLayoutQuantity,
          gsOpLayoutSum, imgApply, imgEdit, itemName, itemTotalSum, price, quantity, sum);
    }
    // Only a break reaches here, so id names the single view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
