/*
 * Binds the item_corporate_tax layout: a CardView root with four TextView children and one
 * AppCompatImageView. inflate builds the views and passes the root to bind. bind resolves each
 * child once and returns the binding only when all five are present, so callers can use the fields
 * without null checks.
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

public final class ItemCorporateTaxBinding implements ViewBinding {
  /**
   * The card passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ctBase;

  @NonNull
  public final TextView ctPeriod;

  @NonNull
  public final TextView ctRate;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView textName;

  /**
   * Private; only bind calls it, with views already checked for null.
   */
  private ItemCorporateTaxBinding(@NonNull CardView rootView, @NonNull TextView ctBase,
      @NonNull TextView ctPeriod, @NonNull TextView ctRate, @NonNull AppCompatImageView icMenu,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.ctBase = ctBase;
    this.ctPeriod = ctPeriod;
    this.ctRate = ctRate;
    this.icMenu = icMenu;
    this.textName = textName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCorporateTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCorporateTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card rather than parent.
    View root = inflater.inflate(R.layout.item_corporate_tax, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ct_base, ct_period, ct_rate, ic_menu and text_name in that order. If ct_rate and
   * text_name are absent, the message names ct_rate.
   */
  @NonNull
  public static ItemCorporateTaxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.ct_base;
      TextView ctBase = ViewBindings.findChildViewById(rootView, id);
      if (ctBase == null) {
        break missingId;
      }

      id = R.id.ct_period;
      TextView ctPeriod = ViewBindings.findChildViewById(rootView, id);
      if (ctPeriod == null) {
        break missingId;
      }

      id = R.id.ct_rate;
      TextView ctRate = ViewBindings.findChildViewById(rootView, id);
      if (ctRate == null) {
        break missingId;
      }

      id = R.id.ic_menu;
      // This image's id is ic_menu, unlike the img_menu id that the other item bindings look up.
      // Code that reads the menu image from several item types cannot use a single id.
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException at this cast.
      return new ItemCorporateTaxBinding((CardView) rootView, ctBase, ctPeriod, ctRate, icMenu,
          textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
