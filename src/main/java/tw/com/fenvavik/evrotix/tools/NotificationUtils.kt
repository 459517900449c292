/*
 * Supplies default methods for notification work through the application instance from BaseApp.
 * createChannel registers a channel only if its id is not yet known, so repeat calls keep the
 * first channel's settings. create builds a Notification for a channel id, with the caller's block
 * applied to the builder before build.
 */
package tw.com.fenvavik.evrotix.tools

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import tw.com.fenvavik.evrotix.BaseApp

interface NotificationUtils {
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(
        channelId: String,
        name: CharSequence,
        importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
        block: NotificationChannel.() -> Unit = {}
    ) = NotificationManagerCompat.from(BaseApp.getInstance()).run {
        // An existing channel is left unchanged, so name, importance and block take effect only on
        // first creation.
        if (getNotificationChannel(channelId) == null) {
            createNotificationChannel(NotificationChannel(channelId, name, importance).also {
                it.block()
            })
        }
    }

    fun create(
        ctx: Context,
        channelId: String,
        block: Notification.Builder.() -> Unit = {}
    ): Notification {
        // The Notification.Builder(Context, String) constructor needs API 26 or later.
        return Notification.Builder(ctx, channelId).apply(block).build()
    }
}
