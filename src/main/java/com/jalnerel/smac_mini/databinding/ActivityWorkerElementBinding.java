/*
 * Binds the activity_worker_element layout. It holds two buttons, one TextInputLayout wrapper and
 * eight TextInputEditText fields as final references, so a screen can read and fill a worker's
 * fields without its own id lookups. inflate creates the view tree and delegates to bind, and bind
 * can also be used on a root inflated elsewhere. bind checks all eleven ids in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException with that id's resource
 * name. Only when every view is present does it wrap the ConstraintLayout root and the found views
 * in a new instance.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityWorkerElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bLayOff;

  @NonNull
  public final MaterialButton bSave;

  /**
   * Held as the TextInputLayout wrapper and not as an edit field; it is the only wrapper exposed,
   * while the eight text inputs are exposed as their inner TextInputEditText views.
   */
  @NonNull
  public final TextInputLayout layoutDateLayoff;

  @NonNull
  public final TextInputEditText tiDateEnd;

  @NonNull
  public final TextInputEditText tiDateStart;

  @NonNull
  public final TextInputEditText tiDivision;

  @NonNull
  public final TextInputEditText tiFirstName;

  @NonNull
  public final TextInputEditText tiPosition;

  @NonNull
  public final TextInputEditText tiSecondName;

  @NonNull
  public final TextInputEditText tiThirdName;

  @NonNull
  public final TextInputEditText tiUser;

  /**
   * Private so that instances come only from bind, which passes eleven views it has already found;
   * the argument order must match the field order bind uses.
   */
  private ActivityWorkerElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bLayOff, @NonNull MaterialButton bSave,
      @NonNull TextInputLayout layoutDateLayoff, @NonNull TextInputEditText tiDateEnd,
      @NonNull TextInputEditText tiDateStart, @NonNull TextInputEditText tiDivision,
      @NonNull TextInputEditText tiFirstName, @NonNull TextInputEditText tiPosition,
      @NonNull TextInputEditText tiSecondName, @NonNull TextInputEditText tiThirdName,
      @NonNull TextInputEditText tiUser) {
    this.rootView = rootView;
    this.bLayOff = bLayOff;
    this.bSave = bSave;
    this.layoutDateLayoff = layoutDateLayoff;
    this.tiDateEnd = tiDateEnd;
    this.tiDateStart = tiDateStart;
    this.tiDivision = tiDivision;
    this.tiFirstName = tiFirstName;
    this.tiPosition = tiPosition;
    this.tiSecondName = tiSecondName;
    this.tiThirdName = tiThirdName;
    this.tiUser = tiUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkerElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the new root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the layout root, which bind needs,
    // rather than the parent; a non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_worker_element, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkerElementBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being searched for. If ti_date_start and ti_user were both
    // absent, the break happens at ti_date_start, and only that id is named, because lookups run
    // in the order written below.
    missingId: {
      id = R.id.b_lay_off;
      MaterialButton bLayOff = ViewBindings.findChildViewById(rootView, id);
      if (bLayOff == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      // Unlike the other lookups, this one expects the wrapper type, so the id in the layout must
      // belong to a TextInputLayout.
      id = R.id.layout_date_layoff;
      TextInputLayout layoutDateLayoff = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateLayoff == null) {
        break missingId;
      }

      id = R.id.ti_date_end;
      TextInputEditText tiDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tiDateEnd == null) {
        break missingId;
      }

      id = R.id.ti_date_start;
      TextInputEditText tiDateStart = ViewBindings.findChildViewById(rootView, id);
      if (tiDateStart == null) {
        break missingId;
      }

      id = R.id.ti_division;
      TextInputEditText tiDivision = ViewBindings.findChildViewById(rootView, id);
      if (tiDivision == null) {
        break missingId;
      }

      id = R.id.ti_first_name;
      TextInputEditText tiFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tiFirstName == null) {
        break missingId;
      }

      id = R.id.ti_position;
      TextInputEditText tiPosition = ViewBindings.findChildViewById(rootView, id);
      if (tiPosition == null) {
        break missingId;
      }

      id = R.id.ti_second_name;
      TextInputEditText tiSecondName = ViewBindings.findChildViewById(rootView, id);
      if (tiSecondName == null) {
        break missingId;
      }

      id = R.id.ti_third_name;
      TextInputEditText tiThirdName = ViewBindings.findChildViewById(rootView, id);
      if (tiThirdName == null) {
        break missingId;
      }

      id = R.id.ti_user;
      TextInputEditText tiUser = ViewBindings.findChildViewById(rootView, id);
      if (tiUser == null) {
        break missingId;
      }

      // Only reached after all eleven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityWorkerElementBinding((ConstraintLayout) rootView, bLayOff, bSave,
          layoutDateLayoff, tiDateEnd, tiDateStart, tiDivision, tiFirstName, tiPosition,
          tiSecondName, tiThirdName, tiUser);
    }
    // Reached only through a break; getResourceName turns the failed int id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
