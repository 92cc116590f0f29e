/*
 * Binds the item_td card, made up of an AppCompatImageView ic_menu and the TextViews td_date,
 * td_summ and td_tax, all required. inflate produces the view tree and bind resolves the four
 * children in that order. bind returns a binding whose public final fields hold them, or throws a
 * NullPointerException with the name of the first missing id.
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

public final class ItemTdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView tdDate;

  @NonNull
  public final TextView tdSumm;

  @NonNull
  public final TextView tdTax;

  /**
   * Private, so instances exist only through bind.
   */
  private ItemTdBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView tdDate, @NonNull TextView tdSumm, @NonNull TextView tdTax) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.tdDate = tdDate;
    this.tdSumm = tdSumm;
    this.tdTax = tdTax;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not applied.
   */
  @NonNull
  public static ItemTdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView rather than the inflater, and it needs a non-null parent
   * when attachToParent is true.
   */
  @NonNull
  public static ItemTdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_td, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTdBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this block with id still set to the id that failed.
    missingId: {
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.td_date;
      TextView tdDate = ViewBindings.findChildViewById(rootView, id);
      if (tdDate == null) {
        break missingId;
      }

      id = R.id.td_summ;
      TextView tdSumm = ViewBindings.findChildViewById(rootView, id);
      if (tdSumm == null) {
        break missingId;
      }

      id = R.id.td_tax;
      TextView tdTax = ViewBindings.findChildViewById(rootView, id);
      if (tdTax == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new ItemTdBinding((CardView) rootView, icMenu, tdDate, tdSumm, tdTax);
    }
    // Turns the failed id into a resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
