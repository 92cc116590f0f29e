/*
 * Binds the dialog_login_enter layout, a LinearLayout root with a button and a TextInputLayout.
 * inflate creates the tree and adds it to a parent only when told to; bind resolves both children
 * by ID and throws with the resource name of the first one missing.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class DialogLoginEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the b_sign_in view; non-null once bind returns.
   */
  @NonNull
  public final Button bSignIn;

  @NonNull
  public final TextInputLayout textField;

  private DialogLoginEnterBinding(@NonNull LinearLayout rootView, @NonNull Button bSignIn,
      @NonNull TextInputLayout textField) {
    this.rootView = rootView;
    this.bSignIn = bSignIn;
    this.textField = textField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout parameters; the addView below does
    // any attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_login_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginEnterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Two lookups run in order; if b_sign_in is absent the error names it even when textField is
    // also missing, since the block exits at the first failure.
    missingId: {
      id = R.id.b_sign_in;
      Button bSignIn = ViewBindings.findChildViewById(rootView, id);
      if (bSignIn == null) {
        break missingId;
      }

      id = R.id.textField;
      TextInputLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogLoginEnterBinding((LinearLayout) rootView, bSignIn, textField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
