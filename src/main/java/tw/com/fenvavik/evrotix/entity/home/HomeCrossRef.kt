package tw.com.fenvavik.evrotix.entity.home

import androidx.room.Embedded
import androidx.room.Relation

/**
 * 合併 [HomeEntity] 與 [HomeAd]，每個 [HomeAd] 以 [HomeEntity] 的 ID 作為所屬 Home ID
 * Merges [HomeEntity] and [HomeAd]; each [HomeAd] takes the [HomeEntity] ID as its home ID
 */
class HomeCrossRef(
        @Embedded val entity: HomeEntity,
        @Relation(parentColumn = "id", entityColumn = "homeId") val ad: List<HomeAd>
) {
    /**
     * 將 [HomeCrossRef] 裡所有物件轉成 [HomeData]
     * Convert all objects in [HomeCrossRef] to [HomeData]
     */
    fun toData(): HomeData = HomeData(entity.custom, ad, entity.videos)

    /**
     * Runs on construction, setting each ad's homeId to entity.id in place, so the caller's HomeAd
     * objects change.
     */
    init {
        ad.forEach {
            it.homeId = entity.id
        }
    }
}
