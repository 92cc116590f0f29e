/*
 * Wraps the madb_update_to_boss layout, a ConstraintLayout root with two buttons, an image and a
 * text view, in an object with one non-null field per widget. inflate builds the tree and passes
 * it to bind. bind looks up the four ids in order and builds the object only when none is missing;
 * otherwise it throws with the missing id's name.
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

public final class MadbUpdateToBossBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the view it was given, so that view must be a
   * ConstraintLayout.
   */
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

  private MadbUpdateToBossBinding(@NonNull ConstraintLayout rootView,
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
  public static MadbUpdateToBossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbUpdateToBossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only through the explicit addView below, so a null parent is fine
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.madb_update_to_boss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbUpdateToBossBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // Lookups run in the order b_cancel, b_ok, img_info, ti_text; if both b_ok and ti_text are
      // missing, only b_ok is reported.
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

      return new MadbUpdateToBossBinding((ConstraintLayout) rootView, bCancel, bOk, imgInfo,
          tiText);
    }
    // The resource name, in package:id/entry form, is used instead of the bare integer so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
