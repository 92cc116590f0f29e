/*
 * Binds each view of the activity_select_user layout to a public final field, so callers use typed
 * references instead of repeated id lookups. Both inflate variants create the tree from that
 * layout and pass its root to bind. bind looks up eighteen required children in a fixed order, and
 * builds the object only if every one exists, otherwise it throws, naming the first missing id.
 * After that, nothing changes: the fields point into the single tree whose top getRoot returns.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivitySelectUserBinding implements ViewBinding {
  /**
   * The layout's top view; it is kept private and typed as ConstraintLayout because bind casts the
   * given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bBack;

  @NonNull
  public final MaterialButton bReg;

  @NonNull
  public final MaterialButton bTry;

  @NonNull
  public final ConstraintLayout layoutDirector;

  @NonNull
  public final ConstraintLayout layoutIndividual;

  @NonNull
  public final ConstraintLayout layoutManager;

  @NonNull
  public final RadioButton rbDirector;

  @NonNull
  public final RadioButton rbIndividual;

  @NonNull
  public final RadioButton rbManager;

  /**
   * The RadioGroup and each RadioButton are separate fields; bind only finds them by id and does
   * not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgUsers;

  @NonNull
  public final MaterialTextView tvChooseUser;

  @NonNull
  public final MaterialTextView tvDirector;

  @NonNull
  public final MaterialTextView tvDirectorDesc;

  @NonNull
  public final MaterialTextView tvIndividual;

  @NonNull
  public final MaterialTextView tvIndividualDesc;

  @NonNull
  public final MaterialTextView tvManager;

  @NonNull
  public final MaterialTextView tvManagerDesc;

  @NonNull
  public final MaterialTextView tvReg;

  /**
   * Only bind calls this, after confirming that every argument was found, so the fields are never
   * null.
   */
  private ActivitySelectUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bBack, @NonNull MaterialButton bReg, @NonNull MaterialButton bTry,
      @NonNull ConstraintLayout layoutDirector, @NonNull ConstraintLayout layoutIndividual,
      @NonNull ConstraintLayout layoutManager, @NonNull RadioButton rbDirector,
      @NonNull RadioButton rbIndividual, @NonNull RadioButton rbManager, @NonNull RadioGroup rgUsers,
      @NonNull MaterialTextView tvChooseUser, @NonNull MaterialTextView tvDirector,
      @NonNull MaterialTextView tvDirectorDesc, @NonNull MaterialTextView tvIndividual,
      @NonNull MaterialTextView tvIndividualDesc, @NonNull MaterialTextView tvManager,
      @NonNull MaterialTextView tvManagerDesc, @NonNull MaterialTextView tvReg) {
    this.rootView = rootView;
    this.bBack = bBack;
    this.bReg = bReg;
    this.bTry = bTry;
    this.layoutDirector = layoutDirector;
    this.layoutIndividual = layoutIndividual;
    this.layoutManager = layoutManager;
    this.rbDirector = rbDirector;
    this.rbIndividual = rbIndividual;
    this.rbManager = rbManager;
    this.rgUsers = rgUsers;
    this.tvChooseUser = tvChooseUser;
    this.tvDirector = tvDirector;
    this.tvDirectorDesc = tvDirectorDesc;
    this.tvIndividual = tvIndividual;
    this.tvIndividualDesc = tvIndividualDesc;
    this.tvManager = tvManager;
    this.tvManagerDesc = tvManagerDesc;
    this.tvReg = tvReg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the exact root passed to bind, which is why inflate must hand bind the inflated view
    // and not its parent.
    return rootView;
  }

  @NonNull
  public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without parent-based layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here because, with true, it returns the parent rather than the
    // new root; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_select_user, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched among rootView's children rather than rootView itself, and a root that is
   * not a ConstraintLayout fails with ClassCastException only after every lookup has passed.
   */
  @NonNull
  public static ActivitySelectUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if b_back and tv_reg are both
      // absent, the error names b_back only.
      id = R.id.b_back;
      // Assigning the result casts it to MaterialButton; a view of another class under b_back
      // throws ClassCastException, not the missing-view error.
      MaterialButton bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.b_reg;
      MaterialButton bReg = ViewBindings.findChildViewById(rootView, id);
      if (bReg == null) {
        break missingId;
      }

      id = R.id.b_try;
      MaterialButton bTry = ViewBindings.findChildViewById(rootView, id);
      if (bTry == null) {
        break missingId;
      }

      id = R.id.layout_director;
      ConstraintLayout layoutDirector = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirector == null) {
        break missingId;
      }

      id = R.id.layout_individual;
      ConstraintLayout layoutIndividual = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndividual == null) {
        break missingId;
      }

      id = R.id.layout_manager;
      ConstraintLayout layoutManager = ViewBindings.findChildViewById(rootView, id);
      if (layoutManager == null) {
        break missingId;
      }

      id = R.id.rb_director;
      RadioButton rbDirector = ViewBindings.findChildViewById(rootView, id);
      if (rbDirector == null) {
        break missingId;
      }

      id = R.id.rb_individual;
      RadioButton rbIndividual = ViewBindings.findChildViewById(rootView, id);
      if (rbIndividual == null) {
        break missingId;
      }

      id = R.id.rb_manager;
      RadioButton rbManager = ViewBindings.findChildViewById(rootView, id);
      if (rbManager == null) {
        break missingId;
      }

      id = R.id.rg_users;
      RadioGroup rgUsers = ViewBindings.findChildViewById(rootView, id);
      if (rgUsers == null) {
        break missingId;
      }

      id = R.id.tv_choose_user;
      MaterialTextView tvChooseUser = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseUser == null) {
        break missingId;
      }

      id = R.id.tv_director;
      MaterialTextView tvDirector = ViewBindings.findChildViewById(rootView, id);
      if (tvDirector == null) {
        break missingId;
      }

      id = R.id.tv_director_desc;
      MaterialTextView tvDirectorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectorDesc == null) {
        break missingId;
      }

      id = R.id.tv_individual;
      MaterialTextView tvIndividual = ViewBindings.findChildViewById(rootView, id);
      if (tvIndividual == null) {
        break missingId;
      }

      id = R.id.tv_individual_desc;
      MaterialTextView tvIndividualDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvIndividualDesc == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      MaterialTextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_manager_desc;
      MaterialTextView tvManagerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerDesc == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      MaterialTextView tvReg = ViewBindings.findChildViewById(rootView, id);
      if (tvReg == null) {
        break missingId;
      }

      // Only reachable when none of the eighteen checks broke out, so the object is always fully
      // populated.
      return new ActivitySelectUserBinding((ConstraintLayout) rootView, bBack, bReg, bTry,
          layoutDirector, layoutIndividual, layoutManager, rbDirector, rbIndividual, rbManager,
          rgUsers, tvChooseUser, tvDirector, tvDirectorDesc, tvIndividual, tvIndividualDesc,
          tvManager, tvManagerDesc, tvReg);
    }
    // id keeps the value assigned just before the failed lookup; getResourceName turns it into a
    // readable package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout missing any of these ids fails
    // here, when the binding is made, instead of later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
