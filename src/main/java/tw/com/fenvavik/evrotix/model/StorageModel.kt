/*
 * Declares an external-permission flag, a start call taking a FolderCallback, and stop.
 */
package tw.com.fenvavik.evrotix.model

interface StorageModel {

    interface FolderCallback

    val hasExternalPermission: Boolean

    fun getStart(callback: FolderCallback)

    fun stop()

}
