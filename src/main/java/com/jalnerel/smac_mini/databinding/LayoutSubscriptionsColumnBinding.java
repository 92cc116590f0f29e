/*
 * Binds the subscription column layout: a linear root holding a title and six text views for
 * consultations, divisions, items, managers, operations and photos. Instances come only from bind,
 * reached directly or through the inflate methods. bind finds all seven children or throws a
 * NullPointerException naming the first absent one, and after that the public fields are fixed and
 * non-null.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnerel.smac_mini.R;

public final class LayoutSubscriptionsColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView consultationsText;

  @NonNull
  public final TextView divisionsText;

  @NonNull
  public final TextView itemsText;

  @NonNull
  public final TextView managersText;

  @NonNull
  public final TextView operationsText;

  @NonNull
  public final TextView photosText;

  @NonNull
  public final TextView titleText;

  private LayoutSubscriptionsColumnBinding(@NonNull LinearLayout rootView,
      @NonNull TextView consultationsText, @NonNull TextView divisionsText,
      @NonNull TextView itemsText, @NonNull TextView managersText, @NonNull TextView operationsText,
      @NonNull TextView photosText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.consultationsText = consultationsText;
    this.divisionsText = divisionsText;
    this.itemsText = itemsText;
    this.managersText = managersText;
    this.operationsText = operationsText;
    this.photosText = photosText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscriptionsColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscriptionsColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the column root, and the parent only shapes its
    // layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_subscriptions_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscriptionsColumnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go in the order the fields are declared, and the first null leaves id on that view
    // and jumps past the return. If photosText and titleText were both missing, only photosText
    // would be named.
    missingId: {
      id = R.id.consultationsText;
      TextView consultationsText = ViewBindings.findChildViewById(rootView, id);
      if (consultationsText == null) {
        break missingId;
      }

      id = R.id.divisionsText;
      TextView divisionsText = ViewBindings.findChildViewById(rootView, id);
      if (divisionsText == null) {
        break missingId;
      }

      id = R.id.itemsText;
      TextView itemsText = ViewBindings.findChildViewById(rootView, id);
      if (itemsText == null) {
        break missingId;
      }

      id = R.id.managersText;
      TextView managersText = ViewBindings.findChildViewById(rootView, id);
      if (managersText == null) {
        break missingId;
      }

      id = R.id.operationsText;
      TextView operationsText = ViewBindings.findChildViewById(rootView, id);
      if (operationsText == null) {
        break missingId;
      }

      id = R.id.photosText;
      TextView photosText = ViewBindings.findChildViewById(rootView, id);
      if (photosText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a LinearLayout makes the
      // cast throw.
      return new LayoutSubscriptionsColumnBinding((LinearLayout) rootView, consultationsText,
          divisionsText, itemsText, managersText, operationsText, photosText, titleText);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
