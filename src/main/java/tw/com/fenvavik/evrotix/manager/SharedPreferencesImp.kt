/*
 * Backs each ISharedPreferences property with one key in the private "Mundi" preferences file,
 * returning 0, false or null when a key is absent. Setters use apply(), which updates the
 * in-memory values at once and writes to disk in the background. Set-valued entries are copied
 * before they change and are written back whole. Nothing here locks around read-modify-write
 * helpers such as doneVer and putCrashLog; ImageCleaner locks on this object around its tick reads
 * and writes.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesImp(ctx: Context) : ISharedPreferences {
    /**
     * The application context keeps this object from holding a shorter-lived context.
     */
    private val sp: SharedPreferences = ctx.applicationContext.getSharedPreferences("Mundi", Context.MODE_PRIVATE)

    /**
     * The type is inferred from the getter, Long here; the other properties without a declared
     * type follow the same rule.
     */
    override var lastBootTime
        get() = sp.getLong("Boot", 0)
        set(value) {
            sp.edit().putLong("Boot", value).apply()
        }

    override var realDatabase
        get() = sp.getBoolean("RealDatabase", false)
        set(value) {
            sp.edit().putBoolean("RealDatabase", value).apply()
        }

    override var lastBootVersion
        get() = sp.getInt("LastVersion", 0)
        set(value) {
            sp.edit().putInt("LastVersion", value).apply()
        }

    override var wlan: String?
        get() = sp.getString("wlan", null)
        set(value) {
            sp.edit().putString("wlan", value).apply()
        }

    override var isRecommended: Boolean
        get() = sp.getBoolean("Recommend", false)
        set(value) {
            sp.edit().putBoolean("Recommend", value).apply()
        }

    override var checkRecommend: Boolean
        get() = sp.getBoolean("CheckRecommend", false)
        set(value) {
            sp.edit().putBoolean("CheckRecommend", value).apply()
        }

    override var isAutoStart: Boolean
        get() = sp.getBoolean("AutoStart", false)
        set(value) {
            sp.edit().putBoolean("AutoStart", value).apply()
        }

    override var isVoicePageOpened: Boolean
        get() = sp.getBoolean("VoiceOpened", false)
        set(value) {
            sp.edit().putBoolean("VoiceOpened", value).apply()
        }

    override var expiryDate: String?
        get() = sp.getString("ExpiryDate", null)
        set(value) {
            sp.edit().putString("ExpiryDate", value).apply()
        }

    override var registerConfig: String?
        get() = sp.getString("RegisterConfig", null)
        set(value) {
            sp.edit().putString("RegisterConfig", value).apply()
        }

    override var ignoreOneClickSet: Set<String>?
        get() = sp.getStringSet("OneClick", null)
        set(value) {
            sp.edit().putStringSet("OneClick", value).apply()
        }

    override var updateVers: Set<String>?
        get() = sp.getStringSet("UpdateVer", null)
        set(value) {
            sp.edit().putStringSet("UpdateVer", value).apply()
        }

    /**
     * Removes the version as a decimal string, so 12 removes "12"; does nothing when no set is
     * stored.
     */
    override fun doneVer(ver: Int) {
        val set = updateVers
        if (set != null) {
            // Copied because the set returned by getStringSet must not be modified in place.
            val newSet = set.toMutableSet()
            newSet.remove(ver.toString())
            updateVers = newSet
        }
    }

    override var crashLogs: Set<String>?
        get() = sp.getStringSet("CrashLog", null)
        set(value) {
            // Assigning null clears every stored log.
            if (value == null) {
                sp.edit().remove("CrashLog").apply()
            }
            // otherwise, ignore (use putter, putCrashLog)
        }

    override fun putCrashLog(msg: String) {
        val old = crashLogs
        // Starts a fresh set when nothing is stored; a message equal to one already stored adds
        // nothing.
        val new = old?.toMutableSet() ?: mutableSetOf()
        new.add(msg)
        sp.edit().putStringSet("CrashLog", new).apply()
    }

    /**
     * Holds the millis of the last temp-image pass, read and written by ImageCleaner; 0 means no
     * pass yet.
     */
    override var checkTempTicks  // for temp image
        get() = sp.getLong("CheckTemps", 0)
        set(value) {
            sp.edit().putLong("CheckTemps", value).apply()
        }

    /**
     * Holds the millis of the last video-image pass, read and written by ImageCleaner; 0 means no
     * pass yet.
     */
    override var checkVideoTicks  // for video image
        get() = sp.getLong("CheckVideos", 0)
        set(value) {
            sp.edit().putLong("CheckVideos", value).apply()
        }
}
