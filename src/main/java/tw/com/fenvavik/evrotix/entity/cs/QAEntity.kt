package tw.com.fenvavik.evrotix.entity.cs

data class QAEntity(
        val title: String,
        val position: Int
) {
    /**
     * Keeps only title and position; the sub items are dropped.
     */
    constructor(item: QAItem): this(item.title, item.position)
}
