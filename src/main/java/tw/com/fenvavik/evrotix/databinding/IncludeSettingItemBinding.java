/*
 * Wraps one setting item view tree, giving typed access to its card, icon and label once bind has
 * checked that each is present. bind looks up the card, image and text by id and reuses the root
 * itself as layoutRoot. It throws a NullPointerException naming the first missing id.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class IncludeSettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvItem1;

  @NonNull
  public final ImageView ivItem;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AutoSizeTextView tvItem;

  public IncludeSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvItem1, @NonNull ImageView ivItem, @NonNull ConstraintLayout layoutRoot,
      @NonNull AutoSizeTextView tvItem) {
    this.rootView = rootView;
    this.cvItem1 = cvItem1;
    this.ivItem = ivItem;
    this.layoutRoot = layoutRoot;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSettingItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cv_item1;
      CardView cvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cvItem1 == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      // No lookup is made here; the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException before tv_item is checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.tv_item;
      AutoSizeTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new IncludeSettingItemBinding((ConstraintLayout) rootView, cvItem1, ivItem,
          layoutRoot, tvItem);
    }
    // Reached only through a break, with id holding the lookup that failed, e.g. R.id.iv_item when
    // the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
