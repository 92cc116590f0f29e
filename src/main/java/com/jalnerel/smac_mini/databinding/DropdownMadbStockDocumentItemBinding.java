/*
 * Binds the dropdown_madb_stock_document_item layout, whose root is a single TextView with no
 * children to find. The inflate overloads inflate and optionally attach it, then bind checks the
 * view for null and casts it, so getRoot returns that TextView.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnerel.smac_mini.R;

public final class DropdownMadbStockDocumentItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DropdownMadbStockDocumentItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownMadbStockDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownMadbStockDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the view joins it solely through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dropdown_madb_stock_document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownMadbStockDocumentItemBinding bind(@NonNull View rootView) {
    // Explicit null check, since the @NonNull annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException unless the given root is a TextView.
    return new DropdownMadbStockDocumentItemBinding((TextView) rootView);
  }
}
