/*
 * Selectable entry with a keyword and an optional label.
 */
package tw.com.fenvavik.evrotix.entity

interface IVoiceItem {

    val keyword: String

    val label: String?

    val isSelected: Boolean
}
