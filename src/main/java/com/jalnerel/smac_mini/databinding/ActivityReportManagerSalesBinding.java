/*
 * Gives typed access to the activity_report_manager_sales layout: its root plus ten required
 * children, among them a second summary TextView and a user dropdown. Inflation through either
 * inflate overload always ends in bind, which is also callable on a root inflated elsewhere. bind
 * fills the fields only after every id lookup succeeds and otherwise throws, naming the first
 * missing view. The fields are final and public, and the holder keeps no other state.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityReportManagerSalesBinding implements ViewBinding {
    /**
     * Root of the layout, handed out through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Checked first in bind, so if it is missing it is the id reported, whatever else is absent.
     */
    @NonNull
    public final TextView blockProfit;

    @NonNull
    public final TextView blockSummary;

    @NonNull
    public final AutoCompleteTextView cbUser;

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

    @NonNull
    public final RecyclerView rvReport;

    /**
     * Private; bind is the only caller and guarantees all ten arguments are non-null.
     */
    private ActivityReportManagerSalesBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView blockProfit, @NonNull TextView blockSummary,
            @NonNull AutoCompleteTextView cbUser, @NonNull TextInputEditText etDateEnd,
            @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
            @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutForm,
            @NonNull TextInputLayout layoutUser, @NonNull RecyclerView rvReport) {
        this.rootView = rootView;
        this.blockProfit = blockProfit;
        this.blockSummary = blockSummary;
        this.cbUser = cbUser;
        this.etDateEnd = etDateEnd;
        this.etDateStart = etDateStart;
        this.layoutDateEnd = layoutDateEnd;
        this.layoutDateStart = layoutDateStart;
        this.layoutForm = layoutForm;
        this.layoutUser = layoutUser;
        this.rvReport = rvReport;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportManagerSalesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, leaving the caller to add the root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportManagerSalesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false because a true value makes LayoutInflater return the
        // parent, and bind must receive this layout's root.
        View root = inflater.inflate(R.layout.activity_report_manager_sales, parent, false);
        // Attaching by hand after inflation requires a non-null parent; a null parent with
        // attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportManagerSalesBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.block_profit;
            TextView blockProfit = ViewBindings.findChildViewById(rootView, id);
            if (blockProfit == null) {
                break missingId;
            }

            id = R.id.block_summary;
            TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
            if (blockSummary == null) {
                break missingId;
            }

            id = R.id.cb_user;
            AutoCompleteTextView cbUser = ViewBindings.findChildViewById(rootView, id);
            if (cbUser == null) {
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

            id = R.id.rv_report;
            RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
            if (rvReport == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root; a different root type throws
            // ClassCastException here even when all ten views exist.
            return new ActivityReportManagerSalesBinding((ConstraintLayout) rootView, blockProfit, blockSummary,
                    cbUser, etDateEnd, etDateStart, layoutDateEnd, layoutDateStart, layoutForm, layoutUser, rvReport);
        }
        // Example: if rv_report is absent, the first nine lookups succeed, id holds
        // R.id.rv_report, and the exception message is the fixed prefix followed by that id's full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
