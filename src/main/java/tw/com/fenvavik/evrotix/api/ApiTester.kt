/*
 * Holds a three-value status enum: waiting, success or fail.
 */
package tw.com.fenvavik.evrotix.api

class ApiTester {

    enum class Status {
        Waiting,
        Success,
        Fail
    }
}
