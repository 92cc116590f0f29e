/*
 * Binds the activity_pre_settings layout, whose root must be a ScrollView, to eleven
 * MaterialCardView fields and one AppCompatImageView field. inflate builds the tree and passes it
 * to bind. bind resolves each id in turn and either constructs the binding with all twelve views
 * or throws, naming the first absent id. Callers reach the views through the public fields and the
 * root through getRoot.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalnerel.smac_mini.R;

public final class ActivityPreSettingsBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so a layout root of any other type causes
     * ClassCastException there, but only after all child lookups have succeeded.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialCardView layoutAbout;

    /**
     * The only field that is not a card. Each lookup is assigned to a typed local, so a view with
     * the right id but an incompatible class fails with ClassCastException at that assignment
     * rather than yielding null.
     */
    @NonNull
    public final AppCompatImageView layoutAboutArrow;

    @NonNull
    public final MaterialCardView layoutChangePassword;

    @NonNull
    public final MaterialCardView layoutConnect;

    @NonNull
    public final MaterialCardView layoutCreateOwnCompany;

    @NonNull
    public final MaterialCardView layoutDelete;

    @NonNull
    public final MaterialCardView layoutExit;

    @NonNull
    public final MaterialCardView layoutPolicy;

    @NonNull
    public final MaterialCardView layoutSettings;

    @NonNull
    public final MaterialCardView layoutSettingsApp;

    @NonNull
    public final MaterialCardView layoutToFullVersion;

    @NonNull
    public final MaterialCardView layoutUserSettings;

    /**
     * Called only from bind with views that are already verified, so every field is non-null from
     * construction onward.
     */
    private ActivityPreSettingsBinding(@NonNull ScrollView rootView,
            @NonNull MaterialCardView layoutAbout, @NonNull AppCompatImageView layoutAboutArrow,
            @NonNull MaterialCardView layoutChangePassword, @NonNull MaterialCardView layoutConnect,
            @NonNull MaterialCardView layoutCreateOwnCompany,
            @NonNull MaterialCardView layoutDelete, @NonNull MaterialCardView layoutExit,
            @NonNull MaterialCardView layoutPolicy, @NonNull MaterialCardView layoutSettings,
            @NonNull MaterialCardView layoutSettingsApp,
            @NonNull MaterialCardView layoutToFullVersion,
            @NonNull MaterialCardView layoutUserSettings) {
        this.rootView = rootView;
        this.layoutAbout = layoutAbout;
        this.layoutAboutArrow = layoutAboutArrow;
        this.layoutChangePassword = layoutChangePassword;
        this.layoutConnect = layoutConnect;
        this.layoutCreateOwnCompany = layoutCreateOwnCompany;
        this.layoutDelete = layoutDelete;
        this.layoutExit = layoutExit;
        this.layoutPolicy = layoutPolicy;
        this.layoutSettings = layoutSettings;
        this.layoutSettingsApp = layoutSettingsApp;
        this.layoutToFullVersion = layoutToFullVersion;
        this.layoutUserSettings = layoutUserSettings;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching, so the returned ScrollView has no LayoutParams from a container
     * until the caller places it.
     */
    @NonNull
    public static ActivityPreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned View is the inflated ScrollView itself.
        // With true, the inflater would return parent, and bind's cast would be applied to the
        // wrong view.
        View root = inflater.inflate(R.layout.activity_pre_settings, parent, false);
        // Requires a non-null parent when attachToParent is true, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order here (about, about arrow, change password, connect, and so on) decides
     * which id is reported when more than one view is missing.
     */
    @NonNull
    public static ActivityPreSettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each step assigns id before searching, so any break from this block reaches the lines
        // after it with id naming exactly the lookup that just failed.
        missingId: {
            id = R.id.layout_about;
            MaterialCardView layoutAbout = ViewBindings.findChildViewById(rootView, id);
            if (layoutAbout == null) {
                break missingId;
            }

            id = R.id.layout_about_arrow;
            AppCompatImageView layoutAboutArrow = ViewBindings.findChildViewById(rootView, id);
            if (layoutAboutArrow == null) {
                break missingId;
            }

            id = R.id.layout_change_password;
            MaterialCardView layoutChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (layoutChangePassword == null) {
                break missingId;
            }

            id = R.id.layout_connect;
            MaterialCardView layoutConnect = ViewBindings.findChildViewById(rootView, id);
            if (layoutConnect == null) {
                break missingId;
            }

            id = R.id.layout_create_own_company;
            MaterialCardView layoutCreateOwnCompany = ViewBindings.findChildViewById(rootView, id);
            if (layoutCreateOwnCompany == null) {
                break missingId;
            }

            id = R.id.layout_delete;
            MaterialCardView layoutDelete = ViewBindings.findChildViewById(rootView, id);
            if (layoutDelete == null) {
                break missingId;
            }

            id = R.id.layout_exit;
            MaterialCardView layoutExit = ViewBindings.findChildViewById(rootView, id);
            if (layoutExit == null) {
                break missingId;
            }

            id = R.id.layout_policy;
            MaterialCardView layoutPolicy = ViewBindings.findChildViewById(rootView, id);
            if (layoutPolicy == null) {
                break missingId;
            }

            id = R.id.layout_settings;
            MaterialCardView layoutSettings = ViewBindings.findChildViewById(rootView, id);
            if (layoutSettings == null) {
                break missingId;
            }

            id = R.id.layout_settings_app;
            MaterialCardView layoutSettingsApp = ViewBindings.findChildViewById(rootView, id);
            if (layoutSettingsApp == null) {
                break missingId;
            }

            id = R.id.layout_to_full_version;
            MaterialCardView layoutToFullVersion = ViewBindings.findChildViewById(rootView, id);
            if (layoutToFullVersion == null) {
                break missingId;
            }

            id = R.id.layout_user_settings;
            MaterialCardView layoutUserSettings = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserSettings == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed.
            return new ActivityPreSettingsBinding((ScrollView) rootView, layoutAbout,
                    layoutAboutArrow, layoutChangePassword, layoutConnect, layoutCreateOwnCompany,
                    layoutDelete, layoutExit, layoutPolicy, layoutSettings, layoutSettingsApp,
                    layoutToFullVersion, layoutUserSettings);
        }
        // For example, if both layout_exit and layout_policy lack views, layout_exit is checked
        // first (seventh), so the message ends in ":id/layout_exit".
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing partly populated is ever returned; failure is only this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
