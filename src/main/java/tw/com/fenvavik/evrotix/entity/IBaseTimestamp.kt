/*
 * Exposes three Long time values and a GMT date string.
 */
package tw.com.fenvavik.evrotix.entity

interface IBaseTimestamp {

    val currentMillis: Long

    val timeMillis: Long

    val anchorElapsed: Long

    val dateInGMT: String
}
