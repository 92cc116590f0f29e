/*
 * Wraps the activity_relations_report layout in an object holding its root and six required child
 * views. The inflate methods inflate the layout and hand it to bind, and bind can also be called
 * on its own with an existing root. bind checks each id in order and throws on the first one
 * absent, so an instance is never built with a null view.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ActivityRelationsReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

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

    /**
     * Only here is the RecyclerView named rvReport rather than rvResources as in the productions
     * binding, so callers must use this name.
     */
    @NonNull
    public final RecyclerView rvReport;

    /**
     * Private, so instances are created only after bind has found all six views.
     */
    private ActivityRelationsReportBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText etDateEnd, @NonNull TextInputEditText etDateStart,
            @NonNull TextInputLayout layoutDateEnd, @NonNull TextInputLayout layoutDateStart,
            @NonNull MaterialCardView layoutForm, @NonNull RecyclerView rvReport) {
        this.rootView = rootView;
        this.etDateEnd = etDateEnd;
        this.etDateStart = etDateStart;
        this.layoutDateEnd = layoutDateEnd;
        this.layoutDateStart = layoutDateStart;
        this.layoutForm = layoutForm;
        this.rvReport = rvReport;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRelationsReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without a container for layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRelationsReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from that parent
        // while still returning the root itself for bind.
        View root = inflater.inflate(R.layout.activity_relations_report, parent, false);
        // Requires parent to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRelationsReportBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is reported below.
        int id;
        missingId: {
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

            id = R.id.rv_report;
            RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
            if (rvReport == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityRelationsReportBinding((ConstraintLayout) rootView, etDateEnd, etDateStart,
                    layoutDateEnd, layoutDateStart, layoutForm, rvReport);
        }
        // Example: with layout_dateStart absent, the two et_ lookups and layout_dateEnd succeed,
        // id is R.id.layout_dateStart, and its package:type/entry name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
