/*
 * Binds the madb_get_change layout, rooted in a ConstraintLayout, to six typed fields: two
 * material buttons, a text input layout with an edit text, and two material text views. Both
 * inflate overloads end in bind. bind checks the six IDs in order and either builds the binding or
 * throws with the name of the first missing one.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class MadbGetChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCard;

  @NonNull
  public final MaterialButton bCash;

  @NonNull
  public final TextInputEditText etSumm;

  @NonNull
  public final TextInputLayout layoutSumm;

  /**
   * Typed as MaterialTextView, so a plain TextView under tv_change or tv_title makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvChange;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, and called only from bind after all six lookups succeed.
   */
  private MadbGetChangeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bCard,
      @NonNull MaterialButton bCash, @NonNull TextInputEditText etSumm,
      @NonNull TextInputLayout layoutSumm, @NonNull MaterialTextView tvChange,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bCard = bCard;
    this.bCash = bCash;
    this.etSumm = etSumm;
    this.layoutSumm = layoutSumm;
    this.tvChange = tvChange;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbGetChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbGetChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; attachment depends on the flag
    // below.
    View root = inflater.inflate(R.layout.madb_get_change, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbGetChangeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The order decides the reported ID: with both b_cash and tv_title missing, the message
      // names b_cash.
      id = R.id.b_card;
      MaterialButton bCard = ViewBindings.findChildViewById(rootView, id);
      if (bCard == null) {
        break missingId;
      }

      id = R.id.b_cash;
      MaterialButton bCash = ViewBindings.findChildViewById(rootView, id);
      if (bCash == null) {
        break missingId;
      }

      id = R.id.et_summ;
      TextInputEditText etSumm = ViewBindings.findChildViewById(rootView, id);
      if (etSumm == null) {
        break missingId;
      }

      id = R.id.layout_summ;
      TextInputLayout layoutSumm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSumm == null) {
        break missingId;
      }

      id = R.id.tv_change;
      MaterialTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new MadbGetChangeBinding((ConstraintLayout) rootView, bCard, bCash, etSumm, layoutSumm,
          tvChange, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example one ending in id/et_summ when that
    // edit text is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
