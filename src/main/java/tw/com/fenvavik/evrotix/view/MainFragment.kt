/*
 * Shows presenter-chosen ads (images, plain videos and YouTube videos) inside
 * `binding.layoutContent`, and fires the permission and settings screens the presenter asks for.
 * Each `onShow*` method builds a view for the attached context and passes it to `showAd`. Success
 * goes back through `presenter.onAdShown()`, and failure goes through `onVideoFailed`, which calls
 * `onAdShown(false)`. YouTube views are tied to the fragment lifecycle and are released when a
 * non-prep image replaces the content. `onStop` pauses plain videos.
 */
package tw.com.fenvavik.evrotix.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children

import pl.droidsonroids.gif.GifDrawable

import tw.com.fenvavik.androidyoutubeplayer.core.player.PlayerConstants
import tw.com.fenvavik.androidyoutubeplayer.core.player.YouTubePlayer
import tw.com.fenvavik.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import tw.com.fenvavik.androidyoutubeplayer.core.player.views.YouTubePlayerView
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.contract.MainContract
import tw.com.fenvavik.evrotix.databinding.FragmentMainBinding
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsView

class MainFragment : BaseFragment(), MainContract.View {

    override lateinit var presenter: MainContract.Presenter

    lateinit var binding: FragmentMainBinding

