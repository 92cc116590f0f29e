/*
 * Wraps the activity_test layout so callers get typed references to its scroll container and text
 * view instead of doing their own id lookups. inflate builds the view tree and hands its root to
 * bind, and bind can also be used on a root inflated elsewhere; bind finds each required child and
 * builds an immutable holder, or throws with the name of the first id it could not find.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollMain;

  @NonNull
  public final MaterialTextView tvTest;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollMain,
      @NonNull MaterialTextView tvTest) {
    this.rootView = rootView;
    this.scrollMain = scrollMain;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, while the parent still supplies layout params; attaching happens separately below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched for, so a break out of this labeled block lets the
    // code after it name the first missing view; with scroll_main absent the message names
    // scroll_main even if tv_test is gone too.
    missingId: {
      id = R.id.scroll_main;
      ScrollView scrollMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollMain == null) {
        break missingId;
      }

      id = R.id.tv_test;
      MaterialTextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root fails here with
      // ClassCastException.
      return new ActivityTestBinding((ConstraintLayout) rootView, scrollMain, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
