/*
 * Binds the madb_exit layout's three required children to public final fields: two material
 * buttons and a text view. Inflating passes the root to bind, which checks b_cancel, b_exit and
 * ti_price in that order, then either builds the binding or throws for the first view that is
 * absent.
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

public final class MadbExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bExit;

  @NonNull
  public final TextView tiPrice;

  /**
   * Private, and called only from bind once all three views are found.
   */
  private MadbExitBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bCancel,
      @NonNull MaterialButton bExit, @NonNull TextView tiPrice) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bExit = bExit;
    this.tiPrice = tiPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.madb_exit, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbExitBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_exit;
      MaterialButton bExit = ViewBindings.findChildViewById(rootView, id);
      if (bExit == null) {
        break missingId;
      }

      id = R.id.ti_price;
      TextView tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MadbExitBinding((ConstraintLayout) rootView, bCancel, bExit, tiPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If b_exit is absent, for example, the lookup stops there and the message ends in id/b_exit,
    // so ti_price is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
