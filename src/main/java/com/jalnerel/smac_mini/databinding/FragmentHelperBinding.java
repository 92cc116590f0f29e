/*
 * Wraps the helper layout: a root ConstraintLayout holding an OK button, an image and a message
 * text. Both inflate overloads build the tree from R.layout.fragment_helper and pass it to bind.
 * bind returns an instance only after all three children are found by ID; otherwise it throws,
 * naming the first one missing.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalnerel.smac_mini.R;

public final class FragmentHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bOk;

  @NonNull
  public final AppCompatImageView imgSmac;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private; bind is the only caller, and it supplies views it has already checked for null.
   */
  private FragmentHelperBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bOk,
      @NonNull AppCompatImageView imgSmac, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.bOk = bOk;
    this.imgSmac = imgSmac;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root even when a parent is
    // given; the parent only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_helper, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelperBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.b_ok;
      MaterialButton bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.img_smac;
      AppCompatImageView imgSmac = ViewBindings.findChildViewById(rootView, id);
      if (imgSmac == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // TextView accepts any TextView subclass with this ID. Another view class under the ID
      // throws ClassCastException on assignment.
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentHelperBinding((ConstraintLayout) rootView, bOk, imgSmac, tvMessage);
    }
    // The block was left by a break, so id is the ID that failed, e.g. R.id.img_smac when only
    // b_ok was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
