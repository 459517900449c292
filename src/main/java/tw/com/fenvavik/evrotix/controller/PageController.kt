package tw.com.fenvavik.evrotix.controller

import tw.com.fenvavik.evrotix.constant.Constant

interface PageController {
    fun goPage(type: Constant.MenuType, extra :String? = null)
    fun goBulletinPage()
    fun goTeachPage(){
        this.goPage(Constant.MenuType.TEACHING)
    }
    /**
     * id defaults to -1 and keyword to an empty string, unlike goPage, where extra defaults to null.
     */
    fun goAppPage(mode: Constant.AppMode, id:Int = -1, keyword :String = "")
    fun goVoicePage()
    val fragmentController: FragmentController
}
