/*
 * Remembers the last reported playback second, ignores repeats, and resets to -1 on completion.
 */
package tw.com.fenvavik.evrotix.manager.video

abstract class AbsPlayerOwner :
    IPlayerOwner {
    var lastSec = -1

    open fun onCurrentSecond(sec: Int) {
        if (lastSec == sec) return

        lastSec = sec
    }

    open fun onCompletion(video: String?) {
        lastSec = -1
    }
}
