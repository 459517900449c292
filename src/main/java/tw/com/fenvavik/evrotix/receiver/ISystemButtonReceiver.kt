/*
 * Receiver contract for system button presses, delivered as ButtonEvent values. Listeners
 * implement ButtonEventReceiver for all events. HomeKeyReceiver is for listeners that care only
 * about Home.
 */
package tw.com.fenvavik.evrotix.receiver

interface ISystemButtonReceiver : IBroadcastReceiver {
    sealed class ButtonEvent {
        object Home : ButtonEvent()

        object Lock : ButtonEvent()

        object RecentApps : ButtonEvent()

        object Assist : ButtonEvent()

        /**
         * The reason is a constructor parameter only; it is not kept as a property.
         */
        class Unknown(reason: String) : ButtonEvent()
    }

    fun interface ButtonEventReceiver {
        fun onReceive(event: ButtonEvent)
    }

    fun interface HomeKeyReceiver : ButtonEventReceiver {
        fun onReceiveHomeKey()

        /**
         * Identity check on the Home object, so every other event is ignored.
         */
        override fun onReceive(event: ButtonEvent) {
            if (event == ButtonEvent.Home) {
                this.onReceiveHomeKey()
            }
        }
    }

}
