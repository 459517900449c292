/*
 * Turns DownloadManager integer codes for status, pause reason and error reason into enums. Each
 * enum does this through its own companion parse. Each parse is a plain when over the platform
 * constants, and any code it does not list becomes UNKNOWN.
 */
package tw.com.fenvavik.evrotix.constant

import android.app.DownloadManager

class DownloadConstant {

    // 下載狀態
    enum class Status {
        /**
         * parse never returns PREPARING or NONE, so these two values can only be assigned
         * directly.
         */
        PREPARING, PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED, UNKNOWN, NONE;
        companion object {
            /**
             * For example, parse(DownloadManager.STATUS_RUNNING) gives RUNNING, and any int
             * missing from the table below gives UNKNOWN.
             */
            fun parse(status: Int) = when(status) {
                DownloadManager.STATUS_PENDING -> PENDING
                DownloadManager.STATUS_RUNNING -> RUNNING
                DownloadManager.STATUS_PAUSED -> PAUSED
                DownloadManager.STATUS_SUCCESSFUL -> SUCCESSFUL
                DownloadManager.STATUS_FAILED -> FAILED
                else -> UNKNOWN
            }
        }
    }

    // 暫停原因
    enum class PausedReason {
        WAITING_TO_RETRY, WAITING_FOR_NETWORK, QUEUED_FOR_WIFI, UNKNOWN;
        companion object {
            /**
             * These reason codes only mean something when the download status is paused. A code
             * read in any other state will usually fall through to UNKNOWN.
             */
            fun parse(reason: Int) = when(reason) {
                DownloadManager.PAUSED_WAITING_TO_RETRY -> WAITING_TO_RETRY
                DownloadManager.PAUSED_WAITING_FOR_NETWORK -> WAITING_FOR_NETWORK
                DownloadManager.PAUSED_QUEUED_FOR_WIFI -> QUEUED_FOR_WIFI
                else -> UNKNOWN
            }
        }
    }

    // 失敗原因
    enum class ErrorReason {
        FILE_ERROR, UNHANDLED_HTTP_CODE, HTTP_DATA_ERROR, TOO_MANY_REDIRECTS, INSUFFICIENT_SPACE,
        /**
         * parse has no branch that returns RETRY_TIMEOUT or EXCEPTION, so these two values are
         * only reached by direct assignment.
         */
        DEVICE_NOT_FOUND, CANNOT_RESUME, FILE_ALREADY_EXISTS, RETRY_TIMEOUT, EXCEPTION, UNKNOWN;
        companion object {
            /**
             * Platform codes not listed here, such as DownloadManager.ERROR_UNKNOWN, go to the
             * else branch and become UNKNOWN.
             */
            fun parse(reason: Int) = when(reason) {
                DownloadManager.ERROR_FILE_ERROR -> FILE_ERROR
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> UNHANDLED_HTTP_CODE
                DownloadManager.ERROR_HTTP_DATA_ERROR -> HTTP_DATA_ERROR
                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> TOO_MANY_REDIRECTS
                DownloadManager.ERROR_INSUFFICIENT_SPACE -> INSUFFICIENT_SPACE
                DownloadManager.ERROR_DEVICE_NOT_FOUND -> DEVICE_NOT_FOUND
                DownloadManager.ERROR_CANNOT_RESUME -> CANNOT_RESUME
                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> FILE_ALREADY_EXISTS
                else -> UNKNOWN
            }
        }
    }
}
