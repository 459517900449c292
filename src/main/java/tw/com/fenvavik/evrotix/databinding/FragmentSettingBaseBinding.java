/*
 * Gives typed, final references to the views of the fragment_setting_base layout: a CardView, a
 * ViewFlipper, two guidelines and the included title section held as an IncludeVideoTitleBinding.
 * inflate builds the tree and hands its root to bind. bind resolves the five children in a fixed
 * order and constructs the holder only when none is absent.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;

public final class FragmentSettingBaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAd;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  /**
   * Nested binding made from the included title view, rather than the view itself.
   */
  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final ViewFlipper vfAd;

  public FragmentSettingBaseBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAd,
      @NonNull Guideline guidelineCenter, @NonNull Guideline guidelineEnd,
      @NonNull IncludeVideoTitleBinding layoutTitle, @NonNull ViewFlipper vfAd) {
    this.rootView = rootView;
    this.cvAd = cvAd;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.layoutTitle = layoutTitle;
    this.vfAd = vfAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the tree stays detached and the root's XML layout_
    // attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, never by the inflater, so attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cv_ad;
      // The earliest absent id in this order is the one reported; for example, cv_ad is named
      // before vf_ad when both are missing.
      CardView cvAd = ViewBindings.findChildViewById(rootView, id);
      if (cvAd == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Binding the include here means its inner views are resolved before vf_ad is even checked.
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.vf_ad;
      ViewFlipper vfAd = ViewBindings.findChildViewById(rootView, id);
      if (vfAd == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of any other class throws ClassCastException at
      // this point.
      return new FragmentSettingBaseBinding((ConstraintLayout) rootView, cvAd, guidelineCenter,
          guidelineEnd, binding_layoutTitle, vfAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
