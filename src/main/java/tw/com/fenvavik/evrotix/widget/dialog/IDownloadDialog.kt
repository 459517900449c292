/*
 * Contract letting callers set a download dialog's maximum and current progress.
 */
package tw.com.fenvavik.evrotix.widget.dialog

interface IDownloadDialog : IDialog {
    fun setMax(max: Int)
    fun setProgress(progress: Int)
}
