/*
 * Gives typed access to the item_sales_documents card and its four TextViews: sale_summary,
 * saleop_item_name, saleop_price and saleop_quantity. inflate creates the views from the layout
 * and passes the root to bind, which checks each child in that order. bind builds the binding only
 * when all four exist, and otherwise throws with the name of the first missing one.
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

public final class ItemSalesDocumentsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView saleSummary;

  @NonNull
  public final TextView saleopItemName;

  @NonNull
  public final TextView saleopPrice;

  @NonNull
  public final TextView saleopQuantity;

  /**
   * Private, and only bind calls it, after every argument has been checked non-null.
   */
  private ItemSalesDocumentsBinding(@NonNull CardView rootView, @NonNull TextView saleSummary,
      @NonNull TextView saleopItemName, @NonNull TextView saleopPrice,
      @NonNull TextView saleopQuantity) {
    this.rootView = rootView;
    this.saleSummary = saleSummary;
    this.saleopItemName = saleopItemName;
    this.saleopPrice = saleopPrice;
    this.saleopQuantity = saleopQuantity;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params from XML are dropped. The three-argument form
   * applies them when a container is known.
   */
  @NonNull
  public static ItemSalesDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, addView fails with a NullPointerException. The
   * inflater itself is always told not to attach.
   */
  @NonNull
  public static ItemSalesDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sales_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block with id pointing at the view that was not found.
    missingId: {
      id = R.id.sale_summary;
      TextView saleSummary = ViewBindings.findChildViewById(rootView, id);
      if (saleSummary == null) {
        break missingId;
      }

      id = R.id.saleop_item_name;
      TextView saleopItemName = ViewBindings.findChildViewById(rootView, id);
      if (saleopItemName == null) {
        break missingId;
      }

      id = R.id.saleop_price;
      TextView saleopPrice = ViewBindings.findChildViewById(rootView, id);
      if (saleopPrice == null) {
        break missingId;
      }

      id = R.id.saleop_quantity;
      TextView saleopQuantity = ViewBindings.findChildViewById(rootView, id);
      if (saleopQuantity == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView, or it throws ClassCastException.
      return new ItemSalesDocumentsBinding((CardView) rootView, saleSummary, saleopItemName,
          saleopPrice, saleopQuantity);
    }
    // The failing id is turned into its resource name so the message identifies the view by name,
    // not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
