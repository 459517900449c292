/*
 * Hosts the main page: a side menu of sections, a content frame of fragments, two scrolling
 * marquees, a clock, a network indicator, a logo, a news image and update or warning dialogs, all
 * driven through PagePt as PageContract.View. Key events, back presses and focus changes go first
 * to the topmost fragment in baseViews, and only then to the menu and the activity. Fragments
 * added through addFragment or setFragment are kept in baseViews in step with the fragment back
 * stack, so the last entry is the view that receives input. The menu hides itself after a period
 * of inactivity, timed from menuTick by a self-reposting runnable. The activity binds
 * OneClickService for its whole lifetime and NewsService only while started.
 */
package tw.com.fenvavik.evrotix.activity

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Calendar

import kotlin.math.roundToInt
import kotlin.system.exitProcess

import pl.droidsonroids.gif.GifDrawable

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.WarningConstant
import tw.com.fenvavik.evrotix.contract.PageContract
import tw.com.fenvavik.evrotix.controller.IBaseView
import tw.com.fenvavik.evrotix.controller.MenuController
import tw.com.fenvavik.evrotix.controller.NewsController
import tw.com.fenvavik.evrotix.databinding.ActivityPageBinding
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.model.PageModelImp
import tw.com.fenvavik.evrotix.presenter.PagePt
import tw.com.fenvavik.evrotix.service.IOneClickService
import tw.com.fenvavik.evrotix.service.NewsService
import tw.com.fenvavik.evrotix.service.OneClickService
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.toStateListDrawable
import tw.com.fenvavik.evrotix.view.BaseFragment
import tw.com.fenvavik.evrotix.view.HomeFragment
import tw.com.fenvavik.evrotix.view.IDownloadView
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.evrotix.widget.InstallDialogProvider
import tw.com.fenvavik.evrotix.widget.dialog.DownloadDialog
import tw.com.fenvavik.evrotix.widget.dialog.IDownloadDialog
import tw.com.fenvavik.utilslib.base.BaseActivity
import tw.com.fenvavik.utilslib.base.BaseLinearLayoutManager
import tw.com.fenvavik.utilslib.clearBackStack
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.extension.getDimensionValue
import tw.com.fenvavik.utilslib.format
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsActivity
import tw.com.fenvavik.utilslib.tools.UtilsScreen
import tw.com.fenvavik.utilslib.tools.UtilsView
import tw.com.fenvavik.utilslib.widget.BaseLoadingDialog

