/*
 * Binds the item_firms layout, whose root is a LinearLayout rather than a CardView, with four
 * TextView children and one AppCompatImageView. inflate builds the views and passes the root to
 * bind. bind finds each child once and returns the binding only if all five exist.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemFirmsBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that class; getRoot returns it with the same
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firmCode;

  @NonNull
  public final TextView firmFullname;

  @NonNull
  public final TextView firmName;

  @NonNull
  public final TextView firmType;

  @NonNull
  public final AppCompatImageView imgMenu;

  private ItemFirmsBinding(@NonNull LinearLayout rootView, @NonNull TextView firmCode,
      @NonNull TextView firmFullname, @NonNull TextView firmName, @NonNull TextView firmType,
      @NonNull AppCompatImageView imgMenu) {
    this.rootView = rootView;
    this.firmCode = firmCode;
    this.firmFullname = firmFullname;
    this.firmName = firmName;
    this.firmType = firmType;
    this.imgMenu = imgMenu;
  }

  /**
   * Returns LinearLayout, so callers can use it without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the LinearLayout root rather than parent.
    View root = inflater.inflate(R.layout.item_firms, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up firm_code, firm_fullname, firm_name, firm_type and img_menu in that order. If
   * firm_fullname and firm_type are both missing, the message names firm_fullname.
   */
  @NonNull
  public static ItemFirmsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.firm_code;
      TextView firmCode = ViewBindings.findChildViewById(rootView, id);
      if (firmCode == null) {
        break missingId;
      }

      id = R.id.firm_fullname;
      TextView firmFullname = ViewBindings.findChildViewById(rootView, id);
      if (firmFullname == null) {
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

      id = R.id.img_menu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Passing a view inflated from a CardView-rooted item
      // layout throws ClassCastException here.
      return new ItemFirmsBinding((LinearLayout) rootView, firmCode, firmFullname, firmName,
          firmType, imgMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
