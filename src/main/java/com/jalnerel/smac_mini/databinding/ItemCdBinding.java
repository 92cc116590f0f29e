/*
 * Binds the item_cd layout: a CardView root holding four TextView children and one
 * AppCompatImageView. inflate creates the tree and hands its root to bind. bind resolves all five
 * children once and returns a binding only if every one was found.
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

public final class ItemCdBinding implements ViewBinding {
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
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private ItemCdBinding(@NonNull CardView rootView, @NonNull TextView docComment,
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
  public static ItemCdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is kept false so the call returns the inflated card rather than parent. parent
    // can still supply its LayoutParams type.
    View root = inflater.inflate(R.layout.item_cd, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks doc_comment, doc_firm, doc_name, doc_summ and img_menu in that order. If doc_name and
   * img_menu are both absent, the exception names doc_name. A root that is not a CardView fails at
   * the cast on construction.
   */
  @NonNull
  public static ItemCdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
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
      // Read as an AppCompatImageView. A view with this id but a different class fails the cast at
      // this assignment.
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      return new ItemCdBinding((CardView) rootView, docComment, docFirm, docName, docSumm, imgMenu);
    }
    // getResourceName turns the failing int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
