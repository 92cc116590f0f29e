/*
 * Binds the goods balance screen's layout to typed fields: a start and an end date field, each
 * inside its own TextInputLayout, a top card, and the rv_balance RecyclerView. The inflate
 * overloads create fragment_goods_balance and pass its root to bind. bind requires all six
 * children and a ConstraintLayout root before the private constructor stores them.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class FragmentGoodsBalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit text and its wrapping TextInputLayout are bound as separate fields; the text is read
   * through et fields, while layout-level properties belong to the layout fields.
   */
  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final MaterialCardView layoutTop;

  @NonNull
  public final RecyclerView rvBalance;

  /**
   * Private, so only bind creates instances, after each view has passed its null check.
   */
  private FragmentGoodsBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etDateEnd, @NonNull TextInputEditText etDateStart,
      @NonNull TextInputLayout layoutDateEnd, @NonNull TextInputLayout layoutDateStart,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvBalance) {
    this.rootView = rootView;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutTop = layoutTop;
    this.rvBalance = rvBalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done by hand so the value passed
    // to bind is always the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_goods_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsBalanceBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID still held in id.
    int id;
    missingId: {
      // The edit texts are searched before their TextInputLayout wrappers, so if a whole date
      // field is missing from the layout, the error names et_dateEnd rather than layout_dateEnd.
      id = R.id.et_dateEnd;
      TextInputEditText etDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_dateStart;
      TextInputEditText etDateStart = ViewBindings.findChildViewById(rootView, id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.layout_dateEnd;
      TextInputLayout layoutDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateEnd == null) {
        break missingId;
      }

      id = R.id.layout_dateStart;
      TextInputLayout layoutDateStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateStart == null) {
        break missingId;
      }

      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_balance;
      RecyclerView rvBalance = ViewBindings.findChildViewById(rootView, id);
      if (rvBalance == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of any type other than ConstraintLayout,
      // even after all six lookups succeed.
      return new FragmentGoodsBalanceBinding((ConstraintLayout) rootView, etDateEnd, etDateStart,
          layoutDateEnd, layoutDateStart, layoutTop, rvBalance);
    }
    // Reached only through a break, so id is the ID of the first view not found; getResourceName
    // turns it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
