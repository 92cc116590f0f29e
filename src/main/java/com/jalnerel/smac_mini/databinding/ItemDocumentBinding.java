/*
 * Binds the item_document layout, a CardView root with one TextView child, and exposes that child
 * as the field name. inflate creates the views and calls bind, which throws NullPointerException
 * if the child is absent.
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

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView name;

  /**
   * Private; reached only from bind once the TextView is found.
   */
  private ItemDocumentBinding(@NonNull CardView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card rather than parent.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single child there is one lookup: the method either builds the binding or throws.
   */
  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // Searches only below rootView; a view of a class that is not a TextView fails the cast at
    // this assignment.
    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    if (name == null) {
      int missingId = R.id.name;
      // The message names the resource, for example "com.jalnerel.smac_mini:id/name".
      String missingId1 = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }

    // A root that is not a CardView throws ClassCastException here.
    return new ItemDocumentBinding((CardView) rootView, name);
  }
}
