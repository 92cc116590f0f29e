/*
 * Gives typed access to the action bar layout's linear root, settings button, premium row and
 * title text. The inflate methods inflate the layout and pass its root to bind. bind looks up the
 * three children in order and builds the binding only when all are present; otherwise it throws
 * with the missing view's resource name.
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

public final class LayoutActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final LinearLayout layoutBuyPremium;

  @NonNull
  public final TextView textTitle;

  private LayoutActionBarBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSettings,
      @NonNull LinearLayout layoutBuyPremium, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.layoutBuyPremium = layoutBuyPremium;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params, and the caller is left to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the bar's own root for bind; attaching
    // afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_settings;
      // The lookup is scoped to rootView, so the text_title id, which the discount button layout
      // also uses, resolves only within this bar.
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.layout_buy_premium;
      LinearLayout layoutBuyPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyPremium == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutActionBarBinding((LinearLayout) rootView, buttonSettings, layoutBuyPremium,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
