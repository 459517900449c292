/*
 * Shows a non-cancelable download dialog backed by a view binding. The progress bar holds max and
 * progress, and each setter goes through an event method that rewrites the percentage label from
 * the bar.
 */
package tw.com.fenvavik.evrotix.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.databinding.DialogDownloadBinding

class DownloadDialog(ctx: Context) : Dialog(ctx, R.style.Theme_Dialog_Download), IDownloadDialog {

    /**
     * Runs after the primary constructor, so binding already exists; a max of zero or less leaves
     * the bar's default.
     */
    constructor(ctx: Context, max: Int) : this(ctx) {
        if (max > 0) setMax(max)
    }

    @JvmField
    val binding = DialogDownloadBinding.inflate(layoutInflater)

    /**
     * Relies on binding being declared above it, since initializers run in order; not cancelable,
     * so back presses do not close it.
     */
    init {
        setContentView(binding.root)
        setCancelable(false)
    }

    // <editor-fold desc="Property">

    fun getMax(): Int = binding.progressBar.max

    override fun setMax(value: Int) = onMaxChange(value)

    fun getProgress(): Int = binding.progressBar.progress

    override fun setProgress(value: Int) = onProgressChange(value)

    override fun setTitle(title: CharSequence?) {
        binding.tvTitle.run {
            text = title ?: ""
            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun setTitle(titleId: Int) { setTitle(context.getString(titleId)) }

    fun setMessage(messageId: Int) = binding.tvMessage.setText(messageId)

    // </editor-fold>

    // <editor-fold desc="Event">

    fun onMaxChange(value: Int) {
        // A zero or unchanged max skips the label refresh.
        if (value == getMax() || value == 0) return
        binding.progressBar.max = value
        notifyProgressText()
    }

    fun onProgressChange(value: Int) {
        binding.progressBar.progress = value
        notifyProgressText()
    }

    // </editor-fold>

    // <editor-fold desc="Method">

    fun notifyProgressText() {
        if (getMax() <= 0 || getProgress() < 0) {
            binding.tvProgress.text = "0%"
            return
        }

        // E.g. progress 37 with max 200 gives 0.185, shown as 18.5%; progress above max is capped
        // at 100%.
        val percent = (getProgress() / getMax().toFloat()).coerceAtMost(1f)

        binding.tvProgress.text = "%.1f%%".format(percent * 100)
    }

    // </editor-fold>
}
