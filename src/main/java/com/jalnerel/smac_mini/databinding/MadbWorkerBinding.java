/*
 * Holds typed, non-null references to the fourteen widgets of the madb_worker layout under a
 * LinearLayout root: three floating action buttons, two material buttons, one text-input layout
 * and eight edit fields. Inflation goes through either inflate overload into bind, and bind can
 * also be used alone on an existing tree. bind checks the ids one after another and creates the
 * object only when all fourteen resolve, so a caller never holds a partly filled binding. The
 * first absent id becomes the message of the exception it throws.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbWorkerBinding implements ViewBinding {
  /**
   * Container returned by getRoot; callers add or remove this view, while the child fields below
   * address the widgets inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three choice buttons are FloatingActionButton, not MaterialButton; if their class in the
   * layout changes, this type must change too, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FloatingActionButton bChooseDivision;

  @NonNull
  public final FloatingActionButton bChoosePosition;

  @NonNull
  public final FloatingActionButton bFromUser;

  @NonNull
  public final MaterialButton bLayOff;

  @NonNull
  public final MaterialButton bSave;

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
   * Fourteen widget arguments plus the root, which bind passes in exactly this order; reordering
   * parameters of the same type would still compile but would swap the fields.
   */
  private MadbWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton bChooseDivision,
      @NonNull FloatingActionButton bChoosePosition, @NonNull FloatingActionButton bFromUser,
      @NonNull MaterialButton bLayOff, @NonNull MaterialButton bSave,
      @NonNull TextInputLayout layoutDateLayoff, @NonNull TextInputEditText tiDateEnd,
      @NonNull TextInputEditText tiDateStart, @NonNull TextInputEditText tiDivision,
      @NonNull TextInputEditText tiFirstName, @NonNull TextInputEditText tiPosition,
      @NonNull TextInputEditText tiSecondName, @NonNull TextInputEditText tiThirdName,
      @NonNull TextInputEditText tiUser) {
    this.rootView = rootView;
    this.bChooseDivision = bChooseDivision;
    this.bChoosePosition = bChoosePosition;
    this.bFromUser = bFromUser;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params, so the layout_ attributes of the
    // root element are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take that parent's layout
    // params, and leaves the decision to attach to the flag below.
    View root = inflater.inflate(R.layout.madb_worker, parent, false);
    // Requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Valid input is a LinearLayout whose tree contains every one of the fourteen ids below.
   */
  @NonNull
  public static MadbWorkerBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // Checks follow field order, so if both b_save and ti_user are missing, id stops at
      // R.id.b_save and ti_user is never looked up.
      id = R.id.b_choose_division;
      FloatingActionButton bChooseDivision = ViewBindings.findChildViewById(rootView, id);
      if (bChooseDivision == null) {
        break missingId;
      }

      id = R.id.b_choose_position;
      FloatingActionButton bChoosePosition = ViewBindings.findChildViewById(rootView, id);
      if (bChoosePosition == null) {
        break missingId;
      }

      id = R.id.b_from_user;
      FloatingActionButton bFromUser = ViewBindings.findChildViewById(rootView, id);
      if (bFromUser == null) {
        break missingId;
      }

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

      // Reachable only when all fourteen lookups returned a view, which is what lets every field
      // be declared non-null.
      return new MadbWorkerBinding((LinearLayout) rootView, bChooseDivision, bChoosePosition,
          bFromUser, bLayOff, bSave, layoutDateLayoff, tiDateEnd, tiDateStart, tiDivision,
          tiFirstName, tiPosition, tiSecondName, tiThirdName, tiUser);
    }
    // Turns the failed id into its package:id/entry name, such as one ending in id/b_save in the
    // case above, to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
