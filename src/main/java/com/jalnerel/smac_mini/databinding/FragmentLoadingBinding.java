/*
 * Wraps the loading layout: a LinearLayout root with a single ProgressBar exposed as loading. Each
 * inflate overload builds the tree from R.layout.fragment_loading and passes it to bind, which
 * finds the ProgressBar by ID before calling the private constructor. If the ProgressBar is
 * missing, bind throws a NullPointerException carrying its resource name.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  private FragmentLoadingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root comes back; attaching is done below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its ID.
    int id;
    missingId: {
      // A view under this ID that is not a ProgressBar throws ClassCastException on assignment
      // rather than reaching the break.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new FragmentLoadingBinding((LinearLayout) rootView, loading);
    }
    // id can only be R.id.loading here, since it is the single lookup made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
