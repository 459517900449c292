/*
 * Gives typed references to the views of fragment_home under a ConstraintLayout root. These are a
 * card, image views and auto-sizing text views for the bulletin area, a video area with an error
 * image and progress bar, a ViewFlipper, a logo image, two guidelines, and nine nested
 * ItemHomeAppBinding objects for item_app_1 to item_app_9. inflate builds the tree and calls bind,
 * which looks up each id in a fixed order and binds each app slot as soon as its view is found.
 * Every field is filled or bind throws, so a returned object has no unset reference.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvBulletin;

  @NonNull
  public final Guideline guidelineBulletinH;

  @NonNull
  public final Guideline guidelineBulletinV;

  /**
   * Nine separate fields of one type rather than an array. Code that touches every slot must name
   * itemApp1 through itemApp9 in turn, and a tenth slot would need its own field, constructor
   * parameter, lookup and argument.
   */
  @NonNull
  public final ItemHomeAppBinding itemApp1;

  @NonNull
  public final ItemHomeAppBinding itemApp2;

  @NonNull
  public final ItemHomeAppBinding itemApp3;

  @NonNull
  public final ItemHomeAppBinding itemApp4;

  @NonNull
  public final ItemHomeAppBinding itemApp5;

  @NonNull
  public final ItemHomeAppBinding itemApp6;

  @NonNull
  public final ItemHomeAppBinding itemApp7;

  @NonNull
  public final ItemHomeAppBinding itemApp8;

  @NonNull
  public final ItemHomeAppBinding itemApp9;

  @NonNull
  public final ImageView ivBulletin;

  @NonNull
  public final ImageView ivBulletinArrow;

  @NonNull
  public final ImageView ivBulletinMore;

  @NonNull
  public final ImageView ivCustomLogo;

  @NonNull
  public final ImageView ivVideoError;

  @NonNull
  public final ConstraintLayout layoutBulletin;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final ProgressBar pbReload;

  @NonNull
  public final AutoSizeTextView tvBulletinMessage;

  @NonNull
  public final AutoSizeTextView tvBulletinTitle;

  @NonNull
  public final AutoSizeTextView tvMore;

  /**
   * Only the reference is kept; no children or flip interval are set here, so the flipper starts
   * with whatever the layout declares.
   */
  @NonNull
  public final ViewFlipper vfAd;

  /**
   * Parameter order must match the argument order in bind's return statement. Several neighbours
   * share a type: nine ItemHomeAppBinding, five ImageView, three AutoSizeTextView, two Guideline
   * and two ConstraintLayout besides the root. A swap among them still compiles but puts views
   * into the wrong fields.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvBulletin,
      @NonNull Guideline guidelineBulletinH, @NonNull Guideline guidelineBulletinV,
      @NonNull ItemHomeAppBinding itemApp1, @NonNull ItemHomeAppBinding itemApp2,
      @NonNull ItemHomeAppBinding itemApp3, @NonNull ItemHomeAppBinding itemApp4,
      @NonNull ItemHomeAppBinding itemApp5, @NonNull ItemHomeAppBinding itemApp6,
      @NonNull ItemHomeAppBinding itemApp7, @NonNull ItemHomeAppBinding itemApp8,
      @NonNull ItemHomeAppBinding itemApp9, @NonNull ImageView ivBulletin,
      @NonNull ImageView ivBulletinArrow, @NonNull ImageView ivBulletinMore,
      @NonNull ImageView ivCustomLogo, @NonNull ImageView ivVideoError,
      @NonNull ConstraintLayout layoutBulletin, @NonNull ConstraintLayout layoutVideo,
      @NonNull ProgressBar pbReload, @NonNull AutoSizeTextView tvBulletinMessage,
      @NonNull AutoSizeTextView tvBulletinTitle, @NonNull AutoSizeTextView tvMore,
      @NonNull ViewFlipper vfAd) {
    this.rootView = rootView;
    this.cvBulletin = cvBulletin;
    this.guidelineBulletinH = guidelineBulletinH;
    this.guidelineBulletinV = guidelineBulletinV;
    this.itemApp1 = itemApp1;
    this.itemApp2 = itemApp2;
    this.itemApp3 = itemApp3;
    this.itemApp4 = itemApp4;
    this.itemApp5 = itemApp5;
    this.itemApp6 = itemApp6;
    this.itemApp7 = itemApp7;
    this.itemApp8 = itemApp8;
    this.itemApp9 = itemApp9;
    this.ivBulletin = ivBulletin;
    this.ivBulletinArrow = ivBulletinArrow;
    this.ivBulletinMore = ivBulletinMore;
    this.ivCustomLogo = ivCustomLogo;
    this.ivVideoError = ivVideoError;
    this.layoutBulletin = layoutBulletin;
    this.layoutVideo = layoutVideo;
    this.pbReload = pbReload;
    this.tvBulletinMessage = tvBulletinMessage;
    this.tvBulletinTitle = tvBulletinTitle;
    this.tvMore = tvMore;
    this.vfAd = vfAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built for the root, and the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for the root's LayoutParams; attaching is done by addView below
    // when requested, before bind runs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    // For example, if item_app_5 is absent, cv_bulletin, both guidelines and item_app_1 to
    // item_app_4 are found and bound, and id holds R.id.item_app_5 at the break. The message then
    // names item_app_5, and the four slot bindings already made are discarded with the exception.
    missingId: {
      id = R.id.cv_bulletin;
      CardView cvBulletin = ViewBindings.findChildViewById(rootView, id);
      if (cvBulletin == null) {
        break missingId;
      }

      id = R.id.guideline_bulletin_h;
      Guideline guidelineBulletinH = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBulletinH == null) {
        break missingId;
      }

      id = R.id.guideline_bulletin_v;
      Guideline guidelineBulletinV = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBulletinV == null) {
        break missingId;
      }

      id = R.id.item_app_1;
      // Fetched as a plain View; its typed children come from the nested bind on the next step,
      // not from this lookup.
      View itemApp1 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp1 == null) {
        break missingId;
      }
      // Runs before item_app_2 is searched and outside the null-check chain. If this nested bind
      // throws, the method stops here with that exception instead of the missing-view message
      // below.
      ItemHomeAppBinding binding_itemApp1 = ItemHomeAppBinding.bind(itemApp1);

      id = R.id.item_app_2;
      View itemApp2 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp2 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp2 = ItemHomeAppBinding.bind(itemApp2);

      id = R.id.item_app_3;
      View itemApp3 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp3 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp3 = ItemHomeAppBinding.bind(itemApp3);

      id = R.id.item_app_4;
      View itemApp4 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp4 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp4 = ItemHomeAppBinding.bind(itemApp4);

      id = R.id.item_app_5;
      View itemApp5 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp5 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp5 = ItemHomeAppBinding.bind(itemApp5);

      id = R.id.item_app_6;
      View itemApp6 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp6 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp6 = ItemHomeAppBinding.bind(itemApp6);

      id = R.id.item_app_7;
      View itemApp7 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp7 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp7 = ItemHomeAppBinding.bind(itemApp7);

      id = R.id.item_app_8;
      View itemApp8 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp8 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp8 = ItemHomeAppBinding.bind(itemApp8);

      id = R.id.item_app_9;
      View itemApp9 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp9 == null) {
        break missingId;
      }
      ItemHomeAppBinding binding_itemApp9 = ItemHomeAppBinding.bind(itemApp9);

      id = R.id.iv_bulletin;
      ImageView ivBulletin = ViewBindings.findChildViewById(rootView, id);
      if (ivBulletin == null) {
        break missingId;
      }

      id = R.id.iv_bulletin_arrow;
      ImageView ivBulletinArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBulletinArrow == null) {
        break missingId;
      }

      id = R.id.iv_bulletin_more;
      ImageView ivBulletinMore = ViewBindings.findChildViewById(rootView, id);
      if (ivBulletinMore == null) {
        break missingId;
      }

      id = R.id.iv_custom_logo;
      ImageView ivCustomLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomLogo == null) {
        break missingId;
      }

      id = R.id.iv_video_error;
      ImageView ivVideoError = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoError == null) {
        break missingId;
      }

      id = R.id.layout_bulletin;
      ConstraintLayout layoutBulletin = ViewBindings.findChildViewById(rootView, id);
      if (layoutBulletin == null) {
        break missingId;
      }

      id = R.id.layout_video;
      ConstraintLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.pb_reload;
      ProgressBar pbReload = ViewBindings.findChildViewById(rootView, id);
      if (pbReload == null) {
        break missingId;
      }

      id = R.id.tv_bulletin_message;
      AutoSizeTextView tvBulletinMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletinMessage == null) {
        break missingId;
      }

      id = R.id.tv_bulletin_title;
      AutoSizeTextView tvBulletinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletinTitle == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AutoSizeTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vf_ad;
      // Last lookup; once it succeeds, all twenty-four locals are non-null and the constructor
      // below receives every view and slot binding.
      ViewFlipper vfAd = ViewBindings.findChildViewById(rootView, id);
      if (vfAd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, cvBulletin, guidelineBulletinH,
          guidelineBulletinV, binding_itemApp1, binding_itemApp2, binding_itemApp3,
          binding_itemApp4, binding_itemApp5, binding_itemApp6, binding_itemApp7, binding_itemApp8,
          binding_itemApp9, ivBulletin, ivBulletinArrow, ivBulletinMore, ivCustomLogo, ivVideoError,
          layoutBulletin, layoutVideo, pbReload, tvBulletinMessage, tvBulletinTitle, tvMore, vfAd);
    }
    // Turns the stored id into a name of the form package:id/entry, such as package:id/item_app_5
    // for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not made to catch it; it ends the call whenever the layout lacks
    // one of the ids above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
