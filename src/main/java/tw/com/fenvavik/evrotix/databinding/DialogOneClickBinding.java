/*
 * Binds the dialog_one_click layout, whose root is a RelativeLayout holding a ConstraintLayout
 * body with four guidelines, eight included rows bound through ItemOneClickBinding, and four text
 * views. inflate creates the tree and hands its root to bind. bind searches the root's children
 * for seventeen IDs in a fixed order and throws on the first absent one. A binding is constructed
 * only after every lookup has succeeded, so none of its fields is null when it comes from bind.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class DialogOneClickBinding implements ViewBinding {
  /**
   * rootView is the inflated root and the object getRoot returns. Its type here is RelativeLayout,
   * so bind's cast fails for a layout with any other root type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Each row field wraps an included view in an ItemOneClickBinding. The eight are bound in order
   * 1 to 8, so when two rows are missing only the lower-numbered slot is named.
   */
  @NonNull
  public final ItemOneClickBinding itemApp1;

  @NonNull
  public final ItemOneClickBinding itemApp2;

  @NonNull
  public final ItemOneClickBinding itemApp3;

  @NonNull
  public final ItemOneClickBinding itemApp4;

  @NonNull
  public final ItemOneClickBinding itemApp5;

  @NonNull
  public final ItemOneClickBinding itemApp6;

  @NonNull
  public final ItemOneClickBinding itemApp7;

  @NonNull
  public final ItemOneClickBinding itemApp8;

  /**
   * layoutRoot is the ConstraintLayout found beneath the RelativeLayout root and is a separate
   * object from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AutoSizeTextView tvIgnore;

  @NonNull
  public final AutoSizeTextView tvInstall;

  @NonNull
  public final AutoSizeTextView tvNotNow;

  @NonNull
  public final AutoSizeTextView tvTitle;

  /**
   * Accepts the views as given. Only bind checks that they exist, so constructing a binding
   * directly skips that guarantee.
   */
  public DialogOneClickBinding(@NonNull RelativeLayout rootView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ItemOneClickBinding itemApp1,
      @NonNull ItemOneClickBinding itemApp2, @NonNull ItemOneClickBinding itemApp3,
      @NonNull ItemOneClickBinding itemApp4, @NonNull ItemOneClickBinding itemApp5,
      @NonNull ItemOneClickBinding itemApp6, @NonNull ItemOneClickBinding itemApp7,
      @NonNull ItemOneClickBinding itemApp8, @NonNull ConstraintLayout layoutRoot,
      @NonNull AutoSizeTextView tvIgnore, @NonNull AutoSizeTextView tvInstall,
      @NonNull AutoSizeTextView tvNotNow, @NonNull AutoSizeTextView tvTitle) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.itemApp1 = itemApp1;
    this.itemApp2 = itemApp2;
    this.itemApp3 = itemApp3;
    this.itemApp4 = itemApp4;
    this.itemApp5 = itemApp5;
    this.itemApp6 = itemApp6;
    this.itemApp7 = itemApp7;
    this.itemApp8 = itemApp8;
    this.layoutRoot = layoutRoot;
    this.tvIgnore = tvIgnore;
    this.tvInstall = tvInstall;
    this.tvNotNow = tvNotNow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneClickBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated detached and without
    // parent-derived layout params; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps bind's input the layout's
    // own root. With attachToRoot true, LayoutInflater.inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_one_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneClickBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its ID.
    int id;
    // id is updated before every search so the throw after the block can name the failing view.
    // With a root that is not a ViewGroup no child can be found, so guideline_bottom is the one
    // reported.
    missingId: {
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

      // The included row is looked up as a plain View and bound only after the null check. An
      // absent slot is therefore named by its own item ID rather than by an ID inside the row.
      id = R.id.item_app1;
      View itemApp1 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp1 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp1 = ItemOneClickBinding.bind(itemApp1);

      id = R.id.item_app2;
      View itemApp2 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp2 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp2 = ItemOneClickBinding.bind(itemApp2);

      id = R.id.item_app3;
      View itemApp3 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp3 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp3 = ItemOneClickBinding.bind(itemApp3);

      id = R.id.item_app4;
      View itemApp4 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp4 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp4 = ItemOneClickBinding.bind(itemApp4);

      id = R.id.item_app5;
      View itemApp5 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp5 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp5 = ItemOneClickBinding.bind(itemApp5);

      id = R.id.item_app6;
      View itemApp6 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp6 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp6 = ItemOneClickBinding.bind(itemApp6);

      id = R.id.item_app7;
      View itemApp7 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp7 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp7 = ItemOneClickBinding.bind(itemApp7);

      id = R.id.item_app8;
      View itemApp8 = ViewBindings.findChildViewById(rootView, id);
      if (itemApp8 == null) {
        break missingId;
      }
      ItemOneClickBinding binding_itemApp8 = ItemOneClickBinding.bind(itemApp8);

      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      AutoSizeTextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_install;
      AutoSizeTextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_not_now;
      AutoSizeTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seventeen lookups have succeeded at this point. The root is cast to RelativeLayout to
      // match the field type.
      return new DialogOneClickBinding((RelativeLayout) rootView, guidelineBottom, guidelineEnd,
          guidelineStart, guidelineTop, binding_itemApp1, binding_itemApp2, binding_itemApp3,
          binding_itemApp4, binding_itemApp5, binding_itemApp6, binding_itemApp7, binding_itemApp8,
          layoutRoot, tvIgnore, tvInstall, tvNotNow, tvTitle);
    }
    // For example, if tv_install is missing, id still holds R.id.tv_install, and the message is
    // the fixed prefix followed by that ID's package:id/tv_install resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
