/*
 * Inflates or wraps the madb_corporate_tax layout and keeps typed references to its thirteen id'd
 * child views next to the ConstraintLayout root. Callers get an instance from either inflate
 * overload or from bind on an already inflated view, and both inflate paths end in bind. bind
 * resolves every view by id in a fixed order, then either builds the binding through the private
 * constructor or throws, naming the first view it could not find. All fields are final and set
 * once, so the references stay tied to the view tree they were found in.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbCorporateTaxBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and handed out only through getRoot; each public field
   * below is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputLayout baseLayout;

  @NonNull
  public final AutoCompleteTextView cbSetBase;

  @NonNull
  public final AutoCompleteTextView cbSetPeriod;

  @NonNull
  public final TextInputLayout layoutRate;

  @NonNull
  public final TextInputLayout layoutValue;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout periodLayout;

  @NonNull
  public final AppCompatCheckBox sApply;

  @NonNull
  public final SwitchMaterial switchValue;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiRate;

  @NonNull
  public final TextInputEditText tiValue;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this runs.
   */
  private MadbCorporateTaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSave, @NonNull TextInputLayout baseLayout,
      @NonNull AutoCompleteTextView cbSetBase, @NonNull AutoCompleteTextView cbSetPeriod,
      @NonNull TextInputLayout layoutRate, @NonNull TextInputLayout layoutValue,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout periodLayout,
      @NonNull AppCompatCheckBox sApply, @NonNull SwitchMaterial switchValue,
      @NonNull TextInputEditText tiName, @NonNull TextInputEditText tiRate,
      @NonNull TextInputEditText tiValue) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.baseLayout = baseLayout;
    this.cbSetBase = cbSetBase;
    this.cbSetPeriod = cbSetPeriod;
    this.layoutRate = layoutRate;
    this.layoutValue = layoutValue;
    this.nameLayout = nameLayout;
    this.periodLayout = periodLayout;
    this.sApply = sApply;
    this.switchValue = switchValue;
    this.tiName = tiName;
    this.tiRate = tiRate;
    this.tiValue = tiValue;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to ConstraintLayout, matching the
   * cast made in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached
   * nowhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static MadbCorporateTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbCorporateTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the inflater
    // returns the layout's own root rather than parent; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.madb_corporate_tax, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but the constructor call casts it to ConstraintLayout, so the argument must
   * be the layout's root, not a child or a container of it.
   */
  @NonNull
  public static MadbCorporateTaxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.b_save;
      // The found view is assigned to its declared type, so a view with this id but another class
      // fails with ClassCastException instead of breaking out.
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.base_layout;
      TextInputLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.cb_set_base;
      AutoCompleteTextView cbSetBase = ViewBindings.findChildViewById(rootView, id);
      if (cbSetBase == null) {
        break missingId;
      }

      id = R.id.cb_set_period;
      AutoCompleteTextView cbSetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (cbSetPeriod == null) {
        break missingId;
      }

      id = R.id.layout_rate;
      TextInputLayout layoutRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRate == null) {
        break missingId;
      }

      id = R.id.layout_value;
      TextInputLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.period_layout;
      TextInputLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.s_apply;
      AppCompatCheckBox sApply = ViewBindings.findChildViewById(rootView, id);
      if (sApply == null) {
        break missingId;
      }

      id = R.id.switch_value;
      SwitchMaterial switchValue = ViewBindings.findChildViewById(rootView, id);
      if (switchValue == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.ti_rate;
      TextInputEditText tiRate = ViewBindings.findChildViewById(rootView, id);
      if (tiRate == null) {
        break missingId;
      }

      id = R.id.ti_value;
      TextInputEditText tiValue = ViewBindings.findChildViewById(rootView, id);
      if (tiValue == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new MadbCorporateTaxBinding((ConstraintLayout) rootView, bSave, baseLayout, cbSetBase,
          cbSetPeriod, layoutRate, layoutValue, nameLayout, periodLayout, sApply, switchValue,
          tiName, tiRate, tiValue);
    }
    // Runs only after a break, with id holding the first missing view in lookup order: if b_save
    // is found but base_layout is not, the message names base_layout and the later views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
