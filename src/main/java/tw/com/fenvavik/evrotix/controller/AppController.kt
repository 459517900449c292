/*
 * Declares package-launching callbacks; Executor adds nothing beyond Passenger's launchPackage.
 */
package tw.com.fenvavik.evrotix.controller

interface AppController {
    interface Passenger{
        fun launchPackage(packageName: String)
    }

    interface Executor : Passenger
}
