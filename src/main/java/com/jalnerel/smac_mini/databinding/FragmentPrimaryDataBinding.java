/*
 * Binds the fragment_primary_data layout: a LinearLayout root holding an action button, a
 * RecyclerView and a title text view. inflate produces the views and defers to bind, which checks
 * for the three ids and builds the instance. FragmentPrimaryDataStocksBinding also calls bind
 * directly on the root of an included copy of this layout, so the same checks and cast apply
 * there.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalnerel.smac_mini.R;

/**
 * A view binding for the {@code fragment_primary_data.xml} layout.
 * <p>
 * It corresponds to the {@code R.layout.fragment_primary_data} layout resource.
 */
public final class FragmentPrimaryDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bAction;

  /**
   * The binding only holds this reference and sets no adapter or layout manager; code using the
   * binding has to do that.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  private FragmentPrimaryDataBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bAction, @NonNull RecyclerView recyclerView,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrimaryDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrimaryDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent, which matters
    // because bind casts it to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_primary_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrimaryDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // When called from FragmentPrimaryDataStocksBinding, rootView here is the included view, so
      // these lookups search only inside that include.
      id = R.id.b_action;
      MaterialButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException even though all
      // three views were found.
      return new FragmentPrimaryDataBinding((LinearLayout) rootView, bAction, recyclerView,
          textTitle);
    }
    // Gives a full name such as "com.jalnerel.smac_mini:id/text_title" for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
