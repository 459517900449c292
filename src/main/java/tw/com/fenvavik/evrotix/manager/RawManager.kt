/*
 * Lazily builds a single RawManager from the app context and caches it as IRawManager; the
 * instance keeps that context's resources and package name.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.Context
import android.content.res.Resources

import tw.com.fenvavik.evrotix.BaseApp

class RawManager private constructor(ctx: Context) : IRawManager {

    private val resources: Resources = ctx.resources
    private val packageName: String = ctx.packageName

    companion object {
        private var mInstance: IRawManager? = null

        fun getInstance(): IRawManager = mInstance ?: RawManager(BaseApp.appContext).also {
            mInstance = it
        }
    }
}
