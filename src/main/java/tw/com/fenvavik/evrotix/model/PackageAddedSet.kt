package tw.com.fenvavik.evrotix.model

object PackageAddedSet : () -> MutableSet<Any?> {

    /**
     * Each call gives a new set that keeps insertion order and drops duplicates.
     */
    override fun invoke(): MutableSet<Any?> = LinkedHashSet()

}
