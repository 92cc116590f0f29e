/*
 * Holds the CardView root of the item_position layout plus one image view and two text views found
 * inside it. inflate creates the view tree and calls bind. bind looks up each child by id in order
 * and throws a NullPointerException with the resource name of the first one not found; otherwise
 * it builds the holder.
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

/**
 * The private constructor is called only from bind, so every returned instance has the root and
 * all three child views set.
 */
public final class ItemPositionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView positionSalary;

  private ItemPositionBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView positionName, @NonNull TextView positionSalary) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.positionName = positionName;
    this.positionSalary = positionSalary;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching, if requested, is the explicit addView
    // below, which fails when parent is null.
    View root = inflater.inflate(R.layout.item_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPositionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // If both ic_menu and position_name are absent, only ic_menu is reported, because the first
      // failed lookup ends the block.
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.position_name;
      TextView positionName = ViewBindings.findChildViewById(rootView, id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.position_salary;
      TextView positionSalary = ViewBindings.findChildViewById(rootView, id);
      if (positionSalary == null) {
        break missingId;
      }

      // Expects a CardView root; any other type throws ClassCastException here.
      return new ItemPositionBinding((CardView) rootView, icMenu, positionName, positionSalary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
