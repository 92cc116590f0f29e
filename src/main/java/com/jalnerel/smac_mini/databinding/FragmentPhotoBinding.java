/*
 * Binds the fragment_photo layout to four typed fields under a ConstraintLayout root: two
 * ImageViews, a FloatingActionButton and a TextView. inflate turns the layout resource into views
 * and calls bind, which finds each child by id. If any id is absent, bind throws an exception
 * naming the first one. Otherwise it builds the instance holding the root and all four views.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnerel.smac_mini.R;

/**
 * A view binding for the {@code fragment_photo.xml} layout.
 * <p>
 * It corresponds to the {@code R.layout.fragment_photo} layout resource.
 */
public final class FragmentPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView borderImage;

  /**
   * Typed as FloatingActionButton, so the view under deleteButton must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final FloatingActionButton deleteButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView sizeText;

  private FragmentPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView borderImage,
      @NonNull FloatingActionButton deleteButton, @NonNull ImageView imageView,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.borderImage = borderImage;
    this.deleteButton = deleteButton;
    this.imageView = imageView;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root, which bind must
    // receive and cast. Attaching happens afterwards by hand.
    View root = inflater.inflate(R.layout.fragment_photo, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Checked in alphabetical order of id; with sizeText and imageView both absent, the message
      // names imageView.
      id = R.id.borderImage;
      ImageView borderImage = ViewBindings.findChildViewById(rootView, id);
      if (borderImage == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      FloatingActionButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; other root types throw
      // ClassCastException.
      return new FragmentPhotoBinding((ConstraintLayout) rootView, borderImage, deleteButton,
          imageView, sizeText);
    }
    // Gives a full name such as "com.jalnerel.smac_mini:id/sizeText" for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
