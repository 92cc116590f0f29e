/*
 * Binds the conversion dialog: a constraint root with a title, from and to labels, two quantity
 * inputs inside their text input layouts, and cancel and change buttons. bind resolves the nine
 * children in order and builds the binding only when each is found, so a returned binding has no
 * null field. The inflate methods inflate the layout and hand the root to bind. Any absent child
 * stops the lookups and leads to a NullPointerException naming its resource id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbConvertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bCancel;

  @NonNull
  public final MaterialButton bChange;

  @NonNull
  public final TextInputLayout layoutFrom;

  @NonNull
  public final TextInputLayout layoutTo;

  @NonNull
  public final TextInputEditText tiFromQuantity;

  @NonNull
  public final TextInputEditText tiToQuantity;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTo;

  private MadbConvertBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bCancel,
      @NonNull MaterialButton bChange, @NonNull TextInputLayout layoutFrom,
      @NonNull TextInputLayout layoutTo, @NonNull TextInputEditText tiFromQuantity,
      @NonNull TextInputEditText tiToQuantity, @NonNull TextView tvFrom, @NonNull TextView tvTitle,
      @NonNull TextView tvTo) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.bChange = bChange;
    this.layoutFrom = layoutFrom;
    this.layoutTo = layoutTo;
    this.tiFromQuantity = tiFromQuantity;
    this.tiToQuantity = tiToQuantity;
    this.tvFrom = tvFrom;
    this.tvTitle = tvTitle;
    this.tvTo = tvTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // The dialog view is returned detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the inflater returns the dialog root and the parent only supplies
    // layout params. Attaching by hand afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.madb_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbConvertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null result leaves id on that view and skips to the throw, so with both b_change
    // and tv_to missing only b_change is reported.
    missingId: {
      id = R.id.b_cancel;
      MaterialButton bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.b_change;
      MaterialButton bChange = ViewBindings.findChildViewById(rootView, id);
      if (bChange == null) {
        break missingId;
      }

      id = R.id.layout_from;
      TextInputLayout layoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.layout_to;
      TextInputLayout layoutTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTo == null) {
        break missingId;
      }

      // Quantity inputs are looked up after their wrapping layouts, so if a wrapper and its input
      // were both removed, the wrapper's id is the one reported.
      id = R.id.ti_from_quantity;
      TextInputEditText tiFromQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tiFromQuantity == null) {
        break missingId;
      }

      id = R.id.ti_to_quantity;
      TextInputEditText tiToQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tiToQuantity == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; the cast throws if the root is not a
      // ConstraintLayout.
      return new MadbConvertBinding((ConstraintLayout) rootView, bCancel, bChange, layoutFrom,
          layoutTo, tiFromQuantity, tiToQuantity, tvFrom, tvTitle, tvTo);
    }
    // Maps the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
