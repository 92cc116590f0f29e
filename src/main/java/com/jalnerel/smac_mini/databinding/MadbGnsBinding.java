/*
 * Holds typed references to the thirteen child views of the madb_gns layout, under a LinearLayout
 * root, so callers use fields instead of repeated id lookups. Both inflate overloads create the
 * view tree and hand it to bind, and a caller that already has an inflated tree can call bind
 * directly. bind looks up every id in a fixed order and calls the private constructor only when
 * all of them are found, so a returned binding never holds a null field. Any absent id ends bind
 * with a NullPointerException instead.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbGnsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its LinearLayout type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned once in the constructor, like every public field here, so each field keeps the view
   * found by bind for the life of the binding.
   */
  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final AutoCompleteTextView cbUnit;

  @NonNull
  public final TextInputLayout gsOpLayoutPrice;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutPriceBuy;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final TextInputLayout layoutType;

  @NonNull
  public final TextInputLayout layoutUnit;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiPrice;

  @NonNull
  public final TextInputEditText tiPriceBuy;

  @NonNull
  public final AutoCompleteTextView tiType;

  private MadbGnsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bSave,
      @NonNull AutoCompleteTextView cbSetCurrency, @NonNull AutoCompleteTextView cbUnit,
      @NonNull TextInputLayout gsOpLayoutPrice, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutPriceBuy, @NonNull TextInputLayout layoutSetCurrency,
      @NonNull TextInputLayout layoutType, @NonNull TextInputLayout layoutUnit,
      @NonNull TextInputEditText tiName, @NonNull TextInputEditText tiPrice,
      @NonNull TextInputEditText tiPriceBuy, @NonNull AutoCompleteTextView tiType) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.cbSetCurrency = cbSetCurrency;
    this.cbUnit = cbUnit;
    this.gsOpLayoutPrice = gsOpLayoutPrice;
    this.layoutName = layoutName;
    this.layoutPriceBuy = layoutPriceBuy;
    this.layoutSetCurrency = layoutSetCurrency;
    this.layoutType = layoutType;
    this.layoutUnit = layoutUnit;
    this.tiName = tiName;
    this.tiPrice = tiPrice;
    this.tiPriceBuy = tiPriceBuy;
    this.tiType = tiType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the root comes back detached and without layout
   * params from a container; the caller must add getRoot to a view tree.
   */
  @NonNull
  public static MadbGnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the return value is the layout root rather than
   * parent, and parent only supplies layout params. Attaching is left to addView when
   * attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static MadbGnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.madb_gns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id the error names when several are missing: if both b_save and
   * ti_type are absent, the break happens at the first step and the message names b_save.
   */
  @NonNull
  public static MadbGnsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The generic lookup result is assigned to a MaterialButton, so a view with this id but of
      // another class throws ClassCastException here rather than failing the null check.
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.cb_set_currency;
      AutoCompleteTextView cbSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbSetCurrency == null) {
        break missingId;
      }

      id = R.id.cb_unit;
      AutoCompleteTextView cbUnit = ViewBindings.findChildViewById(rootView, id);
      if (cbUnit == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_price;
      TextInputLayout gsOpLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutPrice == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_price_buy;
      TextInputLayout layoutPriceBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceBuy == null) {
        break missingId;
      }

      id = R.id.layout_set_currency;
      TextInputLayout layoutSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetCurrency == null) {
        break missingId;
      }

      id = R.id.layout_type;
      TextInputLayout layoutType = ViewBindings.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.layout_unit;
      TextInputLayout layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.ti_price;
      TextInputEditText tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      id = R.id.ti_price_buy;
      TextInputEditText tiPriceBuy = ViewBindings.findChildViewById(rootView, id);
      if (tiPriceBuy == null) {
        break missingId;
      }

      id = R.id.ti_type;
      AutoCompleteTextView tiType = ViewBindings.findChildViewById(rootView, id);
      if (tiType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all thirteen
      // lookups have succeeded.
      return new MadbGnsBinding((LinearLayout) rootView, bSave, cbSetCurrency, cbUnit,
          gsOpLayoutPrice, layoutName, layoutPriceBuy, layoutSetCurrency, layoutType, layoutUnit,
          tiName, tiPrice, tiPriceBuy, tiType);
    }
    // Gives the full resource name, e.g. "com.jalnerel.smac_mini:id/b_save", rather than the
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
