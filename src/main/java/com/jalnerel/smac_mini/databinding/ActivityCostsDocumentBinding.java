/*
 * Holds typed references to 27 views of the costs-document layout, so callers reach them without
 * casts. A caller either inflates R.layout.activity_costs_document through one of the two inflate
 * overloads, which hand the new root to bind, or calls bind on a root it already has. bind looks
 * up each view by resource ID in declaration order and builds the object only when all are
 * present; otherwise it throws a NullPointerException naming the first absent ID. Apart from these
 * final references the class keeps no state, so an instance is only as useful as the view tree it
 * was bound to.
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
 * Instances exist only once every view below has been found, so each public field can be used
 * without a null check for as long as the bound tree lives.
 */
public final class ActivityCostsDocumentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind narrows the incoming root to ConstraintLayout,
   * so a root of another class fails with ClassCastException, but only after all lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton bAction;

  /**
   * Declared as ConstraintLayout, so the view carrying this ID must be that class or a subclass; a
   * mismatch surfaces as ClassCastException in bind rather than as a missing view.
   */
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
  public final RecyclerView rvCostsDocument;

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

  /**
   * Private, so the only way to build one is through bind, which passes every reference non-null
   * and in the order declared here.
   */
  private ActivityCostsDocumentBinding(@NonNull ConstraintLayout rootView,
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
      @NonNull TextInputLayout numberLayout, @NonNull RecyclerView rvCostsDocument,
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
    this.rvCostsDocument = rvCostsDocument;
    this.switchCash = switchCash;
    this.tvAddItem = tvAddItem;
    this.tvCash = tvCash;
    this.tvExtra = tvExtra;
    this.tvUser = tvUser;
  }

  /**
   * Narrows the View type of the ViewBinding contract to ConstraintLayout, so callers can use
   * layout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent the inflater cannot resolve the
   * root element's layout params against one.
   */
  @NonNull
  public static ActivityCostsDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCostsDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent, when given, still decides the type of layout params built for the
    // root.
    View root = inflater.inflate(R.layout.activity_costs_document, parent, false);
    // When attachToParent is true, parent must be non-null even though it is marked @Nullable, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if bind throws, the root stays added to the parent.
    return bind(root);
  }

  /**
   * Looks up the views in declaration order and stops at the first absent one; findChildViewById
   * searches the root's children and their descendants, so the passed view must be this layout's
   * root.
   */
  @NonNull
  public static ActivityCostsDocumentBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block with id still set to that lookup's ID,
    // skipping the return; for example, if b_save is absent, the four lookups before it succeed
    // and the thrown message names b_save.
    missingId: {
      id = R.id.appBar;
      // findChildViewById returns null both when no view has this ID and when the root is not a
      // ViewGroup, so a wrongly passed leaf view fails at this first lookup.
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

      id = R.id.rv_costsDocument;
      RecyclerView rvCostsDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvCostsDocument == null) {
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

      // Reached only when all 27 lookups returned views; the cast requires the root itself to be a
      // ConstraintLayout.
      return new ActivityCostsDocumentBinding((ConstraintLayout) rootView, appBar, bAction,
          bAddOperation, bSave, blockSummary, cbSetCurrency, cbWarehouse, ctTop, etComment, etDate,
          etFirm, etNumber, imgExpandDown, imgExpandUp, imgPlus, layoutComment, layoutFirm,
          layoutSetCurrency, layoutTime, layoutWarehouse, numberLayout, rvCostsDocument, switchCash,
          tvAddItem, tvCash, tvExtra, tvUser);
    }
    // getResourceName gives the full package:type/entry form, so the message names the layout ID
    // precisely; it throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
