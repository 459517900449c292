package tw.com.fenvavik.evrotix.manager

/**
 * Declares no members, so a subclass inherits nothing from it.
 */
internal abstract class ToolsManagerExternalSyntheticApiModelOutline0 {}
