/*
 * Binds the two MaterialButton children of the madb_import_items layout, button_get_template and
 * button_upload_data, under a LinearLayout root. inflate creates the tree and passes it to bind,
 * which looks up both ids in that order. It throws a NullPointerException naming the first one
 * missing, or otherwise returns a binding whose getRoot is that root.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalnerel.smac_mini.R;

public final class MadbImportItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonGetTemplate;

  @NonNull
  public final MaterialButton buttonUploadData;

  private MadbImportItemsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonGetTemplate, @NonNull MaterialButton buttonUploadData) {
    this.rootView = rootView;
    this.buttonGetTemplate = buttonGetTemplate;
    this.buttonUploadData = buttonUploadData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbImportItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbImportItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View the layout root. parent, if given,
    // only shapes its layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.madb_import_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbImportItemsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // If both buttons are missing, the break happens at this first step, so the message names
      // button_get_template.
      id = R.id.button_get_template;
      MaterialButton buttonGetTemplate = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetTemplate == null) {
        break missingId;
      }

      id = R.id.button_upload_data;
      MaterialButton buttonUploadData = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadData == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if bind is given a view
      // of another type.
      return new MadbImportItemsBinding((LinearLayout) rootView, buttonGetTemplate,
          buttonUploadData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