    /**
     * The same array is checked by `isGranted` and requested by `requestPermissions`, so the two
     * stay in step.
     */
    private val permissions =
        arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )

    override fun isGranted() = Utils.checkPermission(requireContext(), permissions)

    /**
     * This is read on every access, so it reflects the setting as it is after the user comes back
     * from the settings screen.
     */
    override val hasInstallsPermission: Boolean
        get() = requireContext().packageManager.canRequestPackageInstalls()

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    private lateinit var bootCompletedCheckLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `binding` and the launchers are set only here; any view method that runs before
        // `onCreateView` would hit an uninitialised `lateinit`.
        binding = FragmentMainBinding.inflate(inflater)

        // The permission and settings results are not handled here
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
        }

        // One launcher serves both `requestInstalls` and `requestOverlay`, and their result is
        // ignored.
        settingsLauncher = registerActivityResult {
        }

        // Only the result code is forwarded, and the presenter decides what it means.
        bootCompletedCheckLauncher = registerActivityResult { result ->
            presenter.onBootCompletedCheckResult(result.resultCode)
        }

        return binding.root
    }

    override fun onStop() {
        super.onStop()
        binding.layoutContent.run {
            // Only `VideoView` children are stopped here; YouTube players follow the lifecycle
            // through the observer added in `onShowYouTube`.
            children.forEach { view ->
                if (view is VideoView)
                    view.stopPlayback()
            }
        }
    }

    override fun requestPermissions() {
        permissionLauncher.launch(permissions)
    }

    override fun requestInstalls() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        settingsLauncher.launch(intent)
    }

    override fun requestOverlay() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        settingsLauncher.launch(intent)
    }

    override fun launchBootCompletedIntent(intent: Intent) {
        bootCompletedCheckLauncher.launch(intent)
    }

    override fun onShowImage(drawable: Drawable, isPrep: Boolean) {
        // If the fragment is not attached, the call returns and nothing is shown.
        val ctx = context?.takeIf { isAdded } ?: return

        val imageView = ImageView(ctx)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        if (drawable is GifDrawable) drawable.start()
        imageView.setImageDrawable(drawable)

        // A non-prep image replaces everything and counts as shown. A prep image gets a non-null
        // tag, so `showAd` puts it at index 0, ahead of the views already there, and nothing else
        // is cleared.
        if (!isPrep) {
            // Removed YouTube players are released and stop following the fragment's lifecycle.
            binding.layoutContent.children.filterIsInstance<YouTubePlayerView>().forEach {
                lifecycle.removeObserver(it)
                it.release()
            }
            binding.layoutContent.removeAllViews()
            presenter.onAdShown()
        } else imageView.tag = ""

        showAd(imageView)
    }

    override fun onShowVideo(url: String, backupUrl: String?, seek: Int) {
        val ctx = context?.takeIf { isAdded } ?: return

        val videoView = VideoView(ctx)
        videoView.setVideoURI(Uri.parse(url))
        // The ad counts as shown only once the video is prepared and starts, not when the view is
        // added.
        videoView.setOnPreparedListener {
            videoView.start()
            presenter.onAdShown()
        }
        // This flag is captured by the error listener, so the switch to `backupUrl` happens at
        // most once per view.
        var useBackupUrl = false
        videoView.setOnErrorListener { mediaPlayer, what, extra ->
            // Switch once to the backup source when the HTTPS source cannot be reached
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN &&
                extra == MediaPlayer.MEDIA_ERROR_IO &&
                !useBackupUrl && url.startsWith("https://") && !backupUrl.isNullOrBlank()
            ) {
                backupUrl.takeIf { it.isNotBlank() }?.let {
                    useBackupUrl = true
                    videoView.setVideoURI(Uri.parse(it))
                    // Returning `true` marks the error as handled while the new URI loads, and the
                    // prepared listener then starts playback.
                    return@setOnErrorListener true
                }
            }

            // `onVideoFailed` returns `false`, which becomes the listener's result, so
            // `MediaPlayer` treats the error as unhandled.
            onVideoFailed()
        }

        showAd(videoView)
    }

    override fun onShowYouTube(videoId: String, seek: Int) {
        val ctx = context?.takeIf { isAdded } ?: return
        val youTubePlayerView = YouTubePlayerView(ctx)
        // Registering the view as an observer lets it follow the fragment lifecycle until
        // `onShowImage` removes and releases it.
        lifecycle.addObserver(youTubePlayerView)

        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(videoId, seek)
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                // This fires on every switch to `PLAYING`, so `onAdShown` can be reported again
                // after a pause and resume.
                if (state == PlayerConstants.PlayerState.PLAYING) presenter.onAdShown()
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                onVideoFailed()
            }
        })

        showAd(youTubePlayerView)
    }

    fun showAd(v: View) {
        binding.layoutContent.run {
            // Tagged views go in at index 0 and untagged ones are appended. For example, a prep
            // image tagged with an empty string lands first, while a video with no tag goes last.
            if (v.tag != null) addView(v, 0, UtilsView.LP_MM)
            else addView(v, UtilsView.LP_MM)
            visibility = View.VISIBLE
        }
    }

    /**
     * Any exception from `getString` or the presenter is swallowed by `runCatching`, and nothing
     * happens when the fragment has no activity.
     */
    fun onVideoFailed(): Boolean {
        activity?.let {
            runCatching {
                onMessageChange(it.getString(R.string.pageByte_video_fail))
                presenter.onAdShown(false)
            }
        }
        return false
    }

    override fun onMessageChange(msg: String) {
        // Messages for a detached fragment are dropped, and errors from setting the text are
        // swallowed.
        if (!isAdded) return
        try {
            binding.tvMessage.text = msg
        } catch (e: Exception) {
        }
    }

    override fun onConnectFail() {
        activity?.let {
            runCatching {
                onMessageChange(it.getString(R.string.app_connect_fail))
            }
        }
    }

    /**
     * The page starts from the host activity, or from the application context only when
     * `PageActivity.isOpened` is `false`; with neither, nothing happens. `CLEAR_TOP` with
     * `SINGLE_TOP` reuses an existing `PageActivity` at the top of the stack, and the host
     * activity then finishes.
     */
    override fun goHome() {
        try {
            (activity ?: run {
                BaseApp.appContext.takeIf { !PageActivity.isOpened }
            })?.let { context ->
                val intent = Intent(context, PageActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("AutoStart", BaseApp.sp.isAutoStart)
                    // The application context has no task to start the page in.
                    .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                context.startActivity(intent)
                (context as? Activity)?.finish()
            }
        } catch (e: Exception) {
        }
    }
}
