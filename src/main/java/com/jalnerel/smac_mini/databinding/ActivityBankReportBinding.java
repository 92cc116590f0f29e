/*
 * Binds the bank report layout: inflate builds the view tree and passes its root to bind, which
 * looks up each required child by ID. Once all are present, bind passes them to the private
 * constructor. A missing child stops bind with a NullPointerException naming its ID, so a returned
 * instance never holds a null view.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

/**
 * A view binding class for the layout file `activity_bank_report`.
 * <p>
 * This class provides a type-safe way to access and interact with the views inside a layout.
 * An instance of this class can be created by using the static `inflate` methods.
 * <p>
 * To access a view from this binding, use `binding.&lt;view_name&gt;`.
 *
 * @see androidx.viewbinding.ViewBinding
 */
public final class ActivityBankReportBinding implements ViewBinding {
  /**
   * Root as a ConstraintLayout; bind casts the given view to this type after all child lookups
   * pass, so a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView cbAccount;

  @NonNull
  public final TextInputEditText etDateEnd;

  @NonNull
  public final TextInputEditText etDateStart;

  @NonNull
  public final TextInputLayout layoutDateEnd;

  @NonNull
  public final TextInputLayout layoutDateStart;

  @NonNull
  public final MaterialCardView layoutForm;

  @NonNull
  public final TextInputLayout layoutUser;

  /**
   * tabs and viewPager are bound as separate fields; nothing in this class links them, so any
   * coupling between the two is set up by whoever uses the binding.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after each argument has passed its null check; fields keep the same
   * alphabetical order as the parameters.
   */
  private ActivityBankReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView cbAccount, @NonNull TextInputEditText etDateEnd,
      @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
      @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutForm,
      @NonNull TextInputLayout layoutUser, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cbAccount = cbAccount;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.layoutDateEnd = layoutDateEnd;
    this.layoutDateStart = layoutDateStart;
    this.layoutForm = layoutForm;
    this.layoutUser = layoutUser;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityBankReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given; the parent only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_bank_report, parent, false);
    // Attachment happens here instead, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankReportBinding bind(@NonNull View rootView) {
    // Last ID looked up. After a break it names the missing view, e.g.
    // "com.jalnerel.smac_mini:id/tabs" when tabs is absent.
    int id;
    missingId: {
      // Each lookup runs in turn; a view of the wrong class under an ID fails at this assignment
      // with a ClassCastException, since the result type comes from the variable.
      id = R.id.cb_account;
      AutoCompleteTextView cbAccount = ViewBindings.findChildViewById(rootView, id);
      if (cbAccount == null) {
        break missingId;
      }

      id = R.id.et_dateEnd;
      TextInputEditText etDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_dateStart;
      TextInputEditText etDateStart = ViewBindings.findChildViewById(rootView, id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.layout_dateEnd;
      TextInputLayout layoutDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateEnd == null) {
        break missingId;
      }

      id = R.id.layout_dateStart;
      TextInputLayout layoutDateStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateStart == null) {
        break missingId;
      }

      id = R.id.layout_form;
      MaterialCardView layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.layout_user;
      TextInputLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Last lookup; passing it means all nine children were found.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityBankReportBinding((ConstraintLayout) rootView, cbAccount, etDateEnd,
          etDateStart, layoutDateEnd, layoutDateStart, layoutForm, layoutUser, tabs, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor inflate declares it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
