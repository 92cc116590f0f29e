/*
 * Wraps the view tree of the activity_pd_document layout and exposes twelve views under its root
 * as typed, final fields, so callers need no findViewById calls. Both inflate overloads build the
 * tree and hand it to bind. bind looks up each required child by id in a fixed order and either
 * returns a fully populated binding or throws on the first id it cannot find. A binding is
 * therefore never partly filled: every public field is set once in the private constructor and
 * never changes afterwards.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityPdDocumentBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, whose return type narrows the interface's View to
     * ConstraintLayout; bind's cast is what guarantees the root really is one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bAddOperation;

    @NonNull
    public final MaterialButton bSave;

    @NonNull
    public final AutoCompleteTextView cbWhProduct;

    @NonNull
    public final CollapsingToolbarLayout ctTop;

    @NonNull
    public final TextInputEditText etDate;

    @NonNull
    public final TextInputEditText etNumber;

    @NonNull
    public final AppCompatImageView imgPlus;

    @NonNull
    public final TextInputLayout layoutNumber;

    @NonNull
    public final TextInputLayout layoutTime;

    @NonNull
    public final TextInputLayout layoutWhProduct;

    @NonNull
    public final RecyclerView rvPdDocument;

    @NonNull
    public final MaterialTextView tvAddItem;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, which is what makes
     * the NonNull annotations on the public fields hold.
     */
    private ActivityPdDocumentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bAddOperation, @NonNull MaterialButton bSave,
            @NonNull AutoCompleteTextView cbWhProduct, @NonNull CollapsingToolbarLayout ctTop,
            @NonNull TextInputEditText etDate, @NonNull TextInputEditText etNumber,
            @NonNull AppCompatImageView imgPlus, @NonNull TextInputLayout layoutNumber,
            @NonNull TextInputLayout layoutTime, @NonNull TextInputLayout layoutWhProduct,
            @NonNull RecyclerView rvPdDocument, @NonNull MaterialTextView tvAddItem) {
        this.rootView = rootView;
        this.bAddOperation = bAddOperation;
        this.bSave = bSave;
        this.cbWhProduct = cbWhProduct;
        this.ctTop = ctTop;
        this.etDate = etDate;
        this.etNumber = etNumber;
        this.imgPlus = imgPlus;
        this.layoutNumber = layoutNumber;
        this.layoutTime = layoutTime;
        this.layoutWhProduct = layoutWhProduct;
        this.rvPdDocument = rvPdDocument;
        this.tvAddItem = tvAddItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; with a null parent the inflater has no container
     * to build LayoutParams from, so the root carries none until something adds it to a parent.
     */
    @NonNull
    public static ActivityPdDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing
        // parent still lets it build LayoutParams of the parent's type, and because attaching is
        // done separately, inflate returns the layout root rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.activity_pd_document, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also wrap a tree inflated elsewhere. The first missing view ends the search, so when
     * several ids are absent only the earliest in this order is reported; a root that is not a
     * ConstraintLayout fails the cast with ClassCastException.
     */
    @NonNull
    public static ActivityPdDocumentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labelled block is a single exit for failures: each break skips the constructor call
        // and lands on the error report below, with id still holding the id whose lookup returned
        // null.
        missingId: {
            id = R.id.b_add_operation;
            ConstraintLayout bAddOperation = ViewBindings.findChildViewById(rootView, id);
            if (bAddOperation == null) {
                break missingId;
            }

            id = R.id.b_save;
            MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
            if (bSave == null) {
                break missingId;
            }

            id = R.id.cb_wh_product;
            AutoCompleteTextView cbWhProduct = ViewBindings.findChildViewById(rootView, id);
            if (cbWhProduct == null) {
                break missingId;
            }

            id = R.id.ct_top;
            CollapsingToolbarLayout ctTop = ViewBindings.findChildViewById(rootView, id);
            if (ctTop == null) {
                break missingId;
            }

            id = R.id.et_date;
            TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
            if (etDate == null) {
                break missingId;
            }

            id = R.id.et_number;
            TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
            if (etNumber == null) {
                break missingId;
            }

            id = R.id.img_plus;
            AppCompatImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
            if (imgPlus == null) {
                break missingId;
            }

            id = R.id.layout_number;
            TextInputLayout layoutNumber = ViewBindings.findChildViewById(rootView, id);
            if (layoutNumber == null) {
                break missingId;
            }

            id = R.id.layout_time;
            TextInputLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutTime == null) {
                break missingId;
            }

            id = R.id.layout_wh_product;
            TextInputLayout layoutWhProduct = ViewBindings.findChildViewById(rootView, id);
            if (layoutWhProduct == null) {
                break missingId;
            }

            id = R.id.rv_pdDocument;
            RecyclerView rvPdDocument = ViewBindings.findChildViewById(rootView, id);
            if (rvPdDocument == null) {
                break missingId;
            }

            id = R.id.tv_add_item;
            MaterialTextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
            if (tvAddItem == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null.
            return new ActivityPdDocumentBinding((ConstraintLayout) rootView, bAddOperation,
                    bSave, cbWhProduct, ctTop, etDate, etNumber, imgPlus, layoutNumber, layoutTime,
                    layoutWhProduct, rvPdDocument, tvAddItem);
        }
        // getResourceName turns the numeric id into package:type/name form; for example, if
        // et_number is absent, the search stops at the sixth lookup and the message ends in
        // ":id/et_number".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces here as NullPointerException at bind time instead of as a null
        // field at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
