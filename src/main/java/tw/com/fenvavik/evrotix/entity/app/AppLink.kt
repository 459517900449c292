/*
 * Narrows IAppLink's label, package name and download URL to non-null.
 */
package tw.com.fenvavik.evrotix.entity.app

interface AppLink: IAppLink{
    override val downloadUrl:String
    override val label:String
    override val packageName:String
}
