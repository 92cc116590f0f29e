/*
 * Binds the subscriptions screen layout to typed references. Seven fields are plain views, and
 * three are nested LayoutSubscriptionsColumnBinding objects for included column layouts. inflate
 * builds the root and calls bind, which looks up ten ids in order and wraps each included layout's
 * view in its own binding as soon as it is found. The first missing id stops binding with a
 * NullPointerException naming it. Any exception from a nested bind call leaves this method before
 * the later ids are looked up.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalnerel.smac_mini.R;

public final class ActivitySubscriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubscribe;

  @NonNull
  public final MaterialCardView cardMessage;

  /**
   * Holds a nested binding rather than a View; reach the included layout's root and children
   * through it.
   */
  @NonNull
  public final LayoutSubscriptionsColumnBinding freeLayout;

  @NonNull
  public final RelativeLayout image;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LayoutSubscriptionsColumnBinding premiumLayout;

  @NonNull
  public final LayoutSubscriptionsColumnBinding premiumPlusLayout;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView titleText;

  private ActivitySubscriptionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubscribe, @NonNull MaterialCardView cardMessage,
      @NonNull LayoutSubscriptionsColumnBinding freeLayout, @NonNull RelativeLayout image,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutButtons,
      @NonNull LayoutSubscriptionsColumnBinding premiumLayout,
      @NonNull LayoutSubscriptionsColumnBinding premiumPlusLayout, @NonNull TextView textMessage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
    this.cardMessage = cardMessage;
    this.freeLayout = freeLayout;
    this.image = image;
    this.layout = layout;
    this.layoutButtons = layoutButtons;
    this.premiumLayout = premiumLayout;
    this.premiumPlusLayout = premiumPlusLayout;
    this.textMessage = textMessage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while the actual
    // addView stays under attachToParent's control.
    View root = inflater.inflate(R.layout.activity_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order decides which id is reported when several are missing; here
    // button_subscribe is checked first and titleText last.
    missingId: {
      id = R.id.button_subscribe;
      Button buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.card_message;
      MaterialCardView cardMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMessage == null) {
        break missingId;
      }

      id = R.id.freeLayout;
      // Found as a plain View because only its id is checked here; the typed access to its
      // contents comes from the nested binding.
      View freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }
      // The nested binding is made right after its view is found, so any failure inside it comes
      // before image, layout and the other later ids are checked.
      LayoutSubscriptionsColumnBinding binding_freeLayout = LayoutSubscriptionsColumnBinding.bind(freeLayout);

      id = R.id.image;
      RelativeLayout image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.premiumLayout;
      View premiumLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumLayout == null) {
        break missingId;
      }
      // Same pattern as freeLayout: find the included root, then wrap it in its own column
      // binding.
      LayoutSubscriptionsColumnBinding binding_premiumLayout = LayoutSubscriptionsColumnBinding.bind(premiumLayout);

      id = R.id.premiumPlusLayout;
      View premiumPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlusLayout == null) {
        break missingId;
      }
      // The third column uses the same binding class as the other two.
      LayoutSubscriptionsColumnBinding binding_premiumPlusLayout = LayoutSubscriptionsColumnBinding.bind(premiumPlusLayout);

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Needs a LinearLayout root; the nested bindings, not the raw included views, go to the
      // constructor.
      return new ActivitySubscriptionsBinding((LinearLayout) rootView, buttonSubscribe, cardMessage,
          binding_freeLayout, image, layout, layoutButtons, binding_premiumLayout,
          binding_premiumPlusLayout, textMessage, titleText);
    }
    // Reports the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
