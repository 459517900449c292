/*
 * Holds a titled, positioned entry whose sub items come from the JSON items field.
 */
package tw.com.fenvavik.evrotix.entity.cs

import com.google.gson.annotations.SerializedName

data class QAItem(
        val title: String,
        val position: Int,
        @SerializedName("items") val data: List<QASub>
) {
    /**
     * Sub items must match in order; QASub equality ignores itemTitle and id.
     */
    fun isSame(item: QAItem): Boolean = item.title == title &&
            item.position == position &&
            item.data.toTypedArray().contentEquals(this.data.toTypedArray())
}
