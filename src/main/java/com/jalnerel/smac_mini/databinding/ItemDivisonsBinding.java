/*
 * Binds the item_divisons layout: a CardView root with two TextView children and one
 * AppCompatImageView. inflate creates the views and calls bind. bind finds each child once and
 * returns a binding only when all three exist; otherwise it throws NullPointerException with the
 * missing id's name.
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

public final class ItemDivisonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView divisionName;

  @NonNull
  public final TextView divisionType;

  @NonNull
  public final AppCompatImageView imgMenu;

  /**
   * Private; bind passes it views it has already checked for null.
   */
  private ItemDivisonsBinding(@NonNull CardView rootView, @NonNull TextView divisionName,
      @NonNull TextView divisionType, @NonNull AppCompatImageView imgMenu) {
    this.rootView = rootView;
    this.divisionName = divisionName;
    this.divisionType = divisionType;
    this.imgMenu = imgMenu;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDivisonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDivisonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the card itself, which bind needs as its root.
    View root = inflater.inflate(R.layout.item_divisons, parent, false);
    // A true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks division_name, division_type and img_menu in that order. If division_type and img_menu
   * are both absent, the message names division_type.
   */
  @NonNull
  public static ItemDivisonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.division_name;
      TextView divisionName = ViewBindings.findChildViewById(rootView, id);
      if (divisionName == null) {
        break missingId;
      }

      id = R.id.division_type;
      TextView divisionType = ViewBindings.findChildViewById(rootView, id);
      if (divisionType == null) {
        break missingId;
      }

      id = R.id.img_menu;
      // Found only among this root's children, so another item's img_menu is never returned.
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      // The cast requires a CardView root.
      return new ItemDivisonsBinding((CardView) rootView, divisionName, divisionType, imgMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
