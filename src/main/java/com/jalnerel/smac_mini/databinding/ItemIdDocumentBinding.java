/*
 * Gives typed access to an id-document item card: its menu image and four text views. Every route
 * to an instance passes through bind, which checks the required children in a fixed order, stops
 * at the first one that is absent and reports it by resource name. Since a binding exists only
 * when all five were found, its fields can be used directly, and getRoot returns the card to place
 * in a container.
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

public final class ItemIdDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView idDocumentDate;

  @NonNull
  public final TextView idDocumentName;

  @NonNull
  public final TextView idDocumentWarehouse;

  @NonNull
  public final TextView idOperations;

  private ItemIdDocumentBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView idDocumentDate, @NonNull TextView idDocumentName,
      @NonNull TextView idDocumentWarehouse, @NonNull TextView idOperations) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.idDocumentDate = idDocumentDate;
    this.idDocumentName = idDocumentName;
    this.idDocumentWarehouse = idDocumentWarehouse;
    this.idOperations = idOperations;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that have no container; the root stays detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params,
    // while the returned root stays the card itself rather than the parent.
    View root = inflater.inflate(R.layout.item_id_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdDocumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // ic_menu is checked first, so if it and later ids are all missing, only ic_menu is
      // reported.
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

      id = R.id.id_document_warehouse;
      TextView idDocumentWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (idDocumentWarehouse == null) {
        break missingId;
      }

      id = R.id.id_operations;
      TextView idOperations = ViewBindings.findChildViewById(rootView, id);
      if (idOperations == null) {
        break missingId;
      }

      return new ItemIdDocumentBinding((CardView) rootView, icMenu, idDocumentDate, idDocumentName,
          idDocumentWarehouse, idOperations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
