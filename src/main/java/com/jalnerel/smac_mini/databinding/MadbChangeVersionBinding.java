/*
 * Binds a small confirm dialog layout: a constraint root with an info image, a message text, and
 * cancel and OK buttons. The inflate methods inflate it and call bind. bind checks the four
 * children in order and either returns a fully filled binding or throws naming the first missing
 * id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class MadbChangeVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bOk;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final MaterialTextView tiText;

  private MadbChangeVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bCancel, @NonNull MaterialButton bOk, @NonNull ImageView imgInfo,
      @NonNull MaterialTextView tiText) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bOk = bOk;
    this.imgInfo = imgInfo;
    this.tiText = tiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbChangeVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbChangeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the dialog root that bind expects;
    // the manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.madb_change_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbChangeVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that view. The b_cancel id also appears in the
    // convert dialog, but the search stays inside this root, so the two never mix.
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_ok;
      MaterialButton bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.img_info;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ti_text;
      MaterialTextView tiText = ViewBindings.findChildViewById(rootView, id);
      if (tiText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new MadbChangeVersionBinding((ConstraintLayout) rootView, bCancel, bOk, imgInfo,
          tiText);
    }
    // Resolves the leftover id to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
