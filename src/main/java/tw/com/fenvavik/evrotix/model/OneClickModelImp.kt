/*
 * Loads the one-click items from the database in a background job, then gives a caller those
 * items, their icons, APK downloads and installs through callbacks. The init block starts initJob,
 * and getData and getIcons wait on it before they read mData, while indexOfItem, getIcon and
 * getItem read mData without waiting. A download-all pass copies mData into mTempData and hands
 * out items one at a time through getNextItem. processAllFin ends the pass and reports the
 * failures. destroy stops downloads, clears the shared state and cancels the scope.
 */
package tw.com.fenvavik.evrotix.model

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import tw.com.evrotix.coroutineslib.entity.FlowIndex
import tw.com.evrotix.coroutineslib.launchIO
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.manager.ApkManager
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.addSuffix
import tw.com.fenvavik.utilslib.tools.LogUtils

class OneClickModelImp private constructor(): OneClickModel {

	/* *********
	 * CONSTANT
	 * ******** */
	companion object {

		/** A value indicate all image has successfully loaded. */
		@JvmField
		var isDone = false

		/**
		 * Each call builds a new instance, so each caller starts its own database load and
		 * coroutine scope.
		 */
		fun getInstance(): OneClickModel = OneClickModelImp()
	}

	/* *****************
	 * PRIVATE INSTANCE
	 * **************** */
	val TAG: String = OneClickModel::class.java.simpleName
	override var isDownloadAll: Boolean = false
		private set
	override var selectItem: OneClickItem? = null

	lateinit var mData: List<OneClickItem>
	private val dao = BaseDatabase.getInstance().oneClickDao
	private val imageManager = ImageManager.getInstance()
	/**
	 * Keeping the Lazy itself lets destroy and cancelDownload check isInitialized, so they never
	 * create the helper just to stop it.
	 */
	private val downloadHelperDelegate = lazy { DownloadHelper.getInstance() }
	private val downloadHelper: IDownloadHelper by downloadHelperDelegate
	private val scope = MainScope()
	private val initJob: Job
	private var mTempData = mutableListOf<OneClickItem>()
	private val mApkManager by lazy { ApkManager.getInstance() }

	/** Stores selected items when downloads all. */
	override val installs = mutableListOf<OneClickItem>()

	/** Stores items label if download fails. */
	override val failLabels = mutableListOf<String>()

	init {
		// mData is lateinit until this job finishes, so a read that doesn't join initJob first can
		// throw if it runs too early.
		initJob = scope.launchIO {
			mData = dao.getItems()
		}
	}

	override fun indexOfItem(packageName: String): Int? {
		// Gives the index of the first item whose package name matches, or null if none does.
		mData.toList().forEachIndexed { index, item ->
			if (item.packageName == packageName) {
				return index
			}
		}
		return null
	}

	override val isDownloading: Boolean get() = !downloadHelper.isFinished

	override val isInstalling: Boolean get() = mApkManager.isInstalling()

	/**
	 * Returns null once the queue is empty, which ends a download-all pass.
	 */
	override fun getNextItem(): OneClickItem? = mTempData.removeFirstOrNull()

	override fun destroy() {
		try {
			if (downloadHelperDelegate.isInitialized()) downloadHelper.stop()
			mTempData.clear()
			selectItem = null
			isDownloadAll = false
			installs.clear()
			failLabels.clear()
			scope.cancel()
		} catch (e: Exception) {
			LogUtils.w(TAG, "destroy() failed: ${e.message ?: e.toString()}")
		}
	}

	override fun getData(callback: Callback<List<OneClickItem>>) {
		scope.launch {
			initJob.join()
			mData.takeIf { it.isNotEmpty() }
				?.let {
					callback.onSuccess(it)
				} ?: callback.onFailed("Cannot load data or data is empty.")
		}
	}

