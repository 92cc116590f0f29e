/*
 * Binds the item_sd card layout, exposing one AppCompatImageView and four TextViews as public
 * final fields. Views are produced by inflate and checked by bind in the order ic_menu,
 * sd_comment, sd_date, sd_month_year, sd_workers. All five must be present or bind throws a
 * NullPointerException naming the first absent id, so a partly filled binding is never returned.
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

public final class ItemSdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final TextView sdComment;

  @NonNull
  public final TextView sdDate;

  @NonNull
  public final TextView sdMonthYear;

  @NonNull
  public final TextView sdWorkers;

  /**
   * Only bind calls this, so every reference is known to be non-null here.
   */
  private ItemSdBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMenu,
      @NonNull TextView sdComment, @NonNull TextView sdDate, @NonNull TextView sdMonthYear,
      @NonNull TextView sdWorkers) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.sdComment = sdComment;
    this.sdDate = sdDate;
    this.sdMonthYear = sdMonthYear;
    this.sdWorkers = sdWorkers;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the layout_* attributes of the root are not
   * applied.
   */
  @NonNull
  public static ItemSdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. If attachToParent is true, parent also
   * receives the view through addView and must then be non-null.
   */
  @NonNull
  public static ItemSdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSdBinding bind(@NonNull View rootView) {
    int id;
    // break carries control past the return, with id left at the failed lookup.
    missingId: {
      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.sd_comment;
      TextView sdComment = ViewBindings.findChildViewById(rootView, id);
      if (sdComment == null) {
        break missingId;
      }

      id = R.id.sd_date;
      TextView sdDate = ViewBindings.findChildViewById(rootView, id);
      if (sdDate == null) {
        break missingId;
      }

      id = R.id.sd_month_year;
      TextView sdMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (sdMonthYear == null) {
        break missingId;
      }

      id = R.id.sd_workers;
      TextView sdWorkers = ViewBindings.findChildViewById(rootView, id);
      if (sdWorkers == null) {
        break missingId;
      }

      // The outer view is cast, so the layout must have a CardView at its top.
      return new ItemSdBinding((CardView) rootView, icMenu, sdComment, sdDate, sdMonthYear,
          sdWorkers);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
