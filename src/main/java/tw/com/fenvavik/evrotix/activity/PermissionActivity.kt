/*
 * Runs one permission request or one confirmation dialog inside an empty, screen-on activity, and
 * reports the outcome by broadcast instead of returning a result. onRequestStart reads the
 * launching intent and chooses between the dialog path and the launcher path. The dialog path
 * shows an AlertDialog. The launcher path uses launchers registered in onCreate to request runtime
 * permissions or to start an arbitrary intent. Results, exceptions and dialog confirmations go out
 * on the "evrotix.permissions.action.*" actions, and the activity finishes after each one. A
 * finish broadcast is sent once, from onStop or else from onDestroy.
 */
package tw.com.fenvavik.evrotix.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.manager.permission.PermissionData
import tw.com.fenvavik.evrotix.manager.permission.PermissionDialogPackage
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.toSerializable
import tw.com.fenvavik.utilslib.base.BaseActivity
import tw.com.fenvavik.utilslib.extension.autoFocus

class PermissionActivity : BaseActivity() {

    /**
     * Both launchers are assigned in onCreate, so no request can be launched before that point.
     */
    lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    /**
     * Kept so onStop can dismiss it and the result handlers can tell whether it is still on
     * screen.
     */
    var mDialog: AlertDialog? = null
    /**
     * Set in onStop so that onDestroy does not send a second finish broadcast.
     */
    var isSendFinish = false

