/*
 * Binds the fragment_operations layout, whose root is a ScrollView, to typed fields: eleven b_
 * cards, five card_ cards and five title_ text views. Both inflate overloads create the view tree
 * and then defer to bind. bind locates each of the twenty-one ids under the root and stops at the
 * first one missing. Otherwise it passes all of them to the private constructor. Nothing in the
 * class sets listeners or changes view state; callers do that through the public fields after
 * obtaining an instance.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * A view binding for the {@code fragment_operations.xml} layout.
 * <p>
 * It corresponds to the {@code R.layout.fragment_operations} layout resource.
 */
public final class FragmentOperationsBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot; its ScrollView type comes from the cast in
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView bBdDocument;

  @NonNull
  public final MaterialCardView bCdDocument;

  @NonNull
  public final MaterialCardView bCosts;

  @NonNull
  public final MaterialCardView bIdTransfer;

  @NonNull
  public final MaterialCardView bIdWriteoff;

  @NonNull
  public final MaterialCardView bPdDocument;

  @NonNull
  public final MaterialCardView bPrimaryData;

  @NonNull
  public final MaterialCardView bSales;

  @NonNull
  public final MaterialCardView bSdDocument;

  @NonNull
  public final MaterialCardView bTdDocument;

  @NonNull
  public final MaterialCardView bWorkers;

  @NonNull
  public final MaterialCardView cardMoney;

  @NonNull
  public final MaterialCardView cardSales;

  @NonNull
  public final MaterialCardView cardStock;

  @NonNull
  public final MaterialCardView cardTaxes;

  @NonNull
  public final MaterialCardView cardWorkers;

  @NonNull
  public final MaterialTextView titleMoney;

  /**
   * Declared as a plain TextView while the other titles are MaterialTextView. A MaterialTextView
   * in the layout still assigns here since it extends TextView, whereas the other four titles
   * require that subclass.
   */
  @NonNull
  public final TextView titleSales;

  @NonNull
  public final MaterialTextView titleStock;

  @NonNull
  public final MaterialTextView titleTaxes;

  @NonNull
  public final MaterialTextView titleWorkers;

  /**
   * Receives the views in the same order bind looks them up. Most parameters share the
   * MaterialCardView type, so the argument order in bind must match this list field for field.
   */
  private FragmentOperationsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView bBdDocument, @NonNull MaterialCardView bCdDocument,
      @NonNull MaterialCardView bCosts, @NonNull MaterialCardView bIdTransfer,
      @NonNull MaterialCardView bIdWriteoff, @NonNull MaterialCardView bPdDocument,
      @NonNull MaterialCardView bPrimaryData, @NonNull MaterialCardView bSales,
      @NonNull MaterialCardView bSdDocument, @NonNull MaterialCardView bTdDocument,
      @NonNull MaterialCardView bWorkers, @NonNull MaterialCardView cardMoney,
      @NonNull MaterialCardView cardSales, @NonNull MaterialCardView cardStock,
      @NonNull MaterialCardView cardTaxes, @NonNull MaterialCardView cardWorkers,
      @NonNull MaterialTextView titleMoney, @NonNull TextView titleSales,
      @NonNull MaterialTextView titleStock, @NonNull MaterialTextView titleTaxes,
      @NonNull MaterialTextView titleWorkers) {
    this.rootView = rootView;
    this.bBdDocument = bBdDocument;
    this.bCdDocument = bCdDocument;
    this.bCosts = bCosts;
    this.bIdTransfer = bIdTransfer;
    this.bIdWriteoff = bIdWriteoff;
    this.bPdDocument = bPdDocument;
    this.bPrimaryData = bPrimaryData;
    this.bSales = bSales;
    this.bSdDocument = bSdDocument;
    this.bTdDocument = bTdDocument;
    this.bWorkers = bWorkers;
    this.cardMoney = cardMoney;
    this.cardSales = cardSales;
    this.cardStock = cardStock;
    this.cardTaxes = cardTaxes;
    this.cardWorkers = cardWorkers;
    this.titleMoney = titleMoney;
    this.titleSales = titleSales;
    this.titleStock = titleStock;
    this.titleTaxes = titleTaxes;
    this.titleWorkers = titleWorkers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the root is neither given container
    // layout params nor added to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. With true the inflater would return parent rather than the
    // inflated root, and bind would then cast the parent to ScrollView.
    View root = inflater.inflate(R.layout.fragment_operations, parent, false);
    if (attachToParent) {
      // attachToParent true therefore requires a non-null parent; the root is added as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The twenty-one lookups follow the alphabetical order of the ids, which decides which id
      // appears in the message when several are missing. For example, if b_workers and title_money
      // are both absent, b_workers is reported.
      id = R.id.b_bd_document;
      // findChildViewById is generic, so the cast to the declared type happens on assignment. A
      // view of the wrong class under this id throws ClassCastException rather than the
      // missing-view exception.
      MaterialCardView bBdDocument = ViewBindings.findChildViewById(rootView, id);
      if (bBdDocument == null) {
        break missingId;
      }

      id = R.id.b_cd_document;
      MaterialCardView bCdDocument = ViewBindings.findChildViewById(rootView, id);
      if (bCdDocument == null) {
        break missingId;
      }

      id = R.id.b_costs;
      MaterialCardView bCosts = ViewBindings.findChildViewById(rootView, id);
      if (bCosts == null) {
        break missingId;
      }

      id = R.id.b_id_transfer;
      MaterialCardView bIdTransfer = ViewBindings.findChildViewById(rootView, id);
      if (bIdTransfer == null) {
        break missingId;
      }

      id = R.id.b_id_writeoff;
      MaterialCardView bIdWriteoff = ViewBindings.findChildViewById(rootView, id);
      if (bIdWriteoff == null) {
        break missingId;
      }

      id = R.id.b_pd_document;
      MaterialCardView bPdDocument = ViewBindings.findChildViewById(rootView, id);
      if (bPdDocument == null) {
        break missingId;
      }

      id = R.id.b_primary_data;
      MaterialCardView bPrimaryData = ViewBindings.findChildViewById(rootView, id);
      if (bPrimaryData == null) {
        break missingId;
      }

      id = R.id.b_sales;
      MaterialCardView bSales = ViewBindings.findChildViewById(rootView, id);
      if (bSales == null) {
        break missingId;
      }

      id = R.id.b_sd_document;
      MaterialCardView bSdDocument = ViewBindings.findChildViewById(rootView, id);
      if (bSdDocument == null) {
        break missingId;
      }

      id = R.id.b_td_document;
      MaterialCardView bTdDocument = ViewBindings.findChildViewById(rootView, id);
      if (bTdDocument == null) {
        break missingId;
      }

      id = R.id.b_workers;
      MaterialCardView bWorkers = ViewBindings.findChildViewById(rootView, id);
      if (bWorkers == null) {
        break missingId;
      }

      id = R.id.card_money;
      MaterialCardView cardMoney = ViewBindings.findChildViewById(rootView, id);
      if (cardMoney == null) {
        break missingId;
      }

      id = R.id.card_sales;
      MaterialCardView cardSales = ViewBindings.findChildViewById(rootView, id);
      if (cardSales == null) {
        break missingId;
      }

      id = R.id.card_stock;
      MaterialCardView cardStock = ViewBindings.findChildViewById(rootView, id);
      if (cardStock == null) {
        break missingId;
      }

      id = R.id.card_taxes;
      MaterialCardView cardTaxes = ViewBindings.findChildViewById(rootView, id);
      if (cardTaxes == null) {
        break missingId;
      }

      id = R.id.card_workers;
      MaterialCardView cardWorkers = ViewBindings.findChildViewById(rootView, id);
      if (cardWorkers == null) {
        break missingId;
      }

      id = R.id.title_money;
      // Requires a MaterialTextView, unlike title_sales below, which accepts any TextView.
      MaterialTextView titleMoney = ViewBindings.findChildViewById(rootView, id);
      if (titleMoney == null) {
        break missingId;
      }

      id = R.id.title_sales;
      TextView titleSales = ViewBindings.findChildViewById(rootView, id);
      if (titleSales == null) {
        break missingId;
      }

      id = R.id.title_stock;
      MaterialTextView titleStock = ViewBindings.findChildViewById(rootView, id);
      if (titleStock == null) {
        break missingId;
      }

      id = R.id.title_taxes;
      MaterialTextView titleTaxes = ViewBindings.findChildViewById(rootView, id);
      if (titleTaxes == null) {
        break missingId;
      }

      id = R.id.title_workers;
      MaterialTextView titleWorkers = ViewBindings.findChildViewById(rootView, id);
      if (titleWorkers == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null, which is why every field can
      // carry @NonNull.
      return new FragmentOperationsBinding((ScrollView) rootView, bBdDocument, bCdDocument, bCosts,
          bIdTransfer, bIdWriteoff, bPdDocument, bPrimaryData, bSales, bSdDocument, bTdDocument,
          bWorkers, cardMoney, cardSales, cardStock, cardTaxes, cardWorkers, titleMoney, titleSales,
          titleStock, titleTaxes, titleWorkers);
    }
    // Turns the numeric id into its full name, e.g. "com.jalnerel.smac_mini:id/card_money"
    // when every b_ card is present but card_money is not.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so code that wants to catch a layout mismatch must catch
    // that type; no instance is created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
