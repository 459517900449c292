/*
 * Wraps the system NotificationManager to register notification channels and build notifications.
 * The channel overload creates a NotificationChannel, lets the caller's block configure it, and
 * then registers it. create applies the caller's block to a Notification.Builder tied to the given
 * channel id and returns the built notification.
 */
package tw.com.fenvavik.evrotix.tools

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

class NotificationUtilsImp private constructor(ctx: Context) : NotificationUtils {
    companion object {
        /**
         * Each call builds a new instance, and because the constructor is private this is the only
         * way to get one.
         */
        fun getInstance(ctx: Context): NotificationUtils {
            return NotificationUtilsImp(ctx)
        }
    }

    lateinit var manager: NotificationManager
        private set

    init {
        manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun createChannel(channel: NotificationChannel) = manager.createNotificationChannel(channel)

    override fun createChannel(
        id: String,
        name: CharSequence,
        importance: Int,
        block: (NotificationChannel) -> Unit
    ) {
        val channel = NotificationChannel(id, name, importance)
        // The block runs before registration, so settings it applies are included in the
        // registered channel.
        block(channel)
        createChannel(channel)
    }

    override fun create(
        ctx: Context,
        channelId: String,
        block: (Notification.Builder) -> Unit
    ): Notification {
        return Notification.Builder(ctx, channelId).apply(block).build()
    }
}
