/*
 * Holds one page of bulletins parsed by Gson, telling whether later pages exist and which bulletin
 * is newest.
 */
package tw.com.fenvavik.evrotix.entity.bulletin

import com.google.gson.annotations.SerializedName

data class BulletinData(
        override val page: Int,
        @SerializedName("totalpage") override val totalPage: Int,
        val bulletins: List<BulletinItem>
) : IBulletinData {

    /**
     * Stays null for an empty list, so each read searches again.
     */
    private var cachedNewest: BulletinItem? = null

    // Latest bulletin by date, ties broken by the highest id; cached once found
    override val newest: BulletinItem?
        get() = when {
            cachedNewest != null -> cachedNewest
            else -> bulletins.maxByOrNull { it.date }?.let { newest ->
                bulletins.filter { it.date == newest.date }.maxByOrNull { it.id }?.also {
                    cachedNewest = it
                }
            }
        }

    /**
     * Page 2 of 3 gives true; page 3 of 3 gives false.
     */
    override val hasNext: Boolean
        get() = totalPage > page
}
