/*
 * Gives typed, final references to the fifteen views that bind finds by id under a
 * ConstraintLayout root inflated from fragment_auto_start. Both inflate overloads build the view
 * tree and pass it to bind. Callers that already hold the tree call bind directly. bind resolves
 * each id in a fixed order and either passes all fifteen views to the constructor or throws on the
 * first it cannot find, so a returned object never has an unset field.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentAutoStartBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvApp;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final ConstraintLayout layoutApp;

  @NonNull
  public final AutoSizeTextView tvApp;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the references and checks nothing, so code that calls it directly instead of going
   * through bind must itself honour the non-null annotations.
   */
  public FragmentAutoStartBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvApp,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop, @NonNull ImageView ivApp,
      @NonNull ConstraintLayout layoutApp, @NonNull AutoSizeTextView tvApp,
      @NonNull TextView tvEnable, @NonNull TextView tvMessage, @NonNull TextView tvStep,
      @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvStep3,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvApp = cvApp;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivApp = ivApp;
    this.layoutApp = layoutApp;
    this.tvApp = tvApp;
    this.tvEnable = tvEnable;
    this.tvMessage = tvMessage;
    this.tvStep = tvStep;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no LayoutParams from the root's layout
    // attributes, and the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams can be built from its layout
    // attributes. Attaching is always false here; it is left to the addView call below, which runs
    // before bind.
    View root = inflater.inflate(R.layout.fragment_auto_start, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite its @Nullable mark, since
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoStartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so on a break id names the absent view and no later
    // lookups run. For example, if tv_step_2 is absent, cv_app through tv_step_1 are found, id
    // holds R.id.tv_step_2 at the break, and tv_step_3 and tv_title are never searched.
    missingId: {
      id = R.id.cv_app;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException here instead of the missing-view error.
      CardView cvApp = ViewBindings.findChildViewById(rootView, id);
      if (cvApp == null) {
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

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.layout_app;
      ConstraintLayout layoutApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutApp == null) {
        break missingId;
      }

      id = R.id.tv_app;
      AutoSizeTextView tvApp = ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tv_enable;
      TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvEnable == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_step_1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast throws
      // ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentAutoStartBinding((ConstraintLayout) rootView, cvApp, guidelineBottom,
          guidelineEnd, guidelineStart, guidelineTop, ivApp, layoutApp, tvApp, tvEnable, tvMessage,
          tvStep, tvStep1, tvStep2, tvStep3, tvTitle);
    }
    // getResourceName turns the integer id into a name of the form package:id/entry, such as
    // package:id/tv_step_2 in the example above, so the message names the entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is an unchecked NullPointerException, so callers are not made to handle it; it
    // ends the call whenever the layout lacks one of the ids above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
