/*
 * Binds the madb_delete_user layout to two buttons and a text view under a ConstraintLayout root.
 * The inflate overloads create the tree and hand it to bind, which looks up all three views by id
 * in a fixed order and either returns a binding holding them or throws naming the first missing
 * one.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalnerel.smac_mini.R;

public final class MadbDeleteUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bDelete;

  @NonNull
  public final TextView tiPrice;

  private MadbDeleteUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bCancel, @NonNull MaterialButton bDelete,
      @NonNull TextView tiPrice) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bDelete = bDelete;
    this.tiPrice = tiPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not in any hierarchy until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbDeleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.madb_delete_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to ConstraintLayout after the lookups, so the argument must be the layout's
   * root view.
   */
  @NonNull
  public static MadbDeleteUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_delete;
      MaterialButton bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.ti_price;
      TextView tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      return new MadbDeleteUserBinding((ConstraintLayout) rootView, bCancel, bDelete, tiPrice);
    }
    // Reached only by a break; with b_cancel missing, id is still R.id.b_cancel and neither
    // b_delete nor ti_price has been looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
