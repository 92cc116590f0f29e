/*
 * Wraps the item_pd_resource layout, a CardView with two required text views. Either inflate
 * overload inflates the layout and then calls bind. bind resolves both views by id and throws on
 * the first absent one.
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

public final class ItemPdResourceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a plain TextView, so only TextView methods are reachable through this field, even if
   * the layout element is an editable subclass.
   */
  @NonNull
  public final TextView etQuantity;

  @NonNull
  public final TextView pdResource;

  private ItemPdResourceBinding(@NonNull CardView rootView, @NonNull TextView etQuantity,
      @NonNull TextView pdResource) {
    this.rootView = rootView;
    this.etQuantity = etQuantity;
    this.pdResource = pdResource;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only shapes the layout params. When
    // attachToParent is true the view is added next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pd_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdResourceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.et_quantity;
      TextView etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.pd_resource;
      TextView pdResource = ViewBindings.findChildViewById(rootView, id);
      if (pdResource == null) {
        break missingId;
      }

      // rootView must be a CardView for this cast to succeed.
      return new ItemPdResourceBinding((CardView) rootView, etQuantity, pdResource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
