/*
 * Gives typed access to the views of the item_company_account layout: a CardView root with four
 * TextView children and one AppCompatImageView. inflate builds the tree from the layout and passes
 * the root to bind. bind finds each child once and returns a binding whose final fields point at
 * them, so later code sets text without searching the tree again. A missing child stops
 * construction with a NullPointerException.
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

public final class ItemCompanyAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed CardView because bind casts the incoming root to that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView caBankName;

  @NonNull
  public final TextView caCurrency;

  @NonNull
  public final TextView caIban;

  @NonNull
  public final AppCompatImageView imgMenu;

  @NonNull
  public final TextView textNameAccount;

  private ItemCompanyAccountBinding(@NonNull CardView rootView, @NonNull TextView caBankName,
      @NonNull TextView caCurrency, @NonNull TextView caIban, @NonNull AppCompatImageView imgMenu,
      @NonNull TextView textNameAccount) {
    this.rootView = rootView;
    this.caBankName = caBankName;
    this.caCurrency = caCurrency;
    this.caIban = caIban;
    this.imgMenu = imgMenu;
    this.textNameAccount = textNameAccount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself, which bind requires. Attaching,
    // when asked, happens on the next lines instead.
    View root = inflater.inflate(R.layout.item_company_account, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ca_bank_name, ca_currency, ca_iban, img_menu and text_name_account in that order. If
   * ca_iban and text_name_account are both missing, the exception names ca_iban.
   */
  @NonNull
  public static ItemCompanyAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.ca_bank_name;
      TextView caBankName = ViewBindings.findChildViewById(rootView, id);
      if (caBankName == null) {
        break missingId;
      }

      id = R.id.ca_currency;
      TextView caCurrency = ViewBindings.findChildViewById(rootView, id);
      if (caCurrency == null) {
        break missingId;
      }

      id = R.id.ca_iban;
      TextView caIban = ViewBindings.findChildViewById(rootView, id);
      if (caIban == null) {
        break missingId;
      }

      // Other item bindings here look up img_menu too. The search is limited to this root's
      // children, so it only finds an img_menu inside this item.
      id = R.id.img_menu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.text_name_account;
      TextView textNameAccount = ViewBindings.findChildViewById(rootView, id);
      if (textNameAccount == null) {
        break missingId;
      }

      // All five lookups succeeded, so no field of the binding can be null.
      return new ItemCompanyAccountBinding((CardView) rootView, caBankName, caCurrency, caIban,
          imgMenu, textNameAccount);
    }
    // The message carries the resource name, such as "com.jalnerel.smac_mini:id/ca_iban",
    // rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
