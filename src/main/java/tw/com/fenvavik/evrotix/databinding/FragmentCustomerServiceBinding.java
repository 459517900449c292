/*
 * Gives typed references to the views of fragment_customer_service under a ConstraintLayout root:
 * a card, a guideline, an image view, two RecyclerViews, three auto-sizing text views, and a
 * nested IncludeVideoTitleBinding. inflate builds the tree and hands it to bind, which resolves
 * the ids in a fixed order. The nested binding is created as soon as its view is found, before the
 * later lookups run. Every field is filled or an exception is thrown, so a returned object never
 * holds a null reference.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentCustomerServiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvRemote;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivQr;

  /**
   * Holds a binding object rather than a view. IncludeVideoTitleBinding.bind builds it from the
   * view found under R.id.layout_title, and the title's own views are reached through it.
   */
  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final RecyclerView rvSub;

  @NonNull
  public final AutoSizeTextView tvMessage;

  @NonNull
  public final AutoSizeTextView tvRemote;

  @NonNull
  public final AutoSizeTextView tvTitle;

  public FragmentCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvRemote, @NonNull Guideline guidelineCenter, @NonNull ImageView ivQr,
      @NonNull IncludeVideoTitleBinding layoutTitle, @NonNull RecyclerView rvMain,
      @NonNull RecyclerView rvSub, @NonNull AutoSizeTextView tvMessage,
      @NonNull AutoSizeTextView tvRemote, @NonNull AutoSizeTextView tvTitle) {
    this.rootView = rootView;
    this.cvRemote = cvRemote;
    this.guidelineCenter = guidelineCenter;
    this.ivQr = ivQr;
    this.layoutTitle = layoutTitle;
    this.rvMain = rvMain;
    this.rvSub = rvSub;
    this.tvMessage = tvMessage;
    this.tvRemote = tvRemote;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView call below does that when asked, and bind always
    // runs on the detached-or-attached root afterwards.
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cv_remote;
      CardView cvRemote = ViewBindings.findChildViewById(rootView, id);
      if (cvRemote == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View with no type check; the typed children come from the nested bind
      // below, not from this lookup.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // This line sits outside the null-check chain, so id is not changed by anything that fails
      // inside it. It runs before rv_main is searched, so an exception thrown by the nested bind
      // stops this method here, and that exception, not the missing-view message below, is what
      // the caller sees.
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.rv_sub;
      RecyclerView rvSub = ViewBindings.findChildViewById(rootView, id);
      if (rvSub == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoSizeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_remote;
      AutoSizeTextView tvRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvRemote == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; every other
      // argument was checked non-null above.
      return new FragmentCustomerServiceBinding((ConstraintLayout) rootView, cvRemote,
          guidelineCenter, ivQr, binding_layoutTitle, rvMain, rvSub, tvMessage, tvRemote, tvTitle);
    }
    // Converts the id of the first absent view into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
