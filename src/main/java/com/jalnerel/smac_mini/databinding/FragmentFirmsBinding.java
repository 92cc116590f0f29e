/*
 * Binds the fragment_firms layout to typed fields for two image views, a top card, the rv_firms
 * RecyclerView and a title text view. The inflate overloads create the layout and delegate to
 * bind, which requires all five children and a ConstraintLayout root. The private constructor then
 * fixes them as final fields for callers to read.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentFirmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLeft;

  @NonNull
  public final AppCompatImageView imgRight;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final RecyclerView rvFirms;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Reached only from bind, so each argument is non-null by the time it is stored.
   */
  private FragmentFirmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLeft, @NonNull AppCompatImageView imgRight,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvFirms,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.layoutTop = layoutTop;
    this.rvFirms = rvFirms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation, not inside it, keeps the returned view as this layout's own root,
    // which bind needs for its child lookups and its cast.
    View root = inflater.inflate(R.layout.fragment_firms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID still held in id.
    int id;
    // The five views are checked in field order, and the first absent one decides the message. If
    // only tv_title is missing, all four earlier lookups succeed and the break happens at the last
    // check.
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

      id = R.id.rv_firms;
      RecyclerView rvFirms = ViewBindings.findChildViewById(rootView, id);
      if (rvFirms == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, since the cast is not
      // checked first.
      return new FragmentFirmsBinding((ConstraintLayout) rootView, imgLeft, imgRight, layoutTop,
          rvFirms, tvTitle);
    }
    // Runs only after a break, so id identifies the view that was not found, and getResourceName
    // gives its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
