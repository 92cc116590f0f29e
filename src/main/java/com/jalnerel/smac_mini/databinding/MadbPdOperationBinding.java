/*
 * Binds the madb_pd_operation layout, a LinearLayout root, to six typed fields: a MaterialButton,
 * two TextInputEditTexts, two TextInputLayouts and a RecyclerView. inflate creates the tree and
 * hands it to bind, which looks up b_save, et_product, et_quantity, gs_op_layout_quantity,
 * layout_product and rv_resources in that order. The first missing id ends bind with a
 * NullPointerException naming it. Only when all six are found does bind cast the root and call the
 * private constructor.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbPdOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputEditText etProduct;

  @NonNull
  public final TextInputEditText etQuantity;

  @NonNull
  public final TextInputLayout gsOpLayoutQuantity;

  @NonNull
  public final TextInputLayout layoutProduct;

  /**
   * The RecyclerView is bound as found; this class sets no adapter or layout manager on it, so the
   * caller must set them.
   */
  @NonNull
  public final RecyclerView rvResources;

  private MadbPdOperationBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bSave,
      @NonNull TextInputEditText etProduct, @NonNull TextInputEditText etQuantity,
      @NonNull TextInputLayout gsOpLayoutQuantity, @NonNull TextInputLayout layoutProduct,
      @NonNull RecyclerView rvResources) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.etProduct = etProduct;
    this.etQuantity = etQuantity;
    this.gsOpLayoutQuantity = gsOpLayoutQuantity;
    this.layoutProduct = layoutProduct;
    this.rvResources = rvResources;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbPdOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned detached and without container layout params; the
    // caller adds getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbPdOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false, so inflate returns the root of madb_pd_operation, and the
    // optional attach below needs parent to be non-null.
    View root = inflater.inflate(R.layout.madb_pd_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbPdOperationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.et_product;
      TextInputEditText etProduct = ViewBindings.findChildViewById(rootView, id);
      if (etProduct == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      TextInputEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_quantity;
      TextInputLayout gsOpLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.layout_product;
      TextInputLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
        break missingId;
      }

      // Checked last, so if rv_resources and any earlier id are both absent, the message names the
      // earlier one.
      id = R.id.rv_resources;
      RecyclerView rvResources = ViewBindings.findChildViewById(rootView, id);
      if (rvResources == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, otherwise it throws ClassCastException.
      return new MadbPdOperationBinding((LinearLayout) rootView, bSave, etProduct, etQuantity,
          gsOpLayoutQuantity, layoutProduct, rvResources);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
