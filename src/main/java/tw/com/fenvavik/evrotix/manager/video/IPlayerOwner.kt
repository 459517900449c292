/*
 * Exposes playback state: whether a video is playing and its current position.
 */
package tw.com.fenvavik.evrotix.manager.video

interface IPlayerOwner {
    val isPlaying: Boolean

    val currentPosition: Int
}
