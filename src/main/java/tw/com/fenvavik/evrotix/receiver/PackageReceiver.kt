/*
 * Turns the system's package added, replaced and fully removed broadcasts into one Action value
 * and passes it, with the package name from the intent data, to each listener that implements
 * PackageChangeReceiver. The filter is built lazily on first use. A single instance is kept in the
 * companion object and holds the application context.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.Action

/**
 * 套件新增、更新、移除的廣播接收器
 */
class PackageReceiver private constructor(
        override val appContext: Context
) : AbsBroadcastReceiver(), IPackageReceiver {
    override val mIntentFilter: IntentFilter by lazy {
        IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
            // Package broadcasts carry a "package:" data URI, and a filter with actions but no
            // data scheme would not match an intent that has data.
            addDataScheme("package")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent or action ends handling without notifying anyone.
        intent ?: return
        val action = intent.action ?: return

        val mAction: Action = when (action) {
            Intent.ACTION_PACKAGE_REPLACED -> {
                // 有套件被更新
                // 只處理未指定package的intent
                if (intent.getPackage() != null) return
                Action.REPLACED
            }
            Intent.ACTION_PACKAGE_ADDED -> {
                // 有套件被新增
                val replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // An update also sends ACTION_PACKAGE_ADDED with EXTRA_REPLACING set to true, so
                // skipping it here keeps an update from also being reported as ADDED.
                if (replace) return
                Action.ADDED
            }
            Intent.ACTION_PACKAGE_FULLY_REMOVED -> {
                // 有套件被移除
                Action.REMOVED
            }
            else -> return
        }

        // The package name is the scheme-specific part of the data URI: "package:com.example.app"
        // gives "com.example.app". Receivers that are not PackageChangeReceiver are skipped by the
        // safe cast.
        onNotifyReceiver { receiver ->
            val packageName: String? = intent.data?.getSchemeSpecificPart()
            (receiver as? IPackageReceiver.PackageChangeReceiver)?.onReceive(mAction, packageName)
        }
    }

    companion object {
        private val TAG = PackageReceiver::class.java.simpleName

        private var mInstance: IPackageReceiver? = null

        /**
         * Only the first call builds the instance, using ctx.applicationContext; later calls
         * return it and ignore ctx.
         */
        fun getInstance(ctx: Context): IPackageReceiver {
            return mInstance ?: PackageReceiver(ctx.applicationContext).also {
                mInstance = it
            }
        }
    }
}
