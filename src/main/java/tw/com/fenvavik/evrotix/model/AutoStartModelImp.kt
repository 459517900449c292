/*
 * Keeps the auto-start app item loaded from the database and checks it against installed packages
 * before handing it to callers. reload starts a background load into mSelectedItem and stores its
 * Job in initJob. getItem waits on that Job, then on the IO context either drops the item if its
 * package is gone or fills in a missing icon, and reports the result. The enable flag reads and
 * writes shared preferences directly.
 */
package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager

import kotlinx.coroutines.Job

import tw.com.evrotix.coroutineslib.scopeAsync
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.AppDao
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.model.AutoStartModel.ItemCallback
import tw.com.fenvavik.utilslib.isPackageExists

class AutoStartModelImp private constructor(
        private val sp: ISharedPreferences,
        db: BaseDatabase
) : AutoStartModel {

    private lateinit var initJob: Job
    private val appDao: AppDao = db.appDao
    private var mSelectedItem: AppItem? = null

    override var isEnable: Boolean
        get() = sp.isAutoStart
        set(value) {
            sp.isAutoStart = value
        }

    override fun getItem(manager: PackageManager, callback: ItemCallback) {
        scopeLaunch {
            // Waits for the pending load, otherwise mSelectedItem may still be unset.
            initJob.join()
            withContextIO {
                checkApp(manager)
            }
            callback.onResult(mSelectedItem)
        }
    }

    override fun reload() {
        initJob = scopeAsync(true) {
            mSelectedItem = appDao.getAutoStart()
        }
    }

    private suspend fun checkApp(manager: PackageManager) {
        mSelectedItem?.apply {
            if (!manager.isPackageExists(packageName)) {
                scopeLaunch(true) {
                    appDao.delete(this@apply)
                }
                mSelectedItem = null
            } else if (icon == null) {
                icon = manager.getApplicationIcon(packageName)
            }
        }
    }

    /**
     * Runs reload during construction so initJob is assigned before any getItem call joins it,
     * since reading the lateinit first would throw.
     */
    init {
        reload()
    }

    companion object {

        /**
         * Factory to get model instance
         */
        fun getInstance(
                db: BaseDatabase = BaseDatabase.getInstance(),
                sp: ISharedPreferences = BaseApp.sp
        ): AutoStartModel = AutoStartModelImp(sp, db)
    }
}
