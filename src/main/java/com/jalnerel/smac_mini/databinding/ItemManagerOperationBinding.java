/*
 * Keeps references to the seven required child views of the item_manager_operation layout, whose
 * root is a CardView. The inflate overloads build the tree from that layout and hand it to bind.
 * bind resolves three image views and four text views by id in a fixed order and throws on the
 * first one absent; getRoot returns the CardView bound there.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

/**
 * Built only by bind through the private constructor, so no field is ever null in a returned
 * instance.
 */
public final class ItemManagerOperationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icBuyer;

  @NonNull
  public final AppCompatImageView icDate;

  @NonNull
  public final AppCompatImageView icSaler;

  @NonNull
  public final TextView opFirm;

  @NonNull
  public final TextView opName;

  @NonNull
  public final TextView opSum;

  @NonNull
  public final TextView opType;

  private ItemManagerOperationBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView icBuyer, @NonNull AppCompatImageView icDate,
      @NonNull AppCompatImageView icSaler, @NonNull TextView opFirm, @NonNull TextView opName,
      @NonNull TextView opSum, @NonNull TextView opType) {
    this.rootView = rootView;
    this.icBuyer = icBuyer;
    this.icDate = icDate;
    this.icSaler = icSaler;
    this.opFirm = opFirm;
    this.opName = opName;
    this.opSum = opSum;
    this.opType = opType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManagerOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManagerOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent without
    // adding it to it. The add, if wanted, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_manager_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManagerOperationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // Image views are checked first, so a missing icon is reported before any missing text view.
      id = R.id.ic_buyer;
      AppCompatImageView icBuyer = ViewBindings.findChildViewById(rootView, id);
      if (icBuyer == null) {
        break missingId;
      }

      id = R.id.ic_date;
      AppCompatImageView icDate = ViewBindings.findChildViewById(rootView, id);
      if (icDate == null) {
        break missingId;
      }

      id = R.id.ic_saler;
      AppCompatImageView icSaler = ViewBindings.findChildViewById(rootView, id);
      if (icSaler == null) {
        break missingId;
      }

      id = R.id.op_firm;
      TextView opFirm = ViewBindings.findChildViewById(rootView, id);
      if (opFirm == null) {
        break missingId;
      }

      id = R.id.op_name;
      TextView opName = ViewBindings.findChildViewById(rootView, id);
      if (opName == null) {
        break missingId;
      }

      id = R.id.op_sum;
      TextView opSum = ViewBindings.findChildViewById(rootView, id);
      if (opSum == null) {
        break missingId;
      }

      id = R.id.op_type;
      TextView opType = ViewBindings.findChildViewById(rootView, id);
      if (opType == null) {
        break missingId;
      }

      // rootView must itself be a CardView, or the cast throws ClassCastException after all
      // lookups succeed.
      return new ItemManagerOperationBinding((CardView) rootView, icBuyer, icDate, icSaler, opFirm,
          opName, opSum, opType);
    }
    // id still holds the value of the failed lookup, which getResourceName turns into a
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
