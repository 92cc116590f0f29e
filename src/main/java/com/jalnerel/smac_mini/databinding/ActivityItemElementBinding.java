/*
 * Binds the twenty views of the activity_item_element layout to typed fields under a
 * ConstraintLayout root, so callers work with buttons, text inputs, dropdowns, a list and a
 * fragment container without looking them up. Both inflate overloads create the layout and pass
 * its top view to bind, which can also be used on a view inflated elsewhere. bind searches for
 * each id in turn and stops at the first absent one, throwing an exception that carries that id's
 * resource name. When all are present it calls the private constructor, whose final fields then
 * keep those exact views.
 */
package com.jalnerel.smac_mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jalnerel.smac_mini.R;

public final class ActivityItemElementBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, typed as ConstraintLayout to match the cast bind
   * performs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bAddImage;

  @NonNull
  public final MaterialButton bAddResource;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final LinearLayoutCompat cardMaterials;

  @NonNull
  public final AutoCompleteTextView cbSetCurrency;

  @NonNull
  public final AutoCompleteTextView cbUnit;

  @NonNull
  public final TextInputLayout gsOpLayoutPrice;

  @NonNull
  public final AppCompatImageView imgFile;

  @NonNull
  public final TextInputLayout layoutDescription;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutPriceBuy;

  @NonNull
  public final TextInputLayout layoutSetCurrency;

  @NonNull
  public final TextInputLayout layoutUnit;

  /**
   * bind confirms only that this container view exists. Whatever fragment it hosts is not looked
   * at by this class.
   */
  @NonNull
  public final FragmentContainerView photoFragment;

  @NonNull
  public final RecyclerView rvResources;

  @NonNull
  public final TextInputEditText tiDescription;

  @NonNull
  public final TextInputEditText tiItemName;

  @NonNull
  public final TextInputEditText tiPrice;

  @NonNull
  public final TextInputEditText tiPriceBuy;

  @NonNull
  public final MaterialTextView tvEmpty;

  /**
   * Reachable only from bind, which supplies a value for each parameter after a null check on it.
   * Because of this, every public field of a built instance refers to a view found in the layout.
   */
  private ActivityItemElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bAddImage, @NonNull MaterialButton bAddResource,
      @NonNull MaterialButton bSave, @NonNull LinearLayoutCompat cardMaterials,
      @NonNull AutoCompleteTextView cbSetCurrency, @NonNull AutoCompleteTextView cbUnit,
      @NonNull TextInputLayout gsOpLayoutPrice, @NonNull AppCompatImageView imgFile,
      @NonNull TextInputLayout layoutDescription, @NonNull TextInputLayout layoutName,
      @NonNull TextInputLayout layoutPriceBuy, @NonNull TextInputLayout layoutSetCurrency,
      @NonNull TextInputLayout layoutUnit, @NonNull FragmentContainerView photoFragment,
      @NonNull RecyclerView rvResources, @NonNull TextInputEditText tiDescription,
      @NonNull TextInputEditText tiItemName, @NonNull TextInputEditText tiPrice,
      @NonNull TextInputEditText tiPriceBuy, @NonNull MaterialTextView tvEmpty) {
    this.rootView = rootView;
    this.bAddImage = bAddImage;
    this.bAddResource = bAddResource;
    this.bSave = bSave;
    this.cardMaterials = cardMaterials;
    this.cbSetCurrency = cbSetCurrency;
    this.cbUnit = cbUnit;
    this.gsOpLayoutPrice = gsOpLayoutPrice;
    this.imgFile = imgFile;
    this.layoutDescription = layoutDescription;
    this.layoutName = layoutName;
    this.layoutPriceBuy = layoutPriceBuy;
    this.layoutSetCurrency = layoutSetCurrency;
    this.layoutUnit = layoutUnit;
    this.photoFragment = photoFragment;
    this.rvResources = rvResources;
    this.tiDescription = tiDescription;
    this.tiItemName = tiItemName;
    this.tiPrice = tiPrice;
    this.tiPriceBuy = tiPriceBuy;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; it delegates to the three-argument form with
   * null and false.
   */
  @NonNull
  public static ActivityItemElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here. When attaching, LayoutInflater.inflate returns the
    // parent instead of the new view, and bind must receive the layout's own top view. The addView
    // call below then does the attaching, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_item_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in field order, from b_add_image to tv_empty. For example, if both
   * ti_price and tv_empty are absent, ti_price is reported because its check comes earlier and
   * breaks out before tv_empty is tried.
   */
  @NonNull
  public static ActivityItemElementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.b_add_image;
      MaterialButton bAddImage = ViewBindings.findChildViewById(rootView, id);
      if (bAddImage == null) {
        break missingId;
      }

      id = R.id.b_add_resource;
      MaterialButton bAddResource = ViewBindings.findChildViewById(rootView, id);
      if (bAddResource == null) {
        break missingId;
      }

      id = R.id.b_save;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.card_materials;
      LinearLayoutCompat cardMaterials = ViewBindings.findChildViewById(rootView, id);
      if (cardMaterials == null) {
        break missingId;
      }

      id = R.id.cb_set_currency;
      AutoCompleteTextView cbSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbSetCurrency == null) {
        break missingId;
      }

      id = R.id.cb_unit;
      AutoCompleteTextView cbUnit = ViewBindings.findChildViewById(rootView, id);
      if (cbUnit == null) {
        break missingId;
      }

      id = R.id.gs_op_layout_price;
      TextInputLayout gsOpLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (gsOpLayoutPrice == null) {
        break missingId;
      }

      id = R.id.img_file;
      AppCompatImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.layout_description;
      TextInputLayout layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_price_buy;
      TextInputLayout layoutPriceBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceBuy == null) {
        break missingId;
      }

      id = R.id.layout_set_currency;
      TextInputLayout layoutSetCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetCurrency == null) {
        break missingId;
      }

      id = R.id.layout_unit;
      TextInputLayout layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }

      // Unlike the other ids, this one is in camel case. The lookup uses it exactly as written in
      // the layout, so renaming it there means renaming it here too.
      id = R.id.photoFragment;
      FragmentContainerView photoFragment = ViewBindings.findChildViewById(rootView, id);
      if (photoFragment == null) {
        break missingId;
      }

      id = R.id.rv_resources;
      RecyclerView rvResources = ViewBindings.findChildViewById(rootView, id);
      if (rvResources == null) {
        break missingId;
      }

      id = R.id.ti_description;
      TextInputEditText tiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tiDescription == null) {
        break missingId;
      }

      id = R.id.ti_item_name;
      TextInputEditText tiItemName = ViewBindings.findChildViewById(rootView, id);
      if (tiItemName == null) {
        break missingId;
      }

      id = R.id.ti_price;
      TextInputEditText tiPrice = ViewBindings.findChildViewById(rootView, id);
      if (tiPrice == null) {
        break missingId;
      }

      id = R.id.ti_price_buy;
      TextInputEditText tiPriceBuy = ViewBindings.findChildViewById(rootView, id);
      if (tiPriceBuy == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      MaterialTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. A root of another type ends in a
      // ClassCastException rather than the missing-view error.
      return new ActivityItemElementBinding((ConstraintLayout) rootView, bAddImage, bAddResource,
          bSave, cardMaterials, cbSetCurrency, cbUnit, gsOpLayoutPrice, imgFile, layoutDescription,
          layoutName, layoutPriceBuy, layoutSetCurrency, layoutUnit, photoFragment, rvResources,
          tiDescription, tiItemName, tiPrice, tiPriceBuy, tvEmpty);
    }
    // Runs only after a break, with id naming the failed lookup. For instance, a missing
    // rv_resources produces a message ending in ":id/rv_resources".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
