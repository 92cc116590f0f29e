/*
 * Gives the activity_id_transfer_doc layout a typed set of view references, so callers reach each
 * of its views through a field rather than looking it up themselves. An instance comes from one of
 * two routes: either inflate overload builds the layout and passes its top view to bind, or a
 * caller passes an already inflated view to bind directly. bind looks up fourteen child ids in a
 * fixed order and calls the private constructor only when every one is found. If any id is absent,
 * it throws instead, naming the first absent id. All fields are final, so a built binding always
 * points at the same views.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityIdTransferDocBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as ConstraintLayout
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bAddOperation;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final AutoCompleteTextView cbWarehouse;

  @NonNull
  public final AutoCompleteTextView cbWarehouseNew;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etNumber;

  @NonNull
  public final AppCompatImageView imgPlus;

  @NonNull
  public final MaterialCardView layoutForm;

  @NonNull
  public final TextInputLayout layoutTime;

  @NonNull
  public final TextInputLayout layoutWarehouse;

  @NonNull
  public final TextInputLayout layoutWarehouseNew;

  @NonNull
  public final TextInputLayout numberLayout;

  @NonNull
  public final RecyclerView rvIdDocumentDocument;

  @NonNull
  public final MaterialTextView tvAddItem;

  /**
   * Private, so bind is the only caller, and bind reaches this point only after confirming each
   * argument is non-null. The constructor itself checks nothing and just stores the values.
   */
  private ActivityIdTransferDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bAddOperation, @NonNull MaterialButton bSave,
      @NonNull AutoCompleteTextView cbWarehouse, @NonNull AutoCompleteTextView cbWarehouseNew,
      @NonNull TextInputEditText etDate, @NonNull TextInputEditText etNumber,
      @NonNull AppCompatImageView imgPlus, @NonNull MaterialCardView layoutForm,
      @NonNull TextInputLayout layoutTime, @NonNull TextInputLayout layoutWarehouse,
      @NonNull TextInputLayout layoutWarehouseNew, @NonNull TextInputLayout numberLayout,
      @NonNull RecyclerView rvIdDocumentDocument, @NonNull MaterialTextView tvAddItem) {
    this.rootView = rootView;
    this.bAddOperation = bAddOperation;
    this.bSave = bSave;
    this.cbWarehouse = cbWarehouse;
    this.cbWarehouseNew = cbWarehouseNew;
    this.etDate = etDate;
    this.etNumber = etNumber;
    this.imgPlus = imgPlus;
    this.layoutForm = layoutForm;
    this.layoutTime = layoutTime;
    this.layoutWarehouse = layoutWarehouse;
    this.layoutWarehouseNew = layoutWarehouseNew;
    this.numberLayout = numberLayout;
    this.rvIdDocumentDocument = rvIdDocumentDocument;
    this.tvAddItem = tvAddItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach, so the root gets no
   * layout params from a parent and is not added anywhere.
   */
  @NonNull
  public static ActivityIdTransferDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdTransferDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and done by hand afterwards. When asked to attach,
    // LayoutInflater.inflate returns the parent rather than the inflated view, so this keeps root
    // as the layout's own top view, which bind needs. Passing parent still lets the inflater
    // create layout params that suit it.
    View root = inflater.inflate(R.layout.activity_id_transfer_doc, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, so if both b_save and et_date are absent, only b_save is reported
   * because it is looked up first.
   */
  @NonNull
  public static ActivityIdTransferDocBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.b_add_operation;
      ConstraintLayout bAddOperation = ViewBindings.findChildViewById(rootView, id);
      if (bAddOperation == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.cb_warehouse;
      AutoCompleteTextView cbWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (cbWarehouse == null) {
        break missingId;
      }

      id = R.id.cb_warehouse_new;
      AutoCompleteTextView cbWarehouseNew = ViewBindings.findChildViewById(rootView, id);
      if (cbWarehouseNew == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_number;
      TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.img_plus;
      AppCompatImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.layout_form;
      MaterialCardView layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.layout_time;
      TextInputLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_warehouse;
      TextInputLayout layoutWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarehouse == null) {
        break missingId;
      }

      id = R.id.layout_warehouse_new;
      TextInputLayout layoutWarehouseNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarehouseNew == null) {
        break missingId;
      }

      id = R.id.number_layout;
      TextInputLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.rv_idDocumentDocument;
      RecyclerView rvIdDocumentDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvIdDocumentDocument == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      MaterialTextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a ConstraintLayout. A root of any other type fails
      // here with a ClassCastException, not with the missing-view message.
      return new ActivityIdTransferDocBinding((ConstraintLayout) rootView, bAddOperation, bSave,
          cbWarehouse, cbWarehouseNew, etDate, etNumber, imgPlus, layoutForm, layoutTime,
          layoutWarehouse, layoutWarehouseNew, numberLayout, rvIdDocumentDocument, tvAddItem);
    }
    // Only reachable through a break, so id holds the lookup that failed. getResourceName turns it
    // into a full name such as "<package>:id/tv_add_item" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
