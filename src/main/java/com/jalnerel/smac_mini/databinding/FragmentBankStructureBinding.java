/*
 * Binds the bank structure screen's layout to typed view fields. Both inflate overloads inflate
 * fragment_bank_structure and hand its root to bind. bind looks up nine required child views by ID
 * and builds the binding only when every one is found. The private constructor stores the root and
 * those views once, as final fields, and callers reach them through the public fields and getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentBankStructureBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, so getRoot can return the concrete layout type instead
   * of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PieChart cIncome;

  @NonNull
  public final PieChart cOutcome;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialTextView tvIncomeName;

  @NonNull
  public final MaterialTextView tvIncomeTitle;

  @NonNull
  public final MaterialTextView tvIncomeValue;

  @NonNull
  public final MaterialTextView tvOutcomeName;

  @NonNull
  public final MaterialTextView tvOutcomeTitle;

  @NonNull
  public final MaterialTextView tvOutcomeValue;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentBankStructureBinding(@NonNull ConstraintLayout rootView,
      @NonNull PieChart cIncome, @NonNull PieChart cOutcome, @NonNull LinearLayout linearLayout,
      @NonNull MaterialTextView tvIncomeName, @NonNull MaterialTextView tvIncomeTitle,
      @NonNull MaterialTextView tvIncomeValue, @NonNull MaterialTextView tvOutcomeName,
      @NonNull MaterialTextView tvOutcomeTitle, @NonNull MaterialTextView tvOutcomeValue) {
    this.rootView = rootView;
    this.cIncome = cIncome;
    this.cOutcome = cOutcome;
    this.linearLayout = linearLayout;
    this.tvIncomeName = tvIncomeName;
    this.tvIncomeTitle = tvIncomeTitle;
    this.tvIncomeValue = tvIncomeValue;
    this.tvOutcomeName = tvOutcomeName;
    this.tvOutcomeTitle = tvOutcomeTitle;
    this.tvOutcomeValue = tvOutcomeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentBankStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Passing
    // false stops the inflater from attaching it, so bind always gets the layout root and not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_bank_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankStructureBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID still held in id.
    int id;
    // Lookups run in the order written, so when several views are absent the exception names the
    // first one in this sequence. For example, with c_income present but both c_outcome and
    // tv_income_name absent, the break happens at c_outcome.
    missingId: {
      id = R.id.c_income;
      PieChart cIncome = ViewBindings.findChildViewById(rootView, id);
      if (cIncome == null) {
        break missingId;
      }

      id = R.id.c_outcome;
      PieChart cOutcome = ViewBindings.findChildViewById(rootView, id);
      if (cOutcome == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_income_name;
      MaterialTextView tvIncomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeName == null) {
        break missingId;
      }

      id = R.id.tv_income_title;
      MaterialTextView tvIncomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_income_value;
      MaterialTextView tvIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeValue == null) {
        break missingId;
      }

      id = R.id.tv_outcome_name;
      MaterialTextView tvOutcomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvOutcomeName == null) {
        break missingId;
      }

      id = R.id.tv_outcome_title;
      MaterialTextView tvOutcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOutcomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_outcome_value;
      MaterialTextView tvOutcomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOutcomeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentBankStructureBinding((ConstraintLayout) rootView, cIncome, cOutcome,
          linearLayout, tvIncomeName, tvIncomeTitle, tvIncomeValue, tvOutcomeName, tvOutcomeTitle,
          tvOutcomeValue);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:id/entry name, so the message names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
