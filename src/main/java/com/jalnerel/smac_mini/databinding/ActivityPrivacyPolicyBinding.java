/*
 * Wraps the activity_privacy_policy layout without exposing any child view, so the binding holds
 * only its ConstraintLayout root and bind performs no id lookups.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalnerel.smac_mini.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityPrivacyPolicyBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root, not parent.
        View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
        // The only validation here: a null root fails with a NullPointerException whose message is
        // "rootView", before the ConstraintLayout cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityPrivacyPolicyBinding((ConstraintLayout) rootView);
    }
}
