/*
 * Adds two helpers to the quick adapter base: consuming long presses on child views, and focusing
 * the list after its data is replaced.
 */
package tw.com.fenvavik.evrotix.widget

import android.view.View
import androidx.core.view.doOnLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseAdapter<T>(
    private val layoutResId: Int, data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    fun longClickDoNothing() {
        // Only ids already registered for child clicks are covered; the listener returning true
        // consumes each long press.
        addChildLongClickViewIds(*getChildClickViewIds().toIntArray())
        setOnItemChildLongClickListener { _, _, _ -> true }
    }

    fun setList(list: Collection<T>?, autoFocus: Boolean) {
        super.setList(list)
        if (autoFocus) focusFirst()
    }

    fun focusFirst() {
        // After the next layout, so the rows exist; FOCUS_DOWN searches them from the first.
        recyclerView.doOnLayout { it.requestFocus(View.FOCUS_DOWN) }
    }
}
