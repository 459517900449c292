/*
 * Binds one home app item, whose root is a CardView, to typed references for its app image, tag
 * image and tag text. It also holds four background-named views: an image, a text, a layout and a
 * Group. bind looks up all seven children by id in a fixed order and returns the binding only when
 * all are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class ItemHomeAppBinding implements ViewBinding {
  /**
   * The root here is a CardView, not a ConstraintLayout, so getRoot returns a CardView.
   */
  @NonNull
  public final CardView rootView;

  /**
   * A ConstraintLayout Group is itself a View, which is why it can be found by id like the other
   * children.
   */
  @NonNull
  public final Group groupBackground;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final AutoSizeTextView tvBackground;

  @NonNull
  public final AutoSizeTextView tvTag;

  public ItemHomeAppBinding(@NonNull CardView rootView, @NonNull Group groupBackground,
      @NonNull ImageView ivApp, @NonNull ImageView ivBackground, @NonNull ImageView ivTag,
      @NonNull ConstraintLayout layoutBackground, @NonNull AutoSizeTextView tvBackground,
      @NonNull AutoSizeTextView tvTag) {
    this.rootView = rootView;
    this.groupBackground = groupBackground;
    this.ivApp = ivApp;
    this.ivBackground = ivBackground;
    this.ivTag = ivTag;
    this.layoutBackground = layoutBackground;
    this.tvBackground = tvBackground;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAppBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The Group is checked first, so a tree missing both it and iv_app reports group_background.
      id = R.id.group_background;
      Group groupBackground = ViewBindings.findChildViewById(rootView, id);
      if (groupBackground == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.layout_background;
      ConstraintLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.tv_background;
      AutoSizeTextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      AutoSizeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the item's root is any other
      // type, even after all seven lookups succeeded.
      return new ItemHomeAppBinding((CardView) rootView, groupBackground, ivApp, ivBackground,
          ivTag, layoutBackground, tvBackground, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
