/*
 * Holds typed references to thirteen required views inside the item_sales card, six
 * AppCompatImageViews and seven TextViews. Both inflate overloads produce the view tree and route
 * it through bind, the only path to an instance, which resolves the children one by one in a fixed
 * order. The first lookup that returns null stops the search and becomes a NullPointerException
 * carrying that view's resource name, so a binding that exists always has every field set. Fields
 * are public and final, so callers can write to the views directly but cannot replace them.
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

public final class ItemSalesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icBuyer;

  @NonNull
  public final AppCompatImageView icComment;

  @NonNull
  public final AppCompatImageView icDate;

  @NonNull
  public final AppCompatImageView icMenu;

  @NonNull
  public final AppCompatImageView icSaler;

  @NonNull
  public final AppCompatImageView icUser;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvFirm;

  @NonNull
  public final TextView tvFirmCode;

  @NonNull
  public final TextView tvNameDoc;

  @NonNull
  public final TextView tvOperations;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvUser;

  /**
   * Private and reached only from bind. Argument order must match the order used there, because
   * many parameters share a type and a swap would still compile.
   */
  private ItemSalesBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icBuyer,
      @NonNull AppCompatImageView icComment, @NonNull AppCompatImageView icDate,
      @NonNull AppCompatImageView icMenu, @NonNull AppCompatImageView icSaler,
      @NonNull AppCompatImageView icUser, @NonNull TextView tvComment, @NonNull TextView tvFirm,
      @NonNull TextView tvFirmCode, @NonNull TextView tvNameDoc, @NonNull TextView tvOperations,
      @NonNull TextView tvSum, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.icBuyer = icBuyer;
    this.icComment = icComment;
    this.icDate = icDate;
    this.icMenu = icMenu;
    this.icSaler = icSaler;
    this.icUser = icUser;
    this.tvComment = tvComment;
    this.tvFirm = tvFirm;
    this.tvFirmCode = tvFirmCode;
    this.tvNameDoc = tvNameDoc;
    this.tvOperations = tvOperations;
    this.tvSum = tvSum;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, for views the caller will place itself. The
   * root's XML layout params are dropped because no parent is given.
   */
  @NonNull
  public static ItemSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and attaching is a separate addView, so the returned binding is
   * the same whichever flag is given. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from ic_buyer to tv_user in this order. For example, if both tv_sum and tv_user
    // are absent, the message names tv_sum because the search breaks at the first null.
    missingId: {
      id = R.id.ic_buyer;
      AppCompatImageView icBuyer = ViewBindings.findChildViewById(rootView, id);
      if (icBuyer == null) {
        break missingId;
      }

      id = R.id.ic_comment;
      AppCompatImageView icComment = ViewBindings.findChildViewById(rootView, id);
      if (icComment == null) {
        break missingId;
      }

      id = R.id.ic_date;
      AppCompatImageView icDate = ViewBindings.findChildViewById(rootView, id);
      if (icDate == null) {
        break missingId;
      }

      id = R.id.ic_menu;
      AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.ic_saler;
      AppCompatImageView icSaler = ViewBindings.findChildViewById(rootView, id);
      if (icSaler == null) {
        break missingId;
      }

      id = R.id.ic_user;
      AppCompatImageView icUser = ViewBindings.findChildViewById(rootView, id);
      if (icUser == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_firm;
      TextView tvFirm = ViewBindings.findChildViewById(rootView, id);
      if (tvFirm == null) {
        break missingId;
      }

      id = R.id.tv_firm_code;
      TextView tvFirmCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmCode == null) {
        break missingId;
      }

      id = R.id.tv_name_doc;
      TextView tvNameDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDoc == null) {
        break missingId;
      }

      id = R.id.tv_operations;
      TextView tvOperations = ViewBindings.findChildViewById(rootView, id);
      if (tvOperations == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's outermost
      // element to be a CardView.
      return new ItemSalesBinding((CardView) rootView, icBuyer, icComment, icDate, icMenu, icSaler,
          icUser, tvComment, tvFirm, tvFirmCode, tvNameDoc, tvOperations, tvSum, tvUser);
    }
    // id still holds the value set just before the failing lookup, so the reported name always
    // matches the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
