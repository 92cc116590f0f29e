/*
 * Binds the fragment_bank_list layout: a ConstraintLayout root holding two text views and a
 * RecyclerView. The inflate overloads build the tree, attach it to a parent only on request and
 * hand it to bind. bind resolves the three children by ID in field order and stops at the first
 * missing one, throwing a NullPointerException that names it.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class FragmentBankListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blockEnd;

  @NonNull
  public final TextView blockStart;

  @NonNull
  public final RecyclerView rvReport;

  private FragmentBankListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView blockEnd,
      @NonNull TextView blockStart, @NonNull RecyclerView rvReport) {
    this.rootView = rootView;
    this.blockEnd = blockEnd;
    this.blockStart = blockStart;
    this.rvReport = rvReport;
  }

  /**
   * Gets root view for viewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false so layout parameters come from parent, then
    // attaches through addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup records its ID first, so if rv_report is absent while block_end and block_start
    // are found, the exception names rv_report.
    missingId: {
      id = R.id.block_end;
      TextView blockEnd = ViewBindings.findChildViewById(rootView, id);
      if (blockEnd == null) {
        break missingId;
      }

      id = R.id.block_start;
      TextView blockStart = ViewBindings.findChildViewById(rootView, id);
      if (blockStart == null) {
        break missingId;
      }

      id = R.id.rv_report;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new FragmentBankListBinding((ConstraintLayout) rootView, blockEnd, blockStart,
          rvReport);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
