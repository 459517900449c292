/*
 * Binds the dialog_market layout: a card with an icon, guidelines, text views and six included
 * market rows, each wrapped in its own ItemMarketBinding. inflate builds the view tree and passes
 * the root to bind. bind looks up seventeen child IDs in a fixed order, stops at the first one not
 * found and throws with that ID's resource name. The binding is constructed only after every
 * lookup succeeds, so one returned by bind never holds a null field.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class DialogMarketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * The six item fields are nested bindings rather than bare views, so callers work with each row
   * through its binding object instead of the included view itself.
   */
  @NonNull
  public final ItemMarketBinding itemApp1;

  @NonNull
  public final ItemMarketBinding itemApp2;

  @NonNull
  public final ItemMarketBinding itemApp3;

  @NonNull
  public final ItemMarketBinding itemApp4;

  @NonNull
  public final ItemMarketBinding itemApp5;

  @NonNull
  public final ItemMarketBinding itemApp6;

  @NonNull
  public final ImageView ivIcon;

  /**
   * layoutRoot is a descendant found by the layout_root ID and is a different object from
   * rootView. The lookup searches only the root's children, so it can never return the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final AutoSizeTextView tvIcon;

  @NonNull
  public final AutoSizeTextView tvMessage;

  @NonNull
  public final AutoSizeTextView tvStatement;

  @NonNull
  public final AutoSizeTextView tvTitle;

  /**
   * Stores the views as given without checking them. Only bind guarantees that none is null, so
   * code building a binding directly must supply every view itself.
   */
  public DialogMarketBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvIcon,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ItemMarketBinding itemApp1,
      @NonNull ItemMarketBinding itemApp2, @NonNull ItemMarketBinding itemApp3,
      @NonNull ItemMarketBinding itemApp4, @NonNull ItemMarketBinding itemApp5,
      @NonNull ItemMarketBinding itemApp6, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layoutRoot, @NonNull ConstraintLayout layoutTitle,
      @NonNull AutoSizeTextView tvIcon, @NonNull AutoSizeTextView tvMessage,
      @NonNull AutoSizeTextView tvStatement, @NonNull AutoSizeTextView tvTitle) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.itemApp1 = itemApp1;
    this.itemApp2 = itemApp2;
    this.itemApp3 = itemApp3;
    this.itemApp4 = itemApp4;
    this.itemApp5 = itemApp5;
    this.itemApp6 = itemApp6;
    this.ivIcon = ivIcon;
    this.layoutRoot = layoutRoot;
    this.layoutTitle = layoutTitle;
    this.tvIcon = tvIcon;
    this.tvMessage = tvMessage;
    this.tvStatement = tvStatement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent still supplies layout
    // params, and the root is added below with addView, which throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its ID.
    int id;
    // Each step assigns id before searching, so on a break the code after the block reports the
    // view that was actually missing. For example, if item_app3 is absent, the message ends with
    // the resource name for id/item_app3, and items 4 to 6 are never looked up.
    missingId: {
      id = R.id.cv_icon;
      CardView cvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // Included rows are fetched as plain Views and checked for null before
      // ItemMarketBinding.bind runs. A missing row is therefore reported by its own slot ID before
      // any of its children are examined.
      id = R.id.item_app1;
      View itemApp1 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp1 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp1 = ItemMarketBinding.bind(itemApp1);

      id = R.id.item_app2;
      View itemApp2 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp2 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp2 = ItemMarketBinding.bind(itemApp2);

      id = R.id.item_app3;
      View itemApp3 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp3 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp3 = ItemMarketBinding.bind(itemApp3);

      id = R.id.item_app4;
      View itemApp4 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp4 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp4 = ItemMarketBinding.bind(itemApp4);

      id = R.id.item_app5;
      View itemApp5 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp5 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp5 = ItemMarketBinding.bind(itemApp5);

      id = R.id.item_app6;
      View itemApp6 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp6 == null) {
        break missingId;
      }
      ItemMarketBinding binding_itemApp6 = ItemMarketBinding.bind(itemApp6);

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      AutoSizeTextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoSizeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      AutoSizeTextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogMarketBinding((ConstraintLayout) rootView, cvIcon, guidelineBottom,
          guidelineEnd, guidelineStart, binding_itemApp1, binding_itemApp2, binding_itemApp3,
          binding_itemApp4, binding_itemApp5, binding_itemApp6, ivIcon, layoutRoot, layoutTitle,
          tvIcon, tvMessage, tvStatement, tvTitle);
    }
    // getResourceName yields the full package:type/entry form, so the exception message names the
    // exact layout ID that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
