/*
 * Binds the madb_division layout, exposing a save button, two text input layouts with their edit
 * texts, a ListView and a MaterialTextView as final fields over a ConstraintLayout root. Both
 * inflate overloads inflate the layout and delegate to bind. bind looks up the seven views by id
 * in a fixed order and throws on the first one absent, so a returned binding always has every
 * field set. Callers reach the root through getRoot to place it in a hierarchy.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Instances come only from bind through the private constructor, so no field is ever null.
 */
public final class MadbDivisionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutType;

  @NonNull
  public final ListView listUsers;

  @NonNull
  public final TextInputEditText tiName;

  @NonNull
  public final TextInputEditText tiType;

  @NonNull
  public final MaterialTextView usersTextviewLayout;

  /**
   * Stores the views bind found; the argument order must match the call in bind, since several
   * parameters share a type.
   */
  private MadbDivisionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bSave,
      @NonNull TextInputLayout layoutName, @NonNull TextInputLayout layoutType,
      @NonNull ListView listUsers, @NonNull TextInputEditText tiName,
      @NonNull TextInputEditText tiType, @NonNull MaterialTextView usersTextviewLayout) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.layoutName = layoutName;
    this.layoutType = layoutType;
    this.listUsers = listUsers;
    this.tiName = tiName;
    this.tiType = tiType;
    this.usersTextviewLayout = usersTextviewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbDivisionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbDivisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params and root stays the
    // layout's own root view.
    View root = inflater.inflate(R.layout.madb_division, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be the ConstraintLayout root of madb_division; a view of another class fails
   * the cast after the lookups.
   */
  @NonNull
  public static MadbDivisionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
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

      id = R.id.list_users;
      // listUsers is looked up as a ListView; a view with this id but another class fails with
      // ClassCastException rather than breaking out.
      ListView listUsers = ViewBindings.findChildViewById(rootView, id);
      if (listUsers == null) {
        break missingId;
      }

      id = R.id.ti_name;
      TextInputEditText tiName = ViewBindings.findChildViewById(rootView, id);
      if (tiName == null) {
        break missingId;
      }

      id = R.id.ti_type;
      TextInputEditText tiType = ViewBindings.findChildViewById(rootView, id);
      if (tiType == null) {
        break missingId;
      }

      id = R.id.users_textview_layout;
      MaterialTextView usersTextviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (usersTextviewLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast to ConstraintLayout is the last
      // check.
      return new MadbDivisionBinding((ConstraintLayout) rootView, bSave, layoutName, layoutType,
          listUsers, tiName, tiType, usersTextviewLayout);
    }
    // id holds the first missing view in lookup order: with b_save and layout_name found but
    // layout_type absent, the message names layout_type and list_users onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
