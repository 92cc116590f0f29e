/*
 * Binds the item_production_group_document layout, a CardView holding a Material text input and a
 * text view. inflate inflates the layout and hands it to bind. bind finds the edit text, its
 * surrounding TextInputLayout and the text view by id, in that order. It throws with the name of
 * the first missing view and otherwise stores all three.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ItemProductionGroupDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Both the edit text and its TextInputLayout are held. Text is read through this field, while
   * TextInputLayout features such as error text are set on layoutQuantity.
   */
  @NonNull
  public final TextInputEditText etQuantity;

  @NonNull
  public final TextInputLayout layoutQuantity;

  @NonNull
  public final TextView productionGroupDocumentName;

  private ItemProductionGroupDocumentBinding(@NonNull CardView rootView,
      @NonNull TextInputEditText etQuantity, @NonNull TextInputLayout layoutQuantity,
      @NonNull TextView productionGroupDocumentName) {
    this.rootView = rootView;
    this.etQuantity = etQuantity;
    this.layoutQuantity = layoutQuantity;
    this.productionGroupDocumentName = productionGroupDocumentName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductionGroupDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductionGroupDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent gives only layout params. attachToParent true triggers the
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_production_group_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductionGroupDocumentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // The edit text is looked up before its layout, so if both are absent the error names
      // et_quantity.
      id = R.id.et_quantity;
      TextInputEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.layout_quantity;
      TextInputLayout layoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantity == null) {
        break missingId;
      }

      id = R.id.productionGroupDocument_name;
      TextView productionGroupDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (productionGroupDocumentName == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemProductionGroupDocumentBinding((CardView) rootView, etQuantity, layoutQuantity,
          productionGroupDocumentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
