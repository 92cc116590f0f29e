/*
 * Binds a goods-balance item card to typed fields for its five text views, which are found once
 * when the binding is built. inflate creates the card from its layout and hands the root to bind.
 * bind walks the required ids in turn and either returns a complete binding or throws, naming the
 * first id it could not find.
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

public final class ItemGoodsBalanceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView gbBalance;

  @NonNull
  public final TextView gbName;

  @NonNull
  public final TextView gbPaid;

  @NonNull
  public final TextView gbSalary;

  @NonNull
  public final TextView gbTaxes;

  private ItemGoodsBalanceBinding(@NonNull CardView rootView, @NonNull TextView gbBalance,
      @NonNull TextView gbName, @NonNull TextView gbPaid, @NonNull TextView gbSalary,
      @NonNull TextView gbTaxes) {
    this.rootView = rootView;
    this.gbBalance = gbBalance;
    this.gbName = gbName;
    this.gbPaid = gbPaid;
    this.gbSalary = gbSalary;
    this.gbTaxes = gbTaxes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_goods_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsBalanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every failed lookup: each null breaks out to the error
    // code below and skips the constructor, while success returns from inside the block.
    missingId: {
      id = R.id.gb_balance;
      TextView gbBalance = ViewBindings.findChildViewById(rootView, id);
      if (gbBalance == null) {
        break missingId;
      }

      id = R.id.gb_name;
      TextView gbName = ViewBindings.findChildViewById(rootView, id);
      if (gbName == null) {
        break missingId;
      }

      id = R.id.gb_paid;
      TextView gbPaid = ViewBindings.findChildViewById(rootView, id);
      if (gbPaid == null) {
        break missingId;
      }

      id = R.id.gb_salary;
      TextView gbSalary = ViewBindings.findChildViewById(rootView, id);
      if (gbSalary == null) {
        break missingId;
      }

      id = R.id.gb_taxes;
      TextView gbTaxes = ViewBindings.findChildViewById(rootView, id);
      if (gbTaxes == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails here with
      // ClassCastException.
      return new ItemGoodsBalanceBinding((CardView) rootView, gbBalance, gbName, gbPaid, gbSalary,
          gbTaxes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
