/*
 * Gives typed access to a view tree holding three setting items, each made of a card, an image, a
 * constraint layout and a text, plus three guidelines. bind fetches all fifteen children by id in
 * a fixed order and builds the binding only when every one exists. The first absent id stops the
 * search and is reported by resource name in a NullPointerException. Unlike the single-item
 * binding, the root is kept as a plain View, so bind does not cast it and accepts any root type.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class IncludeSettingItemsBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so getRoot returns a View and callers must cast it
   * to use layout-specific methods.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final CardView cvItem1;

  @NonNull
  public final CardView cvItem2;

  @NonNull
  public final CardView cvItem3;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivItem1;

  @NonNull
  public final ImageView ivItem2;

  @NonNull
  public final ImageView ivItem3;

  /**
   * Found by id among the root's descendants, unlike the single-item binding, whose layoutRoot is
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutItem1;

  @NonNull
  public final ConstraintLayout layoutItem2;

  @NonNull
  public final ConstraintLayout layoutItem3;

  @NonNull
  public final AutoSizeTextView tvItem1;

  @NonNull
  public final AutoSizeTextView tvItem2;

  @NonNull
  public final AutoSizeTextView tvItem3;

  public IncludeSettingItemsBinding(@NonNull View rootView, @NonNull CardView cvItem1,
      @NonNull CardView cvItem2, @NonNull CardView cvItem3, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivItem1, @NonNull ImageView ivItem2, @NonNull ImageView ivItem3,
      @NonNull ConstraintLayout layoutItem1, @NonNull ConstraintLayout layoutItem2,
      @NonNull ConstraintLayout layoutItem3, @NonNull AutoSizeTextView tvItem1,
      @NonNull AutoSizeTextView tvItem2, @NonNull AutoSizeTextView tvItem3) {
    this.rootView = rootView;
    this.cvItem1 = cvItem1;
    this.cvItem2 = cvItem2;
    this.cvItem3 = cvItem3;
    this.guidelineCenter = guidelineCenter;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivItem1 = ivItem1;
    this.ivItem2 = ivItem2;
    this.ivItem3 = ivItem3;
    this.layoutItem1 = layoutItem1;
    this.layoutItem2 = layoutItem2;
    this.layoutItem3 = layoutItem3;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches the tree below rootView again, so a successful bind walks it fifteen
   * times.
   */
  @NonNull
  public static IncludeSettingItemsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path, so the return inside is reached only when
    // all fifteen lookups came back non-null.
    missingId: {
      id = R.id.cv_item1;
      CardView cvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cvItem1 == null) {
        break missingId;
      }

      id = R.id.cv_item2;
      CardView cvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (cvItem2 == null) {
        break missingId;
      }

      id = R.id.cv_item3;
      CardView cvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (cvItem3 == null) {
        break missingId;
      }

      // Guidelines are required just like the visible views; a layout without guideline_center
      // fails here even if all three cards were found.
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_item1;
      ImageView ivItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.iv_item2;
      ImageView ivItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2 == null) {
        break missingId;
      }

      id = R.id.iv_item3;
      ImageView ivItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem3 == null) {
        break missingId;
      }

      id = R.id.layout_item1;
      ConstraintLayout layoutItem1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem1 == null) {
        break missingId;
      }

      id = R.id.layout_item2;
      ConstraintLayout layoutItem2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem2 == null) {
        break missingId;
      }

      id = R.id.layout_item3;
      ConstraintLayout layoutItem3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      AutoSizeTextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      AutoSizeTextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      AutoSizeTextView tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      // rootView is passed as given, with no cast, so no ClassCastException can arise for the
      // root; a root holding none of the ids fails at the first lookup, cv_item1.
      return new IncludeSettingItemsBinding(rootView, cvItem1, cvItem2, cvItem3, guidelineCenter,
          guidelineStart, guidelineTop, ivItem1, ivItem2, ivItem3, layoutItem1, layoutItem2,
          layoutItem3, tvItem1, tvItem2, tvItem3);
    }
    // id still holds the last value assigned, e.g. R.id.tv_item3 if only the third label is
    // missing, and getResourceName turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
