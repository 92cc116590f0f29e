/*
 * Binds the madb_insert_key layout, a ConstraintLayout root with a MaterialButton, a
 * TextInputEditText, a TextInputLayout and a TextView, to public final fields. inflate produces
 * the tree and defers to bind, which checks b_save, et_key, layout_key and ti_text in that order
 * and throws a NullPointerException naming the first one absent. A binding is built only when all
 * four are found, so its fields are never null.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbInsertKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputEditText etKey;

  @NonNull
  public final TextInputLayout layoutKey;

  @NonNull
  public final TextView tiText;

  private MadbInsertKeyBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bSave,
      @NonNull TextInputEditText etKey, @NonNull TextInputLayout layoutKey,
      @NonNull TextView tiText) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.etKey = etKey;
    this.layoutKey = layoutKey;
    this.tiText = tiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbInsertKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned unattached and with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbInsertKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root, not parent. Attaching, when
    // requested, is done by addView and requires parent to be non-null.
    View root = inflater.inflate(R.layout.madb_insert_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbInsertKeyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.et_key;
      TextInputEditText etKey = ViewBindings.findChildViewById(rootView, id);
      if (etKey == null) {
        break missingId;
      }

      id = R.id.layout_key;
      TextInputLayout layoutKey = ViewBindings.findChildViewById(rootView, id);
      if (layoutKey == null) {
        break missingId;
      }

      id = R.id.ti_text;
      // ti_text is bound as a plain TextView, so any TextView subclass with this id passes the
      // typed assignment.
      TextView tiText = ViewBindings.findChildViewById(rootView, id);
      if (tiText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MadbInsertKeyBinding((ConstraintLayout) rootView, bSave, etKey, layoutKey, tiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
