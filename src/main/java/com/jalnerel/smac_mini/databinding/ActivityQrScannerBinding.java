/*
 * Binds the activity_qr_scanner layout's root and nine required child views to typed final fields.
 * The inflate overloads inflate the layout, optionally attach it to a parent, and then call bind.
 * bind looks up each id in turn and either returns a fully populated holder or throws on the first
 * id it cannot find. Callers reach the widgets through the public fields and the root through
 * getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityQrScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton bAction;

    @NonNull
    public final MaterialButton bExit;

    @NonNull
    public final TextInputEditText etQuantity;

    @NonNull
    public final TextInputLayout gsOpLayoutQuantity;

    /**
     * A ConstraintLayout nested inside the root; it is a separate view from rootView.
     */
    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final SurfaceView svScanner;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemPrice;

    @NonNull
    public final TextView tvTitle;

    /**
     * Reachable only from bind, which passes nothing until every lookup has succeeded.
     */
    private ActivityQrScannerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bAction,
            @NonNull MaterialButton bExit, @NonNull TextInputEditText etQuantity,
            @NonNull TextInputLayout gsOpLayoutQuantity, @NonNull ConstraintLayout layoutBottom,
            @NonNull SurfaceView svScanner, @NonNull TextView tvItemName, @NonNull TextView tvItemPrice,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bAction = bAction;
        this.bExit = bExit;
        this.etQuantity = etQuantity;
        this.gsOpLayoutQuantity = gsOpLayoutQuantity;
        this.layoutBottom = layoutBottom;
        this.svScanner = svScanner;
        this.tvItemName = tvItemName;
        this.tvItemPrice = tvItemPrice;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the caller owns placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment through the inflater is always false so that inflate returns the layout's own
        // root, which bind requires. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_qr_scanner, parent, false);
        // Calling this with attachToParent true and a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrScannerBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.b_action;
            MaterialButton bAction = ViewBindings.findChildViewById(rootView, id);
            if (bAction == null) {
                break missingId;
            }

            id = R.id.b_exit;
            MaterialButton bExit = ViewBindings.findChildViewById(rootView, id);
            if (bExit == null) {
                break missingId;
            }

            id = R.id.et_quantity;
            TextInputEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
            if (etQuantity == null) {
                break missingId;
            }

            id = R.id.gs_op_layout_quantity;
            TextInputLayout gsOpLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
            if (gsOpLayoutQuantity == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.sv_scanner;
            SurfaceView svScanner = ViewBindings.findChildViewById(rootView, id);
            if (svScanner == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.tv_item_price;
            TextView tvItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPrice == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed; otherwise
            // ClassCastException is thrown instead of the missing-view error.
            return new ActivityQrScannerBinding((ConstraintLayout) rootView, bAction, bExit, etQuantity,
                    gsOpLayoutQuantity, layoutBottom, svScanner, tvItemName, tvItemPrice, tvTitle);
        }
        // Example: if sv_scanner is absent, the first five lookups succeed, id holds
        // R.id.sv_scanner, and the thrown message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
