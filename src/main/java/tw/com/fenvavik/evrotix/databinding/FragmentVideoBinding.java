/*
 * Gives typed, final references to the views of the fragment_video layout: a search field with its
 * icon and a Group, two RecyclerViews, two plain Views and the included title section as an
 * IncludeVideoTitleBinding. inflate builds the tree and passes its root to bind. bind finds the
 * eight children in a fixed order and builds the holder only when none is absent.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * A ConstraintLayout Group holds no content of its own; setting its visibility changes the views
   * it references.
   */
  @NonNull
  public final Group groupSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final View vEnd;

  @NonNull
  public final View vStart;

  public FragmentVideoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull Group groupSearch, @NonNull ImageView ivSearch,
      @NonNull IncludeVideoTitleBinding layoutTitle, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvMain, @NonNull View vEnd, @NonNull View vStart) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.groupSearch = groupSearch;
    this.ivSearch = ivSearch;
    this.layoutTitle = layoutTitle;
    this.rvContent = rvContent;
    this.rvMain = rvMain;
    this.vEnd = vEnd;
    this.vStart = vStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the tree detached and the root's XML layout_ attributes unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.et_search;
      // The order of these checks decides which id the exception names when several are absent:
      // et_search is checked first and v_start last.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.group_search;
      // Group is a helper, yet it is found by id like any child, so a layout that drops it fails
      // bind.
      Group groupSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested bind runs before rv_content and the later ids are checked.
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.rv_content;
      // The two RecyclerView fields come from two distinct ids, so rvContent and rvMain are never
      // the same list.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.v_end;
      View vEnd = ViewBindings.findChildViewById(rootView, id);
      if (vEnd == null) {
        break missingId;
      }

      id = R.id.v_start;
      View vStart = ViewBindings.findChildViewById(rootView, id);
      if (vStart == null) {
        break missingId;
      }

      // The root cast comes last, so a root of any class other than ConstraintLayout throws
      // ClassCastException here.
      return new FragmentVideoBinding((ConstraintLayout) rootView, etSearch, groupSearch, ivSearch,
          binding_layoutTitle, rvContent, rvMain, vEnd, vStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
