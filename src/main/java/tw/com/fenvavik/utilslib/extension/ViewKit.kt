package tw.com.fenvavik.utilslib.extension

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenvavik.utilslib.tools.UtilsView

fun View.removeParent() = UtilsView.removeParent(this)

/**
 * The same listener instance is set on every view; passing no views changes nothing.
 */
fun View.OnClickListener.addClickViews(vararg views: View) = views.forEach { it.setOnClickListener(this) }

fun RecyclerView.findFirstCompletelyVisibleItemPosition(): Int = UtilsView.findFirstCompletelyVisibleItemPosition(this)

fun RecyclerView.findLastVisibleItemPosition(): Int = UtilsView.findLastVisibleItemPosition(this)

/**
 * 取得第一個項目的位置和與頂部的距離
 *
 * @return position and offset
 */
fun RecyclerView.getItemPositionWithOffset(): IntArray = UtilsView.getItemPositionWithOffset(this)

/**
 * Property form of [getItemPositionWithOffset]; its JVM name keeps it apart from that function.
 */
val RecyclerView.itemPositionWithOffset: IntArray
    @JvmName("itemPositionWithOffset") get() = UtilsView.getItemPositionWithOffset(this)

/**
 * 使項目自動回到指定位置之項目永遠在頂部
 *
 * @param posAndOffset from [getItemPositionWithOffset]
 */
fun RecyclerView.scrollToPositionOnTop(posAndOffset: IntArray) = UtilsView.scrollToPositionOnTop(this, posAndOffset)

fun RecyclerView.scrollToPositionOnTop(position: Int) = UtilsView.scrollToPositionOnTop(this, position)

fun RecyclerView.scrollToPositionOnTop(position: Int, offset: Int) = UtilsView.scrollToPositionOnTop(this, position, offset)

/**
 * 使對話框畫面完成顯示時, 自動指定並取得 [whichButton] 之焦點
 *
 * @param whichButton 對話框按鈕; 例: DialogInterface.BUTTON_POSITIVE
 * @return `AlertDialog` 方便接續呼叫 [show]
 */
fun AlertDialog.autoFocus(whichButton: Int = AlertDialog.BUTTON_POSITIVE):AlertDialog = apply {
    // This replaces any show listener already set on the dialog. Focus is requested at show time
    // because the buttons are created only then.
    setOnShowListener {
        // getButton gives null when the dialog has no such button; then focus stays unchanged.
        getButton(whichButton)?.let { btn ->
            btn.isFocusable = true
            btn.requestFocus()
        }
    }
}
