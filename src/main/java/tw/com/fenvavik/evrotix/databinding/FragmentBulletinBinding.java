/*
 * Gives typed references to four views found under a ConstraintLayout root inflated from
 * fragment_bulletin: two image views, a RecyclerView and an auto-sizing title. inflate builds the
 * tree and calls bind, which looks the ids up in order. bind either fills every final field
 * through the constructor or throws, naming the first absent id.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentBulletinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivStates;

  /**
   * Only the reference is kept; nothing here sets an adapter or layout manager, so the caller must
   * attach both before the list shows items.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AutoSizeTextView tvTitle;

  public FragmentBulletinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivStates, @NonNull RecyclerView recycler,
      @NonNull AutoSizeTextView tvTitle) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.ivStates = ivStates;
    this.recycler = recycler;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulletinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulletinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; the root is added by addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bulletin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulletinBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    // For example, if iv_states is absent, id holds R.id.iv_states at the break, recycler and
    // tv_title are not searched, and the thrown message names iv_states.
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_states;
      ImageView ivStates = ViewBindings.findChildViewById(rootView, id);
      if (ivStates == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new FragmentBulletinBinding((ConstraintLayout) rootView, ivRefresh, ivStates, recycler,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
