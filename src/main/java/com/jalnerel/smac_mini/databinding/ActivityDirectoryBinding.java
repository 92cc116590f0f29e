/*
 * Gives typed access to the directory screen: nine MaterialCardView entries with b-prefixed IDs,
 * four further cards with card-prefixed IDs, a LinearLayout and four title texts, eighteen views
 * in all. The inflate overloads create the layout from R.layout.activity_directory and hand its
 * root to bind. bind fetches every view by ID in declaration order and builds the object only when
 * all are present; otherwise it throws a NullPointerException whose message names the first absent
 * ID. Apart from these final references the class holds no state.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Each public field is non-null once an instance exists, so callers may use them without null
 * checks.
 */
public final class ActivityDirectoryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it must be a ConstraintLayout because bind casts it to one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the next eight b-prefixed fields are typed as MaterialCardView, so each view with
   * such an ID must be a card or a subclass; a mismatch raises ClassCastException in bind.
   */
  @NonNull
  public final MaterialCardView bAccounts;

  @NonNull
  public final MaterialCardView bCorpTaxes;

  @NonNull
  public final MaterialCardView bDivisions;

  @NonNull
  public final MaterialCardView bFirms;

  @NonNull
  public final MaterialCardView bItems;

  @NonNull
  public final MaterialCardView bPersonnel;

  @NonNull
  public final MaterialCardView bPosition;

  @NonNull
  public final MaterialCardView bSalaryTaxes;

  @NonNull
  public final MaterialCardView bUsers;

  @NonNull
  public final MaterialCardView cardCorporation;

  @NonNull
  public final MaterialCardView cardPersonnel;

  @NonNull
  public final MaterialCardView cardSalesBuys;

  @NonNull
  public final MaterialCardView cardTaxes;

  /**
   * The only field not typed as a card or text view; the view with this ID must be a LinearLayout
   * or a subclass.
   */
  @NonNull
  public final LinearLayout linearLayoutItems;

  @NonNull
  public final MaterialTextView titleCorporation;

  @NonNull
  public final MaterialTextView titlePersonnel;

  @NonNull
  public final MaterialTextView titleSalesBuys;

  @NonNull
  public final MaterialTextView titleTaxes;

  /**
   * Private; bind is the only caller and supplies the eighteen views in the order listed here.
   */
  private ActivityDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bAccounts, @NonNull MaterialCardView bCorpTaxes,
      @NonNull MaterialCardView bDivisions, @NonNull MaterialCardView bFirms,
      @NonNull MaterialCardView bItems, @NonNull MaterialCardView bPersonnel,
      @NonNull MaterialCardView bPosition, @NonNull MaterialCardView bSalaryTaxes,
      @NonNull MaterialCardView bUsers, @NonNull MaterialCardView cardCorporation,
      @NonNull MaterialCardView cardPersonnel, @NonNull MaterialCardView cardSalesBuys,
      @NonNull MaterialCardView cardTaxes, @NonNull LinearLayout linearLayoutItems,
      @NonNull MaterialTextView titleCorporation, @NonNull MaterialTextView titlePersonnel,
      @NonNull MaterialTextView titleSalesBuys, @NonNull MaterialTextView titleTaxes) {
    this.rootView = rootView;
    this.bAccounts = bAccounts;
    this.bCorpTaxes = bCorpTaxes;
    this.bDivisions = bDivisions;
    this.bFirms = bFirms;
    this.bItems = bItems;
    this.bPersonnel = bPersonnel;
    this.bPosition = bPosition;
    this.bSalaryTaxes = bSalaryTaxes;
    this.bUsers = bUsers;
    this.cardCorporation = cardCorporation;
    this.cardPersonnel = cardPersonnel;
    this.cardSalesBuys = cardSalesBuys;
    this.cardTaxes = cardTaxes;
    this.linearLayoutItems = linearLayoutItems;
    this.titleCorporation = titleCorporation;
    this.titlePersonnel = titlePersonnel;
    this.titleSalesBuys = titleSalesBuys;
    this.titleTaxes = titleTaxes;
  }

  /**
   * Returns the root narrowed to ConstraintLayout, as received by bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the call returns this layout's root instead of the parent.
    View root = inflater.inflate(R.layout.activity_directory, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws; the root is attached
    // before bind runs, so a bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectoryBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so that a missing view can be reported by name.
    int id;
    // Each missing view breaks out with id holding its own ID; if card_taxes were absent, the
    // twelve lookups before it would succeed and the message would name card_taxes.
    missingId: {
      id = R.id.b_accounts;
      MaterialCardView bAccounts = ViewBindings.findChildViewById(rootView, id);
      if (bAccounts == null) {
        break missingId;
      }

      id = R.id.b_corp_taxes;
      MaterialCardView bCorpTaxes = ViewBindings.findChildViewById(rootView, id);
      if (bCorpTaxes == null) {
        break missingId;
      }

      id = R.id.b_divisions;
      MaterialCardView bDivisions = ViewBindings.findChildViewById(rootView, id);
      if (bDivisions == null) {
        break missingId;
      }

      id = R.id.b_firms;
      MaterialCardView bFirms = ViewBindings.findChildViewById(rootView, id);
      if (bFirms == null) {
        break missingId;
      }

      id = R.id.b_items;
      MaterialCardView bItems = ViewBindings.findChildViewById(rootView, id);
      if (bItems == null) {
        break missingId;
      }

      id = R.id.b_personnel;
      MaterialCardView bPersonnel = ViewBindings.findChildViewById(rootView, id);
      if (bPersonnel == null) {
        break missingId;
      }

      id = R.id.b_position;
      MaterialCardView bPosition = ViewBindings.findChildViewById(rootView, id);
      if (bPosition == null) {
        break missingId;
      }

      id = R.id.b_salary_taxes;
      MaterialCardView bSalaryTaxes = ViewBindings.findChildViewById(rootView, id);
      if (bSalaryTaxes == null) {
        break missingId;
      }

      id = R.id.b_users;
      MaterialCardView bUsers = ViewBindings.findChildViewById(rootView, id);
      if (bUsers == null) {
        break missingId;
      }

      id = R.id.card_corporation;
      MaterialCardView cardCorporation = ViewBindings.findChildViewById(rootView, id);
      if (cardCorporation == null) {
        break missingId;
      }

      id = R.id.card_personnel;
      MaterialCardView cardPersonnel = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonnel == null) {
        break missingId;
      }

      id = R.id.card_sales_buys;
      MaterialCardView cardSalesBuys = ViewBindings.findChildViewById(rootView, id);
      if (cardSalesBuys == null) {
        break missingId;
      }

      id = R.id.card_taxes;
      MaterialCardView cardTaxes = ViewBindings.findChildViewById(rootView, id);
      if (cardTaxes == null) {
        break missingId;
      }

      // This ID mixes underscore and camel case; R.id holds it as linearLayout_items, and the
      // field name drops the underscore.
      id = R.id.linearLayout_items;
      LinearLayout linearLayoutItems = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutItems == null) {
        break missingId;
      }

      id = R.id.title_corporation;
      MaterialTextView titleCorporation = ViewBindings.findChildViewById(rootView, id);
      if (titleCorporation == null) {
        break missingId;
      }

      id = R.id.title_personnel;
      MaterialTextView titlePersonnel = ViewBindings.findChildViewById(rootView, id);
      if (titlePersonnel == null) {
        break missingId;
      }

      id = R.id.title_sales_buys;
      MaterialTextView titleSalesBuys = ViewBindings.findChildViewById(rootView, id);
      if (titleSalesBuys == null) {
        break missingId;
      }

      id = R.id.title_taxes;
      MaterialTextView titleTaxes = ViewBindings.findChildViewById(rootView, id);
      if (titleTaxes == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the cast requires the root passed to bind
      // to be a ConstraintLayout itself, not only a view containing one.
      return new ActivityDirectoryBinding((ConstraintLayout) rootView, bAccounts, bCorpTaxes,
          bDivisions, bFirms, bItems, bPersonnel, bPosition, bSalaryTaxes, bUsers, cardCorporation,
          cardPersonnel, cardSalesBuys, cardTaxes, linearLayoutItems, titleCorporation,
          titlePersonnel, titleSalesBuys, titleTaxes);
    }
    // getResourceName throws Resources.NotFoundException for an ID these resources don't know,
    // which would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
