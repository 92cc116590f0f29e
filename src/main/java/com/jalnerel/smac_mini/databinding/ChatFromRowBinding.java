/*
 * Binds the chat_from_row layout, exposing a FloatingActionButton, a MaterialCardView and three
 * MaterialTextView children as final fields so each chat row can be filled without its own id
 * lookups. inflate creates the view tree and passes its root to bind, and bind can also take a
 * root inflated elsewhere. bind looks up the five ids in a fixed order and throws with the
 * resource name of the first one missing. Only when all five are found does it construct the
 * holder around the ConstraintLayout root.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ChatFromRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a FloatingActionButton, so the view behind layout_avatar in the layout must be that
   * type.
   */
  @NonNull
  public final FloatingActionButton layoutAvatar;

  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView messageTime;

  @NonNull
  public final MaterialTextView messageUser;

  /**
   * Private so that instances come only from bind, which passes five views it has already found.
   */
  private ChatFromRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton layoutAvatar, @NonNull MaterialCardView layoutCard,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView messageTime,
      @NonNull MaterialTextView messageUser) {
    this.rootView = rootView;
    this.layoutAvatar = layoutAvatar;
    this.layoutCard = layoutCard;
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
  public static ChatFromRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the row root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFromRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the row's own root rather than the
    // parent, which bind needs; a non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.chat_from_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFromRowBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so a break reports the first missing view. If message_text
    // and message_user were both absent, only message_text is named.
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

      // The cast requires the row's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ChatFromRowBinding((ConstraintLayout) rootView, layoutAvatar, layoutCard,
          messageText, messageTime, messageUser);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
