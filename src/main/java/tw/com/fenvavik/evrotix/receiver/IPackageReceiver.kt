package tw.com.fenvavik.evrotix.receiver

interface IPackageReceiver : IBroadcastReceiver<IPackageReceiver.PackageChangeReceiver> {
    interface PackageChangeReceiver {
        /**
         * Each callback reports one Action with a non-null package name.
         */
        fun onReceive(action: Action, packageName: String)
    }

    enum class Action {
        ADDED, REPLACED, REMOVED
    }
}
