/*
 * Wraps the item_convert layout, a CardView root with four TextView children, in an object whose
 * final fields point at those children. inflate creates the views and delegates to bind. bind
 * looks up every child once and builds the binding only when all four exist; otherwise it throws
 * NullPointerException naming the absent id.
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

public final class ItemConvertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView convertFrom;

  @NonNull
  public final TextView convertItem;

  @NonNull
  public final TextView convertTitle;

  @NonNull
  public final TextView convertTo;

  /**
   * Private; reached only from bind after every child has been found.
   */
  private ItemConvertBinding(@NonNull CardView rootView, @NonNull TextView convertFrom,
      @NonNull TextView convertItem, @NonNull TextView convertTitle, @NonNull TextView convertTo) {
    this.rootView = rootView;
    this.convertFrom = convertFrom;
    this.convertItem = convertItem;
    this.convertTitle = convertTitle;
    this.convertTo = convertTo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card rather than parent, so bind receives the
    // right root.
    View root = inflater.inflate(R.layout.item_convert, parent, false);
    // A true attachToParent needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks convert_from, convert_item, convert_title and convert_to in that order. With
   * convert_item and convert_to both absent, the message names convert_item.
   */
  @NonNull
  public static ItemConvertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.convert_from;
      // Searches the children of rootView only. A TextView-incompatible view with this id throws
      // ClassCastException at the assignment.
      TextView convertFrom = ViewBindings.findChildViewById(rootView, id);
      if (convertFrom == null) {
        break missingId;
      }

      id = R.id.convert_item;
      TextView convertItem = ViewBindings.findChildViewById(rootView, id);
      if (convertItem == null) {
        break missingId;
      }

      id = R.id.convert_title;
      TextView convertTitle = ViewBindings.findChildViewById(rootView, id);
      if (convertTitle == null) {
        break missingId;
      }

      id = R.id.convert_to;
      TextView convertTo = ViewBindings.findChildViewById(rootView, id);
      if (convertTo == null) {
        break missingId;
      }

      // The cast requires a CardView root; any other root class throws ClassCastException here.
      return new ItemConvertBinding((CardView) rootView, convertFrom, convertItem, convertTitle,
          convertTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
