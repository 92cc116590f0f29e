/*
 * Gives typed, non-null access to every view of the activity_sd_document layout, so callers never
 * look views up by id themselves. Both inflate methods build the view tree from that layout and
 * hand its root to bind. bind finds each required child by id in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. Once built, the object only holds
 * final references to views of one tree, and getRoot returns the top of that tree.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivitySdDocumentBinding implements ViewBinding {
  /**
   * Root of the bound tree, held as a ConstraintLayout because bind casts the view it receives;
   * callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarTop;

  @NonNull
  public final ConstraintLayout bAddOperation;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextView blockSummary;

  @NonNull
  public final TextInputEditText etComment;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etMonth;

  @NonNull
  public final TextInputEditText etNumber;

  @NonNull
  public final TextInputEditText etYear;

  @NonNull
  public final AppCompatImageView imgExpandDown;

  @NonNull
  public final AppCompatImageView imgPlus;

  @NonNull
  public final TextInputLayout layoutComment;

  @NonNull
  public final TextInputLayout layoutMonth;

  @NonNull
  public final TextInputLayout layoutNumber;

  @NonNull
  public final TextInputLayout layoutTime;

  @NonNull
  public final TextInputLayout layoutYear;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final MaterialTextView tvAddItem;

  /**
   * Private, so every instance comes from bind, which passes a view here only after finding each
   * one non-null.
   */
  private ActivitySdDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarTop, @NonNull ConstraintLayout bAddOperation,
      @NonNull MaterialButton bSave, @NonNull TextView blockSummary,
      @NonNull TextInputEditText etComment, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etMonth, @NonNull TextInputEditText etNumber,
      @NonNull TextInputEditText etYear, @NonNull AppCompatImageView imgExpandDown,
      @NonNull AppCompatImageView imgPlus, @NonNull TextInputLayout layoutComment,
      @NonNull TextInputLayout layoutMonth, @NonNull TextInputLayout layoutNumber,
      @NonNull TextInputLayout layoutTime, @NonNull TextInputLayout layoutYear,
      @NonNull RecyclerView rvList, @NonNull MaterialTextView tvAddItem) {
    this.rootView = rootView;
    this.appBarTop = appBarTop;
    this.bAddOperation = bAddOperation;
    this.bSave = bSave;
    this.blockSummary = blockSummary;
    this.etComment = etComment;
    this.etDate = etDate;
    this.etMonth = etMonth;
    this.etNumber = etNumber;
    this.etYear = etYear;
    this.imgExpandDown = imgExpandDown;
    this.imgPlus = imgPlus;
    this.layoutComment = layoutComment;
    this.layoutMonth = layoutMonth;
    this.layoutNumber = layoutNumber;
    this.layoutTime = layoutTime;
    this.layoutYear = layoutYear;
    this.rvList = rvList;
    this.tvAddItem = tvAddItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, not a copy or a parent.
    return rootView;
  }

  @NonNull
  public static ActivitySdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the new tree is left detached and its root layout
    // params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is wanted: with true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_sd_document, parent, false);
    // A true flag needs a non-null parent; with a null parent this branch throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any required view, the caller gets the exception from bind rather than a
    // half-filled binding.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the cast at the constructor call throws
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static ActivitySdDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check order decides which id is reported: if both appBar_top and b_save are missing,
      // only appBar_top is named.
      id = R.id.appBar_top;
      // The result is cast to the local's declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking out of the block.
      AppBarLayout appBarTop = ViewBindings.findChildViewById(rootView, id);
      if (appBarTop == null) {
        break missingId;
      }

      id = R.id.b_add_operation;
      // Declared as a ConstraintLayout, not a button type, so the view under b_add_operation must
      // be a ConstraintLayout or a subclass of it.
      ConstraintLayout bAddOperation = ViewBindings.findChildViewById(rootView, id);
      if (bAddOperation == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.block_summary;
      TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
      if (blockSummary == null) {
        break missingId;
      }

      id = R.id.et_comment;
      TextInputEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_month;
      TextInputEditText etMonth = ViewBindings.findChildViewById(rootView, id);
      if (etMonth == null) {
        break missingId;
      }

      id = R.id.et_number;
      TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.et_year;
      TextInputEditText etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      id = R.id.img_expand_down;
      AppCompatImageView imgExpandDown = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandDown == null) {
        break missingId;
      }

      id = R.id.img_plus;
      AppCompatImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      TextInputLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layout_month;
      TextInputLayout layoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonth == null) {
        break missingId;
      }

      id = R.id.layout_number;
      TextInputLayout layoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumber == null) {
        break missingId;
      }

      id = R.id.layout_time;
      TextInputLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_year;
      TextInputLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      MaterialTextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null, so every constructor argument
      // meets its @NonNull mark.
      return new ActivitySdDocumentBinding((ConstraintLayout) rootView, appBarTop, bAddOperation,
          bSave, blockSummary, etComment, etDate, etMonth, etNumber, etYear, imgExpandDown,
          imgPlus, layoutComment, layoutMonth, layoutNumber, layoutTime, layoutYear, rvList,
          tvAddItem);
    }
    // Reached only by a break, so id still holds the resource that failed; for a missing b_save it
    // resolves to a name of the form package:id/b_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not declare it, and any layout variant without one of these views
    // cannot be bound at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
