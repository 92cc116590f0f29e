/*
 * Binds the item_firms_choose layout: a CardView root with three TextView children and two
 * AppCompatImageView children. It reads the firm_code, firm_name and firm_type ids that
 * ItemFirmsBinding also reads, but it has no firm_fullname and its root is a card. inflate builds
 * the views and calls bind. bind returns the binding only when all five children exist.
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

public final class ItemFirmsChooseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView firmCode;

  @NonNull
  public final TextView firmName;

  @NonNull
  public final TextView firmType;

  /**
   * Both image views are required; bind fails if either is absent.
   */
  @NonNull
  public final AppCompatImageView imgChooseFalse;

  @NonNull
  public final AppCompatImageView imgChooseTrue;

  /**
   * Private; only bind calls it, with views it has already checked for null.
   */
  private ItemFirmsChooseBinding(@NonNull CardView rootView, @NonNull TextView firmCode,
      @NonNull TextView firmName, @NonNull TextView firmType,
      @NonNull AppCompatImageView imgChooseFalse, @NonNull AppCompatImageView imgChooseTrue) {
    this.rootView = rootView;
    this.firmCode = firmCode;
    this.firmName = firmName;
    this.firmType = firmType;
    this.imgChooseFalse = imgChooseFalse;
    this.imgChooseTrue = imgChooseTrue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmsChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmsChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.item_firms_choose, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks firm_code, firm_name, firm_type, img_choose_false and img_choose_true in that order. If
   * firm_type and img_choose_false are absent, the message names firm_type.
   */
  @NonNull
  public static ItemFirmsChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // These ids are shared with ItemFirmsBinding, but the search covers only this root's
      // children.
      id = R.id.firm_code;
      TextView firmCode = ViewBindings.findChildViewById(rootView, id);
      if (firmCode == null) {
        break missingId;
      }

      id = R.id.firm_name;
      TextView firmName = ViewBindings.findChildViewById(rootView, id);
      if (firmName == null) {
        break missingId;
      }

      id = R.id.firm_type;
      TextView firmType = ViewBindings.findChildViewById(rootView, id);
      if (firmType == null) {
        break missingId;
      }

      id = R.id.img_choose_false;
      AppCompatImageView imgChooseFalse = ViewBindings.findChildViewById(rootView, id);
      if (imgChooseFalse == null) {
        break missingId;
      }

      id = R.id.img_choose_true;
      AppCompatImageView imgChooseTrue = ViewBindings.findChildViewById(rootView, id);
      if (imgChooseTrue == null) {
        break missingId;
      }

      // All five lookups succeeded. The cast still needs a CardView root, or it throws
      // ClassCastException.
      return new ItemFirmsChooseBinding((CardView) rootView, firmCode, firmName, firmType,
          imgChooseFalse, imgChooseTrue);
    }
    // The message uses the resource name of the first missing view, such as
    // "com.jalnerel.smac_mini:id/img_choose_true".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
