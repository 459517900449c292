/*
 * Gives typed, final references to the views of the fragment_settings layout, including four
 * setting rows and a title section that each become their own nested binding. inflate builds the
 * tree and passes its root to bind. bind looks up all twenty children in a fixed order and creates
 * the holder only when every one of them is present. Besides the nested bindings, callers get
 * three guidelines, an update area with its image and label, several AutoSizeTextView labels and a
 * plain View.
 */
package tw.com.fenvavik.evrotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.fenvavik.evrotix.R;
import tw.com.fenvavik.utilslib.widget.autoSize.AutoSizeTextView;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * The four item fields share a type, but each wraps the view found under its own id, so no two
   * of them refer to the same row.
   */
  @NonNull
  public final IncludeSettingItemBinding itemAutoStart;

  @NonNull
  public final IncludeSettingItemBinding itemMessage;

  @NonNull
  public final IncludeSettingItemBinding itemSetting;

  @NonNull
  public final IncludeSettingItemBinding itemVoice;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final IncludeVideoTitleBinding layoutTitle;

  @NonNull
  public final ConstraintLayout layoutUpdate;

  @NonNull
  public final AutoSizeTextView tvAid;

  @NonNull
  public final AutoSizeTextView tvAndroid;

  @NonNull
  public final AutoSizeTextView tvEth;

  @NonNull
  public final AutoSizeTextView tvIp;

  @NonNull
  public final AutoSizeTextView tvSn;

  @NonNull
  public final AutoSizeTextView tvTitle;

  @NonNull
  public final AutoSizeTextView tvUpdate;

  @NonNull
  public final AutoSizeTextView tvVersion;

  @NonNull
  public final AutoSizeTextView tvWifi;

  /**
   * Typed only as View, so callers must cast it themselves to use anything beyond View methods.
   */
  @NonNull
  public final View vInfo;

  /**
   * The constructor stores the references as given without checking them; bind is the path that
   * ensures every field is non-null and of the declared type.
   */
  public FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull IncludeSettingItemBinding itemAutoStart,
      @NonNull IncludeSettingItemBinding itemMessage,
      @NonNull IncludeSettingItemBinding itemSetting, @NonNull IncludeSettingItemBinding itemVoice,
      @NonNull ImageView ivUpdate, @NonNull IncludeVideoTitleBinding layoutTitle,
      @NonNull ConstraintLayout layoutUpdate, @NonNull AutoSizeTextView tvAid,
      @NonNull AutoSizeTextView tvAndroid, @NonNull AutoSizeTextView tvEth,
      @NonNull AutoSizeTextView tvIp, @NonNull AutoSizeTextView tvSn,
      @NonNull AutoSizeTextView tvTitle, @NonNull AutoSizeTextView tvUpdate,
      @NonNull AutoSizeTextView tvVersion, @NonNull AutoSizeTextView tvWifi, @NonNull View vInfo) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.itemAutoStart = itemAutoStart;
    this.itemMessage = itemMessage;
    this.itemSetting = itemSetting;
    this.itemVoice = itemVoice;
    this.ivUpdate = ivUpdate;
    this.layoutTitle = layoutTitle;
    this.layoutUpdate = layoutUpdate;
    this.tvAid = tvAid;
    this.tvAndroid = tvAndroid;
    this.tvEth = tvEth;
    this.tvIp = tvIp;
    this.tvSn = tvSn;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
    this.tvWifi = tvWifi;
    this.vInfo = vInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent keeps the tree detached and leaves the root's XML layout_ attributes
    // unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does. attachToParent true with a null parent
    // throws NullPointerException, while a parent passed with attachToParent false only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.guideline_center;
      // Twenty lookups run in this order. The first absent id stops the block and is the only one
      // named in the exception, even if later ids are missing too.
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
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

      id = R.id.item_auto_start;
      // Each included row is fetched as a plain View and bound straight away, so anything thrown
      // while binding item_auto_start surfaces before item_message is looked up.
      View itemAutoStart = ViewBindings.findChildViewById(rootView, id);
      if (itemAutoStart == null) {
        break missingId;
      }
      IncludeSettingItemBinding binding_itemAutoStart = IncludeSettingItemBinding.bind(itemAutoStart);

      id = R.id.item_message;
      View itemMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessage == null) {
        break missingId;
      }
      IncludeSettingItemBinding binding_itemMessage = IncludeSettingItemBinding.bind(itemMessage);

      id = R.id.item_setting;
      View itemSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemSetting == null) {
        break missingId;
      }
      IncludeSettingItemBinding binding_itemSetting = IncludeSettingItemBinding.bind(itemSetting);

      id = R.id.item_voice;
      View itemVoice = ViewBindings.findChildViewById(rootView, id);
      if (itemVoice == null) {
        break missingId;
      }
      IncludeSettingItemBinding binding_itemVoice = IncludeSettingItemBinding.bind(itemVoice);

      id = R.id.iv_update;
      ImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      IncludeVideoTitleBinding binding_layoutTitle = IncludeVideoTitleBinding.bind(layoutTitle);

      id = R.id.layout_update;
      // This nested ConstraintLayout is found as a child of rootView and cast on assignment. A
      // different class under layout_update throws ClassCastException rather than the missing-view
      // error.
      ConstraintLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.tv_aid;
      // Each AutoSizeTextView lookup relies on the same assignment cast, so a plain TextView under
      // one of these ids surfaces as ClassCastException, not as the message below.
      AutoSizeTextView tvAid = ViewBindings.findChildViewById(rootView, id);
      if (tvAid == null) {
        break missingId;
      }

      id = R.id.tv_android;
      AutoSizeTextView tvAndroid = ViewBindings.findChildViewById(rootView, id);
      if (tvAndroid == null) {
        break missingId;
      }

      id = R.id.tv_eth;
      AutoSizeTextView tvEth = ViewBindings.findChildViewById(rootView, id);
      if (tvEth == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      AutoSizeTextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      AutoSizeTextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      AutoSizeTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AutoSizeTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      AutoSizeTextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      id = R.id.v_info;
      // v_info needs no cast beyond View, so only its absence can fail this step.
      View vInfo = ViewBindings.findChildViewById(rootView, id);
      if (vInfo == null) {
        break missingId;
      }

      // The root cast happens only after all twenty children have resolved, so a root that is not
      // a ConstraintLayout fails last, with ClassCastException.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, guidelineCenter, guidelineEnd,
          guidelineStart, binding_itemAutoStart, binding_itemMessage, binding_itemSetting,
          binding_itemVoice, ivUpdate, binding_layoutTitle, layoutUpdate, tvAid, tvAndroid, tvEth,
          tvIp, tvSn, tvTitle, tvUpdate, tvVersion, tvWifi, vInfo);
    }
    // Converting the int id to its resource name puts a readable id, not a raw number, into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
