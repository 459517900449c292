package tw.com.fenvavik.evrotix.receiver

interface IPackageReceiver : IBroadcastReceiver {
    interface PackageChangeReceiver {
        /**
         * Each callback reports one Action with the package name of the intent's data, null when
         * the intent carries none.
         */
        fun onReceive(action: Action, packageName: String?)
    }

    enum class Action {
        ADDED, REPLACED, REMOVED
    }
}
