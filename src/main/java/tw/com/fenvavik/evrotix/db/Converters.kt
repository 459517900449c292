package tw.com.fenvavik.evrotix.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import tw.com.fenvavik.evrotix.entity.MediaItem
import tw.com.fenvavik.evrotix.entity.PopMediaItem
import tw.com.fenvavik.evrotix.entity.RechargeItem
import tw.com.fenvavik.evrotix.entity.home.HomeCustom
import tw.com.fenvavik.evrotix.entity.home.HomeVideo
import tw.com.fenvavik.evrotix.entity.page.LogoItem

/**
 * Stores the entities' object and list fields as JSON text.
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromMedias(medias: List<MediaItem>): String = MediaItem.Converter().toJSON(medias)

    @TypeConverter
    fun toMedias(json: String): List<MediaItem> = MediaItem.Converter().toList(json)

    @TypeConverter
    fun fromPopMedias(medias: List<PopMediaItem>): String = PopMediaItem.Converter().toJSON(medias)

    @TypeConverter
    fun toPopMedias(json: String): List<PopMediaItem> = PopMediaItem.Converter().toList(json)

    @TypeConverter
    fun fromCustom(custom: HomeCustom?): String? = custom?.let(gson::toJson)

    @TypeConverter
    fun toCustom(json: String?): HomeCustom? = json?.let { gson.fromJson(it, HomeCustom::class.java) }

    @TypeConverter
    fun fromVideo(video: HomeVideo?): String? = video?.let(gson::toJson)

    @TypeConverter
    fun toVideo(json: String?): HomeVideo? = json?.let { gson.fromJson(it, HomeVideo::class.java) }

    @TypeConverter
    fun fromLogo(logo: LogoItem?): String? = logo?.let(gson::toJson)

    @TypeConverter
    fun toLogo(json: String?): LogoItem? = json?.let { gson.fromJson(it, LogoItem::class.java) }

    @TypeConverter
    fun fromRecharge(item: RechargeItem?): String? = item?.let(gson::toJson)

    @TypeConverter
    fun toRecharge(json: String?): RechargeItem? = json?.let { gson.fromJson(it, RechargeItem::class.java) }
}
