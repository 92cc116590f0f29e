/*
 * Wraps a transfer item card, giving typed references to its menu image and five text views, two
 * of which are warehouse fields. Creation always ends in bind, which tries the required ids in
 * order and returns a binding only if all six children were found. Otherwise the first absent
 * child is reported by resource name in a NullPointerException. The root card is exposed through
 * getRoot for adding to a list or container.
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

public final class ItemIdTransferBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView idDocumentDate;

  @NonNull
  public final TextView idDocumentName;

  @NonNull
  public final TextView idDocumentOperations;

  @NonNull
  public final TextView idDocumentWarehouse;

  @NonNull
  public final TextView idDocumentWarehouseNew;

  private ItemIdTransferBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView idDocumentDate, @NonNull TextView idDocumentName,
      @NonNull TextView idDocumentOperations, @NonNull TextView idDocumentWarehouse,
      @NonNull TextView idDocumentWarehouseNew) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.idDocumentDate = idDocumentDate;
    this.idDocumentName = idDocumentName;
    this.idDocumentOperations = idDocumentOperations;
    this.idDocumentWarehouse = idDocumentWarehouse;
    this.idDocumentWarehouseNew = idDocumentWarehouseNew;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout params are taken from a container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the card itself. The attachToParent
    // flag is applied on the next lines instead and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_id_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Every null result breaks out of this block with id naming the failed view, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.id_document_date;
      TextView idDocumentDate = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentDate == null) {
        break missingId;
      }

      id = R.id.id_document_name;
      TextView idDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentName == null) {
        break missingId;
      }

      id = R.id.id_document_operations;
      TextView idDocumentOperations = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentOperations == null) {
        break missingId;
      }

      id = R.id.id_document_warehouse;
      TextView idDocumentWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentWarehouse == null) {
        break missingId;
      }

      id = R.id.id_document_warehouse_new;
      TextView idDocumentWarehouseNew = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentWarehouseNew == null) {
        break missingId;
      }

      return new ItemIdTransferBinding((CardView) rootView, icMenu, idDocumentDate, idDocumentName,
          idDocumentOperations, idDocumentWarehouse, idDocumentWarehouseNew);
    }
    // If ic_menu and id_document_date are found but id_document_name is not, id still holds
    // id_document_name, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
