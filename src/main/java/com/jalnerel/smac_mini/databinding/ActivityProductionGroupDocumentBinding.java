/*
 * Binds twelve views of the activity_production_group_document layout to public final fields.
 * These include an AppBarLayout and a MaterialToolbar, a FloatingActionButton, an
 * AutoCompleteTextView, a RecyclerView and two TextViews. Construction runs inflate, then bind,
 * then the private constructor. bind is the only place that checks the tree: it either yields a
 * complete binding or throws before any instance exists.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityProductionGroupDocumentBinding implements ViewBinding {
    /**
     * bind's cast requires the layout root to be a ConstraintLayout; getRoot returns it with that
     * type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarTop;

    /**
     * Lookups are assigned to typed locals, so a view at b_action that is not a
     * FloatingActionButton fails with ClassCastException instead of returning null.
     */
    @NonNull
    public final FloatingActionButton bAction;

    @NonNull
    public final MaterialButton bSave;

    @NonNull
    public final AutoCompleteTextView cbProduct;

    @NonNull
    public final TextInputEditText etUnit;

    @NonNull
    public final MaterialCardView layoutForm;

    @NonNull
    public final TextInputLayout layoutProduct;

    @NonNull
    public final TextInputLayout layoutUnit;

    @NonNull
    public final RecyclerView rvProductionGroupDocument;

    @NonNull
    public final MaterialToolbar toolbarTop;

    /**
     * tvEmpty and tvProduct are typed as plain TextView, so any TextView subclass at those ids
     * satisfies the lookup.
     */
    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvProduct;

    /**
     * Invoked only from bind once all twelve views are known to be non-null.
     */
    private ActivityProductionGroupDocumentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarTop, @NonNull FloatingActionButton bAction,
            @NonNull MaterialButton bSave, @NonNull AutoCompleteTextView cbProduct,
            @NonNull TextInputEditText etUnit, @NonNull MaterialCardView layoutForm,
            @NonNull TextInputLayout layoutProduct, @NonNull TextInputLayout layoutUnit,
            @NonNull RecyclerView rvProductionGroupDocument,
            @NonNull MaterialToolbar toolbarTop, @NonNull TextView tvEmpty,
            @NonNull TextView tvProduct) {
        this.rootView = rootView;
        this.appBarTop = appBarTop;
        this.bAction = bAction;
        this.bSave = bSave;
        this.cbProduct = cbProduct;
        this.etUnit = etUnit;
        this.layoutForm = layoutForm;
        this.layoutProduct = layoutProduct;
        this.layoutUnit = layoutUnit;
        this.rvProductionGroupDocument = rvProductionGroupDocument;
        this.toolbarTop = toolbarTop;
        this.tvEmpty = tvEmpty;
        this.tvProduct = tvProduct;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the root gets no container LayoutParams here.
     */
    @NonNull
    public static ActivityProductionGroupDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductionGroupDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater: with true it would return parent, and bind
        // would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_production_group_document, parent, false);
        // attachToParent true needs a non-null parent, since addView is called directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in this fixed order from appBar_top to tv_product; when several are
     * missing, only the first one in this order is named.
     */
    @NonNull
    public static ActivityProductionGroupDocumentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every break leaves this block for the error lines below, with id holding the id that was
        // just searched and not found.
        missingId: {
            id = R.id.appBar_top;
            AppBarLayout appBarTop = ViewBindings.findChildViewById(rootView, id);
            if (appBarTop == null) {
                break missingId;
            }

            id = R.id.b_action;
            FloatingActionButton bAction = ViewBindings.findChildViewById(rootView, id);
            if (bAction == null) {
                break missingId;
            }

            id = R.id.b_save;
            MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
            if (bSave == null) {
                break missingId;
            }

            id = R.id.cb_product;
            AutoCompleteTextView cbProduct = ViewBindings.findChildViewById(rootView, id);
            if (cbProduct == null) {
                break missingId;
            }

            id = R.id.et_unit;
            TextInputEditText etUnit = ViewBindings.findChildViewById(rootView, id);
            if (etUnit == null) {
                break missingId;
            }

            id = R.id.layout_form;
            MaterialCardView layoutForm = ViewBindings.findChildViewById(rootView, id);
            if (layoutForm == null) {
                break missingId;
            }

            id = R.id.layout_product;
            TextInputLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
            if (layoutProduct == null) {
                break missingId;
            }

            id = R.id.layout_unit;
            TextInputLayout layoutUnit = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnit == null) {
                break missingId;
            }

            id = R.id.rv_productionGroupDocument;
            RecyclerView rvProductionGroupDocument = ViewBindings.findChildViewById(rootView, id);
            if (rvProductionGroupDocument == null) {
                break missingId;
            }

            id = R.id.toolbar_top;
            MaterialToolbar toolbarTop = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTop == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_product;
            TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
            if (tvProduct == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new ActivityProductionGroupDocumentBinding((ConstraintLayout) rootView,
                    appBarTop, bAction, bSave, cbProduct, etUnit, layoutForm, layoutProduct,
                    layoutUnit, rvProductionGroupDocument, toolbarTop, tvEmpty, tvProduct);
        }
        // For example, if tv_empty is missing, eleven lookups pass, id stays R.id.tv_empty, and
        // the message ends in ":id/tv_empty".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers never receive a binding
        // with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
