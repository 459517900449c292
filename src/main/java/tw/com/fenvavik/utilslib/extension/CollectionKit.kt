package tw.com.fenvavik.utilslib.extension

/**
 * 將 [element] 加入至 [MutableList]; 若 [element] 已存在, 則不加入
 */
fun <T> MutableList<T>.addIfNotExists(element: T): Boolean = if (!contains(element)) add(element) else false

/**
 * Replaces the whole contents. Returns false when elements is empty, because addAll then added
 * nothing.
 */
fun <T> MutableList<T>.reset(elements: Collection<T>): Boolean {
    clear()
    return addAll(elements)
}
