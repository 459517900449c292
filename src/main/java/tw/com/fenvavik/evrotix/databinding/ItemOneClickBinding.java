/*
 * Binds a one-click item view, exposing two guidelines, an icon, a label and the root again as
 * layoutRoot. bind checks the guidelines first, then the icon and the label, and throws a
 * NullPointerException naming the first missing id. The root is cast to ConstraintLayout rather
 * than looked up.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class ItemOneClickBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AutoSizeTextView tvLabel;

  public ItemOneClickBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout layoutRoot,
      @NonNull AutoSizeTextView tvLabel) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.ivIcon = ivIcon;
    this.layoutRoot = layoutRoot;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOneClickBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Guidelines are required like any other view, so a layout lacking guideline_bottom fails at
      // this first lookup.
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast runs between the icon and label checks, so a root of the wrong type throws
      // ClassCastException before tv_label is looked up.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.tv_label;
      AutoSizeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemOneClickBinding((ConstraintLayout) rootView, guidelineBottom, guidelineTop,
          ivIcon, layoutRoot, tvLabel);
    }
    // Only the break path reaches here; for example, a missing label leaves id as R.id.tv_label,
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
