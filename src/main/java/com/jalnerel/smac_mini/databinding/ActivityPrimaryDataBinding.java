/*
 * Gives typed access to five views of the activity_primary_data layout: bSave, a date field with
 * its TextInputLayout, a TabLayout and a ViewPager. inflate produces the tree and defers to bind.
 * bind checks each id in order and throws on the first missing one, so a returned binding always
 * has all five fields set.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class ActivityPrimaryDataBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so the layout root must be one or binding fails
     * with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton bSave;

    @NonNull
    public final TextInputEditText etDate;

    @NonNull
    public final TextInputLayout layoutDate;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager viewPager;

    private ActivityPrimaryDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton bSave, @NonNull TextInputEditText etDate,
            @NonNull TextInputLayout layoutDate, @NonNull TabLayout tabs,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bSave = bSave;
        this.etDate = etDate;
        this.layoutDate = layoutDate;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached and without container LayoutParams.
     */
    @NonNull
    public static ActivityPrimaryDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrimaryDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the layout root; parent serves only to shape
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_primary_data, parent, false);
        // A null parent here with attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrimaryDataBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break jumps to the error report with id set to the failed lookup; e.g. if only tabs is
        // missing, bSave, etDate and layoutDate resolve, id becomes R.id.tabs, and the message
        // ends in ":id/tabs".
        missingId: {
            id = R.id.b_save;
            MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
            if (bSave == null) {
                break missingId;
            }

            id = R.id.et_date;
            TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
            if (etDate == null) {
                break missingId;
            }

            id = R.id.layout_date;
            TextInputLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutDate == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all five views were found.
            return new ActivityPrimaryDataBinding((ConstraintLayout) rootView, bSave, etDate,
                    layoutDate, tabs, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
