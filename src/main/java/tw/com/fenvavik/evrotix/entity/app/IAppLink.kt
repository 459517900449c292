package tw.com.fenvavik.evrotix.entity.app

/**
 * Nullable here, as a voice keyword may have no app; AppLink narrows them to non-null.
 */
interface IAppLink{
    val label:String?
    val packageName:String?
    val downloadUrl:String?
    /**
     * Nullable; both shown implementations start without a checksum.
     */
    val checkSum:String?
}
