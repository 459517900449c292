/*
 * Binds a market item view, exposing its icon image, a constraint layout found by the id
 * layout_icon, and its label. bind fetches these three children by id in order and throws a
 * NullPointerException naming the first missing one.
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

public final class ItemMarketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Found by id below the root, so unlike layoutRoot in the other item bindings it is never the
   * same view as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutIcon;

  @NonNull
  public final AutoSizeTextView tvLabel;

  public ItemMarketBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layoutIcon, @NonNull AutoSizeTextView tvLabel) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutIcon = layoutIcon;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      ConstraintLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.tv_label;
      AutoSizeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the cast makes a root that is not a
      // ConstraintLayout fail with ClassCastException.
      return new ItemMarketBinding((ConstraintLayout) rootView, ivIcon, layoutIcon, tvLabel);
    }
    // id holds the lookup that failed, e.g. R.id.layout_icon when the icon is present but that
    // layout is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
