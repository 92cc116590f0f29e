/*
 * Binds the dialog_exit layout, a LinearLayout holding a message text view and three buttons for
 * cancel, do-not-save and save. inflate creates the view tree, attaches it to a parent only when
 * asked, and delegates to bind, which finds the four children by ID and stops with a
 * NullPointerException naming the first one absent.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doNotSaveButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textTextView;

  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button doNotSaveButton, @NonNull Button saveButton,
      @NonNull TextView textTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doNotSaveButton = doNotSaveButton;
    this.saveButton = saveButton;
    this.textTextView = textTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching, suited to a tree that
    // is shown on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attaching happens only through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Setting id before each lookup lets the code after this labelled block know which view was
    // missing; for instance, a missing saveButton reports saveButton even though cancelButton and
    // doNotSaveButton were found.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doNotSaveButton;
      Button doNotSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (doNotSaveButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here.
      return new DialogExitBinding((LinearLayout) rootView, cancelButton, doNotSaveButton,
          saveButton, textTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
