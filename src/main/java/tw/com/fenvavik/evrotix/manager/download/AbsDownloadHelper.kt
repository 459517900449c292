/*
 * Gives download helpers shared state and routes their events to one registered listener.
 * Subclasses run the transfer and report through the on* methods. Status changes go through
 * checkStatus, which tells the listener only on a real change. cancel detaches the listener, so
 * later events are dropped; stop also clears destinationPath and resets status.
 */
package tw.com.fenvavik.evrotix.manager.download

import android.content.Context
import android.os.Environment
import java.io.File
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.utilslib.tools.UtilsFile

abstract class AbsDownloadHelper(val ctx: Context) : IDownloadHelper {

    /**
     * The setter is private, so callers register through setOnChangeListener.
     */
    var changeListener: IDownloadHelper.OnChangeListener? = null
        private set

    override var destinationPath: String? = null

    val DIRECTORY_DOWNLOADS: String = Environment.DIRECTORY_DOWNLOADS

    /**
     * App-specific external Downloads folder, looked up on first access; null when shared storage
     * is unavailable.
     */
    val externalDir: File? by lazy {
        ctx.getExternalFilesDir(DIRECTORY_DOWNLOADS)
    }

    protected val downloadDir: String by lazy {
        UtilsFile.getDownloadPath()
    }

    open var status: DownloadConstant.Status = DownloadConstant.Status.NONE

    open val isRunning: Boolean
        get() {
            return status == DownloadConstant.Status.RUNNING
        }

    /**
     * Only the two end states count; any other status reads as not finished.
     */
    override val isFinished: Boolean
        get() {
            return status == DownloadConstant.Status.SUCCESSFUL ||
                    status == DownloadConstant.Status.FAILED
        }

    override fun setOnChangeListener(listener: IDownloadHelper.OnChangeListener?) {
        this.changeListener = listener
    }

    /**
     * Assigns status directly instead of through checkStatus, so no listener hears of the reset.
     */
    override fun stop() {
        cancel()
        destinationPath = null
        status = DownloadConstant.Status.NONE
    }

    override fun cancel() {
        this.changeListener = null
    }

    open fun onStatusChange(newStatus: DownloadConstant.Status) {
        this.changeListener?.onStatusChange(newStatus)
    }

    open fun onProgressChange(totalSize: Long, currentSize: Long) {
        // toInt keeps only the low 32 bits, so a size of 3,000,000,000 bytes arrives as
        // -1,294,967,296.
        this.changeListener?.onProgressChange(totalSize.toInt(), currentSize.toInt())
    }

    open fun onSuccessful() {
        // Reports success with destinationUri; when that is null, the listener gets an UNKNOWN
        // error instead.
        this.destinationUri?.apply {
            this@AbsDownloadHelper.changeListener?.onSuccessful(this@AbsDownloadHelper, this)
        } ?: this.changeListener?.onError(DownloadConstant.ErrorReason.UNKNOWN, "Cannot get uri.")

    }

    open fun onPaused(reason: DownloadConstant.PausedReason) {
        this@AbsDownloadHelper.changeListener?.onPaused(reason)
    }

    /**
     * Each subclass decides how to report failure; message defaults to null.
     */
    abstract fun onFailed(reason: DownloadConstant.ErrorReason, message: String? = null)

    open fun onException(tr: Throwable) {
        this@AbsDownloadHelper.changeListener?.onError(DownloadConstant.ErrorReason.EXCEPTION, "$tr")
    }

    /**
     * Returns true and notifies only when the status differs. Setting RUNNING twice, for example,
     * returns false the second time and stays silent.
     */
    open fun checkStatus(newStatus: DownloadConstant.Status): Boolean {
        if (newStatus != status) {
            status = newStatus
            this.onStatusChange(newStatus)
            return true
        }

        return false
    }
}
