/*
 * Builds the list of launchable installed apps from the PackageManager, shows which ones carry
 * this mode's mark (hot key, auto-start or voice keyword), saves mark changes through the app and
 * voice DAOs, and keeps the list in step with package broadcasts. Construction queues two init
 * jobs: loadApps fills `apps`, while loadMark reads stored marks and then joins `initJobs[0]`
 * before applying them to that list. getApps and onReceive join `initJobs` before they touch
 * `apps`. Call destroy to unregister from the package receiver and drop the refresh listener.
 */
package tw.com.fenvavik.evrotix.model

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.constant.Constant.AppMode
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.model.AppModel.OnFinishCallback
import tw.com.fenvavik.evrotix.model.AppModel.OnRefreshListener
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.Action
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.Action.ADDED
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.Action.REMOVED
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.Action.REPLACED
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver.PackageChangeReceiver
import tw.com.fenvavik.utilslib.extension.reset

class AppModelImp private constructor(
        private val mode: AppMode,
        private val index: Int,
        private val keyword: String,
        private val packageManager: PackageManager,
        private val packageReceiver: IPackageReceiver,
        db: BaseDatabase
) : AppModel, PackageChangeReceiver {
    companion object {
        /**
         * Each call builds a new instance. `index` is read only in HOT_KEY mode and `keyword` only
         * in VOICE mode, so other modes can keep the defaults.
         */
        fun getInstance(
                mode: AppMode, index: Int = -1, keyword: String = "",
                packageManager: PackageManager = BaseApp.tools.packageManager,
                packageReceiver: IPackageReceiver = BaseApp.packageReceiver,
                db: BaseDatabase = BaseDatabase.instance
        ): AppModel =
                AppModelImp(mode, index, keyword, packageManager, packageReceiver, db)
    }

    private var refreshListener: OnRefreshListener? = null
    private val appDao = db.appDao
    private val voiceDao = db.voiceDao

    private val initJobs = JobList()
    private val loadJobs = JobList()

    /**
     * The stored item that currently holds this mode's mark; `voiceItem` plays the same part in
     * VOICE mode.
     */
    private var selectedItem: AppItem? = null
    private var voiceItem: VoiceItem? = null
    private val apps = mutableListOf<AppItem>()

    /**
     * Registering after the jobs are queued is enough, because onReceive waits on `initJobs`
     * before it changes the list.
     */
    init {
        initJobs.add(true) { loadApps() }
        initJobs.add(true) { loadMark() }
        packageReceiver.register(this)
    }

    override val isNormal: Boolean get() = mode == AppMode.NORMAL

    override fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    override fun destroy() {
        packageReceiver.unregister(this)
        refreshListener = null
    }

    /**
     * The action gets the same mutable list that onReceive later edits, not a snapshot.
     */
    override fun getApps(action: (List<AppItem>) -> Unit) {
        scopeLaunch {
            initJobs.join()
            action(apps)
        }
    }

    override fun getItem(position: Int) = apps[position]

    override fun isMarked(position: Int) = when (mode) {
        AppMode.HOT_KEY -> apps[position].hotKey > 0
        AppMode.AUTO_START, AppMode.VOICE -> apps[position].chosen
        else -> false
    }

    override fun isSelected(position: Int) = findSelectedItem(position) != null

    /**
     * Tapping the item that already holds the mark reports done at once, with no database work.
     * VOICE mode rewrites the keyword's row, reusing its id, or 0 when none exists. HOT_KEY and
     * AUTO_START first clear the previous holder and then store the new one. Other modes return
     * without calling the callback.
     */
    override fun markItem(position: Int, callback: OnFinishCallback?) {
        findSelectedItem(position)?.also {
            callback?.onFinish(mode)
            return
        }
        scopeLaunch {
            val item = apps[position]
            if (mode == AppMode.VOICE) {
                VoiceItem(keyword, item.label, item.packageName).also {
                    it.id = voiceItem?.id ?: 0
                    withContextIO { voiceDao.update(it) }
                }
            } else {
                deleteOldMark()
                when (mode) {
                    AppMode.HOT_KEY -> item.hotKey = index
                    AppMode.AUTO_START -> item.autoStart = true
                    else -> return@scopeLaunch
                }
                insertMark(item)
                selectedItem = item
            }
            callback?.onFinish(mode)
        }
    }

    /**
     * ADDED appends and re-sorts by label; if the package cannot be turned into an item, it
     * reloads the whole list and its marks. REPLACED swaps in a fresh item. When the label is
     * unchanged, only that row is refreshed. REMOVED drops the app and deletes its row in the
     * background. Every path that reaches the end asks the listener to refresh everything with -1.
     */
    override fun onReceive(action: Action, packageName: String?) {
        scopeLaunch {
            initJobs.join()
            when (action) {
                ADDED -> if (apps.none { it.packageName == packageName }) {
                    findApplicationInfo(packageManager, packageName)?.toItem()?.also {
                        this@AppModelImp.apps.add(it)
                        if (apps.size > 1) apps.sortBy { it.label }
                    } ?: run {
                        loadApps()
                        loadMark()
                    }
                } else return@scopeLaunch
                REPLACED -> findApplicationInfo(packageManager, packageName)?.toItem()
                        ?.run {
                            // The new item is matched by package name, so an update for a package
                            // that is not listed is ignored.
                            val index = apps.indexOfFirst { it.packageName == this.packageName }
                            if (index < 0) return@scopeLaunch
                            val oldItem = apps[index]
                            copyMark(oldItem)
                            apps[index] = this
                            if (oldItem.label == label) {
                                refreshListener?.onRefresh(index)
                                return@scopeLaunch
                            }
                            // A label change can move the row, so a used item is re-saved and the
                            // list is re-sorted before the full refresh.
                            if (isUsed()) scopeLaunch(true) { appDao.insert(this@run) }
                            if (apps.size > 1) apps.sortBy { it.label }
                        } ?: return@scopeLaunch
                REMOVED -> apps.find { it.packageName == packageName }
                        ?.also {
                            apps.remove(it)
                            scopeLaunch(true) { appDao.deleteByPackageName(it.packageName) }
                        } ?: return@scopeLaunch
            }
            refreshListener?.onRefresh(-1)
        }
    }

    /**
     * The installed list is copied into a queue that is shared through a lock on the list itself.
     * Each of the five collectors starts its own run of the cold flow, and all of them pop from
     * that one queue. So each ApplicationInfo is converted once on IO, and the work is spread over
     * the five collectors.
     */
    private suspend fun loadApps() {
        val loadFlow = packageManager
                .getInstalledApplications(0)
                .toMutableList()
                .run {
                    flow<AppItem> {
                        while (true) {
                            val info = synchronized(this@run) {
                                if (isEmpty()) null else removeFirst()
                            } ?: break
                            info.toItem()?.let { emit(it) }
                        }
                    }.flowOn(Dispatchers.IO).buffer()
                }

        val list = mutableListOf<AppItem>()
        repeat(5) {
            loadJobs.add { loadFlow.collect { list.add(it) } }
        }
        loadJobs.joinClear()
        // Collectors finish in arbitrary order, so the combined list is sorted by label before it
        // replaces `apps`.
        apps.reset(list.sortedBy { it.label })
    }

    /**
     * Gives null for this app's own package and for any package without a launch intent. A failed
     * icon lookup gives a null icon rather than dropping the app.
     */
    private fun ApplicationInfo.toItem(): AppItem? {
        val pm = if (packageName == "tw.com.fenvavik.evrotix") null else packageManager
            .getLaunchIntentForPackage(packageName)
            ?.let { packageManager }
        return pm?.let {
            AppItem(it.getApplicationLabel(this).toString(), packageName,
                    runCatching<Drawable> { it.getApplicationIcon(packageName) }.getOrNull())
        }
    }

    /**
     * The DAO reads run before the join on `initJobs[0]`, so they overlap with loadApps. Marks are
     * applied only once the list exists.
     */
    private suspend fun loadMark() = when (mode) {
        AppMode.HOT_KEY -> {
            selectedItem = appDao.getHotKeyItem(index)
            val hotkeys = appDao.getHotKeyApps()
            initJobs[0].join()
            hotkeys.forEach { item ->
                setMark(item) { a, b -> a.hotKey = b.hotKey }
            }
        }
        AppMode.AUTO_START -> {
            selectedItem = appDao.getAutoStart()
            initJobs[0].join()
            setMark(selectedItem) { a, _ -> a.chosen = true }
        }
        AppMode.VOICE -> {
            voiceItem = voiceDao.findByKeyword(keyword)
            initJobs[0].join()
            apps.firstOrNull { it.packageName == voiceItem?.packageName }?.chosen = true
        }
        else -> {}
    }

    /**
     * A null item does nothing. A stored item whose app is not in the list has its row deleted.
     */
    private suspend fun setMark(item: AppItem?, action: (AppItem, AppItem) -> Unit) {
        val packageName = item?.packageName ?: return
        apps.firstOrNull { it.packageName == packageName }?.also {
            action(it, item!!)
        } ?: run {
            // Stored item whose app is not in the list: remove it from the db
            withContextIO { appDao.delete(item!!) }
        }
    }

    /**
     * A voice binding takes precedence over `selectedItem`. For example, if `voiceItem` points at
     * package "x", only the row for "x" counts as selected.
     */
    private fun findSelectedItem(position: Int): AppItem? {
        val item = apps[position]
        val pn = item.packageName
        val spn = voiceItem?.packageName
                ?: selectedItem?.packageName
        return if (pn == spn) item else null
    }

    /**
     * Starting from the stored row, when one exists, keeps that row's other marks. For example, an
     * app already set to auto-start keeps that flag when it also gets a hot key.
     */
    private suspend fun insertMark(item: AppItem) {
        (appDao.getItemByPackageName(item.packageName) ?: item)
                .also {
                    when (mode) {
                        AppMode.HOT_KEY -> it.hotKey = index
                        AppMode.AUTO_START -> it.autoStart = true
                        else -> null
                    }
                    appDao.insert(it)
                }
    }

    /**
     * Clears the mark in the database and the `chosen` flag in the list, then forgets the holder
     * so the next mark starts clean.
     */
    private suspend fun deleteOldMark() {
        selectedItem?.also {
            deleteMark(it)
            setMark(selectedItem) { a, _ -> a.chosen = false }
            selectedItem = null
        }
    }

    /**
     * A hot key of -1 reads as unmarked, because isMarked tests `hotKey > 0`. The row is kept
     * while isUsed is true; otherwise it is deleted.
     */
    private suspend fun deleteMark(item: AppItem) {
        appDao.getItemByPackageName(item.packageName)
                ?.also {
                    when (mode) {
                        AppMode.HOT_KEY -> it.hotKey = -1
                        AppMode.AUTO_START -> it.autoStart = false
                        else -> return
                    }
                    if (it.isUsed()) {
                        appDao.insert(it)
                    } else {
                        appDao.delete(it)
                    }
                }
    }

    /**
     * A null package name, or a lookup that throws (for example, the package is already gone),
     * gives null. The lookup runs on IO.
     */
    private suspend fun findApplicationInfo(pm: PackageManager, packageName: String?) =
        withContextIO { packageName?.let { runCatching { pm.getApplicationInfo(it, 0) }.getOrNull() } }
}
