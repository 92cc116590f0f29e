/*
 * Wraps the CardView root of the item_report_production layout together with its two required
 * TextViews, report_cost and report_name, so callers reach them as fields instead of repeating
 * lookups. Both inflate overloads pass the view tree to bind, which resolves every required child
 * once and throws with the missing view's resource name if any is absent.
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

public final class ItemReportProductionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView reportCost;

  @NonNull
  public final TextView reportName;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemReportProductionBinding(@NonNull CardView rootView, @NonNull TextView reportCost,
      @NonNull TextView reportName) {
    this.rootView = rootView;
    this.reportCost = reportCost;
    this.reportName = reportName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout_* attributes on the layout's root are not turned into
   * LayoutParams until a container adopts the view.
   */
  @NonNull
  public static ItemReportProductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params. Attaching is done
   * afterwards by addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemReportProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_production, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportProductionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and breaks out of this labeled block, so the error
    // names the first missing view.
    missingId: {
      id = R.id.report_cost;
      TextView reportCost = ViewBindings.findChildViewById(rootView, id);
      if (reportCost == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      // rootView must be a CardView, otherwise this cast throws ClassCastException.
      return new ItemReportProductionBinding((CardView) rootView, reportCost, reportName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
