/*
 * Contract for opening sound bar screens and reading model, amplifier and product versions.
 */
package tw.com.fenvavik.evrotix.controller

interface SoundBarController {
    fun showAudioInput(): Boolean
    fun showAudioEffect()
    val modelType :String?
    val ampVersion: Int
    val version: String?
}
