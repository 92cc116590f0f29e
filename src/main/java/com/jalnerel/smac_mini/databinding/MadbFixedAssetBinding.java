/*
 * Binds the madb_fixed_asset layout, whose root is a LinearLayout, to twelve typed fields: two
 * material buttons, five text input layouts and five text input edit texts. Both inflate overloads
 * end in bind. bind looks up the twelve IDs in declaration order and stops at the first one
 * missing, throwing an exception that names it; if all are found it passes the views to the
 * private constructor. getRoot returns that LinearLayout, which callers can show or add to a
 * container.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbFixedAssetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bInstal;

  @NonNull
  public final MaterialButton bUninstal;

  /**
   * Text input layouts and edit texts are bound as separate fields under their own IDs, so bind
   * needs both kinds to be present in the layout.
   */
  @NonNull
  public final TextInputLayout layoutDate;

  @NonNull
  public final TextInputLayout layoutDateRemove;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutTerm;

  @NonNull
  public final TextInputLayout layoutValue;

  @NonNull
  public final TextInputEditText tiDate;

  @NonNull
  public final TextInputEditText tiDateRemove;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiTerm;

  @NonNull
  public final TextInputEditText tiValue;

  /**
   * Private, so a binding exists only after bind has found all twelve views; the arguments are
   * stored unchanged.
   */
  private MadbFixedAssetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bInstal,
      @NonNull MaterialButton bUninstal, @NonNull TextInputLayout layoutDate,
      @NonNull TextInputLayout layoutDateRemove, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutTerm, @NonNull TextInputLayout layoutValue,
      @NonNull TextInputEditText tiDate, @NonNull TextInputEditText tiDateRemove,
      @NonNull TextInputEditText tiName, @NonNull TextInputEditText tiTerm,
      @NonNull TextInputEditText tiValue) {
    this.rootView = rootView;
    this.bInstal = bInstal;
    this.bUninstal = bUninstal;
    this.layoutDate = layoutDate;
    this.layoutDateRemove = layoutDateRemove;
    this.layoutName = layoutName;
    this.layoutTerm = layoutTerm;
    this.layoutValue = layoutValue;
    this.tiDate = tiDate;
    this.tiDateRemove = tiDateRemove;
    this.tiName = tiName;
    this.tiTerm = tiTerm;
    this.tiValue = tiValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbFixedAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbFixedAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, lets the inflater build layout params for the root, while attachment
    // happens only through addView below.
    View root = inflater.inflate(R.layout.madb_fixed_asset, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbFixedAssetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The order sets which ID is reported; with both layout_term and ti_date missing, the
      // message names layout_term, because the layouts are checked before the edit texts.
      id = R.id.b_instal;
      // The variable's type fixes what findChildViewById returns, so a non-MaterialButton under
      // b_instal throws ClassCastException here.
      MaterialButton bInstal = ViewBindings.findChildViewById(rootView, id);
      if (bInstal == null) {
        break missingId;
      }

      id = R.id.b_uninstal;
      MaterialButton bUninstal = ViewBindings.findChildViewById(rootView, id);
      if (bUninstal == null) {
        break missingId;
      }

      id = R.id.layout_date;
      TextInputLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_date_remove;
      TextInputLayout layoutDateRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateRemove == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_term;
      TextInputLayout layoutTerm = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerm == null) {
        break missingId;
      }

      id = R.id.layout_value;
      TextInputLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.ti_date;
      TextInputEditText tiDate = ViewBindings.findChildViewById(rootView, id);
      if (tiDate == null) {
        break missingId;
      }

      id = R.id.ti_date_remove;
      TextInputEditText tiDateRemove = ViewBindings.findChildViewById(rootView, id);
      if (tiDateRemove == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.ti_term;
      TextInputEditText tiTerm = ViewBindings.findChildViewById(rootView, id);
      if (tiTerm == null) {
        break missingId;
      }

      id = R.id.ti_value;
      TextInputEditText tiValue = ViewBindings.findChildViewById(rootView, id);
      if (tiValue == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast needs the root to be a
      // LinearLayout.
      return new MadbFixedAssetBinding((LinearLayout) rootView, bInstal, bUninstal, layoutDate,
          layoutDateRemove, layoutName, layoutTerm, layoutValue, tiDate, tiDateRemove, tiName,
          tiTerm, tiValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so callers get either a complete binding or this exception
    // naming the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
