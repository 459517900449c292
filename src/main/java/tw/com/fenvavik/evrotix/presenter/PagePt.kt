/*
 * Presents the main page. It connects a PageContract.View to a PageModel and, while started, feeds
 * the view the logo, menu, clock, network state, warning icons and marquee text. Each menu section
 * is built as a fresh fragment with its own presenter attached as a lifecycle observer. Menu
 * sections replace the shown fragment through setFragment, and extra pages are stacked with
 * addFragment. The model's menuPosition records which menu entry is shown. Update downloads run
 * through AbsDownloadPt, with this presenter passed as the download callback.
 */
package tw.com.fenvavik.evrotix.presenter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.contract.PageContract
import tw.com.fenvavik.evrotix.controller.FragmentController
import tw.com.fenvavik.evrotix.entity.page.IMarqueeItem
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.INetworkManager
import tw.com.fenvavik.evrotix.manager.ITimeTickManager
import tw.com.fenvavik.evrotix.model.AdModelImp
import tw.com.fenvavik.evrotix.model.AppModelImp
import tw.com.fenvavik.evrotix.model.ApplyModelImp
import tw.com.fenvavik.evrotix.model.BulletinModelImp
import tw.com.fenvavik.evrotix.model.CSModelImp
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.HomeModelImp
import tw.com.fenvavik.evrotix.model.PageModel
import tw.com.fenvavik.evrotix.model.RechargeModelImp
import tw.com.fenvavik.evrotix.model.SettingModelImp
import tw.com.fenvavik.evrotix.model.TeachModelImp
import tw.com.fenvavik.evrotix.model.VideoModelImp
import tw.com.fenvavik.evrotix.model.VoiceModelImp
import tw.com.fenvavik.evrotix.receiver.WarningIconManager
import tw.com.fenvavik.evrotix.receiver.WarningIconReceiver
import tw.com.fenvavik.evrotix.view.AppFragment
import tw.com.fenvavik.evrotix.view.ApplyFragment
import tw.com.fenvavik.evrotix.view.BaseFragment
import tw.com.fenvavik.evrotix.view.BulletinFragment
import tw.com.fenvavik.evrotix.view.CSFragment
import tw.com.fenvavik.evrotix.view.HomeFragment
import tw.com.fenvavik.evrotix.view.RechargeFragment
import tw.com.fenvavik.evrotix.view.SettingFragment
import tw.com.fenvavik.evrotix.view.VideoFragment
import tw.com.fenvavik.evrotix.view.VoiceFragment
import tw.com.fenvavik.utilslib.tools.LogUtils

/**
 * When not passed in, the time and network managers come from the BaseApp instance and the warning
 * receiver comes from WarningIconManager.
 */