	override fun getIcons(callback: ImageCallback) {
		scope.launch {
			initJob.join()
			// The three collectors below share this list, so the lock makes sure each index is
			// taken only once.
			val indices = mData.indices.toMutableList()
			// A flow that takes indexes and emits the loaded icons
			val flowIcon = flow {
				while (true) {
					val index = synchronized(indices) { indices.removeFirstOrNull() } ?: break
					val item = mData.getOrNull(index) ?: continue
					// A cached icon is reused, and a newly loaded one is stored on the item for
					// later calls.
					val icon = item.icon ?: imageManager.loadImage(item.iconUrl)?.also {
						item.icon = it
					}
					// An icon that fails to load is skipped, so the callback never receives that
					// index.
					icon ?: continue
					emit(FlowIndex(index, icon))
				}
			}.buffer()
			// Once concurrently downloads 3 images.
			(1..3).asFlow().flatMapMerge { flowIcon }.collect {
				callback.onLoad(it.index, it.value)
			}

			// Flags all icon tasks as finished after a delay.
			delay(10000L)
			isDone = true
		}
	}

	override fun getIcon(index: Int, onLoad: (Drawable) -> Unit) {
		mData.getOrNull(index)?.let { item ->
			scope.launch {
				imageManager.loadImage(item.iconUrl)?.also {
					item.icon = it
					onLoad(it)
				}
			}
		}
	}

	override fun getItem(index: Int): OneClickItem? = mData.getOrNull(index)

	override fun downloadApk(url: String, callback: Callback<Uri>) {
		try {
			downloadHelper.setOnChangeListener(object : IDownloadHelper.OnChangeListener {
				override fun onProgressChange(total: Int, current: Int) {}
				override fun onSuccessful(helper: IDownloadHelper, uri: Uri) {
					callback.onSuccess(uri)
					callback.onFinish()
				}
				override fun onError(reason: DownloadConstant.ErrorReason, msg: String?) {
					// A reason R with msg "timeout" gives "[R], msg: timeout", and with no msg it
					// gives just "[R]".
					callback.onFailed("[$reason]".run { msg?.let { "$this, msg: $msg" } ?: this })
					callback.onFinish()
				}

			})
			val name = url.substringAfterLast("/").addSuffix(".apk")
			downloadHelper.download(BaseUtils.checkDownloadUrl(url), name)
		} catch (e: Exception) {
			callback.onFailed(e.message ?: e.toString())
			callback.onFinish()
		}
	}

	override fun installItem(callback: OneClickModel.InstallCallback) {
		val item = selectItem
		// Fails when there is no selected item or the item has no uri, but logs only in the second
		// case.
		val uri = item?.uri ?: run {
			// To prevent item is null, only shows error message when item isn't null.
			item?.run {
				LogUtils.e(TAG, "item uri is empty.")
			}
			return callback.onFinished(false)
		}
		mApkManager.install(uri, object : IApkManager.Callback {
			override fun onSuccess() {
				// Clearing the uri means the same item must be downloaded again before it can be
				// reinstalled.
				item.uri = null
				callback.onFinished(true)
			}

			override fun onIntent(intent: Intent) {
				callback.onIntent(intent)
			}

			override fun onFail(reason: IApkManager.Reason, msg: String) {
				LogUtils.w(TAG, "Install failed: $msg")
				callback.onFinished(false)
			}
		})
	}

	override fun firstItemAtAll(): OneClickItem? {
		isDownloadAll = true
		// Works on a copy, so taking items from the queue leaves mData unchanged.
		mTempData = mData.toMutableList()
		return getNextItem()
	}

	override fun cancelDownload() {
		if (downloadHelperDelegate.isInitialized()) downloadHelper.cancel()
		// Emptying the queue makes the next getNextItem return null, which stops the rest of the
		// pass.
		if (isDownloadAll) mTempData.clear()
	}

	override fun processAllFin(): String? {
		// The error log processes are processed here.
		val errorLog = failLabels.takeIf { it.isNotEmpty() }?.joinToString()
		isDownloadAll = false
		failLabels.clear()
		selectItem = null
		return errorLog
	}

}
