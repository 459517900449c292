package tw.com.fenvavik.evrotix.tools

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import pl.droidsonroids.gif.GifDrawable
import tw.com.fenvavik.utilslib.extension.scrollToPositionOnTop

/**
 * Runs the call on OkHttp's dispatcher and resumes with its response; network failures are thrown
 * as the IOException. Cancelling the coroutine cancels the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // A response that arrives after cancellation is closed instead of leaking.
            cont.resume(response) { response.close() }
        }

        override fun onFailure(call: Call, e: IOException) {
            if (!cont.isCancelled) cont.resumeWithException(e)
        }
    })
}

/**
 * Decodes [json] into T, generic arguments included; null text or the literal "null" gives null.
 */
inline fun <reified T> Gson.fromJson(json: String?): T? = fromJson<T>(json, object : TypeToken<T>() {}.type)

/**
 * Joins every match of this regex in [input], e.g. Regex("[0-9]+") on "a1b22" gives "122", or
 * "1 22" with a " " separator. No match gives "".
 */
fun Regex.mergeAll(input: CharSequence, separator: CharSequence = ""): String =
    findAll(input).joinToString(separator) { it.value }

/**
 * Appends an ImageView showing [drawable] (null leaves it empty until set), filling the flipper.
 */
fun ViewFlipper.addDrawable(drawable: Drawable?) =
    addView(ImageView(context).apply { setImageDrawable(drawable) }, BaseUtils.LP_MM)

/**
 * Scrolls to [posAndOffset] (from getItemPositionWithOffset), then focuses the item at [index]
 * once it is laid out.
 */
fun RecyclerView.scrollAndFocus(posAndOffset: IntArray, index: Int) {
    scrollToPositionOnTop(posAndOffset)
    post { layoutManager?.findViewByPosition(index)?.requestFocus() }
}

fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * Starts this drawable if it is a GIF; any other drawable is returned untouched.
 */
fun Drawable.startGif(): Drawable = apply { (this as? GifDrawable)?.start() }

@JvmName("startGifOf")
fun startGif(drawable: Drawable): Drawable = drawable.startGif()

/**
 * Pauses the GIF shown by this view, if it shows one.
 */
fun ImageView.stopGif() {
    (drawable as? GifDrawable)?.stop()
}

@JvmName("stopGifOf")
fun stopGif(view: ImageView) = view.stopGif()

/**
 * Scales from [from] to [to] around the pivot given as fractions of the view size, and keeps the
 * end scale.
 */
fun View.startScaleAnimation(from: Float, to: Float, pivotX: Float, pivotY: Float) {
    startAnimation(ScaleAnimation(
        from, to, from, to,
        Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY
    ).apply {
        duration = 150L
        fillAfter = true
    })
}

/**
 * This bitmap at full strength while focused or pressed, half transparent otherwise.
 */
fun BitmapDrawable.toStateListDrawable(ctx: Context): StateListDrawable = StateListDrawable().apply {
    addState(intArrayOf(android.R.attr.state_focused), this@toStateListDrawable)
    addState(intArrayOf(android.R.attr.state_pressed), this@toStateListDrawable)
    addState(intArrayOf(), BitmapDrawable(ctx.resources, bitmap).apply { alpha = 0x80 })
}
