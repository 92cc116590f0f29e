/*
 * Wraps one inflated fixed-asset item card and keeps typed references to its four text views and
 * its delete image. Both inflate overloads end in bind, the only place where children are looked
 * up, and bind can also be called alone on a view inflated elsewhere. A binding is returned only
 * when every required child was found, so its public fields need no null checks.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemFixedAssetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView faDateIncome;

  @NonNull
  public final TextView faInitialValue;

  @NonNull
  public final TextView faName;

  @NonNull
  public final TextView faUninstal;

  @NonNull
  public final AppCompatImageView imgDelete;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private ItemFixedAssetBinding(@NonNull CardView rootView, @NonNull TextView faDateIncome,
      @NonNull TextView faInitialValue, @NonNull TextView faName, @NonNull TextView faUninstal,
      @NonNull AppCompatImageView imgDelete) {
    this.rootView = rootView;
    this.faDateIncome = faDateIncome;
    this.faInitialValue = faInitialValue;
    this.faName = faName;
    this.faUninstal = faUninstal;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFixedAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFixedAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached so the returned view is the item itself. With attachToParent true, parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_fixed_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFixedAssetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fa_date_income;
      TextView faDateIncome = ViewBindings.findChildViewById(rootView, id);
      if (faDateIncome == null) {
        break missingId;
      }

      id = R.id.fa_initial_value;
      TextView faInitialValue = ViewBindings.findChildViewById(rootView, id);
      if (faInitialValue == null) {
        break missingId;
      }

      id = R.id.fa_name;
      TextView faName = ViewBindings.findChildViewById(rootView, id);
      if (faName == null) {
        break missingId;
      }

      id = R.id.fa_uninstal;
      TextView faUninstal = ViewBindings.findChildViewById(rootView, id);
      if (faUninstal == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      return new ItemFixedAssetBinding((CardView) rootView, faDateIncome, faInitialValue, faName,
          faUninstal, imgDelete);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, if
    // fa_date_income is found but fa_initial_value is not, the message names fa_initial_value and
    // the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
