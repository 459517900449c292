/*
 * Keeps the registration screen's state as one shared instance. At construction it loads a cached
 * JSON config from shared preferences on IO. It then polls the server every 30 s until an expiry
 * date is stored, applying any config that differs from the current one: skip password, direction
 * sequence and update text. A RegisterParcel supplies a url, rendered as a cached QR bitmap, and
 * an error message, both pushed to the listeners. Key input is matched against the password or
 * direction sequence, and onPass cancels both jobs and drops the instance.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.Bitmap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import tw.com.evrotix.coroutineslib.asyncIO
import tw.com.evrotix.coroutineslib.launchIO
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.RegisterParcel
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.mergeAll
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsJson

class RegisterModelImp private constructor() :
    RegisterModel {
    private val TAG = RegisterModel::class.java.simpleName
    private val api: IApiModel = ApiModel.getInstance()
    private val sp: ISharedPreferences = BaseApp.sp
    private val imageManager by lazy { ImageManager.getInstance() }
    private val scope = MainScope()

    private var mChangeListener: RegisterModel.OnChangeListener? = null
    private var mErrorListener: RegisterModel.OnErrorListener? = null

    override var isDismiss = false
        private set
    val expiryDate: String?
        get() = sp.expiryDate
    private var update: String? = null
    private var code: String? = null
    override val hasCode: Boolean
        get() = !code.isNullOrBlank()
    private var mErrorMessage: String? = null
    private var mConfigObj: ConfigObj? = null
    /**
     * A missing, unparsable or non-object cached string gives a null config, which resets the
     * password and direction sequence to defaults and clears the stored config.
     */
    private fun loadConfig() {
        onConfigChange(sp.registerConfig.let {
            if (it != null) runCatching {
                UtilsJson.parseJSONObject(it)?.let(::ConfigObj)
            }.getOrNull() else null
        })
    }

    private var password = "1166889"
    private var goldFingers = defGoldFingers
    /**
     * Index into goldFingers of the next expected direction.
     */
    private var passIndex = 0
    /**
     * Characters typed so far toward password.
     */
    private var pwd = ""
    private var pauseTick = -1L

    /**
     * Polling joins this job before comparing, so the cached config is already in mConfigObj and a
     * server config equal to it is not applied again.
     */
    private val loadJob = scope.launchIO { loadConfig() }

    private val pollingJob: Job = scope.launch { pollingConfig() }

    private suspend fun pollingConfig() {
        // Stops once shared preferences hold an expiry date, or when onPass cancels the job.
        while (coroutineContext.isActive && expiryDate == null) {
            try {
                val result = withContextIO {
                    // The registration config is the server's api test entry under REGISTER_KEY.
                    api.getCustomTest(REGISTER_KEY)
                }
                if (result is Result.Success) {
                    val newObj = result.data?.let {
                        val update = updateRegex.mergeAll(it.update, separator = " ")
                        it.asJSONObject?.put("update", update)
                    }
                    loadJob.join()
                    // Compared as strings: when the server returns no data and nothing is loaded,
                    // both sides are "null" and nothing changes; no data while a config is loaded
                    // applies null and resets to defaults.
                    if (newObj.toString() != mConfigObj?.mainObj.toString()) // 檢查是否有更新
                        onConfigChange(newObj?.let(::ConfigObj))
                } else if (result is Result.Failed) LogUtils.w(TAG, "getConfig() failed: ${result.msg}")
            } catch (e: Exception) {
                LogUtils.w(TAG, "loadConfig() failed: ${e.message ?: e}")
            }
            // Waits 30 s between attempts, whether the request succeeded, failed or threw.
            delay(30000L)
        }
    }

    // Date-times such as "2026-12-01 09:00:00" (seconds optional).
    private val updateRegex by lazy { Regex("""\d{4}-\d{1,2}-\d{1,2}( \d{1,2}:\d{2}(:\d{2})?)?""") }

    // The date part of each, e.g. "2026-12-01".
    private val simplifiedRegex by lazy { Regex("""\d{4}-\d{1,2}-\d{1,2}""") }

    /**
     * Strips every character that is not an ASCII letter or digit, so "2026-12-01" becomes
     * "20261201".
     */
    private val symbolRegex by lazy { Regex("[^0-9A-Za-z]") }

    /**
     * The flag is true when a QR bitmap exists, and then the message is null. Otherwise the
     * parcel's error is sent, or "Invalid url" when the url is blank. Both getQRCode calls await
     * the same deferred without reloading.
     */
    private suspend fun notifyError() {
        mErrorListener?.let { mErrorListener ->
            val msg = if (getQRCode() != null) null else mErrorMessage ?: if (code.isNullOrBlank()) {
                "Invalid url"
            } else null
            mErrorListener.onError(getQRCode() != null, msg)
        }
    }

    private fun onConfigChange(obj: ConfigObj?) {
        mConfigObj = obj
        sp.registerConfig = obj?.mainObj?.toString()
        password = obj?.pwd ?: "1166889"
        goldFingers = obj?.goldFingers ?: defGoldFingers
        // Update text is kept only when the config has a password or direction sequence. For
        // example, "2026-12-01 09:00" gives "20261201".
        update = obj?.takeIf { it.hasConfig }?.update?.let { simplifiedRegex.mergeAll(it) }?.replace(symbolRegex, "")
        mChangeListener?.onUpdateChange(update)
    }

    /**
     * Shared result of the latest QR load. After stop it stays null until setParcel brings a
     * different url.
     */
    private var codeAsync: Deferred<Bitmap?>? = null
    /**
     * On reload, looks up a bitmap cached under the url, or else generates a 400×400 QR code and
     * saves it under "qr". A null or blank url yields null.
     */
    private suspend fun getQRCode(reload: Boolean = false): Bitmap? {
        if (reload) codeAsync =
            scope.asyncIO {
                code?.takeIf { it.isNotBlank() }?.run {
                    imageManager.getBitmap(this) ?: BaseUtils.getQRCode(
                        this, 400, 400
                    )?.also { imageManager.saveBitmap(it, this, "qr") }
                }
            }
        return codeAsync?.await()
    }

    override fun setOnChangeListener(listener: RegisterModel.OnChangeListener) {
        mChangeListener = listener
        listener.onUpdateChange(update)
        // The QR code is delivered once ready and skipped when it is null.
        scope.launch {
            listener.onQrCodeChange(getQRCode() ?: return@launch)
        }
    }

    override fun stop() {
        mChangeListener = null
        mErrorListener = null
        codeAsync = null
    }

    override fun setOnErrorListener(listener: RegisterModel.OnErrorListener) {
        mErrorListener = listener.also {
            scope.launch {
                // Waits for any pending QR load so the error flag reflects its result.
                codeAsync?.join()
                notifyError()
            }
        }
    }

    override fun setParcel(parcel: RegisterParcel) {
        mErrorMessage = parcel.error
        // The first non-null url always counts as a change because code starts null.
        val isChanged = code != parcel.url
        code = parcel.url
        scope.launch {
            // Regenerate the QR code only when the url changed, then refresh the listeners
            getQRCode(isChanged)?.let { mChangeListener?.onQrCodeChange(it) }
            notifyError()
        }
    }

    /**
     * Each time the timeout check passes, pauseTick restarts from now, so the next 500 ms window
     * counts from this call.
     */
    override fun checkPause() =
        Utils.checkTimeout(pauseTick, 500L).apply {
            if (this) pauseTick = Utils.elapsedTime()
        }

    override fun checkDPadSkip(keyCode: Int): Boolean? {
        // Only key codes 19–22 (Android D-pad up, down, left, right) count. They map to 0–3, the
        // same order as U, D, L, R in dpadArray. Others return null so the caller handles them.
        if (keyCode !in 19 until 23) return null
        pwd = ""
        // A match advances passIndex, and true comes only when the last element matches. A wrong
        // key resets to 0 and does not start a new attempt.
        return if ((keyCode - 19) == goldFingers[passIndex]) passIndex++ == goldFingers.lastIndex else false.also { passIndex = 0 }
    }

    override fun checkPwdSkip(unicode: Int): Boolean {
        passIndex = 0
        // A non-positive code stores ".", which the prefix check below clears unless the password
        // starts with it.
        pwd = if (unicode > 0) pwd.plus(unicode.toChar()) else "."
        // With password "abcde", typing "abx" fails the prefix check and clears pwd, so the next
        // key starts over.
        return password == pwd || false.also { if (!password.startsWith(pwd)) pwd = "" }
    }

    override fun resetSkip() {
        passIndex = 0
        pwd = ""
    }

    override fun onPass() {
        isDismiss = true
        loadJob.cancel()
        pollingJob.cancel()
        // The next instance read builds a fresh model.
        mInstance = null
    }

    class ConfigObj(val mainObj: JSONObject) {
        private val pwdObj: JSONObject? by lazy { mainObj.optJSONObject("pwd") }
        /**
         * Missing or short values (4 characters or fewer after trimming) give null, so the default
         * password stays.
         */
        val pwd: String? by lazy { pwdObj?.optString("num")?.trim()?.takeIf { it.length > 4 } }

        @Suppress("unused")
        val goldFingers: List<Int>? by lazy {
            pwdObj?.run {
                optString("str").trim().run { if (length > 4) map { it.code and 3 } else null }
                    ?: optString("dpad").uppercase()
                        .filter { dpadArray.contains(it) }.run { if (length > 4) map { dpadArray.indexOf(it) } else null }
            }
        }

        val update: String? by lazy { mainObj.optString("update")?.takeIf(String::isNotBlank) }

        val hasConfig: Boolean by lazy { pwd != null || goldFingers != null }
        override fun toString(): String {
            return "ConfigObj(mainObj=$mainObj)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConfigObj) return false

            if (mainObj != other.mainObj) return false

            return true
        }

        override fun hashCode(): Int {
            return mainObj.hashCode()
        }

        private companion object {
            val dpadArray: CharArray by lazy { charArrayOf('U', 'D', 'L', 'R') }
        }
    }

    companion object {
        /**
         * Default direction sequence, each value in 0–3 from the low two bits of a character code.
         */
        private val defGoldFingers = "EvroTix".map { it.code and 3 }
        private const val REGISTER_KEY = "register"
        private var mInstance: RegisterModel? = null
        /**
         * Created on first read, and again after onPass clears mInstance.
         */
        val instance: RegisterModel get() = mInstance ?: RegisterModelImp().also { mInstance = it }
    }
}
