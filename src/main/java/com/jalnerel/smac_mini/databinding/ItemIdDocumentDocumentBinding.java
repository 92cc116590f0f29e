/*
 * Binds a document-line item card with three text views, which bind locates once and keeps as
 * final fields. Both inflate overloads create the card and delegate to bind. bind either returns a
 * binding holding all three children or throws a NullPointerException that names the first id not
 * found.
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

public final class ItemIdDocumentDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView idDocumentDocumentName;

  @NonNull
  public final TextView idDocumentDocumentQuantity;

  @NonNull
  public final TextView idDocumentDocumentQuantityWarehouse;

  private ItemIdDocumentDocumentBinding(@NonNull CardView rootView,
      @NonNull TextView idDocumentDocumentName, @NonNull TextView idDocumentDocumentQuantity,
      @NonNull TextView idDocumentDocumentQuantityWarehouse) {
    this.rootView = rootView;
    this.idDocumentDocumentName = idDocumentDocumentName;
    this.idDocumentDocumentQuantity = idDocumentDocumentQuantity;
    this.idDocumentDocumentQuantityWarehouse = idDocumentDocumentQuantityWarehouse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdDocumentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdDocumentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_id_document_document, parent, false);
    if (attachToParent) {
      // The card was inflated detached and is attached here by hand; a null parent with
      // attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdDocumentDocumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out here with id still set to the view just searched. Success
    // returns from inside the block, so the throw below runs only on failure.
    missingId: {
      id = R.id.id_document_document_name;
      TextView idDocumentDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentDocumentName == null) {
        break missingId;
      }

      id = R.id.id_document_document_quantity;
      TextView idDocumentDocumentQuantity = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentDocumentQuantity == null) {
        break missingId;
      }

      id = R.id.id_document_document_quantity_warehouse;
      TextView idDocumentDocumentQuantityWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentDocumentQuantityWarehouse == null) {
        break missingId;
      }

      // The layout root must be a CardView for this cast to hold; otherwise a ClassCastException
      // replaces the missing-view error.
      return new ItemIdDocumentDocumentBinding((CardView) rootView, idDocumentDocumentName,
          idDocumentDocumentQuantity, idDocumentDocumentQuantityWarehouse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
