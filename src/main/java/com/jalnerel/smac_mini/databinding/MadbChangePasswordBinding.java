/*
 * Exposes the change-password form: a linear root with old, new and repeated password inputs, the
 * text input layouts that wrap them, a caption text and the confirm button. bind looks up all
 * eight children and constructs the binding only after each is found, so the public fields are
 * non-null from then on. The inflate methods only inflate the layout and pass its root to bind. A
 * missing view ends in a NullPointerException carrying that view's resource name.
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

public final class MadbChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final TextInputEditText editNewPassword;

  @NonNull
  public final TextInputEditText editPasswordOld;

  @NonNull
  public final TextInputEditText editRepeatPassword;

  @NonNull
  public final TextInputLayout layoutPasswordCreate;

  @NonNull
  public final TextInputLayout layoutPasswordOld;

  @NonNull
  public final TextInputLayout layoutPasswordRepeat;

  @NonNull
  public final TextView textPasswordCreate;

  private MadbChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull TextInputEditText editNewPassword,
      @NonNull TextInputEditText editPasswordOld, @NonNull TextInputEditText editRepeatPassword,
      @NonNull TextInputLayout layoutPasswordCreate, @NonNull TextInputLayout layoutPasswordOld,
      @NonNull TextInputLayout layoutPasswordRepeat, @NonNull TextView textPasswordCreate) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.editNewPassword = editNewPassword;
    this.editPasswordOld = editPasswordOld;
    this.editRepeatPassword = editRepeatPassword;
    this.layoutPasswordCreate = layoutPasswordCreate;
    this.layoutPasswordOld = layoutPasswordOld;
    this.layoutPasswordRepeat = layoutPasswordRepeat;
    this.textPasswordCreate = textPasswordCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached form root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns the form's root for bind, and the parent only lends
    // its layout params. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.madb_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Edit texts are looked up before their wrapping input layouts. If the old-password wrapper
    // and its field were both removed, the message would name edit_password_old rather than
    // layout_password_old.
    missingId: {
      id = R.id.button_change_password;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      // Each lookup searches below rootView only, so the same id elsewhere on screen is never
      // picked up.
      TextInputEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_password_old;
      TextInputEditText editPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordOld == null) {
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

      id = R.id.layout_password_old;
      TextInputLayout layoutPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordOld == null) {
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

      // All eight views are present at this point; the cast throws if the root is not a
      // LinearLayout.
      return new MadbChangePasswordBinding((LinearLayout) rootView, buttonChangePassword,
          editNewPassword, editPasswordOld, editRepeatPassword, layoutPasswordCreate,
          layoutPasswordOld, layoutPasswordRepeat, textPasswordCreate);
    }
    // The id left by the failed lookup is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
