/*
 * Binds the item_sd_operation card and its two required TextViews, sd_summ and sd_worker. inflate
 * builds the view and bind checks both children. bind returns a binding or throws a
 * NullPointerException that names the first child not found.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemSdOperationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView sdSumm;

  @NonNull
  public final TextView sdWorker;

  /**
   * Private, so a binding only exists once bind has found both TextViews.
   */
  private ItemSdOperationBinding(@NonNull CardView rootView, @NonNull TextView sdSumm,
      @NonNull TextView sdWorker) {
    this.rootView = rootView;
    this.sdSumm = sdSumm;
    this.sdWorker = sdWorker;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout params from the root's XML are not applied.
   */
  @NonNull
  public static ItemSdOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, addView on parent does it, so parent
   * must not be null then.
   */
  @NonNull
  public static ItemSdOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sd_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSdOperationBinding bind(@NonNull View rootView) {
    int id;
    // sd_summ is checked before sd_worker, so if both are missing the error names sd_summ.
    missingId: {
      id = R.id.sd_summ;
      TextView sdSumm = ViewBindings.findChildViewById(rootView, id);
      if (sdSumm == null) {
        break missingId;
      }

      id = R.id.sd_worker;
      TextView sdWorker = ViewBindings.findChildViewById(rootView, id);
      if (sdWorker == null) {
        break missingId;
      }

      // The cast needs a CardView at the root of the layout.
      return new ItemSdOperationBinding((CardView) rootView, sdSumm, sdWorker);
    }
    // id holds whichever lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
