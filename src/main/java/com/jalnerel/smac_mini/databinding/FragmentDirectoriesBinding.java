/*
 * Binds the fragment_directories layout, whose root is a ScrollView, to eighteen required child
 * views. They are nine b-prefixed cards, four card-prefixed cards, four title text views and one
 * LinearLayout. inflate creates the layout and passes its root to bind. bind finds each child by
 * ID in a fixed order, stops at the first one that is absent, and otherwise passes all eighteen to
 * the private constructor. After that the fields never change, and callers read them directly or
 * take the ScrollView from getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class FragmentDirectoriesBinding implements ViewBinding {
  /**
   * Typed as ScrollView rather than ConstraintLayout, so getRoot returns a ScrollView, and bind
   * casts to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The nine b-prefixed fields are MaterialCardView instances, so a caller can give each one its
   * own handler without knowing how the layout nests them.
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

  /**
   * The four card-prefixed cards are looked up independently of the b-prefixed ones; bind enforces
   * no nesting between the two groups.
   */
  @NonNull
  public final MaterialCardView cardCorporation;

  @NonNull
  public final MaterialCardView cardPersonnel;

  @NonNull
  public final MaterialCardView cardSalesBuys;

  @NonNull
  public final MaterialCardView cardTaxes;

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
   * Private so that bind is the only way to build an instance, and every argument has already
   * passed its null check.
   */
  private FragmentDirectoriesBinding(@NonNull ScrollView rootView,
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

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the ScrollView root gets no container-derived layout parameters and
   * stays unattached.
   */
  @NonNull
  public static FragmentDirectoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment happens below, so that bind
    // receives the ScrollView root and not the parent, which inflating with true would return.
    View root = inflater.inflate(R.layout.fragment_directories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoriesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID still held in id.
    int id;
    // The eighteen lookups run in field-declaration order, and the first null ends the block. For
    // example, if b_firms and card_taxes are both absent, the exception names b_firms and
    // card_taxes is never searched for.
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

      // The ID is written linearLayout_items, in mixed case, and must match the layout resource
      // name exactly or the lookup returns null and bind throws.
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

      // Even with all eighteen children present, this cast throws ClassCastException if rootView
      // is not a ScrollView.
      return new FragmentDirectoriesBinding((ScrollView) rootView, bAccounts, bCorpTaxes, bDivisions,
          bFirms, bItems, bPersonnel, bPosition, bSalaryTaxes, bUsers, cardCorporation,
          cardPersonnel, cardSalesBuys, cardTaxes, linearLayoutItems, titleCorporation,
          titlePersonnel, titleSalesBuys, titleTaxes);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into
    // the full resource name so the message points to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
