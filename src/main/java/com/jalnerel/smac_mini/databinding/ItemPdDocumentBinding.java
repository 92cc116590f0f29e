/*
 * Binds the item_pd_document layout, whose root is a CardView, to four typed child views: one
 * image view and three text views. inflate builds the tree and delegates to bind. bind finds each
 * child by id in order and throws a NullPointerException naming the first absent one; it also
 * works on a view inflated elsewhere.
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

public final class ItemPdDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView pdDate;

  @NonNull
  public final TextView pdDivision;

  @NonNull
  public final TextView pdProducts;

  private ItemPdDocumentBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView pdDate, @NonNull TextView pdDivision, @NonNull TextView pdProducts) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.pdDate = pdDate;
    this.pdDivision = pdDivision;
    this.pdProducts = pdProducts;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params. The addView below attaches
    // when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_pd_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdDocumentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // Order matters only for reporting: with ic_menu and pd_date both absent, the message names
      // ic_menu.
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.pd_date;
      TextView pdDate = ViewBindings.findChildViewById(rootView, id);
      if (pdDate == null) {
        break missingId;
      }

      id = R.id.pd_division;
      TextView pdDivision = ViewBindings.findChildViewById(rootView, id);
      if (pdDivision == null) {
        break missingId;
      }

      id = R.id.pd_products;
      TextView pdProducts = ViewBindings.findChildViewById(rootView, id);
      if (pdProducts == null) {
        break missingId;
      }

      // Requires a CardView root; any other root type fails this cast with ClassCastException.
      return new ItemPdDocumentBinding((CardView) rootView, icMenu, pdDate, pdDivision, pdProducts);
    }
    // id is whatever was set just before the break, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
