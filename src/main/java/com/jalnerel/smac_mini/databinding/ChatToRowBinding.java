/*
 * Holds typed references to the views of the chat_to_row layout: a ConstraintLayout root with an
 * avatar button, a card, two check icons and three text views. Both inflate overloads inflate
 * R.layout.chat_to_row without attaching it, add it to the parent if asked, and pass the root to
 * bind. bind looks up every child by ID and calls the private constructor, so each instance comes
 * from bind and every public field is non-null once it returns.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ChatToRowBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the ViewBinding contract returns the exact
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton layoutAvatar;

  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final AppCompatImageView messageCheck;

  @NonNull
  public final AppCompatImageView messageDoubleCheck;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView messageTime;

  @NonNull
  public final MaterialTextView messageUser;

  private ChatToRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton layoutAvatar, @NonNull MaterialCardView layoutCard,
      @NonNull AppCompatImageView messageCheck, @NonNull AppCompatImageView messageDoubleCheck,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView messageTime,
      @NonNull MaterialTextView messageUser) {
    this.rootView = rootView;
    this.layoutAvatar = layoutAvatar;
    this.layoutCard = layoutCard;
    this.messageCheck = messageCheck;
    this.messageDoubleCheck = messageDoubleCheck;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.messageUser = messageUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatToRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatToRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // while the next step decides about attaching; when attachToParent is true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.chat_to_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatToRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step stores the ID in id before its lookup, so breaking out of this labelled block
    // leaves id naming the view that was not found; for example, with message_check absent,
    // layout_avatar and layout_card succeed and the error names message_check.
    missingId: {
      id = R.id.layout_avatar;
      FloatingActionButton layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_card;
      MaterialCardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.message_check;
      AppCompatImageView messageCheck = ViewBindings.findChildViewById(rootView, id);
      if (messageCheck == null) {
        break missingId;
      }

      id = R.id.message_double_check;
      AppCompatImageView messageDoubleCheck = ViewBindings.findChildViewById(rootView, id);
      if (messageDoubleCheck == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      MaterialTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.message_user;
      MaterialTextView messageUser = ViewBindings.findChildViewById(rootView, id);
      if (messageUser == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root fails here with
      // ClassCastException instead of the missing-view error.
      return new ChatToRowBinding((ConstraintLayout) rootView, layoutAvatar, layoutCard,
          messageCheck, messageDoubleCheck, messageText, messageTime, messageUser);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
