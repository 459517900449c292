/*
 * Binds the views of the activity_page layout to typed fields. inflate creates the layout and
 * hands its root to bind, which looks up every required child by id and passes them, with the root
 * cast to BaseConstraintLayout, to the constructor, so callers get direct references without
 * repeated lookups. bind can also wrap a root inflated elsewhere. It throws if any required child
 * is missing, so the layout file and this class must declare the same ids.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.BaseConstraintLayout;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;
import tw.com.fenvavik.utilslib.widget.marquee.MarqueeTextView;

/**
 * Every field is final and assigned once in the constructor, so the references never change after
 * bind returns.
 */
public final class ActivityPageBinding implements ViewBinding {
  /**
   * The inflated layout's top view, also returned by getRoot; bind requires it to be a
   * BaseConstraintLayout.
   */
  @NonNull
  public final BaseConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineNews;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMenuButton;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final LinearLayout layoutErrors;

  @NonNull
  public final ConstraintLayout layoutMenu;

  @NonNull
  public final ConstraintLayout layoutMenuButton;

  @NonNull
  public final ConstraintLayout layoutNetwork;

  @NonNull
  public final MarqueeTextView marqueeBottom;

  @NonNull
  public final MarqueeTextView marqueeTop;

  @NonNull
  public final AutoSizeTextView networkAddr;

  @NonNull
  public final AutoSizeTextView networkName;

  /**
   * Bound like the other views but given no adapter here, so it shows no items until a caller sets
   * one.
   */
  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final AutoSizeTextView tvDate;

  @NonNull
  public final AutoSizeTextView tvLogVersion;

  @NonNull
  public final AutoSizeTextView tvMenu;

  @NonNull
  public final TextView tvMenuButton;

  @NonNull
  public final AutoSizeTextView tvTime;

  /**
   * Stores the views it is given without checking them; bind is the path that guarantees each is
   * non-null, so direct callers must supply real views themselves.
   */
  public ActivityPageBinding(@NonNull BaseConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineNews, @NonNull Guideline guidelineTop, @NonNull ImageView ivLogo,
      @NonNull ImageView ivMenuButton, @NonNull ImageView ivNetwork,
      @NonNull LinearLayout layoutDate, @NonNull LinearLayout layoutErrors,
      @NonNull ConstraintLayout layoutMenu, @NonNull ConstraintLayout layoutMenuButton,
      @NonNull ConstraintLayout layoutNetwork, @NonNull MarqueeTextView marqueeBottom,
      @NonNull MarqueeTextView marqueeTop, @NonNull AutoSizeTextView networkAddr,
      @NonNull AutoSizeTextView networkName, @NonNull RecyclerView rvMenu,
      @NonNull AutoSizeTextView tvDate, @NonNull AutoSizeTextView tvLogVersion,
      @NonNull AutoSizeTextView tvMenu, @NonNull TextView tvMenuButton,
      @NonNull AutoSizeTextView tvTime) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.guidelineBottom = guidelineBottom;
    this.guidelineNews = guidelineNews;
    this.guidelineTop = guidelineTop;
    this.ivLogo = ivLogo;
    this.ivMenuButton = ivMenuButton;
    this.ivNetwork = ivNetwork;
    this.layoutDate = layoutDate;
    this.layoutErrors = layoutErrors;
    this.layoutMenu = layoutMenu;
    this.layoutMenuButton = layoutMenuButton;
    this.layoutNetwork = layoutNetwork;
    this.marqueeBottom = marqueeBottom;
    this.marqueeTop = marqueeTop;
    this.networkAddr = networkAddr;
    this.networkName = networkName;
    this.rvMenu = rvMenu;
    this.tvDate = tvDate;
    this.tvLogVersion = tvLogVersion;
    this.tvMenu = tvMenu;
    this.tvMenuButton = tvMenuButton;
    this.tvTime = tvTime;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to the constructor, typed as
   * BaseConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public BaseConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to resolve the layout root's layout_
   * attributes against, so those are not applied.
   */
  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root rather than
    // parent, while parent still supplies the layout params. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPageBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in the fixed order below and stop at the first absent view, so only that one is
    // reported even if several are missing.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so removing one from the layout also makes
      // bind fail.
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_news;
      Guideline guidelineNews = ViewBindings.findChildViewById(rootView, id);
      if (guidelineNews == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_menuButton;
      ImageView ivMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuButton == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_errors;
      LinearLayout layoutErrors = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrors == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      ConstraintLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_menuButton;
      ConstraintLayout layoutMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuButton == null) {
        break missingId;
      }

      id = R.id.layout_network;
      ConstraintLayout layoutNetwork = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetwork == null) {
        break missingId;
      }

      id = R.id.marqueeBottom;
      MarqueeTextView marqueeBottom = ViewBindings.findChildViewById(rootView, id);
      if (marqueeBottom == null) {
        break missingId;
      }

      id = R.id.marqueeTop;
      MarqueeTextView marqueeTop = ViewBindings.findChildViewById(rootView, id);
      if (marqueeTop == null) {
        break missingId;
      }

      id = R.id.network_addr;
      AutoSizeTextView networkAddr = ViewBindings.findChildViewById(rootView, id);
      if (networkAddr == null) {
        break missingId;
      }

      id = R.id.network_name;
      AutoSizeTextView networkName = ViewBindings.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AutoSizeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_logVersion;
      AutoSizeTextView tvLogVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLogVersion == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      AutoSizeTextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tv_menuButton;
      TextView tvMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuButton == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AutoSizeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast assumes the root is a BaseConstraintLayout; passing a view of another type to
      // bind throws ClassCastException here, after all lookups have succeeded.
      return new ActivityPageBinding((BaseConstraintLayout) rootView, contentFrame, guidelineBottom,
          guidelineNews, guidelineTop, ivLogo, ivMenuButton, ivNetwork, layoutDate, layoutErrors,
          layoutMenu, layoutMenuButton, layoutNetwork, marqueeBottom, marqueeTop, networkAddr,
          networkName, rvMenu, tvDate, tvLogVersion, tvMenu, tvMenuButton, tvTime);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind on every return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
