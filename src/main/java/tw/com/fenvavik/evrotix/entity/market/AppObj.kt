/*
 * Holds one app's label, package, list position and download details, plus ids linking it to an
 * apply record.
 */
package tw.com.fenvavik.evrotix.entity.market

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.entity.app.IAppObj

data class AppObj(
    override val label: String,
    override val packageName: String,
    override val position: Int,
    override val iconUrl: String,
    override var downloadUrl: String,
    override var checkSum: String,
) : IAppObj {
    @Transient
    override var icon: Drawable? = null

    var id: Long = 0

    /**
     * Replaced by the entity's id whenever an ApplyCrossRef is built with this app.
     */
    var applyId: Long = 1
}
