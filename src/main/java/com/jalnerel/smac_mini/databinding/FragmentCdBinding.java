/*
 * Binds the fragment_cd layout to typed fields for two image views, a top card, a RecyclerView, an
 * empty-state text view and a title. inflate creates the layout and delegates to bind, which
 * checks the six required views in order and throws on the first one that is absent. The root must
 * be a ConstraintLayout, and the fields are fixed once the private constructor has set them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentCdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLeft;

  @NonNull
  public final AppCompatImageView imgRight;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final RecyclerView rvDocs;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private FragmentCdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLeft, @NonNull AppCompatImageView imgRight,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvDocs, @NonNull TextView tvEmpty,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.layoutTop = layoutTop;
    this.rvDocs = rvDocs;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned view is always this layout's
    // root; inflating with true would return the parent instead, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_cd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCdBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID still held in id.
    int id;
    // Checks follow field order, so if img_right and rv_docs are both missing, the error reports
    // img_right because it is checked first.
    missingId: {
      id = R.id.img_left;
      AppCompatImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      AppCompatImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_docs;
      RecyclerView rvDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvDocs == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException when bind is given a root of
      // another type.
      return new FragmentCdBinding((ConstraintLayout) rootView, imgLeft, imgRight, layoutTop, rvDocs,
          tvEmpty, tvTitle);
    }
    // Only a break reaches this line, so id holds the ID that was not found and getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
