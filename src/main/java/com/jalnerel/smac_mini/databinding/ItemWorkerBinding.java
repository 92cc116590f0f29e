/*
 * Keeps typed references to the worker item's card root and its five text views, so callers reach
 * them without repeated id lookups. Both inflate methods inflate the layout and hand its root to
 * bind, which either finds every view or throws. Because the constructor is private, each instance
 * has all fields set and non-null.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class ItemWorkerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView workerDateEnd;

  @NonNull
  public final TextView workerDateStart;

  @NonNull
  public final TextView workerDivision;

  @NonNull
  public final TextView workerName;

  @NonNull
  public final TextView workerPosition;

  private ItemWorkerBinding(@NonNull CardView rootView, @NonNull TextView workerDateEnd,
      @NonNull TextView workerDateStart, @NonNull TextView workerDivision,
      @NonNull TextView workerName, @NonNull TextView workerPosition) {
    this.rootView = rootView;
    this.workerDateEnd = workerDateEnd;
    this.workerDateStart = workerDateStart;
    this.workerDivision = workerDivision;
    this.workerName = workerName;
    this.workerPosition = workerPosition;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the inflater returns the item root rather than the
    // parent. The parent only supplies layout params, and the add is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id still naming that view, so only the return at the
    // end of the block skips the throw. If the end-date and name views are both absent, the
    // end-date id is reported.
    missingId: {
      id = R.id.worker_date_end;
      TextView workerDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (workerDateEnd == null) {
        break missingId;
      }

      id = R.id.worker_date_start;
      TextView workerDateStart = ViewBindings.findChildViewById(rootView, id);
      if (workerDateStart == null) {
        break missingId;
      }

      id = R.id.worker_division;
      TextView workerDivision = ViewBindings.findChildViewById(rootView, id);
      if (workerDivision == null) {
        break missingId;
      }

      id = R.id.worker_name;
      TextView workerName = ViewBindings.findChildViewById(rootView, id);
      if (workerName == null) {
        break missingId;
      }

      id = R.id.worker_position;
      TextView workerPosition = ViewBindings.findChildViewById(rootView, id);
      if (workerPosition == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a CardView, for example a child of the
      // item passed in place of its root.
      return new ItemWorkerBinding((CardView) rootView, workerDateEnd, workerDateStart,
          workerDivision, workerName, workerPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
