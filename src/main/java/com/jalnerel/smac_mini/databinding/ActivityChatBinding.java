/*
 * Binds the activity_chat layout, whose root serves both as getRoot and as the chatActivity field,
 * together with the send button, the message field and the message list. inflate creates the tree
 * and passes it to bind. bind resolves three child views by id and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnerel.smac_mini.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bSend;

  /**
   * Same object as rootView. bind assigns the cast root here rather than searching for it, because
   * the child lookup never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout chatActivity;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final RecyclerView rvMessages;

  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bSend, @NonNull ConstraintLayout chatActivity,
      @NonNull EditText etMessage, @NonNull RecyclerView rvMessages) {
    this.rootView = rootView;
    this.bSend = bSend;
    this.chatActivity = chatActivity;
    this.etMessage = etMessage;
    this.rvMessages = rvMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that the inflater returns the layout root, not parent.
    // When attachToParent is true, the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.b_send;
      FloatingActionButton bSend = ViewBindings.findChildViewById(rootView, id);
      if (bSend == null) {
        break missingId;
      }

      // No lookup or null check is needed: this is the root view itself. A root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      ConstraintLayout chatActivity = (ConstraintLayout) rootView;

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      return new ActivityChatBinding((ConstraintLayout) rootView, bSend, chatActivity, etMessage,
          rvMessages);
    }
    // Reports only the first missing view, for example "com.jalnerel.smac_mini:id/b_send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
