/*
 * Joins an app item and a non-null link with position and icon URL.
 */
package tw.com.fenvavik.evrotix.entity.app

interface IAppObj: IAppItem, AppLink{
    val position:Int
    val iconUrl:String
}
