/*
 * Binds the dialog_register layout: a RelativeLayout root around a ConstraintLayout body holding
 * an image view and four text views. inflate builds the tree and passes the root to bind. bind
 * checks six IDs in order and throws with the resource name of the first one not found. The
 * constructor is reached only after all six are found.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class DialogRegisterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AutoSizeTextView tvError;

  @NonNull
  public final AutoSizeTextView tvMessage;

  @NonNull
  public final AutoSizeTextView tvTitle;

  @NonNull
  public final AutoSizeTextView tvUpdate;

  /**
   * Assigns the views unchecked. A binding from bind has all of them present, while one built
   * directly has only what the caller passes.
   */
  public DialogRegisterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCode,
      @NonNull ConstraintLayout layoutRoot, @NonNull AutoSizeTextView tvError,
      @NonNull AutoSizeTextView tvMessage, @NonNull AutoSizeTextView tvTitle,
      @NonNull AutoSizeTextView tvUpdate) {
    this.rootView = rootView;
    this.ivCode = ivCode;
    this.layoutRoot = layoutRoot;
    this.tvError = tvError;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout's root, which bind needs; with
    // attachToRoot true the inflater would return the parent instead. Setting attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegisterBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its ID.
    int id;
    missingId: {
      // This is the first lookup. If the root is not a ViewGroup it finds nothing, and iv_code is
      // the ID reported.
      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AutoSizeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoSizeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Checked last, so tv_update is named only when the five earlier views all exist.
      id = R.id.tv_update;
      AutoSizeTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to that root type. A layout whose root is
      // another type throws ClassCastException here.
      return new DialogRegisterBinding((RelativeLayout) rootView, ivCode, layoutRoot, tvError,
          tvMessage, tvTitle, tvUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