    val isDialogShowing: Boolean
        get() = mDialog?.isShowing == true

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.empty_layout)

        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // both launchers are registered here in onCreate.
        permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onMultiplePermissionsResult(it)
        }
        // Uses the nested contract rather than the AndroidX one, so the result carries the intent
        // that was launched.
        activityLauncher = registerForActivityResult(StartActivityForResult()) {
            onActivityResult(it)
        }

        // A re-created activity gets the result of the request it already made.
        if (savedInstanceState == null) intent?.let(::onRequestStart) ?: finish()
    }

    /**
     * A new request delivered to a running instance starts at once, and a null intent closes the
     * activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let(::onRequestStart)
            ?: finish()
    }

    /**
     * Dismissing the dialog fires its dismiss listener, which calls finish, so leaving the screen
     * with a dialog open ends the activity.
     */
    override fun onStop() {
        mDialog?.let {
            if (it.isShowing)
                it
            else
                null
        }?.dismiss()

        super.onStop()

        sendBroadcast(Intent("evrotix.permissions.action.finish"))
        isSendFinish = true
    }

    override fun onDestroy() {
        if (!isSendFinish)
            sendBroadcast(Intent("evrotix.permissions.action.finish"))

        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    fun onMultiplePermissionsResult(result: Map<String, Boolean>) {
        // While the dialog is showing, a late result is dropped: nothing is broadcast and the
        // activity stays open.
        if (isDialogShowing)
            return

        sendBroadcast(Intent("evrotix.permissions.action.result")
            .putExtra("evrotix.permissions.result.map", result.toSerializable()))
        finish()
    }

    fun onActivityResult(result: BaseActivityResult) {
        if (isDialogShowing)
            return

        // Only the launched source intent is put in the broadcast; the returned data intent is not
        // included.
        sendBroadcast(Intent("evrotix.permissions.action.result")
            .putExtra("evrotix.permissions.result", result.src))
        finish()
    }

    // A dialog package takes precedence over a permission request; with neither, the activity closes.
    fun onRequestStart(intent: Intent) {
        // From Tiramisu on, the typed overload is used; on older versions runCatching turns an
        // unparcelling failure into null.
        val dialogPackage = if (BaseUtils.minSdkVersion(Build.VERSION_CODES.TIRAMISU))
            intent.getParcelableExtra("evrotix.permissions.package", PermissionDialogPackage::class.java)
        else
            runCatching { intent.getParcelableExtra<PermissionDialogPackage>("evrotix.permissions.package") }
                .getOrNull()

        if (dialogPackage != null) {
            onRequestDialog(dialogPackage)
            return
        }

        val permissionData = if (BaseUtils.minSdkVersion(Build.VERSION_CODES.TIRAMISU))
            intent.getParcelableExtra("evrotix.permissions.request", PermissionData::class.java)
        else
            runCatching { intent.getParcelableExtra<PermissionData>("evrotix.permissions.request") }
                .getOrNull()

        if (permissionData != null) {
            onRequestPermission(permissionData)
            return
        }

        finish()
    }

    /**
     * The OK button broadcasts the dialog action. Every dismissal, whether by OK, by cancel, or by
     * back or an outside touch when cancelable, finishes the activity through the dismiss
     * listener.
     */
    fun onRequestDialog(dialog: PermissionDialogPackage) {
        try {
            val builder = AlertDialog.Builder(this)
                .setMessage(dialog.message)
                .setCancelable(dialog.isCancelable)
                .setPositiveButton(R.string.ui_ok) { _, _ ->
                    sendBroadcast(Intent("evrotix.permissions.action.dialog"))
                }

            if (dialog.hasNegative)
                // A null listener means the button only dismisses the dialog.
                builder.setNegativeButton(R.string.ui_cancel, null)

            val alertDialog = builder.create().autoFocus().apply {
                setOnDismissListener {
                    finish()
                }
            }

            // Assigned before show so that isDialogShowing reflects the dialog as soon as it
            // appears.
            mDialog = alertDialog

            alertDialog.show()
        } catch (e: Exception) {
            // Any failure to build or show the dialog is reported as an exception broadcast, and
            // the activity closes.
            sendException(e)

            finish()
        }
    }

    fun onRequestPermission(data: PermissionData) {
        try {
            // isAndroid chooses a runtime permission request; otherwise data.intent is launched. A
            // null intent throws into the catch below, which attaches the request data to the
            // exception broadcast.
            if (data.isAndroid)
                permissionsLauncher.launch(data.permissions)
            else
                activityLauncher.launch(data.intent ?: throw IllegalArgumentException("invalid data: $data"))
        } catch (e: Exception) {
            sendException(e) { send ->
                send.putExtra("evrotix.permissions.request", data)
            }

            finish()
        }
    }

    /**
     * The addExtras callback can add extras to the exception intent before it is broadcast.
     */
    fun sendException(err: Throwable, addExtras: (Intent) -> Unit = {}) {
        // Throwable is Serializable, so it can travel as an intent extra.
        val exception = Intent("evrotix.permissions.action.exception")
            .putExtra("evrotix.permissions.exception", err)

        addExtras(exception)

        sendBroadcast(exception)
    }

    /**
     * createIntent stores the input in mSrc so that parseResult can pair the result with the
     * intent that started it. parseResult discards resultCode and depends on createIntent having
     * run on the same instance.
     */
    class StartActivityForResult : ActivityResultContract<Intent, BaseActivityResult>() {

        override fun createIntent(context: Context, input: Intent): Intent {
            mSrc = input
            return input
        }

        lateinit var mSrc: Intent

        override fun parseResult(resultCode: Int, intent: Intent?): BaseActivityResult {
            return BaseActivityResult(mSrc, intent)
        }

    }

    /**
     * Parcel layout: the src intent, then an int flag (0 means data is null, 1 means present),
     * then the data intent only when the flag is 1. The Parcel constructor reads the fields in
     * this same order.
     */
    class BaseActivityResult(val src: Intent, val data: Intent?) : Parcelable {
        constructor(parcel: Parcel) : this(
            Intent.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
        )

        override fun toString(): String {
            return "BaseActivityResult{action=$src, data=$data}"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            write(dest, flags)
        }

        companion object {
            /**
             * The write order here must stay in step with the Parcel constructor above, or reading
             * the fields back will misalign.
             */
            fun BaseActivityResult.write(parcel: Parcel, flags: Int) {
                src.writeToParcel(parcel, flags)
                parcel.writeInt(if (data == null) 0 else 1)
                data?.writeToParcel(parcel, flags)
            }

            fun create(src: Parcel): BaseActivityResult {
                return BaseActivityResult(src)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<BaseActivityResult> {
                override fun createFromParcel(parcel: Parcel): BaseActivityResult {
                    return create(parcel)
                }

                override fun newArray(size: Int): Array<BaseActivityResult?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

}
