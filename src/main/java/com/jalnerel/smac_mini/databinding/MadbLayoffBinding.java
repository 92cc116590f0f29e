/*
 * Binds the madb_layoff layout, a ConstraintLayout root holding b_ok, layout_date_layoff and
 * ti_date_end, to typed fields. Both inflate overloads produce the view tree and pass it to bind,
 * which looks up the three ids in that order. The first id that is absent ends bind with a
 * NullPointerException carrying its resource name; otherwise the private constructor receives all
 * three views.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnerel.smac_mini.R;

public final class MadbLayoffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bOk;

  @NonNull
  public final TextInputLayout layoutDateLayoff;

  @NonNull
  public final TextInputEditText tiDateEnd;

  private MadbLayoffBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bOk,
      @NonNull TextInputLayout layoutDateLayoff, @NonNull TextInputEditText tiDateEnd) {
    this.rootView = rootView;
    this.bOk = bOk;
    this.layoutDateLayoff = layoutDateLayoff;
    this.tiDateEnd = tiDateEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MadbLayoffBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the root comes back on its own, without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MadbLayoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here means inflate returns the layout root. addView attaches it afterwards only if
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.madb_layoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MadbLayoffBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.b_ok;
      MaterialButton bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.layout_date_layoff;
      TextInputLayout layoutDateLayoff = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateLayoff == null) {
        break missingId;
      }

      // Reached only when b_ok and layout_date_layoff were both found; if this lookup returns
      // null, the error names ti_date_end.
      id = R.id.ti_date_end;
      TextInputEditText tiDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tiDateEnd == null) {
        break missingId;
      }

      return new MadbLayoffBinding((ConstraintLayout) rootView, bOk, layoutDateLayoff, tiDateEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
