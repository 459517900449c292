package tw.com.fenvavik.utilslib.mvp

interface BaseView {
    /**
     * The presenter receives lifecycle callbacks only after it is added as an observer to a
     * Lifecycle.
     */
    fun setPresenter(presenter: BasePresenter)
}
