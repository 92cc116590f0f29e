/*
 * Binds the item_bd layout: a CardView root with four text views and a menu image view. inflate
 * builds the tree and calls bind. bind finds the five children by id in a fixed order and wraps
 * them. The first missing id is reported in a NullPointerException, and no binding is made.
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

public final class ItemBdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView docComment;

  @NonNull
  public final TextView docFirm;

  @NonNull
  public final TextView docName;

  @NonNull
  public final TextView docSumm;

  @NonNull
  public final AppCompatImageView imgMenu;

  /**
   * The four TextView parameters share one type, so the compiler cannot catch a swap; bind's call
   * must keep this exact order.
   */
  private ItemBdBinding(@NonNull CardView rootView, @NonNull TextView docComment,
      @NonNull TextView docFirm, @NonNull TextView docName, @NonNull TextView docSumm,
      @NonNull AppCompatImageView imgMenu) {
    this.rootView = rootView;
    this.docComment = docComment;
    this.docFirm = docFirm;
    this.docName = docName;
    this.docSumm = docSumm;
    this.imgMenu = imgMenu;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent
    // while the root itself is returned.
    View root = inflater.inflate(R.layout.item_bd, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBdBinding bind(@NonNull View rootView) {
    int id;
    // Example: if doc_comment and doc_firm are found but doc_name is not, the break leaves id at
    // R.id.doc_name, and doc_summ and img_menu are never looked up.
    missingId: {
      id = R.id.doc_comment;
      TextView docComment = ViewBindings.findChildViewById(rootView, id);
      if (docComment == null) {
        break missingId;
      }

      id = R.id.doc_firm;
      TextView docFirm = ViewBindings.findChildViewById(rootView, id);
      if (docFirm == null) {
        break missingId;
      }

      id = R.id.doc_name;
      TextView docName = ViewBindings.findChildViewById(rootView, id);
      if (docName == null) {
        break missingId;
      }

      id = R.id.doc_summ;
      TextView docSumm = ViewBindings.findChildViewById(rootView, id);
      if (docSumm == null) {
        break missingId;
      }

      id = R.id.img_menu;
      // The assignment casts to AppCompatImageView, so a view of another class with this id throws
      // ClassCastException rather than being reported missing.
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      // A MaterialCardView root also passes this cast, because it extends CardView. Any other root
      // type throws ClassCastException.
      return new ItemBdBinding((CardView) rootView, docComment, docFirm, docName, docSumm, imgMenu);
    }
    // Only a break reaches here, so id names the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
