/*
 * Binds the madb_flow_goods layout, rooted in a LinearLayout, to one material button and eleven
 * text views held in public final fields. Both inflate overloads end in bind. bind looks up the
 * twelve IDs in the order the fields are declared and builds the binding only when none are
 * missing; otherwise it throws, naming the first ID that failed. getRoot returns the LinearLayout
 * that bind was given.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalnerel.smac_mini.R;

public final class MadbFlowGoodsBinding implements ViewBinding {
  /**
   * The inflated layout's top-level view, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bOk;

  @NonNull
  public final TextView tvEndName;

  @NonNull
  public final TextView tvEndValue;

  @NonNull
  public final TextView tvIncomeName;

  @NonNull
  public final TextView tvIncomeValue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOutcomeName;

  @NonNull
  public final TextView tvOutcomeValue;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvStartName;

  @NonNull
  public final TextView tvStartValue;

  /**
   * Private, so callers obtain instances only from bind; every argument has already passed its
   * null check there.
   */
  private MadbFlowGoodsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bOk,
      @NonNull TextView tvEndName, @NonNull TextView tvEndValue, @NonNull TextView tvIncomeName,
      @NonNull TextView tvIncomeValue, @NonNull TextView tvName, @NonNull TextView tvOutcomeName,
      @NonNull TextView tvOutcomeValue, @NonNull TextView tvPeriod, @NonNull TextView tvQuantity,
      @NonNull TextView tvStartName, @NonNull TextView tvStartValue) {
    this.rootView = rootView;
    this.bOk = bOk;
    this.tvEndName = tvEndName;
    this.tvEndValue = tvEndValue;
    this.tvIncomeName = tvIncomeName;
    this.tvIncomeValue = tvIncomeValue;
    this.tvName = tvName;
    this.tvOutcomeName = tvOutcomeName;
    this.tvOutcomeValue = tvOutcomeValue;
    this.tvPeriod = tvPeriod;
    this.tvQuantity = tvQuantity;
    this.tvStartName = tvStartName;
    this.tvStartValue = tvStartValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbFlowGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbFlowGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; whether the root is attached is
    // decided by the check below.
    View root = inflater.inflate(R.layout.madb_flow_goods, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbFlowGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Checks start with b_ok and end with tv_start_value; if both b_ok and tv_period are absent,
      // only b_ok is reported.
      id = R.id.b_ok;
      // The lookup's return type comes from this variable, so a view under b_ok that is not a
      // MaterialButton throws ClassCastException rather than yielding null.
      MaterialButton bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.tv_end_name;
      TextView tvEndName = ViewBindings.findChildViewById(rootView, id);
      if (tvEndName == null) {
        break missingId;
      }

      id = R.id.tv_end_value;
      TextView tvEndValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEndValue == null) {
        break missingId;
      }

      id = R.id.tv_income_name;
      TextView tvIncomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeName == null) {
        break missingId;
      }

      id = R.id.tv_income_value;
      TextView tvIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeValue == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_outcome_name;
      TextView tvOutcomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvOutcomeName == null) {
        break missingId;
      }

      id = R.id.tv_outcome_value;
      TextView tvOutcomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOutcomeValue == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_start_name;
      TextView tvStartName = ViewBindings.findChildViewById(rootView, id);
      if (tvStartName == null) {
        break missingId;
      }

      id = R.id.tv_start_value;
      TextView tvStartValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartValue == null) {
        break missingId;
      }

      // Reached only once all twelve views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MadbFlowGoodsBinding((LinearLayout) rootView, bOk, tvEndName, tvEndValue,
          tvIncomeName, tvIncomeValue, tvName, tvOutcomeName, tvOutcomeValue, tvPeriod, tvQuantity,
          tvStartName, tvStartValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception, and no binding is returned with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
