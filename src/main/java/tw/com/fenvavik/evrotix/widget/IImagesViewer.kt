package tw.com.fenvavik.evrotix.widget

import androidx.fragment.app.FragmentManager

interface IImagesViewer {
    /**
     * The tag defaults to null, so callers may omit it.
     */
    fun show(manager: FragmentManager, tag: String? = null)
    fun dismiss()
}
