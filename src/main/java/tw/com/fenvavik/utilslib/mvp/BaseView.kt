/*
 * Makes each implementing view expose a settable, typed BasePresenter property.
 */
package tw.com.fenvavik.utilslib.mvp

interface BaseView<T : BasePresenter> {
    var presenter: T
}
