/*
 * Binds the badge_chat layout, whose one required MaterialTextView is exposed as a final field.
 * inflate creates the view tree and passes its root to bind, and bind can also be used on a root
 * inflated elsewhere; bind either finds the text view and wraps it with the ConstraintLayout root,
 * or throws naming the missing id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class BadgeChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView badgeChat;

  private BadgeChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView badgeChat) {
    this.rootView = rootView;
    this.badgeChat = badgeChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the layout root rather than the
    // parent, and bind gets the root it expects; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.badge_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeChatBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the lookup and its failure path sit
    // inline.
    MaterialTextView badgeChat = ViewBindings.findChildViewById(rootView, R.id.badge_chat);
    if (badgeChat == null) {
      String missingId = rootView.getResources().getResourceName(R.id.badge_chat);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a ConstraintLayout, or it throws ClassCastException.
    return new BadgeChatBinding((ConstraintLayout) rootView, badgeChat);
  }
}
