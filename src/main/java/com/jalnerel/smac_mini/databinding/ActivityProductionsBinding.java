/*
 * Holds typed references to the views of the activity_productions layout so callers need no
 * repeated id lookups. Both inflate overloads end in bind, and a caller with an already inflated
 * root can call bind directly. bind resolves nine child ids in a fixed order and builds the holder
 * only when all of them are found, so every public field is non-null once an instance exists;
 * otherwise it throws. All references are final and set once by the private constructor, so an
 * instance never changes after bind returns it.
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

public final class ActivityProductionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView blockSummary;

    @NonNull
    public final AutoCompleteTextView cbPg;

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
    public final RecyclerView rvResources;

    /**
     * Private, so bind is the only way to get an instance, and bind passes only views it has
     * already checked for null.
     */
    private ActivityProductionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView blockSummary,
            @NonNull AutoCompleteTextView cbPg, @NonNull TextInputEditText etDateEnd,
            @NonNull TextInputEditText etDateStart, @NonNull TextInputLayout layoutDateEnd,
            @NonNull TextInputLayout layoutDateStart, @NonNull MaterialCardView layoutForm,
            @NonNull TextInputLayout layoutUser, @NonNull RecyclerView rvResources) {
        this.rootView = rootView;
        this.blockSummary = blockSummary;
        this.cbPg = cbPg;
        this.etDateEnd = etDateEnd;
        this.etDateStart = etDateStart;
        this.layoutDateEnd = layoutDateEnd;
        this.layoutDateStart = layoutDateStart;
        this.layoutForm = layoutForm;
        this.layoutUser = layoutUser;
        this.rvResources = rvResources;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root. attachToRoot
        // stays false because LayoutInflater would otherwise return the parent rather than the
        // inflated layout, and bind needs the layout itself.
        View root = inflater.inflate(R.layout.activity_productions, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductionsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.block_summary;
            TextView blockSummary = ViewBindings.findChildViewById(rootView, id);
            if (blockSummary == null) {
                break missingId;
            }

            id = R.id.cb_pg;
            AutoCompleteTextView cbPg = ViewBindings.findChildViewById(rootView, id);
            if (cbPg == null) {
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

            id = R.id.rv_resources;
            RecyclerView rvResources = ViewBindings.findChildViewById(rootView, id);
            if (rvResources == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityProductionsBinding((ConstraintLayout) rootView, blockSummary, cbPg, etDateEnd,
                    etDateStart, layoutDateEnd, layoutDateStart, layoutForm, layoutUser, rvResources);
        }
        // Example: if layout_form is absent, the first six lookups succeed and id still holds
        // R.id.layout_form. getResourceName then returns its full package:type/entry name, which
        // is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
