/*
 * Binds the dialog_info layout: a LinearLayout with an image, a text view and an OK button. The
 * inflate overloads build the tree and call bind, which resolves the three children by ID in field
 * order and builds the instance only when all are present.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView textView;

  private DialogInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgInfo,
      @NonNull Button okButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imgInfo = imgInfo;
    this.okButton = okButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent view is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout parameters parent would give
    // while leaving addView to decide; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If any lookup returns null the block is left with id set to that view's ID, so the exception
    // below reports img_info, okButton or textView accordingly.
    missingId: {
      id = R.id.img_info;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting requires a LinearLayout root; another root type throws ClassCastException.
      return new DialogInfoBinding((LinearLayout) rootView, imgInfo, okButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
