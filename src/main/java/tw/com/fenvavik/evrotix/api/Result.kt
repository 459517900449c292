/*
 * A sealed outcome type. Success holds the data and is open for subclasses, and Failed holds only
 * a message.
 */
package tw.com.fenvavik.evrotix.api

sealed class Result<out T> {
  open class Success<out T>(val data: T) : Result<T>()
  class Failed(val msg: String) : Result<Nothing>()
}
