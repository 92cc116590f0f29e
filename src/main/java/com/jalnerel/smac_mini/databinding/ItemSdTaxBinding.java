/*
 * Binds the item_sd_tax card, pairing the AppCompatEditText et_sum with the TextView sd_tax. Views
 * come from inflate and pass through bind, which requires both and throws naming the first absent
 * one. et_sum is the only editable view in this binding.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemSdTaxBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText etSum;

  @NonNull
  public final TextView sdTax;

  /**
   * Private, and called only by bind once both lookups succeed.
   */
  private ItemSdTaxBinding(@NonNull CardView rootView, @NonNull AppCompatEditText etSum,
      @NonNull TextView sdTax) {
    this.rootView = rootView;
    this.etSum = etSum;
    this.sdTax = sdTax;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSdTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static ItemSdTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sd_tax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSdTaxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Declared as AppCompatEditText, so the view with id et_sum must be that class or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.et_sum;
      AppCompatEditText etSum = ViewBindings.findChildViewById(rootView, id);
      if (etSum == null) {
        break missingId;
      }

      id = R.id.sd_tax;
      TextView sdTax = ViewBindings.findChildViewById(rootView, id);
      if (sdTax == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws.
      return new ItemSdTaxBinding((CardView) rootView, etSum, sdTax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
