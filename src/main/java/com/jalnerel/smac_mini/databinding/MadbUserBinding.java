/*
 * Binds the madb_user layout, whose root is a LinearLayout, by resolving its seven widgets: three
 * buttons, two text-input layouts, an auto-complete field and an edit field. The inflate overloads
 * create the tree and delegate to bind. bind resolves each id in turn and stops at the first one
 * that is absent; otherwise it hands all views to the private constructor. The result gives
 * null-free access to those widgets through public final fields, and to the container through
 * getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbUserBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the stocks, transform and update
   * bindings, so the cast in bind requires a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bDisable;

  @NonNull
  public final MaterialButton bEnable;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutType;

  /**
   * tiDivision is an AutoCompleteTextView here, while the madb_worker binding types the same
   * ti_division id as a TextInputEditText; each lookup is scoped to its own root, so the two do
   * not conflict.
   */
  @NonNull
  public final AutoCompleteTextView tiDivision;

  @NonNull
  public final TextInputEditText tiName;

  private MadbUserBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bDisable,
      @NonNull MaterialButton bEnable, @NonNull MaterialButton bSave,
      @NonNull TextInputLayout layoutName, @NonNull TextInputLayout layoutType,
      @NonNull AutoCompleteTextView tiDivision, @NonNull TextInputEditText tiName) {
    this.rootView = rootView;
    this.bDisable = bDisable;
    this.bEnable = bEnable;
    this.bSave = bSave;
    this.layoutName = layoutName;
    this.layoutType = layoutType;
    this.tiDivision = tiDivision;
    this.tiName = tiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller must still add getRoot() to a container; with true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.madb_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbUserBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // Seven lookups run in the order b_disable, b_enable, b_save, layout_name, layout_type,
      // ti_division, ti_name, and id always holds the one in progress.
      id = R.id.b_disable;
      MaterialButton bDisable = ViewBindings.findChildViewById(rootView, id);
      if (bDisable == null) {
        break missingId;
      }

      id = R.id.b_enable;
      MaterialButton bEnable = ViewBindings.findChildViewById(rootView, id);
      if (bEnable == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_type;
      TextInputLayout layoutType = ViewBindings.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.ti_division;
      AutoCompleteTextView tiDivision = ViewBindings.findChildViewById(rootView, id);
      if (tiDivision == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      return new MadbUserBinding((LinearLayout) rootView, bDisable, bEnable, bSave, layoutName,
          layoutType, tiDivision, tiName);
    }
    // Reached only through a break, with id holding the first unresolved view; a wrong root class
    // is not reported here but by the cast above, as a ClassCastException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
