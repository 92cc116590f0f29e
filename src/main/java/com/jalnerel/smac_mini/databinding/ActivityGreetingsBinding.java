/*
 * Binds the greetings layout to typed fields for its sign-in MaterialButton, two plain Buttons, a
 * logo image and a description text view. inflate creates the view tree and passes it to bind.
 * bind resolves the five children by id in the order written and returns a binding only when all
 * five are present; otherwise it throws a NullPointerException naming the missing id. The fields
 * are final, so a new view tree needs a new call to inflate or bind.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityGreetingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSignIn;

  @NonNull
  public final Button buttonFeedback;

  @NonNull
  public final Button buttonPrivacyPolicy;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final MaterialTextView tvDesc;

  private ActivityGreetingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSignIn, @NonNull Button buttonFeedback,
      @NonNull Button buttonPrivacyPolicy, @NonNull AppCompatImageView imgLogo,
      @NonNull MaterialTextView tvDesc) {
    this.rootView = rootView;
    this.bSignIn = bSignIn;
    this.buttonFeedback = buttonFeedback;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.imgLogo = imgLogo;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that it returns the layout root; with attach set to
    // true it would return parent, and bind would search the wrong tree. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_greetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGreetingsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if b_sign_in and tv_desc are both absent,
      // the block breaks at b_sign_in and tv_desc is never looked up.
      id = R.id.b_sign_in;
      MaterialButton bSignIn = ViewBindings.findChildViewById(rootView, id);
      if (bSignIn == null) {
        break missingId;
      }

      id = R.id.button_feedback;
      Button buttonFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedback == null) {
        break missingId;
      }

      id = R.id.button_privacy_policy;
      Button buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.img_logo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      MaterialTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityGreetingsBinding((ConstraintLayout) rootView, bSignIn, buttonFeedback,
          buttonPrivacyPolicy, imgLogo, tvDesc);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
