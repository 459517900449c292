/*
 * Gives storage an empty presenter contract that adds nothing to BasePresenter.
 */
package tw.com.fenvavik.evrotix.contract

import tw.com.fenvavik.utilslib.mvp.BasePresenter

interface StorageContract {
  interface Presenter : BasePresenter {
  }
}
