/*
 * Holds typed references to the two buttons, image view and surface view of the
 * test_coordinator_layout resource, under a ConstraintLayout root. inflate builds the view tree,
 * optionally attaches it to a parent, then passes the root to bind. bind looks up each child by ID
 * in a fixed order and either returns a binding holding all four or throws naming the first ID it
 * could not find.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class TestCoordinatorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bTest;

  @NonNull
  public final Button bTest2;

  @NonNull
  public final AppCompatImageView imgTest;

  @NonNull
  public final SurfaceView svTest;

  private TestCoordinatorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button bTest,
      @NonNull Button bTest2, @NonNull AppCompatImageView imgTest, @NonNull SurfaceView svTest) {
    this.rootView = rootView;
    this.bTest = bTest;
    this.bTest2 = bTest2;
    this.imgTest = imgTest;
    this.svTest = svTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestCoordinatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestCoordinatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so attaching happens at most once, in the next step; a caller
    // passing attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.test_coordinator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestCoordinatorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.b_test;
      Button bTest = ViewBindings.findChildViewById(rootView, id);
      if (bTest == null) {
        break missingId;
      }

      id = R.id.b_test2;
      Button bTest2 = ViewBindings.findChildViewById(rootView, id);
      if (bTest2 == null) {
        break missingId;
      }

      id = R.id.img_test;
      AppCompatImageView imgTest = ViewBindings.findChildViewById(rootView, id);
      if (imgTest == null) {
        break missingId;
      }

      id = R.id.sv_test;
      SurfaceView svTest = ViewBindings.findChildViewById(rootView, id);
      if (svTest == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new TestCoordinatorLayoutBinding((ConstraintLayout) rootView, bTest, bTest2, imgTest,
          svTest);
    }
    // Turns the integer ID into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
