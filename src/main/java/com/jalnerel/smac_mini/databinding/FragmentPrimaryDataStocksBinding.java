/*
 * Binds fragment_primary_data_stocks, a LinearLayout holding an included fragment_primary_data
 * layout and a total text view. bind locates the include by id and hands it to
 * FragmentPrimaryDataBinding.bind. As a result, the nested button, list and title are validated
 * before text_total is looked up. The instance exposes the nested binding as a field, so callers
 * reach those views through includePrimaryData.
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

/**
 * A view binding for the {@code fragment_primary_data_stocks.xml} layout.
 * <p>
 * It corresponds to the {@code R.layout.fragment_primary_data_stocks} layout resource.
 */
public final class FragmentPrimaryDataStocksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as the nested binding rather than the include's root view; that view is available through
   * the nested binding's getRoot.
   */
  @NonNull
  public final FragmentPrimaryDataBinding includePrimaryData;

  @NonNull
  public final TextView textTotal;

  private FragmentPrimaryDataStocksBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentPrimaryDataBinding includePrimaryData, @NonNull TextView textTotal) {
    this.rootView = rootView;
    this.includePrimaryData = includePrimaryData;
    this.textTotal = textTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrimaryDataStocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrimaryDataStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_primary_data_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrimaryDataStocksBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.include_primary_data;
      // Located as a plain View because its type is checked by the nested bind, which casts it to
      // LinearLayout.
      View includePrimaryData = ViewBindings.findChildViewById(rootView, id);
      if (includePrimaryData == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates immediately. A missing b_action inside the
      // include is therefore reported even when text_total is also missing.
      FragmentPrimaryDataBinding binding_includePrimaryData = FragmentPrimaryDataBinding.bind(includePrimaryData);

      id = R.id.text_total;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      return new FragmentPrimaryDataStocksBinding((LinearLayout) rootView, binding_includePrimaryData,
          textTotal);
    }
    // Resolves the id of whichever lookup in this method failed; failures inside the nested bind
    // never reach here, since that method throws its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
