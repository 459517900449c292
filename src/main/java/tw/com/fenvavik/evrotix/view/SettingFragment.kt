/*
 * Drives a device settings screen: it shows system details, four menu items and an update button,
 * and hands user actions to a SettingContract.Presenter that answers through the View callbacks
 * below. Clicks and focus changes on every item are routed back into this fragment, which either
 * calls the presenter or opens system settings. Two pieces of state are shared across calls:
 * lastId, which restores focus in onResume, and the settings card's isSelected flag, which arms a
 * long-press post that postInfoRun later disarms. The binding is created in onCreateView and the
 * install launcher in onCreate, so both must exist before any callback uses them.
 */
package tw.com.fenvavik.evrotix.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.SettingContract
import tw.com.fenvavik.evrotix.databinding.FragmentSettingsBinding
import tw.com.fenvavik.evrotix.databinding.IncludeSettingItemBinding
import tw.com.fenvavik.evrotix.entity.ISystemInfo
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.tools.setBackgroundTint
import tw.com.fenvavik.utilslib.extension.autoFocus

class SettingFragment : AbsDownloadFragment(), SettingContract.View,
    View.OnClickListener, BaseOnFocusChangeListener {
    // Resets the settings card after it was armed by a long press.
    val postInfoRun by lazy {
        // When the fragment is hidden the reset is skipped and the card stays armed; onResume
        // checks isSelected and runs this again.
        Runnable {
            if (!this.isVisible) return@Runnable

            binding.itemSetting.cvItem1.apply {
                isSelected = false
                // The card color is reset only when tryGetColor yields a value; otherwise the
                // armed color stays.
                tryGetColor(R.color.setting_card)?.let { setCardBackgroundColor(it) }
                refresh(binding.itemSetting.layoutRoot)
            }
        }
    }
    override lateinit var presenter: SettingContract.Presenter
    lateinit var binding: FragmentSettingsBinding

    /**
     * Acts only when the dialog's state differs from the request, so repeated calls with the same
     * value neither re-show nor re-dismiss it.
     */
    override fun setLoading(isLoading: Boolean) {
        loadingDialog.apply {
            if (isShowing != isLoading) {
                if (isLoading) show() else dismiss()
            }
        }
    }

    private lateinit var installLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any result other than RESULT_OK, including the user backing out of the installer, is
        // reported as a failed install.
        installLauncher = registerActivityResult {
            if (it.resultCode != Activity.RESULT_OK) onInstallFailed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentSettingsBinding.inflate(inflater).also {
        // Stored so that the callbacks and runnables below can reach the views; they assume this
        // has run first.
        binding = it
        it.layoutTitle.apply {
            ivIcon.setImageResource(R.drawable.ic_settings_white_48dp)
            tvTitle.setText(R.string.title_settings)
        }
        initItem(it.itemSetting, R.drawable.ic_build_white_48dp, R.string.desp_settings)
        initItem(
            it.itemAutoStart,
            R.drawable.ic_auto_start_white_48dp,
            R.string.desp_auto_start
        )
        initItem(
            it.itemMessage,
            R.drawable.ic_message_white_48dp,
            R.string.desp_message_contact
        )
        initItem(
            it.itemVoice,
            R.drawable.ic_speaker_phone_white_48dp,
            R.string.desp_voice_recog
        )
        it.layoutUpdate.apply {
            setOnFocusChangeListener(this@SettingFragment)
            setOnClickListener(this@SettingFragment)
        }
        // Returning true consumes the long press, so no click is delivered after it.
        it.layoutUpdate.setOnLongClickListener {
            presenter.onLongClickUpdate()
            true
        }
        // Long press on the settings item goes to the two-step arm-and-post logic rather than to
        // the presenter.
        it.itemSetting.layoutRoot.setOnLongClickListener { onSettingsLongClick(it) }
    }.root

    override fun onResume() {
        super.onResume()
        binding.root.apply {
            // On the first resume lastId is 0 and matches no view, so focus falls back to the
            // settings item.
            findViewById<View>(lastId)?.requestFocus()
                ?: binding.itemSetting.layoutRoot.requestFocus()
        }
        // Disarms a card whose delayed reset was skipped while the fragment was not visible.
        if (binding.itemSetting.cvItem1.isSelected) postInfoRun.run()
    }

    /**
     * Id of the last clicked view, used to put focus back after returning from another screen.
     */
    private var lastId: Int = 0
    override fun onDestroy() {
        lastId = 0
        super.onDestroy()
    }

    override fun onClick(view: View) {
        // Views are matched by identity against the binding; an unmatched view does nothing, but
        // its id is still recorded below.
        when (view) {
            binding.layoutUpdate -> presenter.onSelectUpdate()
            binding.itemSetting.layoutRoot -> onSettingsClick()
            binding.itemAutoStart.layoutRoot -> presenter.onSelectAutoStart()
            binding.itemMessage.layoutRoot -> presenter.onSelectMessage()
            binding.itemVoice.layoutRoot -> presenter.onSelectVoice()
        }
        lastId = view.id
    }

    // Debug builds: key "0" forces an update check.
    override fun onKeyUp(keyCode: Int) = if (BaseApp.isDebug() && keyCode == KeyEvent.KEYCODE_0) {
        presenter.onUpdateClick(true)
        true
    } else super.onKeyUp(keyCode)

    override fun onLoad(info: ISystemInfo) {
        binding.tvVersion.text = getString(R.string.format_app_version, info.versionName)
        binding.tvWifi.text = getString(R.string.format_mac_wifi, info.macWifi)
        binding.tvEth.text = getString(R.string.format_mac_ethernet, info.macEth)
        binding.tvAndroid.text = getString(R.string.format_android_version, info.androidVer)
        binding.tvSn.text = getString(R.string.format_sn, info.sn)
        binding.tvAid.text = getString(R.string.format_android_id, info.androidId)
    }

    override fun onNetwork(ip: String) {
        if (!isAdded) return

        // An empty ip shows the "network disabled" text in its place, for example "" becomes the
        // format filled with that message.
        binding.tvIp.text = getString(
            R.string.format_ip, ip.ifEmpty { getString(R.string.message_network_disable) })
    }

    override fun onModeChange(isUpdateMode: Boolean) {
        // Light green marks update mode and white marks normal mode.
        @ColorRes val resId =
            if (isUpdateMode) R.color.light_green_A100 else R.color.white
        binding.ivUpdate.setBackgroundTint(ContextCompat.getColor(requireContext(), resId))
        // Clearing and then requesting focus makes the focus listener run again, so the button
        // redraws with its new state.
        binding.layoutUpdate.apply {
            clearFocus()
            requestFocus()
        }
    }

    override fun showUpdate(version: String?) {
        setLoading(false)
        context?.let {
            // Any exception while building or showing the dialog is printed and dropped instead of
            // crashing.
            runCatching {
                alertDialog = AlertDialog.Builder(it).setTitle(R.string.title_update)
                    .apply {
                        // A non-null version offers the update, and confirming calls onUpdateClick
                        // and shows the loading dialog; a null version means the app is current,
                        // so only an OK button is shown.
                        if (version != null) setMessage(
                            it.getString(R.string.message_update, version)
                        ).setPositiveButton(R.string.pos) { _, _ ->
                            presenter.onUpdateClick()
                            setLoading(true)
                        }.setNegativeButton(R.string.neg, null)
                        else setMessage(R.string.message_update_is_latest)
                            .setPositiveButton(R.string.pos, null)
                    }.create().autoFocus()
                alertDialog?.show()
            }.onFailure { it.printStackTrace() }
        }
    }

    override fun showMessage(state: Constant.UpdateStates, msg: String) {
        setLoading(false)
        context?.let {
            runCatching {
                alertDialog = AlertDialog.Builder(it).setTitle(R.string.title_update)
                    .setPositiveButton(R.string.pos, null).setMessage(
                        when (state) {
                            // Only MESSAGE shows msg as given; the failure states replace it with
                            // fixed text, and any other state shows a "no message" text.
                            Constant.UpdateStates.MESSAGE -> msg
                            Constant.UpdateStates.FAILED -> it.getString(R.string.failure_update)
                            Constant.UpdateStates.NETWORK -> it.getString(
                                R.string.failure_update_network
                            )
                            Constant.UpdateStates.STORAGE -> it.getString(
                                R.string.failure_update_storage
                            )
                            else -> it.getString(R.string.message_no_message)
                        }
                    ).create().autoFocus()
                alertDialog?.show()
            }.onFailure { it.printStackTrace() }
        }
    }

    override fun startInstall(intent: Intent) {
        // Launching while detached is skipped, so an install request that arrives late is lost.
        if (activity == null || !isAdded) return

        installLauncher.launch(intent)
    }

    override fun onPostResponse(isSuccessful: Boolean) {
        // A response that arrives after detach is dropped.
        if (!isAdded) return
        // A successful post shows the post-info tip; a failed one shows the service failure text.
        toast(getString(if (isSuccessful) R.string.tip_post_info else R.string.test_service_failed))
    }

    fun initItem(
        itemViewBinding: IncludeSettingItemBinding,
        @DrawableRes iconResId: Int,
        @StringRes textResId: Int
    ) {
        // Sets an item's icon and label and routes its clicks and focus changes to this fragment.
        itemViewBinding.ivItem.setImageResource(iconResId)
        itemViewBinding.tvItem.setText(textResId)
        itemViewBinding.layoutRoot.apply {
            setOnClickListener(this@SettingFragment)
            setOnFocusChangeListener(this@SettingFragment)
        }
    }

    fun onSettingsClick() {
        try {
            // Any Throwable from the app-specific settings intent falls back to the generic system
            // settings screen; if that also fails, an error message is shown.
            startActivity(Constant.settingIntent)
        } catch (ignore: Throwable) {
            try {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (e: Exception) {
                showMessage(R.string.failure_start_settings)
            }
        }
    }

    // First long press arms the card for 5 seconds; a second one posts the device info.
    fun onSettingsLongClick(view: View): Boolean {
        binding.itemSetting.cvItem1.apply {
            if (isSelected) {
                // The pending 5-second reset is removed so it cannot fire after this immediate
                // reset.
                handler.removeCallbacks(postInfoRun)
                postInfoRun.run()
                // "Post info" is toasted only when the presenter accepts the request; the result
                // later arrives in onPostResponse.
                if (presenter.requestPost()) {
                    toast("Post info")
                }
            } else {
                isSelected = true
                setCardBackgroundColor(getColor(R.color.red_500))
                refresh(view)
                // If no second long press comes within 5000 ms, postInfoRun disarms the card.
                handler.postDelayed(postInfoRun, 5000L)
            }
        }
        return true
    }

    fun refresh(view: View) {
        // Only a focused view is cycled, which makes its focus styling apply again; an unfocused
        // view is left alone.
        if (!view.isFocused) return

        view.clearFocus()
        view.requestFocus()
    }

    fun toast(msg: String) {
        // Shows nothing unless the fragment is attached to an activity.
        activity?.takeIf { isAdded }?.let {
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
