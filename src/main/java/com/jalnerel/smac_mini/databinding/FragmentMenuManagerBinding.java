/*
 * Binds the fragment_menu_manager layout to typed fields. Both inflate overloads build the view
 * tree from the layout resource and hand its root to bind, so all lookups and checks happen in
 * bind. bind finds eight MaterialCardView children and one nested badge layout by id, then stores
 * them in an immutable instance. If any of the nine ids is absent, bind throws a
 * NullPointerException instead of returning, so a returned instance never holds a null view.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalnerel.smac_mini.R;

/**
 * A view binding for the {@code fragment_menu_manager.xml} layout.
 * <p>
 * It corresponds to the {@code R.layout.fragment_menu_manager} layout resource.
 */
public final class FragmentMenuManagerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout because
   * bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bChat;

  @NonNull
  public final MaterialCardView bCosts;

  @NonNull
  public final MaterialCardView bGoods;

  @NonNull
  public final MaterialCardView bIncExp;

  @NonNull
  public final MaterialCardView bItems;

  @NonNull
  public final MaterialCardView bReport;

  @NonNull
  public final MaterialCardView bSales;

  @NonNull
  public final MaterialCardView bUsers;

  /**
   * Holds a nested binding for the included badge layout, built by BadgeChatBinding.bind from the
   * view found under mainMenu_badgeChat, rather than the raw View itself.
   */
  @NonNull
  public final BadgeChatBinding mainMenuBadgeChat;

  private FragmentMenuManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bChat, @NonNull MaterialCardView bCosts,
      @NonNull MaterialCardView bGoods, @NonNull MaterialCardView bIncExp,
      @NonNull MaterialCardView bItems, @NonNull MaterialCardView bReport,
      @NonNull MaterialCardView bSales, @NonNull MaterialCardView bUsers,
      @NonNull BadgeChatBinding mainMenuBadgeChat) {
    this.rootView = rootView;
    this.bChat = bChat;
    this.bCosts = bCosts;
    this.bGoods = bGoods;
    this.bIncExp = bIncExp;
    this.bItems = bItems;
    this.bReport = bReport;
    this.bSales = bSales;
    this.bUsers = bUsers;
    this.mainMenuBadgeChat = mainMenuBadgeChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. Inflating with true would return the parent
    // instead of the layout root, and bind would then search and cast the wrong view; attaching by
    // hand afterwards keeps root as the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_menu_manager, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so in that case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuManagerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The ids are checked in alphabetical order, and only the first absent one is reported; with
      // b_goods and b_users both missing, the message names b_goods.
      id = R.id.b_chat;
      MaterialCardView bChat = ViewBindings.findChildViewById(rootView, id);
      if (bChat == null) {
        break missingId;
      }

      id = R.id.b_costs;
      MaterialCardView bCosts = ViewBindings.findChildViewById(rootView, id);
      if (bCosts == null) {
        break missingId;
      }

      id = R.id.b_goods;
      MaterialCardView bGoods = ViewBindings.findChildViewById(rootView, id);
      if (bGoods == null) {
        break missingId;
      }

      id = R.id.b_incExp;
      MaterialCardView bIncExp = ViewBindings.findChildViewById(rootView, id);
      if (bIncExp == null) {
        break missingId;
      }

      id = R.id.b_items;
      MaterialCardView bItems = ViewBindings.findChildViewById(rootView, id);
      if (bItems == null) {
        break missingId;
      }

      id = R.id.b_report;
      MaterialCardView bReport = ViewBindings.findChildViewById(rootView, id);
      if (bReport == null) {
        break missingId;
      }

      id = R.id.b_sales;
      MaterialCardView bSales = ViewBindings.findChildViewById(rootView, id);
      if (bSales == null) {
        break missingId;
      }

      id = R.id.b_users;
      MaterialCardView bUsers = ViewBindings.findChildViewById(rootView, id);
      if (bUsers == null) {
        break missingId;
      }

      id = R.id.mainMenu_badgeChat;
      // Looked up as a plain View because it is not stored directly. Its children are checked by
      // the nested bind, and any exception from that call propagates out of this method.
      View mainMenuBadgeChat = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuBadgeChat == null) {
        break missingId;
      }
      BadgeChatBinding binding_mainMenuBadgeChat = BadgeChatBinding.bind(mainMenuBadgeChat);

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentMenuManagerBinding((ConstraintLayout) rootView, bChat, bCosts, bGoods,
          bIncExp, bItems, bReport, bSales, bUsers, binding_mainMenuBadgeChat);
    }
    // Turns the numeric id into its full name, e.g. "com.jalnerel.smac_mini:id/b_costs" when
    // b_chat is present but b_costs is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
