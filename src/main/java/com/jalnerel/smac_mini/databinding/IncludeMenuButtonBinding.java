/*
 * Wraps the include_menu_button layout: a single MaterialCardView with no child views looked up,
 * so the binding holds only its root. inflate builds the view and calls bind, which checks for
 * null and casts.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.jalnerel.smac_mini.R;

public final class IncludeMenuButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private IncludeMenuButtonBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the card itself is returned.
    View root = inflater.inflate(R.layout.include_menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMenuButtonBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time. This check turns a null argument into an immediate
    // NullPointerException naming rootView, instead of a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view must be a MaterialCardView, or this cast throws ClassCastException.
    return new IncludeMenuButtonBinding((MaterialCardView) rootView);
  }
}
