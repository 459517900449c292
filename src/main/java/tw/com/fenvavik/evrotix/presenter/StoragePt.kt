/*
 * Presenter for the storage contract: on start it reads the model's external-permission flag and
 * calls getStart with an empty FolderCallback, and on destroy it stops the model.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.contract.StorageContract
import tw.com.fenvavik.evrotix.model.StorageModel

class StoragePt : StorageContract.Presenter {

    // Never assigned, so every access fails
    private lateinit var model: StorageModel

    override fun onStart() {
        model.hasExternalPermission
        goStart()
    }

    override fun onDestroy() {
        model.stop()
    }

    fun goStart() {
        model.getStart(object : StorageModel.FolderCallback {})
    }

}
