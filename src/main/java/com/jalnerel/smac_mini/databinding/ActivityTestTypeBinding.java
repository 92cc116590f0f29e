/*
 * Binds the activity_test_type layout and exposes its nine required MaterialButton children as
 * final fields, so an activity can wire them without its own id lookups. inflate creates the view
 * tree from the layout and passes it to bind, and bind may also be called on a root inflated
 * elsewhere. bind looks the buttons up one at a time in a fixed order. It stops at the first
 * absent one and throws with that id's resource name, and it builds the holder around the
 * ConstraintLayout root only when all nine are found.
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
import com.jalnerel.smac_mini.R;

public final class ActivityTestTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every button field is set once in the constructor and is never null, because bind constructs
   * an instance only after all lookups succeed.
   */
  @NonNull
  public final MaterialButton bDirectorCoffee;

  @NonNull
  public final MaterialButton bDirectorProduction;

  @NonNull
  public final MaterialButton bDirectorStandart;

  @NonNull
  public final MaterialButton bManagerCoffee;

  @NonNull
  public final MaterialButton bManagerProduction;

  @NonNull
  public final MaterialButton bManagerStandart;

  @NonNull
  public final MaterialButton bOwnerCoffee;

  @NonNull
  public final MaterialButton bOwnerProduction;

  @NonNull
  public final MaterialButton bOwnerStandart;

  /**
   * Private so that instances come only from bind, which passes views it has already found; the
   * argument order must match the field order bind uses.
   */
  private ActivityTestTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bDirectorCoffee, @NonNull MaterialButton bDirectorProduction,
      @NonNull MaterialButton bDirectorStandart, @NonNull MaterialButton bManagerCoffee,
      @NonNull MaterialButton bManagerProduction, @NonNull MaterialButton bManagerStandart,
      @NonNull MaterialButton bOwnerCoffee, @NonNull MaterialButton bOwnerProduction,
      @NonNull MaterialButton bOwnerStandart) {
    this.rootView = rootView;
    this.bDirectorCoffee = bDirectorCoffee;
    this.bDirectorProduction = bDirectorProduction;
    this.bDirectorStandart = bDirectorStandart;
    this.bManagerCoffee = bManagerCoffee;
    this.bManagerProduction = bManagerProduction;
    this.bManagerStandart = bManagerStandart;
    this.bOwnerCoffee = bOwnerCoffee;
    this.bOwnerProduction = bOwnerProduction;
    this.bOwnerStandart = bOwnerStandart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the new root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the layout root itself, which bind
    // needs, rather than the parent; the parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_test_type, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestTypeBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order below decides which id gets reported. If both b_director_production and
    // b_owner_coffee were absent, the break happens at b_director_production, and the message
    // names only that id.
    missingId: {
      id = R.id.b_director_coffee;
      MaterialButton bDirectorCoffee = ViewBindings.findChildViewById(rootView, id);
      if (bDirectorCoffee == null) {
        break missingId;
      }

      id = R.id.b_director_production;
      MaterialButton bDirectorProduction = ViewBindings.findChildViewById(rootView, id);
      if (bDirectorProduction == null) {
        break missingId;
      }

      id = R.id.b_director_standart;
      MaterialButton bDirectorStandart = ViewBindings.findChildViewById(rootView, id);
      if (bDirectorStandart == null) {
        break missingId;
      }

      id = R.id.b_manager_coffee;
      MaterialButton bManagerCoffee = ViewBindings.findChildViewById(rootView, id);
      if (bManagerCoffee == null) {
        break missingId;
      }

      id = R.id.b_manager_production;
      MaterialButton bManagerProduction = ViewBindings.findChildViewById(rootView, id);
      if (bManagerProduction == null) {
        break missingId;
      }

      id = R.id.b_manager_standart;
      MaterialButton bManagerStandart = ViewBindings.findChildViewById(rootView, id);
      if (bManagerStandart == null) {
        break missingId;
      }

      id = R.id.b_owner_coffee;
      MaterialButton bOwnerCoffee = ViewBindings.findChildViewById(rootView, id);
      if (bOwnerCoffee == null) {
        break missingId;
      }

      id = R.id.b_owner_production;
      MaterialButton bOwnerProduction = ViewBindings.findChildViewById(rootView, id);
      if (bOwnerProduction == null) {
        break missingId;
      }

      id = R.id.b_owner_standart;
      MaterialButton bOwnerStandart = ViewBindings.findChildViewById(rootView, id);
      if (bOwnerStandart == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned views; the cast requires the layout root to be
      // a ConstraintLayout, or it throws ClassCastException.
      return new ActivityTestTypeBinding((ConstraintLayout) rootView, bDirectorCoffee,
          bDirectorProduction, bDirectorStandart, bManagerCoffee, bManagerProduction,
          bManagerStandart, bOwnerCoffee, bOwnerProduction, bOwnerStandart);
    }
    // Reached only through a break, with id still set to the failed lookup; getResourceName turns
    // that int into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
