/*
 * Gives typed, final references to the views of the fragment_recharge layout: four guidelines,
 * three images, three AutoSizeTextView labels and an included title section wrapped in its own
 * IncludeVideoTitleBinding. inflate builds the tree and passes its root to bind. bind finds each
 * child in a fixed order and builds the holder only when all eleven lookups succeed. Callers reach
 * the title's inner views through layoutTitle rather than through this class.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentRechargeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivCustom1;

  @NonNull
  public final ImageView ivCustom2;

  @NonNull
  public final ImageView ivMain;

  /**
   * Holds the nested binding created from the included title view, not that view itself.
   */
  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final AutoSizeTextView tvCustom1;

  @NonNull
  public final AutoSizeTextView tvCustom2;

  @NonNull
  public final AutoSizeTextView tvMain;

  public FragmentRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivCustom1, @NonNull ImageView ivCustom2, @NonNull ImageView ivMain,
      @NonNull IncludeVideoTitleBinding layoutTitle, @NonNull AutoSizeTextView tvCustom1,
      @NonNull AutoSizeTextView tvCustom2, @NonNull AutoSizeTextView tvMain) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivCustom1 = ivCustom1;
    this.ivCustom2 = ivCustom2;
    this.ivMain = ivMain;
    this.layoutTitle = layoutTitle;
    this.tvCustom1 = tvCustom1;
    this.tvCustom2 = tvCustom2;
    this.tvMain = tvMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the tree detached, and the root's layout_ attributes from the XML are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true needs a non-null
    // parent or it throws NullPointerException. A parent given with attachToParent false still
    // supplies layout params without adding the view.
    View root = inflater.inflate(R.layout.fragment_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRechargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.guideline_bottom;
      // Guidelines are looked up like any other view, so a layout without all four of them fails
      // here. Checks run in order, and the first absent id is the one reported.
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

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_custom_1;
      ImageView ivCustom1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCustom1 == null) {
        break missingId;
      }

      id = R.id.iv_custom_2;
      ImageView ivCustom2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCustom2 == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested bind runs right away, before tv_custom_1 and the later ids are checked, so the
      // title's inner views are resolved before this layout's remaining lookups.
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.tv_custom_1;
      // The result of findChildViewById is cast to AutoSizeTextView on assignment, so a plain
      // TextView under this id throws ClassCastException instead of being reported as missing.
      AutoSizeTextView tvCustom1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom1 == null) {
        break missingId;
      }

      id = R.id.tv_custom_2;
      AutoSizeTextView tvCustom2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom2 == null) {
        break missingId;
      }

      id = R.id.tv_main;
      AutoSizeTextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout fails here even after all
      // eleven children were found.
      return new FragmentRechargeBinding((ConstraintLayout) rootView, guidelineBottom, guidelineEnd,
          guidelineStart, guidelineTop, ivCustom1, ivCustom2, ivMain, binding_layoutTitle,
          tvCustom1, tvCustom2, tvMain);
    }
    // id always holds an R.id constant here, so the name comes out in package:id/entry form, e.g.
    // "tw.com.fenvavik.evrotix:id/iv_main".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
