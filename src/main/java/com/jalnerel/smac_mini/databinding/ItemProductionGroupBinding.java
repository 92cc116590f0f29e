/*
 * Gives direct handles to three text views in the item_production_group layout, whose root is a
 * CardView. Both inflate overloads inflate that layout and pass the root to bind. bind fetches the
 * views by id one after another and throws on the first one missing. Otherwise it returns a holder
 * whose getRoot yields the root card.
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

/**
 * Every field is final and set once in the private constructor, which bind calls only after all
 * lookups succeed.
 */
public final class ItemProductionGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView productionGroupName;

  @NonNull
  public final TextView productionGroupNewName;

  @NonNull
  public final TextView productionGroupUnit;

  private ItemProductionGroupBinding(@NonNull CardView rootView,
      @NonNull TextView productionGroupName, @NonNull TextView productionGroupNewName,
      @NonNull TextView productionGroupUnit) {
    this.rootView = rootView;
    this.productionGroupName = productionGroupName;
    this.productionGroupNewName = productionGroupNewName;
    this.productionGroupUnit = productionGroupUnit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params. The manual addView below
    // runs only when attachToParent is true, and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_production_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductionGroupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // The views are checked in sequence, so the value left in id at the break is always the
      // earliest missing one in this order.
      id = R.id.productionGroup_name;
      TextView productionGroupName = ViewBindings.findChildViewById(rootView, id);
      if (productionGroupName == null) {
        break missingId;
      }

      id = R.id.productionGroup_newName;
      TextView productionGroupNewName = ViewBindings.findChildViewById(rootView, id);
      if (productionGroupNewName == null) {
        break missingId;
      }

      id = R.id.productionGroup_unit;
      TextView productionGroupUnit = ViewBindings.findChildViewById(rootView, id);
      if (productionGroupUnit == null) {
        break missingId;
      }

      return new ItemProductionGroupBinding((CardView) rootView, productionGroupName,
          productionGroupNewName, productionGroupUnit);
    }
    // getResourceName converts the numeric id left by the break into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
