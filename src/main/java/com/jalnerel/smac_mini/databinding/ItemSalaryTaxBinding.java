/*
 * Binds the item_salary_tax layout, a CardView root holding one image view and four TextViews, all
 * required. inflate builds the view tree and hands it to bind, which looks up ic_menu, st_name,
 * st_rate, st_type and st_value in that order. It either returns a binding holding all five or
 * throws naming the first one absent. Callers then read the public final fields directly, and the
 * references never change after construction.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemSalaryTaxBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView stName;

  @NonNull
  public final TextView stRate;

  @NonNull
  public final TextView stType;

  @NonNull
  public final TextView stValue;

  private ItemSalaryTaxBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView stName, @NonNull TextView stRate, @NonNull TextView stType,
      @NonNull TextView stValue) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.stName = stName;
    this.stRate = stRate;
    this.stType = stType;
    this.stValue = stValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout_* attributes on the root CardView are not turned into
   * LayoutParams until some container adopts the view.
   */
  @NonNull
  public static ItemSalaryTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, parent may be null and is used only to build layout params.
   */
  @NonNull
  public static ItemSalaryTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_salary_tax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalaryTaxBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break leaves id set to the missing view's id, which the code after the
    // block converts to a resource name.
    missingId: {
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.st_name;
      TextView stName = ViewBindings.findChildViewById(rootView, id);
      if (stName == null) {
        break missingId;
      }

      id = R.id.st_rate;
      TextView stRate = ViewBindings.findChildViewById(rootView, id);
      if (stRate == null) {
        break missingId;
      }

      id = R.id.st_type;
      TextView stType = ViewBindings.findChildViewById(rootView, id);
      if (stType == null) {
        break missingId;
      }

      id = R.id.st_value;
      TextView stValue = ViewBindings.findChildViewById(rootView, id);
      if (stValue == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so the item_salary_tax layout must have
      // a CardView as its outermost element.
      return new ItemSalaryTaxBinding((CardView) rootView, icMenu, stName, stRate, stType,
          stValue);
    }
    // getResourceName turns the int id into a readable name for the message. The exception is an
    // unchecked NullPointerException, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