class PageActivity : BaseActivity(), PageContract.View, BaseOnFocusChangeListener,
        IBaseView.OnFullscreenOffListener, View.OnClickListener, ServiceConnection, NewsController, IDownloadView {

    companion object {
        /**
         * True from onCreate until onDestroy. Only this class can set it; other classes can read
         * it.
         */
        var isOpened = false
            private set
    }

    private val TAG = PageActivity::class.java.simpleName

    /**
     * Fragments in the order they were shown. The last entry is the current input target, and
     * isBackStack removes one entry for every back stack entry it pops.
     */
    private val baseViews = mutableListOf<BaseFragment>()

    /**
     * Screen width times a ratio dimension, falling back to 0 when the dimension is missing. For
     * example, 1920 px × 0.2 gives 384 px. checkMenuFocus treats views whose right edge lies
     * within this width as overlapping the menu.
     */
    private val menuWidth by lazy {
        UtilsScreen.screenWidth * (getDimensionValue(R.dimen.page_menu_width_ratio)?.getFloat() ?: 0f)
    }

    /**
     * Created on first use by setSwitching, so the dialog exists only once a project switch
     * starts.
     */
    private val switchingDialog by lazy { BaseLoadingDialog(this).apply { setText(R.string.app_switching) } }
    private val baseView: IBaseView? get() = baseViews.lastOrNull()
    val contentId get() = binding.contentFrame.id

    lateinit var binding: ActivityPageBinding
    lateinit var menuAdapter: MenuAdapter
    lateinit var ivNews: ImageView
    override lateinit var presenter: PageContract.Presenter
    var menuListener: MenuController.OnStateChangeListener? = null
    var clickService: IOneClickService? = null

    var dialog: Dialog? = null
        set(value) {
            dialog?.takeIf { it.isShowing }?.dismiss()
            field = value
        }
    /**
     * Both ticks start at -1 and are compared through Utils.checkTimeout. preExit and doExit
     * refresh exitEnableTick, and doExit also sets backTick on the first back press.
     */
    private var exitEnableTick = -1L
    private var backTick = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isOpened = true
        binding = ActivityPageBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            // When focus cannot move further, a left move opens the menu and counts as handled.
            // Any other direction is offered to the current fragment and is unhandled when there
            // is none.
            it.root.setOnFocusEndListener { _, direction ->
                when (direction) {
                    View.FOCUS_LEFT -> {
                        showMenu()
                        true
                    }
                    else -> baseView?.onFocusEnd(direction) ?: false
                }
            }
            // A marquee hides itself once a scroll run completes, and onResume restarts scrolling
            // only for marquees that are still visible.
            it.marqueeTop.setOnScrollCompletedListener { v -> v.baseView.visibility = View.INVISIBLE }
            it.marqueeBottom.setOnScrollCompletedListener { v -> v.baseView.visibility = View.INVISIBLE }
            (BaseUtils.getDrawable(baseContext, R.drawable.bg_ticker)
                    as? BitmapDrawable)?.run { it.marqueeBottom.background = toStateListDrawable(baseContext) }
            it.layoutMenuButton.setOnClickListener(this)
            it.marqueeBottom.setOnClickListener(this)
            it.layoutNetwork.setOnClickListener(this)
            it.marqueeBottom.setOnLongClickListener { true } // do nothing
            // The configured interval is applied only when positive; otherwise the marquees keep
            // their own interval.
            BaseApp.config.marqueeInterval
                .takeIf { i -> i > 0 }
                ?.let { i ->
                    it.marqueeTop.interval = i
                    it.marqueeBottom.interval = i
                }
        }
        initMenu()
        initNewsView()
        // Bound here and released by unbindService in onDestroy, so clickService can be set for
        // the whole activity lifetime.
        OneClickService.bind(this, this)

        binding.layoutNetwork.setOnLongClickListener { preExit(); true }

        // The presenter observes the lifecycle, and is created before the starting intent is
        // passed to it.
        presenter = PagePt(this, PageModelImp.getInstance())
        lifecycle.addObserver(presenter)

        if (BaseApp.logVersion > 0) {
            binding.tvLogVersion.run {
                isVisible = true
                text = BaseApp.logVersion.toString()
            }
        }

        // The launch intent gets the same handling as later intents arriving through onNewIntent.
        intent?.let { presenter.onNewIntent(it) }
        sendBroadcast(Intent("tw.com.fenvavik.evrotix.page.create"))

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { presenter.onNewIntent(it) }
    }

    override fun onStart() {
        super.onStart()
        // Paired with NewsService.unBind in onStop, so the news binding exists only while the
        // activity is started.
        NewsService.bind(this, this)
    }

    fun initNewsView() {
        val screenHeight = UtilsScreen.screenHeight
        // The news image height is a fixed fraction of the screen height. For a 1000 px screen it
        // is 578.7 px, rounded to 579 in the layout params, and the view is centred vertically at
        // y = (1000 − 578.7) / 2 ≈ 210.6.
        val height = screenHeight * 0.578704f
        ivNews = ImageView(this).apply {
            // Starts at newsEndLine. showNews moves it left by its measured width, so its right
            // edge lines up with that line.
            x = newsEndLine
            y = (screenHeight - height) / 2
            setBackgroundResource(R.drawable.bg_news)
            UtilsScreen.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f).roundToInt().let {
                setPadding(it, it, it, it)
            }
            foregroundGravity = Gravity.CENTER_VERTICAL or Gravity.END
            visibility = View.GONE
            isFocusable = true
            adjustViewBounds = true

            // The optional width cap is screen width times a ratio dimension. It is applied only
            // when the product rounds to a positive value, and a failing getFloat is ignored.
            getDimensionValue(R.dimen.news_max_width_ratio)?.let {
                (try {
                    UtilsScreen.screenWidth * it.getFloat()
                } catch (ignored: Throwable) {
                    null
                })?.roundToInt()?.takeIf { w -> w > 0 }?.let { w ->
                    maxWidth = w
                }
            }

            ivNews = this
            setOnClickListener(this@PageActivity)
        }
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height.roundToInt())
        val rootContent = findViewById<ViewGroup>(android.R.id.content)
        // Added directly to the window content rather than to the binding layout, so it can be
        // drawn above the whole page with bringToFront.
        rootContent.addView(ivNews, lp)
    }

    override fun onResume() {
        super.onResume()
        // Hiding here also hides the menu that initMenu leaves in the SHOWN state without a timer.
        hideMenu()
        binding.marqueeTop.run { if (isVisible) startScroll() }
        binding.marqueeBottom.run { if (isVisible) startScroll() }
    }

    override fun onPause() {
        hideMenu()
        binding.marqueeTop.stopScroll()
        binding.marqueeBottom.stopScroll()
        super.onPause()
    }

    override fun onStop() {
        // Dialogs are dismissed before super.onStop, and news is unbound after it.
        dismissDownloadDialog()
        dialog?.takeIf { it.isShowing }?.dismiss()
        super.onStop()
        NewsService.unBind()
    }

    override fun onDestroy() {
        isOpened = false
        unbindService(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The fragment gets first chance at the key. Otherwise DPAD_RIGHT while a menu item has
        // focus hides the menu and consumes the key, and everything else falls through to super.
        return (baseView?.onKeyDown(keyCode, event) == true)
                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && menuAdapter.isFocused() && run { hideMenu(); true })
                || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Moving within the menu calls showMenu, which only refreshes menuTick when the
                // menu is already shown, so the auto-hide timer restarts. The key still falls
                // through to the fragment check below.
                if (menuAdapter.isFocused()) {
                    showMenu()
                }
            }
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_BOOKMARK -> {
                // MENU and BOOKMARK toggle the menu and are always consumed, never reaching the
                // fragment.
                if (menuState != Constant.MenuState.SHOWN) {
                    showMenu()
                } else {
                    hideMenu()
                }
                return true
            }
        }
        return baseView?.onKeyUp(keyCode) == true || super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // The empty branches stop the chain once a step has handled the back press. The order is:
        // close the news image (unless fullscreen), let the fragment handle it, pop the fragment
        // back stack, return to menu item 0, and finally the armed two-press exit.
        if (baseView?.isFullscreen() != true
            && dismissNews()) {
        } else if (baseView?.onBackPressed() == true) {
        } else if (!isBackStack()) {
            when {
                presenter.menuPosition != 0 -> presenter.onSelectMenu(0)
                else -> doExit()
            }
        }

    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        super.onFocusChange(v, hasFocus)
        checkMenuFocus(v, hasFocus)
    }

    val exitTipView: View get() = binding.layoutDate

    /**
     * Reads the news image visibility, which dismissNews changes only on a later handler pass.
     */
    override val isShowing get() = ivNews.isVisible

    override fun dismissNews(): Boolean {
        return ivNews.run {
            if (isVisible) {
                // The hide is posted, but true is returned at once. showNews's layout listener
                // notices the hidden view afterwards and runs the dismiss callback.
                this@PageActivity.handler.post { isVisible = false }
                true
            } else false
        }
    }

    private fun initMenu() {
        binding.layoutMenu.isVisible = true
        binding.rvMenu.isVisible = true
        // The menu starts visible with state SHOWN, but hideMenuRun is not posted here. onResume's
        // hideMenu is what hides it first.
        menuState = Constant.MenuState.SHOWN
        menuAdapter = MenuAdapter().apply {
            setOnItemChildClickListener { _, _, position -> presenter.onSelectMenu(position) }
        }
        binding.rvMenu.run {
            layoutManager = BaseLinearLayoutManager(baseContext).apply {
                nextFocusListener = BaseLinearLayoutManager.OnNextFocusListener { focused, direction ->
                    if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT || this@run.childCount == 0)) {
                        null
                    } else {
                        this@run.getChildLayoutPosition(focused).let {
                            if (it == 0) this@run.getChildAt(this@run.childCount - 1) else this@run.getChildAt(0)
                        }
                    }
                }
            }
            adapter = menuAdapter
        }
    }

    private fun onMenuStatusChanged(state: Constant.MenuState) {
        // Listeners are notified for every state. Only SHOWN starts the hide poll, whose first
        // check runs 2000 ms later.
        menuState = state
        menuListener?.onChanged(state)
        when (state) {
            Constant.MenuState.SHOWN -> handler.postDelayed(hideMenuRun, 2000)
            Constant.MenuState.HIDDEN -> {
                binding.layoutMenu.isVisible = false
                binding.rvMenu.isVisible = false
            }
            else -> {}
        }
    }

    override fun showMenu() {
        // The tick is refreshed even when the menu is already shown. That is how key presses in
        // the menu postpone auto-hide.
        menuTick = Utils.elapsedTime()
        if (isMenuShown) return
        binding.layoutMenu.apply {
            isVisible = true
            // Clears any running animation on the menu layout, so it is shown immediately.
            clearAnimation()
        }
        binding.rvMenu.isVisible = true
        // Asks the adapter to focus the item of the currently selected section.
        menuAdapter.onShow(presenter.menuPosition)
        onMenuStatusChanged(Constant.MenuState.SHOWN)
    }

    override fun hideMenu() {
        if (menuState != Constant.MenuState.SHOWN) return
        // Removing the pending poll first stops hideMenuRun from firing again on an already hidden
        // menu.
        handler.removeCallbacks(hideMenuRun)
        onMenuStatusChanged(Constant.MenuState.HIDDEN)
    }

    override fun showNews(drawable: Drawable, onDismiss: () -> Unit) {
        ivNews.run {
            isVisible = true
            setImageDrawable(drawable)
            // Posted so the width is measured before the right edge is aligned to newsEndLine.
            post { x = newsEndLine - width }
            // In fullscreen the image stays behind the content. onFullscreenOff brings it forward
            // later if it is still showing.
            if (baseView?.isFullscreen() != true) {
                bringToFront()
            }
            // Fires on layout passes until the image has been hidden. It then removes itself,
            // drops the drawable and calls onDismiss once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (isVisible) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setImageDrawable(null)
                    onDismiss()
                }
            })
        }
    }

    /**
     * Focus scale per view. The menu button does not grow, the bottom marquee and network area use
     * small fixed factors, and all other views use the focus_scale dimension.
     */
    override fun getScaleValue(v: View) = when (v) {
        binding.layoutMenuButton -> 1.0f
        binding.marqueeBottom -> 1.03f
        binding.layoutNetwork -> 1.1f
        else -> resources.getDimension(R.dimen.focus_scale)
    }

    override fun onClick(v: View) {
        when (v) {
            binding.layoutMenuButton -> showMenu()

            // The presenter receives the index of the message currently shown in the bottom
            // marquee.
            binding.marqueeBottom -> presenter.onSelectMarquee(binding.marqueeBottom.currentIndex)

            binding.layoutNetwork -> goNetworkSettings()

            ivNews -> dismissNews()
        }
    }

    override fun onBottomMarqueeChange(marquees: List<String>) {
        binding.marqueeBottom.run {
            stopScroll()
            resetCurrentPosition()
            // An empty list hides the marquee and returns with scrolling stopped. The bottom
            // marquee is focusable, and so clickable from the remote, only while it has messages.
            visibility = if (marquees.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            isFocusable = !marquees.isNullOrEmpty()
            if (marquees.isNullOrEmpty()) return
            setMarquees(marquees)
            startScroll()
        }
    }

    override fun onTopMarqueeChange(marquees: List<String>) {
        binding.marqueeTop.run {
            stopScroll()
            resetCurrentPosition()
            visibility = if (marquees.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            if (marquees.isNullOrEmpty()) return
            setMarquees(marquees)
            startScroll()
        }
    }

    override fun onTimeTick(date: Calendar) {
        binding.tvTime.text = date.format("HH:mm")
        binding.tvDate.text = date.format("yyyy-MM-dd")
    }

    override fun onNetworkChange(ssid: String, addr: String, mode: Constant.NetworkMode) {
        val resId = when (mode) {
            Constant.NetworkMode.ETHERNET -> R.drawable.ic_network_ethernet
            Constant.NetworkMode.WIFI_FULL -> R.drawable.ic_network_wifi_full
            Constant.NetworkMode.WIFI_MID -> R.drawable.ic_network_wifi_mid
            Constant.NetworkMode.WIFI_LOW -> R.drawable.ic_network_wifi_low
            Constant.NetworkMode.UNKNOWN -> R.drawable.ic_error_network
        }
        // Image and text updates are posted through the activity handler. The drawable resource is
        // chosen beforehand from the network mode.
        handler.post {
            binding.ivNetwork.setImageDrawable(BaseUtils.getDrawable(baseContext, resId))
            binding.networkName.text = ssid
            binding.networkAddr.text = addr
        }
    }

    override fun onLogoChange(drawable: Drawable?, enable: Boolean) {
        // Disabled clears the logo and stops a GIF first. Enabled with a drawable shows it and
        // starts a GIF. Enabled without one falls back to ic_logo.
        if (!enable) {
            (binding.ivLogo.drawable as? GifDrawable)?.stop()
            binding.ivLogo.setImageDrawable(null)
        } else if (drawable != null) {
            binding.ivLogo.setImageDrawable(drawable)
            (drawable as? GifDrawable)?.start()
        } else {
            binding.ivLogo.setImageResource(R.drawable.ic_logo)
        }
    }

    override fun onMenuLoad(menu: MutableList<MenuItem>) {
        // Loaded items that lack an icon or title get defaults for their type.
        menuAdapter.setNewInstance(menu)
        initMenuItems()
    }

    override fun onMenuLoad(index: Int) {
        menuAdapter.notifyItemChanged(index)
    }

    override fun showUpdate(version: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.info_check)
            .setMessage(getString(R.string.info_update_new, version))
            .setPositiveButton(R.string.ok) { _, _ -> presenter.onUpdateClick() }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .autoFocus()
            .also { dialog = it }
            .show()
    }

    override fun showGuidedNetwork() {
        AlertDialog.Builder(this)
            .setMessage(R.string.app_guided_network)
            .setPositiveButton(R.string.ok) { _, _ ->
                presenter.onGuidedNetworkClick()
                goNetworkSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .autoFocus()
            .also { dialog = it }
            .show()
    }

    override fun onWarning(warning: WarningConstant.WarningType) {
        val resId = when (warning) {
            // Only the expiry format error has an icon. Every other warning type removes a view
            // with its tag, if there is one.
            WarningConstant.CheckExpiryError.Format -> R.drawable.ic_error_expiry
            else -> null
        }
        // Views in layoutErrors are found by the warning type as tag. Repeated warnings reuse the
        // same view instead of adding duplicates.
        binding.layoutErrors.findViewWithTag<ImageView>(warning.type).also { iv ->
            when (resId) {
                null -> iv?.let { binding.layoutErrors.removeView(it) }
                else -> (iv ?: newErrorView(warning.type)
                    .apply { binding.layoutErrors.addView(this) })
                        .apply { setImageResource(resId) }
            }
        }
    }

    private fun newErrorView(tag: String): ImageView {
        return ImageView(this).apply {
            // A fresh ImageView has no layout params, so the shared LP_MM is taken and given a 10
            // dp width and full height.
            layoutParams = (layoutParams ?: UtilsView.LP_MM).apply {
                width = UtilsScreen.applyDimension("10dp").roundToInt()
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            this.tag = tag
        }
    }

    // A long press on the network area arms the exit; the tip view is highlighted until it times out.
    private fun preExit() {
        // A long press made while an earlier arming is still within its 3000 ms window only
        // refreshes the tick and returns. A long press made outside that window arms and
        // highlights the tip view.
        val enabled = Utils.checkTimeout(exitEnableTick, 3000)
        exitEnableTick = Utils.elapsedTime()
        if (!enabled) return
        exitTipView.setBackgroundColor(getColor(R.color.page_exit_armed))
        // Polls every 250 ms and restores the normal background once 3000 ms have passed since the
        // latest exitEnableTick. Each later refresh of the tick extends the highlight.
        handler.post(object : Runnable {
            override fun run() {
                if (Utils.checkTimeout(exitEnableTick, 3000)) {
                    exitTipView.setBackgroundColor(getColor(R.color.tip_background))
                } else {
                    handler.postDelayed(this, 250)
                }
            }
        })
    }

    // Exiting is only possible while armed and needs a second back press within 2 seconds.
    private fun doExit() {
        // A true checkTimeout means the 3000 ms arming window has lapsed, so a back press does
        // nothing.
        if (Utils.checkTimeout(exitEnableTick, 3000)) return
        if (Utils.checkTimeout(backTick, 2000)) {
            // On the first press both ticks become now. This also extends the arming window, so
            // the second press within 2000 ms reaches super.onBackPressed.
            exitEnableTick = Utils.elapsedTime().also { backTick = it }
            BaseApp.toast(this, "在按一次 [返回] 退出 App")
        } else {
            super.onBackPressed()
        }
    }

    override fun onSwitchProject(success: Boolean) {
        try {
            setSwitching(false)
            if (success) {
                // Schedule a relaunch of MainActivity, then kill the process.
                (getSystemService(ALARM_SERVICE) as AlarmManager?)
                    ?.let {
                        // The request code is taken from the elapsed time, so each switch builds a
                        // separate one-shot PendingIntent for MainActivity.
                        val pi = PendingIntent.getActivity(applicationContext,
                            Utils.elapsedTime().toInt(),
                            Intent(applicationContext, MainActivity::class.java),
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                        // MainActivity is scheduled to start 500 ms after the current wall-clock
                        // time. The task is then removed and the process ends, so the relaunch
                        // runs in a new process.
                        it.set(AlarmManager.RTC,
                            Utils.getCurrentMillis() + 500,
                            pi)
                        finishAndRemoveTask()
                        exitProcess(0)
                    } ?: onSwitchProject(false)
            } else {
                AlertDialog.Builder(this)
                    .setMessage(R.string.app_switch_project_fail)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .autoFocus()
                    .also { dialog = it }
                    .show()
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "onChangeProject(): ${e.message ?: e}")
            // Only a failed success path retries, with false, so the recursion ends after one
            // extra call.
            if (success) onSwitchProject(false)
        }
    }

    override fun setSwitching(value: Boolean) {
        switchingDialog.run {
            // show or dismiss runs only when the visibility actually changes, so repeated calls
            // with the same value do nothing.
            if (isShowing != value) {
                if (value) show() else dismiss()
            }
        }
    }

    override var menuState = Constant.MenuState.NONE
    var menuTick = -1L
    private val hideMenuRun = object : Runnable {
        override fun run() {
            // After the first 2000 ms delay, the menu hides once 3000 ms have passed since
            // menuTick; until then it checks again every 1000 ms. With no key presses after
            // showing at t = 0, it hides at the 3000 ms or 4000 ms check.
            if (Utils.checkTimeout(menuTick, 3000)) {
                if (menuState != Constant.MenuState.HIDDEN) {
                    onMenuStatusChanged(Constant.MenuState.HIDDEN)
                }
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    override val isFocused get() = menuAdapter.isFocused()

    override fun checkMenuFocus(v: View, hasFocus: Boolean) {
        // When focus lands on a content view under the visible menu while no menu item holds
        // focus, it is moved into the menu. This keeps the menu from losing focus to content it
        // covers.
        if (hasFocus && isMenuShown && !menuAdapter.isFocused()) {
            val loc = intArrayOf(0, 0)
            v.getLocationOnScreen(loc)
            // Views whose right edge lies beyond menuWidth are not covered by the menu and keep
            // their focus.
            if (menuWidth < loc[0] + v.width) return
            // Focus goes to the menu item at the same screen y, or to the last fully visible item.
            // The timer refresh keeps the menu open.
            menuTick = Utils.elapsedTime()
            (binding.rvMenu
                .findChildViewUnder(0f, loc[1].toFloat())
                ?: binding.rvMenu.run {
                    UtilsView.findLastCompletelyVisibleItemPosition(this).let {
                        layoutManager?.findViewByPosition(it)
                    }
                })
                ?.requestFocus()
        }
    }

    override fun setOnStateChangeListener(listener: MenuController.OnStateChangeListener?) {
        menuListener = listener
    }

    override fun goWeb(url: String) {
        // Invalid URLs are only logged.
        if (!BaseUtils.checkUrl(url)) {
            LogUtils.w(TAG, "Go web failed, invalid URL.")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Only handlers with non-negative priority count. With none, or when the start throws
            // ActivityNotFoundException, the URL opens in WebActivity under the "web" key.
            packageManager.queryIntentActivities(intent, 0)
                .filter { it.priority >= 0 }
                .takeIf { it.isNotEmpty() }
                ?.run { startActivity(intent) }
                ?: goWebActivity(url)
        } catch (e: ActivityNotFoundException) {
            goWebActivity(url)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Go web failed: $e")
        }
    }

    private fun goWebActivity(url: String) {
        val bundle = Bundle().also { it.putString("web", url) }
        UtilsActivity.start(this, WebActivity::class.java, bundle)
    }

    override fun setFragmentResult(requestKey: String, bundle: Bundle) {
        supportFragmentManager.setFragmentResult(requestKey, bundle)
    }

    override fun addFragment(fragment: BaseFragment, name: String?) {
        initFragment(fragment)
        // The home fragment is never put on the back stack, so back presses on it go to menu
        // selection or exit instead of popping.
        supportFragmentManager.beginTransaction()
            .replace(contentId, fragment)
            .apply { if (fragment !is HomeFragment) addToBackStack(name ?: fragment::class.java.name) }
            .commit()
    }

    override fun setFragment(fragment: BaseFragment) {
        // Re-selecting the fragment that is already visible (as judged by isSame) does nothing.
        if ((supportFragmentManager.findFragmentById(contentId) as BaseFragment?)
                ?.let { it.isVisible && it.isSame(fragment) } == true) return
        // Clearing baseViews together with the back stack keeps the two in step.
        initFragment(fragment, true)
        supportFragmentManager
            .clearBackStack()
            .beginTransaction()
            .replace(contentId, fragment)
            .commit()
    }

    fun initFragment(fragment: BaseFragment, clear: Boolean = false) {
        if (clear) baseViews.clear()
        baseViews += fragment
        fragment.menuController = this
        fragment.setExecutor(this)
        fragment.setOnFullscreenOffListener(this)
    }

    override fun onFullscreenOff() {
        if (isShowing) ivNews.bringToFront()
    }

    /**
     * Pops one back stack entry and drops the matching baseViews entry. It returns false when the
     * stack is empty, which lets onBackPressed move on to menu and exit handling.
     */
    fun isBackStack() = supportFragmentManager.takeIf { it.backStackEntryCount > 0 }?.let {
        it.popBackStack()
        baseViews.removeLastOrNull()
        true
    } ?: false

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        // Assumes the binder comes from OneClickService; any other binder type throws here.
        clickService = (service as OneClickService.Binder).getService()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        clickService = null
    }

    override fun launchPackage(packageName: String) {
        OneClickService.recordLaunch(packageName, clickService)
        // Uses the bound service when available. Otherwise the package's launch intent is started
        // in a new task, and nothing happens if the package has none.
        clickService?.launchPackage(packageName) ?: packageManager
            .getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ?.let { startActivity(it) }
    }

    override var downloadDialog: IDownloadDialog? = null
    override val installProvider = InstallDialogProvider(this)

    override fun onDownloadFailed(msg: String) {
        dismissDownloadDialog()
        AlertDialog.Builder(this)
            .setMessage(R.string.app_error_message)
            .setNegativeButton(R.string.cancel, null)
            .create()
            .autoFocus(AlertDialog.BUTTON_NEGATIVE)
            .also { dialog = it }
            .show()
    }

    override fun onInstallByIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun onInstallFailed() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.page_update_fail)
            .setPositiveButton(R.string.ok, null)
            .create()
            .autoFocus()
            .also { dialog = it }
            .show()
    }

    override fun createDialog(max: Int): IDownloadDialog {
        return DownloadDialog(this, max)
    }

    /**
     * The x coordinate where the right edge of the news image sits. With a 1000 px wide screen it
     * is 789.583.
     */
    private val newsEndLine by lazy { UtilsScreen.screenWidth * 0.789583f }

    override val activityState: Lifecycle.State
        get() = lifecycle.currentState

    private fun initMenuItems() {
        // Defaults are filled in only when an item has neither a drawable or text set nor a
        // non-blank icon or title string. Types without a mapping are left unchanged.
        menuAdapter.data.forEach { item ->
            if (item.iconDrawable == null && item.icon.isNullOrBlank()) {
                when (item.type) {
                    Constant.MenuType.HOME -> R.drawable.ic_menu_home
                    Constant.MenuType.TEACHING -> R.drawable.ic_menu_teaching
                    Constant.MenuType.VIDEO -> R.drawable.ic_menu_video
                    Constant.MenuType.APPLY -> R.drawable.ic_menu_apply
                    Constant.MenuType.SETTING -> R.drawable.ic_menu_setting
                    Constant.MenuType.RECHARGE -> R.drawable.ic_menu_recharge
                    Constant.MenuType.CUSTOMER_SERVICE -> R.drawable.ic_menu_customer_service
                    else -> null
                }?.let { item.iconDrawable = BaseUtils.getDrawable(baseContext, it) }
            }
            if (item.titleText == null && item.title.isNullOrBlank()) {
                when (item.type) {
                    Constant.MenuType.HOME -> R.string.app_title_home
                    Constant.MenuType.TEACHING -> R.string.app_title_teaching
                    Constant.MenuType.VIDEO -> R.string.app_title_videos
                    Constant.MenuType.APPLY -> R.string.app_title_apply
                    Constant.MenuType.SETTING -> R.string.app_title_settings
                    Constant.MenuType.RECHARGE -> R.string.app_title_recharge
                    Constant.MenuType.CUSTOMER_SERVICE -> R.string.app_title_customer_service
                    else -> null
                }?.let { item.titleText = baseContext.getString(it) }
            }
        }
    }

    private fun goNetworkSettings() {
        try {
            // If opening settings throws, an error dialog is shown. Its own failure is only
            // logged.
            BaseUtils.goNetworkSettings(this)
        } catch (e: Exception) {
            LogUtils.w(TAG, "goNetworkSettings(): ${e.message ?: e}")
            try {
                AlertDialog.Builder(this)
                    .setMessage(R.string.app_settings_failed)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .autoFocus()
                    .also { dialog = it }
                    .show()
            } catch (e: Exception) {
                LogUtils.w(TAG, "goNetworkSettings(): ${e.message ?: e}")
            }
        }
    }

    class MenuAdapter : BaseAdapter<MenuItem>(R.layout.item_menu) {
        init {
            // Clicks are reported only for the item's image layout, and they select the menu
            // position through the presenter.
            addChildClickViewIds(R.id.layout_menu_item_image)
            longClickDoNothing()
        }

        /**
         * Position waiting for focus. convert consumes it when that item is bound, then resets it
         * to -1.
         */
        private var mFocusPosition = -1

        override fun convert(holder: BaseViewHolder, item: MenuItem) {
            holder.setImageDrawable(R.id.iv_menu_item, item.iconDrawable)
            holder.setText(R.id.tv_menu_item, item.titleText ?: item.title)
            if (mFocusPosition == holder.bindingAdapterPosition) {
                holder.itemView.requestFocus()
                mFocusPosition = -1
            }
        }

        /**
         * True when any child of the menu list holds focus.
         */
        fun isFocused() = recyclerView.focusedChild != null

        // Focuses the item now if it is laid out, otherwise when it gets bound.
        fun onShow(position: Int) {
            // The item is looked up by child index. If the list already holds focus, the request
            // is not made now and the position is kept for the next bind instead.
            recyclerView.getChildAt(position)
                ?.takeUnless { isFocused() }
                ?.let { it.requestFocus() }
                ?: run { mFocusPosition = position }
        }
    }
}
