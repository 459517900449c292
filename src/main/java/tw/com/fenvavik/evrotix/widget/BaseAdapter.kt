package tw.com.fenvavik.evrotix.widget

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Long presses on every child registered for clicks are consumed here, so nothing further handles
 * them.
 */
abstract class BaseAdapter(
    private val layoutResId: Int, data: MutableList<Any>? = null
) : BaseQuickAdapter<Any, VBHolder>(layoutResId, data) {

    fun longClickDoNothing() {
        addChildLongClickViewIds(*childClickViewIds.toIntArray())
        setOnItemChildLongClickListener { _, _, _ -> true }
    }

    fun setList(list: Collection<Any>?, autoFocus: Boolean) {
        super.setList(list)
        if (autoFocus) focusFirst()
    }

    fun focusFirst() {
        recyclerView.requestFocus(0)
    }
}
