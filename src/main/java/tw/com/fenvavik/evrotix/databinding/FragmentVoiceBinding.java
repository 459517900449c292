/*
 * Holds typed references to the views of the fragment_voice layout, built either by inflating that
 * layout or by binding a view tree that already exists. inflate creates the tree and hands it to
 * bind. bind looks up each required child by id in a fixed order and wraps the layout_title child
 * in its own IncludeVideoTitleBinding. It fails with a NullPointerException naming the first id it
 * cannot find. Every field is set once in the constructor, so the binding stays tied to the one
 * view tree it was made from.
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

public final class FragmentVoiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvVoice;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivVoice;

  /**
   * A nested binding over the layout_title subtree rather than a plain view, so that subtree's
   * views are reached through it.
   */
  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AutoSizeTextView tvSubscribe;

  @NonNull
  public final AutoSizeTextView tvVoice;

  public FragmentVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvVoice,
      @NonNull Guideline guidelineCenter, @NonNull ImageView ivVoice,
      @NonNull IncludeVideoTitleBinding layoutTitle, @NonNull RecyclerView recycler,
      @NonNull AutoSizeTextView tvSubscribe, @NonNull AutoSizeTextView tvVoice) {
    this.rootView = rootView;
    this.cvVoice = cvVoice;
    this.guidelineCenter = guidelineCenter;
    this.ivVoice = ivVoice;
    this.layoutTitle = layoutTitle;
    this.recycler = recycler;
    this.tvSubscribe = tvSubscribe;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches separately below, so the parent only supplies layout params
    // for the root; with attachToParent true and a null parent, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoiceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cv_voice;
      CardView cvVoice = ViewBindings.findChildViewById(rootView, id);
      if (cvVoice == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // This throws its own exception if layout_title lacks any of its required children, before
      // recycler is looked up.
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      AutoSizeTextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      AutoSizeTextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every lookup succeeded.
      return new FragmentVoiceBinding((ConstraintLayout) rootView, cvVoice, guidelineCenter, ivVoice,
          binding_layoutTitle, recycler, tvSubscribe, tvVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
