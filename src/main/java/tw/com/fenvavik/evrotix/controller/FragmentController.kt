/*
 * Contract for publishing a keyed result Bundle and for adding or replacing BaseFragment screens;
 * addFragment's tag defaults to null.
 */
package tw.com.fenvavik.evrotix.controller

import android.os.Bundle
import tw.com.fenvavik.evrotix.view.BaseFragment

interface FragmentController {
    fun setFragmentResult(key:String, result: Bundle)
    fun addFragment(fragment: BaseFragment, tag:String?=null)
    fun setFragment(fragment: BaseFragment)
}
