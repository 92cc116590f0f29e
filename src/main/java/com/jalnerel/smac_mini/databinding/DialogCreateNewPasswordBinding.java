/*
 * Wraps the dialog_create_new_password layout: a LinearLayout root with a change-password button,
 * two password edit texts, their two TextInputLayout wrappers and a text view. inflate builds the
 * tree detached, adds it to a parent only on request, and passes it to bind. bind resolves all six
 * children by ID before calling the private constructor, so callers reach every view through final
 * fields that are non-null once bind returns.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class DialogCreateNewPasswordBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final TextInputEditText editNewPassword;

  @NonNull
  public final TextInputEditText editRepeatPassword;

  @NonNull
  public final TextInputLayout layoutPasswordCreate;

  @NonNull
  public final TextInputLayout layoutPasswordRepeat;

  @NonNull
  public final TextView textPasswordCreate;

  private DialogCreateNewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull TextInputEditText editNewPassword,
      @NonNull TextInputEditText editRepeatPassword,
      @NonNull TextInputLayout layoutPasswordCreate, @NonNull TextInputLayout layoutPasswordRepeat,
      @NonNull TextView textPasswordCreate) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.editNewPassword = editNewPassword;
    this.editRepeatPassword = editRepeatPassword;
    this.layoutPasswordCreate = layoutPasswordCreate;
    this.layoutPasswordRepeat = layoutPasswordRepeat;
    this.textPasswordCreate = textPasswordCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout attributes that need one are not applied; attachToParent is false, so no
    // parent is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so addView below is the single place the
    // root joins parent; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_create_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNewPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in field order and stop at the first failure, so a layout missing both
    // edit_repeat_password and text_password_create reports only edit_repeat_password.
    missingId: {
      id = R.id.button_change_password;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      TextInputEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_repeat_password;
      TextInputEditText editRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (editRepeatPassword == null) {
        break missingId;
      }

      id = R.id.layout_password_create;
      TextInputLayout layoutPasswordCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordCreate == null) {
        break missingId;
      }

      id = R.id.layout_password_repeat;
      TextInputLayout layoutPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.text_password_create;
      TextView textPasswordCreate = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordCreate == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a LinearLayout; otherwise ClassCastException is
      // thrown after all six lookups passed.
      return new DialogCreateNewPasswordBinding((LinearLayout) rootView, buttonChangePassword,
          editNewPassword, editRepeatPassword, layoutPasswordCreate, layoutPasswordRepeat,
          textPasswordCreate);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
