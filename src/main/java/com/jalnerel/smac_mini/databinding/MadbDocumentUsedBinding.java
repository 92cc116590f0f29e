/*
 * Binds the madb_document_used layout, the largest here, with sixteen id'd views: a save button,
 * six RecyclerViews, a ScrollView and eight MaterialTextViews, all under a ConstraintLayout root.
 * The inflate overloads inflate the layout and pass the tree to bind. bind looks up every view by
 * id in a fixed order and either builds the binding through the private constructor or throws,
 * naming the first missing view. The fields are final, so a binding stays tied to the tree it was
 * built from.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

/**
 * Every public field is assigned once in the constructor and is non-null, because bind checks each
 * one before the constructor runs.
 */
public final class MadbDocumentUsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final RecyclerView rvBuys;

  @NonNull
  public final RecyclerView rvPd;

  @NonNull
  public final RecyclerView rvProduct;

  @NonNull
  public final RecyclerView rvSales;

  @NonNull
  public final RecyclerView rvTransfer;

  @NonNull
  public final RecyclerView rvWriteoff;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final MaterialTextView titleBuys;

  @NonNull
  public final MaterialTextView titlePd;

  @NonNull
  public final MaterialTextView titlePrimary;

  @NonNull
  public final MaterialTextView titleProduct;

  @NonNull
  public final MaterialTextView titleSales;

  @NonNull
  public final MaterialTextView titleTransfer;

  @NonNull
  public final MaterialTextView titleWriteoff;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Parameters of the same type sit side by side, so a swapped argument in bind would compile but
   * bind views to the wrong fields.
   */
  private MadbDocumentUsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bSave, @NonNull RecyclerView rvBuys, @NonNull RecyclerView rvPd,
      @NonNull RecyclerView rvProduct, @NonNull RecyclerView rvSales,
      @NonNull RecyclerView rvTransfer, @NonNull RecyclerView rvWriteoff,
      @NonNull ScrollView scrollContent, @NonNull MaterialTextView titleBuys,
      @NonNull MaterialTextView titlePd, @NonNull MaterialTextView titlePrimary,
      @NonNull MaterialTextView titleProduct, @NonNull MaterialTextView titleSales,
      @NonNull MaterialTextView titleTransfer, @NonNull MaterialTextView titleWriteoff,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.rvBuys = rvBuys;
    this.rvPd = rvPd;
    this.rvProduct = rvProduct;
    this.rvSales = rvSales;
    this.rvTransfer = rvTransfer;
    this.rvWriteoff = rvWriteoff;
    this.scrollContent = scrollContent;
    this.titleBuys = titleBuys;
    this.titlePd = titlePd;
    this.titlePrimary = titlePrimary;
    this.titleProduct = titleProduct;
    this.titleSales = titleSales;
    this.titleTransfer = titleTransfer;
    this.titleWriteoff = titleWriteoff;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands out the root as a ConstraintLayout, narrowing the ViewBinding interface's View return
    // type.
    return rootView;
  }

  @NonNull
  public static MadbDocumentUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds getRoot() to a hierarchy and the root has no
    // layout params from a container until then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbDocumentUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's root rather than parent; parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.madb_document_used, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the layout's ConstraintLayout root, because it is cast when the
   * binding is built.
   */
  @NonNull
  public static MadbDocumentUsedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.rv_buys;
      // ViewBindings.findChildViewById searches below rootView at any depth, so a RecyclerView
      // placed inside scrollContent would still be found here.
      RecyclerView rvBuys = ViewBindings.findChildViewById(rootView, id);
      if (rvBuys == null) {
        break missingId;
      }

      id = R.id.rv_pd;
      RecyclerView rvPd = ViewBindings.findChildViewById(rootView, id);
      if (rvPd == null) {
        break missingId;
      }

      id = R.id.rv_product;
      RecyclerView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      id = R.id.rv_sales;
      RecyclerView rvSales = ViewBindings.findChildViewById(rootView, id);
      if (rvSales == null) {
        break missingId;
      }

      id = R.id.rv_transfer;
      RecyclerView rvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (rvTransfer == null) {
        break missingId;
      }

      id = R.id.rv_writeoff;
      RecyclerView rvWriteoff = ViewBindings.findChildViewById(rootView, id);
      if (rvWriteoff == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // scrollContent is cast to ScrollView on assignment; a view with this id but another class
      // fails with ClassCastException rather than breaking out.
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.title_buys;
      MaterialTextView titleBuys = ViewBindings.findChildViewById(rootView, id);
      if (titleBuys == null) {
        break missingId;
      }

      id = R.id.title_pd;
      MaterialTextView titlePd = ViewBindings.findChildViewById(rootView, id);
      if (titlePd == null) {
        break missingId;
      }

      id = R.id.title_primary;
      MaterialTextView titlePrimary = ViewBindings.findChildViewById(rootView, id);
      if (titlePrimary == null) {
        break missingId;
      }

      id = R.id.title_product;
      MaterialTextView titleProduct = ViewBindings.findChildViewById(rootView, id);
      if (titleProduct == null) {
        break missingId;
      }

      id = R.id.title_sales;
      MaterialTextView titleSales = ViewBindings.findChildViewById(rootView, id);
      if (titleSales == null) {
        break missingId;
      }

      id = R.id.title_transfer;
      MaterialTextView titleTransfer = ViewBindings.findChildViewById(rootView, id);
      if (titleTransfer == null) {
        break missingId;
      }

      id = R.id.title_writeoff;
      MaterialTextView titleWriteoff = ViewBindings.findChildViewById(rootView, id);
      if (titleWriteoff == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the ConstraintLayout cast on rootView is
      // the last thing that can fail.
      return new MadbDocumentUsedBinding((ConstraintLayout) rootView, bSave, rvBuys, rvPd, rvProduct,
          rvSales, rvTransfer, rvWriteoff, scrollContent, titleBuys, titlePd, titlePrimary,
          titleProduct, titleSales, titleTransfer, titleWriteoff, tvTitle);
    }
    // id holds the first missing view in lookup order: if the six RecyclerViews are found but
    // scroll_content is not, the message names scroll_content and none of the title views are
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
