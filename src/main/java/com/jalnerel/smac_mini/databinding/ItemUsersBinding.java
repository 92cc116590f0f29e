/*
 * Binds the item_users card and its three required TextViews: user_division, user_name and
 * user_state. inflate builds the views and bind looks each one up in that order. bind returns a
 * binding only when all three are found, and otherwise throws a NullPointerException naming the
 * first missing id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemUsersBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView userDivision;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userState;

  /**
   * Only reachable from bind, after all three lookups succeed.
   */
  private ItemUsersBinding(@NonNull CardView rootView, @NonNull TextView userDivision,
      @NonNull TextView userName, @NonNull TextView userState) {
    this.rootView = rootView;
    this.userDivision = userDivision;
    this.userName = userName;
    this.userState = userState;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout params from XML are dropped.
   */
  @NonNull
  public static ItemUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent receives the view by addView and so must be non-null. With
   * false, attaching is left to the caller.
   */
  @NonNull
  public static ItemUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersBinding bind(@NonNull View rootView) {
    int id;
    // Breaking here skips construction and leaves id at the view that was not found.
    missingId: {
      id = R.id.user_division;
      TextView userDivision = ViewBindings.findChildViewById(rootView, id);
      if (userDivision == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_state;
      TextView userState = ViewBindings.findChildViewById(rootView, id);
      if (userState == null) {
        break missingId;
      }

      // The root view is cast, so the layout must start with a CardView.
      return new ItemUsersBinding((CardView) rootView, userDivision, userName, userState);
    }
    // getResourceName makes the id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
