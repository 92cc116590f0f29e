/*
 * Binds the start screen layout, whose only required child is a single image view, to a typed
 * reference. inflate builds the root and calls bind, which checks for that one id and throws a
 * NullPointerException naming it when it is absent.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imageViewMessageImage;

  private ActivityStartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageViewMessageImage) {
    this.rootView = rootView;
    this.imageViewMessageImage = imageViewMessageImage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Only one child is needed, so this is the only lookup whose failure can reach the error
      // path below.
      id = R.id.imageView_message_image;
      AppCompatImageView imageViewMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMessageImage == null) {
        break missingId;
      }

      // The cast requires the root to be the AppCompat LinearLayoutCompat, not a plain
      // LinearLayout.
      return new ActivityStartBinding((LinearLayoutCompat) rootView, imageViewMessageImage);
    }
    // Always names imageView_message_image, since it is the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
