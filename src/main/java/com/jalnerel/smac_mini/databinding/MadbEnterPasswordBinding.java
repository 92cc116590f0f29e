/*
 * Binds the widgets of the madb_enter_password layout to typed public fields, so callers can reach
 * them without their own findViewById calls. Both inflate overloads end in bind, which looks up
 * fifteen required children by ID in a fixed order. It builds the binding through the private
 * constructor only when every lookup succeeds, and otherwise throws, naming the first ID it could
 * not find. The fields are final and set once, and getRoot hands back the ConstraintLayout root
 * that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbEnterPasswordBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, kept private and exposed only through getRoot,
   * while each child view below is a public final field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonForgotPassword;

  @NonNull
  public final Button buttonShowSignUp;

  @NonNull
  public final MaterialButton buttonSignIn;

  @NonNull
  public final MaterialButton buttonSignUp;

  @NonNull
  public final TextInputEditText editNewPassword;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final TextInputEditText editRepeatPassword;

  @NonNull
  public final TextInputLayout layoutPasswordCreate;

  @NonNull
  public final TextInputLayout layoutPasswordExisting;

  @NonNull
  public final TextInputLayout layoutPasswordRepeat;

  @NonNull
  public final LinearLayout layoutSignIn;

  @NonNull
  public final LinearLayout layoutSignUp;

  /**
   * Typed as Button, so the view under text_existing_password must be a Button or a subclass of
   * it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button textExistingPassword;

  @NonNull
  public final TextView textPasswordCreate;

  @NonNull
  public final TextView textPasswordEnter;

  /**
   * Private, so instances come only from bind after all lookups have passed; the arguments are
   * stored as given, with no checks of their own.
   */
  private MadbEnterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonForgotPassword, @NonNull Button buttonShowSignUp,
      @NonNull MaterialButton buttonSignIn, @NonNull MaterialButton buttonSignUp,
      @NonNull TextInputEditText editNewPassword, @NonNull TextInputEditText editPassword,
      @NonNull TextInputEditText editRepeatPassword,
      @NonNull TextInputLayout layoutPasswordCreate,
      @NonNull TextInputLayout layoutPasswordExisting,
      @NonNull TextInputLayout layoutPasswordRepeat, @NonNull LinearLayout layoutSignIn,
      @NonNull LinearLayout layoutSignUp, @NonNull Button textExistingPassword,
      @NonNull TextView textPasswordCreate, @NonNull TextView textPasswordEnter) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonShowSignUp = buttonShowSignUp;
    this.buttonSignIn = buttonSignIn;
    this.buttonSignUp = buttonSignUp;
    this.editNewPassword = editNewPassword;
    this.editPassword = editPassword;
    this.editRepeatPassword = editRepeatPassword;
    this.layoutPasswordCreate = layoutPasswordCreate;
    this.layoutPasswordExisting = layoutPasswordExisting;
    this.layoutPasswordRepeat = layoutPasswordRepeat;
    this.layoutSignIn = layoutSignIn;
    this.layoutSignUp = layoutSignUp;
    this.textExistingPassword = textExistingPassword;
    this.textPasswordCreate = textPasswordCreate;
    this.textPasswordEnter = textPasswordEnter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static MadbEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // is left to the addView below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.madb_enter_password, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is already inflated, not only one from inflate, but rootView must be a
   * ConstraintLayout because of the cast before the constructor call.
   */
  @NonNull
  public static MadbEnterPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The lookups run in this order, so only the first missing view is reported; with both
      // button_sign_in and edit_password absent, the message names button_sign_in.
      id = R.id.button_forgot_password;
      // findChildViewById takes its return type from the variable, so a view of another class
      // under this ID fails with ClassCastException here, not with null.
      MaterialButton buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.button_show_sign_up;
      Button buttonShowSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowSignUp == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      MaterialButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      MaterialButton buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      TextInputEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_password;
      TextInputEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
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

      id = R.id.layout_password_existing;
      TextInputLayout layoutPasswordExisting = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordExisting == null) {
        break missingId;
      }

      id = R.id.layout_password_repeat;
      TextInputLayout layoutPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.layout_sign_in;
      LinearLayout layoutSignIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignIn == null) {
        break missingId;
      }

      id = R.id.layout_sign_up;
      LinearLayout layoutSignUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUp == null) {
        break missingId;
      }

      id = R.id.text_existing_password;
      Button textExistingPassword = ViewBindings.findChildViewById(rootView, id);
      if (textExistingPassword == null) {
        break missingId;
      }

      id = R.id.text_password_create;
      TextView textPasswordCreate = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordCreate == null) {
        break missingId;
      }

      id = R.id.text_password_enter;
      TextView textPasswordEnter = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordEnter == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new MadbEnterPasswordBinding((ConstraintLayout) rootView, buttonForgotPassword,
          buttonShowSignUp, buttonSignIn, buttonSignUp, editNewPassword, editPassword,
          editRepeatPassword, layoutPasswordCreate, layoutPasswordExisting, layoutPasswordRepeat,
          layoutSignIn, layoutSignUp, textExistingPassword, textPasswordCreate, textPasswordEnter);
    }
    // id still holds the lookup that failed, so the message names it, e.g.
    // "com.jalnerel.smac_mini:id/button_sign_in".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a partly filled binding, so no binding is
    // ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