class PagePt(
    private val view: PageContract.View,
    private val model: PageModel,
    private val timeManager: ITimeTickManager = BaseApp.getInstance(),
    private val networkManager: INetworkManager = BaseApp.getInstance(),
    private val warningIconReceiver: WarningIconReceiver = WarningIconManager.getReceiver()
) : AbsDownloadPt(), PageContract.Presenter {

    private val TAG = PagePt::class.java.simpleName
    /**
     * Download progress and results handled by AbsDownloadPt are shown on the same page view.
     */
    override val downloadView: DownloadContract.View = view
    /**
     * Reads through to the model, so it reflects changes made both by onSelectMenu and by the
     * home-click listener.
     */
    override val menuPosition: Int get() = model.menuPosition

    init {
        // The presenter is registered on the view before the first fragment is set, so the home
        // page appears at construction, before onStart runs.
        view.presenter = this
        view.setFragment(getHome())
    }

    override fun onStart() {
        // On failure, a blank message clears the logo, while a non-blank one is only logged and
        // leaves the current logo in place.
        model.getLogo(object : Callback<Drawable?> {
            override fun onSuccess(result: Drawable?) {
                view.onLogoChange(result, true)
            }

            override fun onFailed(msg: String) {
                if (msg.isBlank()) {
                    view.onLogoChange(null, false)
                } else {
                    LogUtils.w(TAG, "getLogo() failed: $msg")
                }
            }
        })
        model.getMenu(object : Callback<MutableList<MenuItem>> {
            override fun onSuccess(result: MutableList<MenuItem>) {
                view.onMenuLoad(result)
                // The view receives the menu twice: once at once, then again when loadIcons calls
                // back, so onMenuLoad must accept a repeated list.
                model.loadIcons(view::onMenuLoad)
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getMenu() failed: $msg")
            }
        })
        // The last known tick is pushed before the listener is added, so the clock shows a value
        // without waiting for the next tick.
        view.onTimeTick(timeManager.lastTimeTick)
        timeManager.addOnTimeTickListener(view)
        // The current network state is sent first, then later changes arrive through the listener.
        view.onNetworkChange(networkManager.ssid, networkManager.addr, networkManager.mode)
        networkManager.addOnNetworkChangeListener(view::onNetworkChange)
        // Warnings that already exist are replayed before the listener is installed, so none
        // raised earlier are missed.
        for (warning in warningIconReceiver.warnings) {
            view.onWarning(warning)
        }
        // The receiver holds a single listener, which onStop clears by setting null.
        warningIconReceiver.setOnWarningListener(view::onWarning)
        // Tapping home resets the position to 0, sends a "Home" result with an empty bundle, and
        // then sets a new HomeFragment with a new HomePt.
        model.setOnHomeClickListener {
            model.menuPosition = 0
            view.setFragmentResult("Home", Bundle())
            view.setFragment(getHome())
        }
        // Only each item's content text reaches the view; its link is looked up later by index in
        // onSelectMarquee.
        model.setOnMarqueeChangeListener(object : PageModel.OnMarqueeChangeListener {
            override fun onBottomChange(marquees: List<IMarqueeItem>) {
                view.onBottomMarqueeChange(marquees.map { it.content })
            }

            override fun onTopChange(marquees: List<IMarqueeItem>) {
                view.onTopMarqueeChange(marquees.map { it.content })
            }
        })
    }

    override fun onResume() {
        // The flag is cleared before the connection check, so returning from the network guide
        // triggers at most one update check, and only if connected.
        if (model.isGuidedNetwork) {
            model.isGuidedNetwork = false
            if (networkManager.isConnected) {
                checkUpdate()
            }
        }
    }

    override fun onStop() {
        timeManager.removeOnTimeTickListener(view)
        networkManager.removeOnNetworkChangeListener(view::onNetworkChange)
        warningIconReceiver.setOnWarningListener(null)
        // Listeners are removed here so that the view stops receiving updates between onStop and
        // the next onStart, which adds them again.
        model.stop()
    }

    override fun onNewIntent(intent: Intent) {
        // Extras are checked in order AutoStart, Page, Voice, and only the first one present is
        // handled.
        if (intent.hasExtra("AutoStart")) {
            onLaunch(intent.getBooleanExtra("AutoStart", false))
        } else if (intent.hasExtra("Page")) {
            intent.getStringExtra("Page")?.let { page ->
                kotlin.runCatching {
                    // An unknown page name makes valueOf throw; runCatching turns that into null,
                    // so the intent is ignored. For example, "VIDEO" leads to
                    // goPage(MenuType.VIDEO).
                    Constant.MenuType.valueOf(page)
                }.getOrNull()?.let {
                    goPage(it)
                }
            }
        } else if (intent.hasExtra("Voice")) {
            intent.getStringExtra("Voice")?.let { voice ->
                val bundle = Bundle()
                bundle.putString("Voice", voice)
                // The voice text is posted as a "Voice" result before the voice page is added.
                view.setFragmentResult("Voice", bundle)
                goVoicePage()
            }
        }
    }

    override fun onSelectMarquee(index: Int) {
        val url = model.getMarqueeUrl(index)
        // An index with no URL does nothing.
        if (url != null) {
            view.goWeb(url)
        }
    }

    override fun onSelectMenu(index: Int) {
        // The menu is hidden even when the index or the type turns out to be invalid.
        view.hideMenu()
        val item = model.getMenuItem(index) ?: return
        val fragment = when (item.type) {
            Constant.MenuType.HOME -> getHome()
            Constant.MenuType.TEACHING -> getTeach(item)
            Constant.MenuType.VIDEO -> getVideo(item)
            Constant.MenuType.APPLY -> getApply()
            Constant.MenuType.SETTING -> getSetting()
            Constant.MenuType.RECHARGE -> getRecharge()
            Constant.MenuType.CUSTOMER_SERVICE -> getCustomerService()
            // Switching project neither changes menuPosition nor sets a fragment; a null message
            // from the model means success.
            Constant.MenuType.PROJECT -> {
                view.setSwitching(true)
                model.switchProject(item.tag) { msg ->
                    if (msg != null) {
                        LogUtils.w(TAG, "Change project failed: $msg")
                    }
                    view.onSwitchProject(msg == null)
                }
                return
            }
            else -> {
                LogUtils.w(TAG, "Invalid menu type: ${item.type}")
                return
            }
        }
        // The position is stored only after a fragment has been built for a valid type.
        model.menuPosition = index
        view.setFragment(fragment)
    }

    override fun onUpdateClick() {
        // This presenter is passed as the download callback, so failures come back through onFail
        // below.
        model.downloadUpdate(this)
    }

    override fun onGuidedNetworkClick() {
        model.isGuidedNetwork = true
    }

    override fun onFail(reason: IApkManager.Reason, msg: String) {
        // A cancelled download skips the base failure handling, so nothing is reported for it.
        if (reason != IApkManager.Reason.CANCEL) {
            super.onFail(reason, msg)
        }
    }

    override val fragmentController: FragmentController
        get() = view

    override fun goPage(type: Constant.MenuType, tag: String?) {
        // Maps type and tag to a menu index; if the menu has no such entry, navigation is silently
        // skipped.
        val position = model.getMenuPosition(type, tag)
        if (position != null) {
            onSelectMenu(position)
        }
    }

    /**
     * Pages opened from here are added on top of the current section, and menuPosition stays
     * unchanged.
     */
    override fun goAppPage(mode: Constant.AppMode, index: Int, keyword: String) {
        val fragment = AppFragment()
        AppPt(fragment, AppModelImp.getInstance(mode, index, keyword)).also {
            fragment.lifecycle.addObserver(it)
        }
        view.addFragment(fragment)
    }

    override fun goBulletinPage() {
        val fragment = BulletinFragment()
        BulletinPt(fragment, BulletinModelImp.getInstance(), view).also {
            fragment.lifecycle.addObserver(it)
        }
        view.addFragment(fragment)
    }

    override fun goVoicePage() {
        val fragment = VoiceFragment()
        // The voice presenter receives this presenter so it can navigate in turn.
        VoicePt(fragment, VoiceModelImp.getInstance(model.getDb()), this).also {
            fragment.lifecycle.addObserver(it)
        }
        view.addFragment(fragment)
    }

    fun onLaunch(isAutoStart: Boolean) {
        // Auto-start launches the configured package. Otherwise, a connected device checks for
        // updates, and enabled Wi-Fi with no configured network shows the guide. In any other case
        // nothing happens.
        if (isAutoStart) {
            model.getAutoStart {
                view.launchPackage(it.packageName)
            }
        } else if (networkManager.isConnected) {
            checkUpdate()
        } else if (networkManager.isWifiEnable && !networkManager.hasWifiConfigured) {
            view.showGuidedNetwork()
        }
    }

    fun checkUpdate() {
        // The model's version result goes straight to view.showUpdate.
        model.checkVersion(view::showUpdate)
    }

    /**
     * Each builder creates a new fragment and presenter pair; the presenter observes the
     * fragment's lifecycle to receive its events.
     */
    fun getHome(): BaseFragment {
        val fragment = HomeFragment()
        HomePt(fragment, HomeModelImp.getInstance(model.getApi(), model.getDb()), this, view).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    /**
     * Teaching and video share VideoFragment and VideoPt and differ only in the model:
     * TeachModelImp from the item, or VideoModelImp with the API.
     */
    fun getTeach(item: MenuItem): BaseFragment {
        val fragment = VideoFragment(item)
        VideoPt(fragment, TeachModelImp.getInstance(item)).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    fun getVideo(item: MenuItem): BaseFragment {
        val fragment = VideoFragment(item)
        VideoPt(fragment, VideoModelImp.getInstance(item, model.getApi())).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    fun getApply(): BaseFragment {
        val fragment = ApplyFragment()
        // The apply presenter gets both this presenter and the view, plus an ad model.
        ApplyPt(fragment, ApplyModelImp.getInstance(model.getApi(), model.getDb()), this, view, AdModelImp.getInstance()).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    fun getSetting(): BaseFragment {
        val fragment = SettingFragment()
        SettingPt(fragment, SettingModelImp.getInstance(), this).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    fun getRecharge(): BaseFragment {
        val fragment = RechargeFragment()
        RechargePt(fragment, RechargeModelImp.getInstance(model.getApi(), model.getDb())).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }

    fun getCustomerService(): BaseFragment {
        val fragment = CSFragment()
        CSPt(fragment, CSModelImp.getInstance(model.getApi(), model.getDb())).also {
            fragment.lifecycle.addObserver(it)
        }
        return fragment
    }
}
