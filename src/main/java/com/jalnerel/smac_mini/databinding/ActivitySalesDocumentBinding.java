/*
 * Inflates the activity_sales_document layout and keeps typed references to 27 of its views under
 * a ConstraintLayout root. Both inflate overloads lead into bind. bind looks up each required id
 * under the root in a fixed order and hands all of them to the private constructor, so every
 * instance it returns holds non-null views. If an id is absent, bind stops at the first absent id
 * and throws a NullPointerException that names that resource. The object keeps no other state, and
 * its fields never change after construction.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Implements ViewBinding so that code written against that interface can reach the root through
 * getRoot.
 */
public final class ActivitySalesDocumentBinding implements ViewBinding {
  /**
   * The root of the inflated tree is reachable only through getRoot. bind casts the view it is
   * given to ConstraintLayout, so this field is never any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view that bind found under the root for the matching id. The
   * fields are final and set once, so a binding always points into the one tree it was built from.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton bAction;

  @NonNull
  public final ConstraintLayout bAddOperation;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final TextView blockSummary;

  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final AutoCompleteTextView cbWarehouse;

  @NonNull
  public final CollapsingToolbarLayout ctTop;

  @NonNull
  public final TextInputEditText etComment;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etFirm;

  @NonNull
  public final TextInputEditText etNumber;

  @NonNull
  public final AppCompatImageView imgExpandDown;

  @NonNull
  public final AppCompatImageView imgExpandUp;

  @NonNull
  public final AppCompatImageView imgPlus;

  @NonNull
  public final TextInputLayout layoutComment;

  @NonNull
  public final TextInputLayout layoutFirm;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final TextInputLayout layoutTime;

  @NonNull
  public final TextInputLayout layoutWarehouse;

  @NonNull
  public final TextInputLayout numberLayout;

  @NonNull
  public final RecyclerView rvSalesDocument;

  @NonNull
  public final SwitchCompat switchCash;

  @NonNull
  public final MaterialTextView tvAddItem;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvUser;

  private ActivitySalesDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton bAction,
      @NonNull ConstraintLayout bAddOperation, @NonNull MaterialButton bSave,
      @NonNull TextView blockSummary, @NonNull AutoCompleteTextView cbSetCurrency,
      @NonNull AutoCompleteTextView cbWarehouse, @NonNull CollapsingToolbarLayout ctTop,
      @NonNull TextInputEditText etComment, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etFirm, @NonNull TextInputEditText etNumber,
      @NonNull AppCompatImageView imgExpandDown, @NonNull AppCompatImageView imgExpandUp,
      @NonNull AppCompatImageView imgPlus, @NonNull TextInputLayout layoutComment,
      @NonNull TextInputLayout layoutFirm, @NonNull TextInputLayout layoutSetCurrency,
      @NonNull TextInputLayout layoutTime, @NonNull TextInputLayout layoutWarehouse,
      @NonNull TextInputLayout numberLayout, @NonNull RecyclerView rvSalesDocument,
      @NonNull SwitchCompat switchCash, @NonNull MaterialTextView tvAddItem,
      @NonNull TextView tvCash, @NonNull TextView tvExtra, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bAction = bAction;
    this.bAddOperation = bAddOperation;
    this.bSave = bSave;
    this.blockSummary = blockSummary;
    this.cbSetCurrency = cbSetCurrency;
    this.cbWarehouse = cbWarehouse;
    this.ctTop = ctTop;
    this.etComment = etComment;
    this.etDate = etDate;
    this.etFirm = etFirm;
    this.etNumber = etNumber;
    this.imgExpandDown = imgExpandDown;
    this.imgExpandUp = imgExpandUp;
    this.imgPlus = imgPlus;
    this.layoutComment = layoutComment;
    this.layoutFirm = layoutFirm;
    this.layoutSetCurrency = layoutSetCurrency;
    this.layoutTime = layoutTime;
    this.layoutWarehouse = layoutWarehouse;
    this.numberLayout = numberLayout;
    this.rvSalesDocument = rvSalesDocument;
    this.switchCash = switchCash;
    this.tvAddItem = tvAddItem;
    this.tvCash = tvCash;
    this.tvExtra = tvExtra;
    this.tvUser = tvUser;
  }

  /**
   * Returns the exact root object passed to bind, and every public field is a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalesDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true. The parent is still given so the root
    // gets LayoutParams built from it, and attaching is done by hand below. With attach set to
    // true, inflate would return the parent instead of the inflated root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.activity_sales_document, parent, false);
    // A true attachToParent needs a non-null parent, because with a null parent this addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the root that was just inflated, whether or not it was attached above.
    return bind(root);
  }

  @NonNull
  public static ActivitySalesDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked in the order written here, so the error names the first absent one. For
    // example, if both et_date and tv_user are missing, the lookup stops at et_date and tv_user is
    // never checked.
    missingId: {
      id = R.id.appBar;
      // findChildViewById returns null when no view under rootView has the id. If a view with the
      // id exists but is not the declared class, the assignment throws a ClassCastException
      // instead.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.b_action;
      FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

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

      id = R.id.block_summary;
      TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
      if (blockSummary == null) {
        break missingId;
      }

      id = R.id.cb_set_currency;
      AutoCompleteTextView cbSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbSetCurrency == null) {
        break missingId;
      }

      id = R.id.cb_warehouse;
      AutoCompleteTextView cbWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (cbWarehouse == null) {
        break missingId;
      }

      id = R.id.ct_top;
      CollapsingToolbarLayout ctTop = ViewBindings.findChildViewById(rootView, id);
      if (ctTop == null) {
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

      id = R.id.et_firm;
      TextInputEditText etFirm = ViewBindings.findChildViewById(rootView, id);
      if (etFirm == null) {
        break missingId;
      }

      id = R.id.et_number;
      TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.img_expand_down;
      AppCompatImageView imgExpandDown = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandDown == null) {
        break missingId;
      }

      id = R.id.img_expand_up;
      AppCompatImageView imgExpandUp = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandUp == null) {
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

      id = R.id.layout_firm;
      TextInputLayout layoutFirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirm == null) {
        break missingId;
      }

      id = R.id.layout_set_currency;
      TextInputLayout layoutSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetCurrency == null) {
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

      id = R.id.number_layout;
      TextInputLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.rv_salesDocument;
      RecyclerView rvSalesDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvSalesDocument == null) {
        break missingId;
      }

      id = R.id.switch_cash;
      SwitchCompat switchCash = ViewBindings.findChildViewById(rootView, id);
      if (switchCash == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      MaterialTextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. If the root is not a ConstraintLayout, it
      // throws a ClassCastException rather than the missing-view error.
      return new ActivitySalesDocumentBinding((ConstraintLayout) rootView, appBar, bAction,
          bAddOperation, bSave, blockSummary, cbSetCurrency, cbWarehouse, ctTop, etComment, etDate,
          etFirm, etNumber, imgExpandDown, imgExpandUp, imgPlus, layoutComment, layoutFirm,
          layoutSetCurrency, layoutTime, layoutWarehouse, numberLayout, rvSalesDocument, switchCash,
          tvAddItem, tvCash, tvExtra, tvUser);
    }
    // Reached only through a break, because the block always ends in a return. getResourceName
    // gives the full package:id/name form of the last id that was tried, for example
    // com.jalnerel.smac_mini:id/et_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
