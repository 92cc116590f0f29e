/*
 * Binds the fragment_waiting layout, whose ConstraintLayout root holds a single ProgressBar.
 * inflate builds the tree and passes its root to bind. bind finds the ProgressBar by id and wraps
 * both views, or throws NullPointerException naming that id if it is absent.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class FragmentWaitingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against parent but not attached, so the inflater returns the root itself
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_waiting, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a failed search always reports R.id.progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentWaitingBinding((ConstraintLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
