package tw.com.fenvavik.evrotix.entity.app

interface IAppLink{
    val label:String
    val packageName:String
    val downloadUrl:String
    /**
     * Nullable; both shown implementations start without a checksum.
     */
    val checkSum:String?
}
