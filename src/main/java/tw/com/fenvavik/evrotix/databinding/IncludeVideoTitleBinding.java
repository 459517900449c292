/*
 * Binds the video title view tree, giving typed access to its icon, background view and two
 * labels; FragmentVoiceBinding also uses it as a nested binding. bind checks the icon, background
 * and both labels by id and reuses the root as layoutRoot. It throws a NullPointerException naming
 * the first missing id.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class IncludeVideoTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * Typed as plain View, so a view of any class carrying this id passes the lookup.
   */
  @NonNull
  public final View titleBackground;

  @NonNull
  public final AutoSizeTextView tvPath;

  @NonNull
  public final AutoSizeTextView tvTitle;

  public IncludeVideoTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layoutRoot, @NonNull View titleBackground,
      @NonNull AutoSizeTextView tvPath, @NonNull AutoSizeTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutRoot = layoutRoot;
    this.titleBackground = titleBackground;
    this.tvPath = tvPath;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoTitleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root serves as layoutRoot directly; if it is not a ConstraintLayout, this cast throws
      // ClassCastException before title_background is checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.title_background;
      View titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.tv_path;
      AutoSizeTextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new IncludeVideoTitleBinding((ConstraintLayout) rootView, ivIcon, layoutRoot,
          titleBackground, tvPath, tvTitle);
    }
    // Reached only after a break; id names the first view that was missing, such as R.id.tv_path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
