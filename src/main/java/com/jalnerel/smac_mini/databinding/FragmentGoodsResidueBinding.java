/*
 * Wraps the goods-residue layout and exposes its root ConstraintLayout and six child views as
 * final fields: two date text inputs with their input layouts, a top card and a RecyclerView. Both
 * inflate overloads build the tree from R.layout.fragment_goods_residue and pass it to bind. bind
 * looks up each child by ID and calls the private constructor only after all six are found, so
 * every instance holds a complete set of non-null views. Callers read the views from the fields
 * and take the top-level view from getRoot().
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

public final class FragmentGoodsResidueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final RecyclerView rvResidue;

  /**
   * Private, so the only way to get an instance is through bind, once every argument has passed
   * its null check.
   */
  private FragmentGoodsResidueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etDateEnd, @NonNull TextInputEditText etDateStart,
      @NonNull TextInputLayout layoutDateEnd, @NonNull TextInputLayout layoutDateStart,
      @NonNull MaterialCardView layoutTop, @NonNull RecyclerView rvResidue) {
    this.rootView = rootView;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutTop = layoutTop;
    this.rvResidue = rvResidue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsResidueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. With a null parent, the inflater has nothing to
    // resolve the root's layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsResidueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout parameters here,
    // so the returned view is the layout's own root rather than the parent, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.fragment_goods_residue, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsResidueBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.et_date_end;
      // findChildViewById is generic, so the result is cast to TextInputEditText on assignment. A
      // view with this ID but of another class throws ClassCastException rather than breaking out
      // of the block.
      TextInputEditText etDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_date_start;
      TextInputEditText etDateStart = ViewBindings.findChildViewById(rootView, id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.layout_date_end;
      TextInputLayout layoutDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateEnd == null) {
        break missingId;
      }

      id = R.id.layout_date_start;
      TextInputLayout layoutDateStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateStart == null) {
        break missingId;
      }

      id = R.id.layout_top;
      MaterialCardView layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rv_residue;
      RecyclerView rvResidue = ViewBindings.findChildViewById(rootView, id);
      if (rvResidue == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type ends in
      // ClassCastException.
      return new FragmentGoodsResidueBinding((ConstraintLayout) rootView, etDateEnd, etDateStart,
          layoutDateEnd, layoutDateStart, layoutTop, rvResidue);
    }
    // Reached only by a break, so id still holds the ID whose lookup failed. For example, if
    // et_date_end is found but et_date_start is not, id equals R.id.et_date_start and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
