package tw.com.fenvavik.evrotix.widget

import android.view.KeyEvent
import androidx.fragment.app.FragmentManager

interface IImagesViewer {
    /**
     * Duration of the slide animation between two images, in milliseconds.
     */
    val animDuration: Long

    /**
     * The tag defaults to null, so callers may omit it.
     */
    fun show(manager: FragmentManager, tag: String? = null)
    fun dismiss()
    fun onBackPressed(): Boolean
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
    fun onPrevious()
    fun onNext()
}
