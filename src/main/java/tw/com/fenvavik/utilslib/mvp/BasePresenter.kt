package tw.com.fenvavik.utilslib.mvp

import tw.com.fenvavik.utilslib.widget.BaseLifecycleObserver

/**
 * A presenter follows its view's lifecycle through the hooks of [BaseLifecycleObserver].
 */
interface BasePresenter : BaseLifecycleObserver
