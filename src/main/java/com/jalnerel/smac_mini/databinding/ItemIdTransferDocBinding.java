/*
 * Binds a transfer-document line card that holds a name text view and an editable quantity field.
 * inflate creates the card and passes it to bind. bind returns a binding only when both children
 * are present and otherwise throws, naming the missing id.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemIdTransferDocBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView idName;

  @NonNull
  public final EditText idQuantity;

  private ItemIdTransferDocBinding(@NonNull CardView rootView, @NonNull TextView idName,
      @NonNull EditText idQuantity) {
    this.rootView = rootView;
    this.idName = idName;
    this.idQuantity = idQuantity;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdTransferDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdTransferDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the card itself is returned; it is attached afterwards only on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_id_transfer_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdTransferDocBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.id_name;
      TextView idName = ViewBindings.findChildViewById(rootView, id);
      if (idName == null) {
        break missingId;
      }

      id = R.id.id_quantity;
      // The found view is cast to EditText on assignment, so a view of another type under this id
      // fails with ClassCastException rather than the missing-view error.
      EditText idQuantity = ViewBindings.findChildViewById(rootView, id);
      if (idQuantity == null) {
        break missingId;
      }

      return new ItemIdTransferDocBinding((CardView) rootView, idName, idQuantity);
    }
    // Only reached by a break, so id is whichever lookup returned null: id_name if the name view
    // is absent, otherwise id_quantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
