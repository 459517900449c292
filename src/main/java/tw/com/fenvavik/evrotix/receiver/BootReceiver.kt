/*
 * Starts MainActivity after the device boots or after this app's package is replaced. It records
 * each successful launch time so a BOOT_COMPLETED soon after a launch is ignored. It reads shared
 * state from BaseApp lazily, on first use.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.activity.MainActivity
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class BootReceiver : BroadcastReceiver() {
    private val sp by lazy { BaseApp.sp }

    private val appContext by lazy { BaseApp.appContext }

    /**
     * Builds a new Intent on each read. NEW_TASK is needed because the start comes from a
     * non-activity context.
     */
    @Suppress("DEPRECATION")
    private val launchIntent: Intent
        get() = Intent(appContext, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        LogUtils.d(TAG, "onReceive(): $action")

        when (action) {
            // Locked boot always launches. For example, a locked boot at 0 ms stores its time, so
            // BOOT_COMPLETED at 20000 ms is skipped.
            Intent.ACTION_LOCKED_BOOT_COMPLETED, Intent.ACTION_BOOT_COMPLETED -> {
                // Skip if a start happened within the last 45 seconds
                if (action == Intent.ACTION_BOOT_COMPLETED &&
                    !Utils.isTimeout(sp.lastBootTime, 45000L)
                ) {
                    return
                }
                startActivity()
            }

            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // When another app is the home launcher, it always launches. When this app is
                // home, it launches only if the app is not already in the foreground; a null
                // context or a thrown check counts as not foreground.
                if (getLauncherPackageName() != appContext.packageName) {
                    startActivity()
                } else if (context?.let { runCatching { Utils.isAppForeground(it) }.getOrNull() } != true) {
                    startActivity()
                } else {
                    LogUtils.i(TAG, "Auto start by Android.")
                }
            }

            else -> return
        }
    }

    private fun startActivity() {
        runCatching {
            appContext.startActivity(launchIntent)
            // The time is stored only if startActivity returned without throwing.
            sp.lastBootTime = Utils.getCurrentMillis()
        }.onFailure {
            LogUtils.w(TAG, "Start failed: ${it.message ?: it}")
        }
    }

    /**
     * Resolves the default HOME activity's package; no match or any exception gives null.
     */
    private fun getLauncherPackageName(): String? =
        try {
            appContext.packageManager.resolveActivity(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.MATCH_DEFAULT_ONLY
            )?.activityInfo?.packageName
        } catch (e: Exception) {
            null
        }

    companion object {
        private val TAG: String = BootReceiver::class.java.simpleName
    }
}
