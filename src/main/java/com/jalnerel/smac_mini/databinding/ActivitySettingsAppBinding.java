/*
 * Maps the activity_settings_app layout onto typed fields, giving callers direct access to its
 * save button, cards, currency input and switches. Both inflate overloads build the view tree and
 * delegate to bind. bind looks up fifteen required views in a fixed sequence and either returns a
 * complete binding or throws for the first id it fails to find. The binding holds no other state;
 * getRoot exposes the top view of the tree it was built from.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivitySettingsAppBinding implements ViewBinding {
  /**
   * Private root reference, cast to ConstraintLayout in bind; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final MaterialCardView cardCurrency;

  @NonNull
  public final MaterialCardView cardOther;

  /**
   * Held as an AutoCompleteTextView, so bind requires the view with id cb_set_currency to be that
   * class or a subclass.
   */
  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final SwitchCompat switchAutopay;

  @NonNull
  public final SwitchCompat switchBank;

  @NonNull
  public final SwitchCompat switchCurrency;

  @NonNull
  public final SwitchCompat switchFixedAsset;

  @NonNull
  public final SwitchCompat switchOnlyService;

  @NonNull
  public final SwitchCompat switchProduction;

  @NonNull
  public final SwitchCompat switchSetchange;

  @NonNull
  public final SwitchCompat switchStaff;

  @NonNull
  public final SwitchCompat switchTaxes;

  @NonNull
  public final TextView tvSetchange;

  /**
   * Private; bind is the only caller, and it passes each view only after checking it is non-null.
   */
  private ActivitySettingsAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSave, @NonNull MaterialCardView cardCurrency,
      @NonNull MaterialCardView cardOther, @NonNull AutoCompleteTextView cbSetCurrency,
      @NonNull TextInputLayout layoutSetCurrency, @NonNull SwitchCompat switchAutopay,
      @NonNull SwitchCompat switchBank, @NonNull SwitchCompat switchCurrency,
      @NonNull SwitchCompat switchFixedAsset, @NonNull SwitchCompat switchOnlyService,
      @NonNull SwitchCompat switchProduction, @NonNull SwitchCompat switchSetchange,
      @NonNull SwitchCompat switchStaff, @NonNull SwitchCompat switchTaxes,
      @NonNull TextView tvSetchange) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.cardCurrency = cardCurrency;
    this.cardOther = cardOther;
    this.cbSetCurrency = cbSetCurrency;
    this.layoutSetCurrency = layoutSetCurrency;
    this.switchAutopay = switchAutopay;
    this.switchBank = switchBank;
    this.switchCurrency = switchCurrency;
    this.switchFixedAsset = switchFixedAsset;
    this.switchOnlyService = switchOnlyService;
    this.switchProduction = switchProduction;
    this.switchSetchange = switchSetchange;
    this.switchStaff = switchStaff;
    this.switchTaxes = switchTaxes;
    this.tvSetchange = tvSetchange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, so callers get the top of this layout and never its parent.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the inflated tree is detached on return.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because a true value would make inflate return the parent, which
    // bind cannot use as this layout's root.
    View root = inflater.inflate(R.layout.activity_settings_app, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root; a root of any other class passes all fifteen lookups and then
   * fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static ActivitySettingsAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks stop at the first absent view in this order, so with b_save and tv_setchange both
      // missing the message names only b_save.
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.card_currency;
      MaterialCardView cardCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrency == null) {
        break missingId;
      }

      id = R.id.card_other;
      MaterialCardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.cb_set_currency;
      AutoCompleteTextView cbSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbSetCurrency == null) {
        break missingId;
      }

      id = R.id.layout_set_currency;
      TextInputLayout layoutSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetCurrency == null) {
        break missingId;
      }

      id = R.id.switch_autopay;
      // The lookup result is cast to SwitchCompat on assignment; a view of a different class under
      // this id throws ClassCastException rather than breaking out.
      SwitchCompat switchAutopay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutopay == null) {
        break missingId;
      }

      id = R.id.switch_bank;
      SwitchCompat switchBank = ViewBindings.findChildViewById(rootView, id);
      if (switchBank == null) {
        break missingId;
      }

      id = R.id.switch_currency;
      SwitchCompat switchCurrency = ViewBindings.findChildViewById(rootView, id);
      if (switchCurrency == null) {
        break missingId;
      }

      id = R.id.switch_fixed_asset;
      SwitchCompat switchFixedAsset = ViewBindings.findChildViewById(rootView, id);
      if (switchFixedAsset == null) {
        break missingId;
      }

      id = R.id.switch_only_service;
      SwitchCompat switchOnlyService = ViewBindings.findChildViewById(rootView, id);
      if (switchOnlyService == null) {
        break missingId;
      }

      id = R.id.switch_production;
      SwitchCompat switchProduction = ViewBindings.findChildViewById(rootView, id);
      if (switchProduction == null) {
        break missingId;
      }

      id = R.id.switch_setchange;
      SwitchCompat switchSetchange = ViewBindings.findChildViewById(rootView, id);
      if (switchSetchange == null) {
        break missingId;
      }

      id = R.id.switch_staff;
      SwitchCompat switchStaff = ViewBindings.findChildViewById(rootView, id);
      if (switchStaff == null) {
        break missingId;
      }

      id = R.id.switch_taxes;
      SwitchCompat switchTaxes = ViewBindings.findChildViewById(rootView, id);
      if (switchTaxes == null) {
        break missingId;
      }

      id = R.id.tv_setchange;
      TextView tvSetchange = ViewBindings.findChildViewById(rootView, id);
      if (tvSetchange == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded, so every field of the new binding is
      // non-null.
      return new ActivitySettingsAppBinding((ConstraintLayout) rootView, bSave, cardCurrency,
          cardOther, cbSetCurrency, layoutSetCurrency, switchAutopay, switchBank, switchCurrency,
          switchFixedAsset, switchOnlyService, switchProduction, switchSetchange, switchStaff,
          switchTaxes, tvSetchange);
    }
    // After a break, id still holds the id of the failed lookup, which getResourceName turns into
    // a name such as package:id/switch_bank for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception at binding time: a layout lacking any of these views cannot produce a
    // binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
