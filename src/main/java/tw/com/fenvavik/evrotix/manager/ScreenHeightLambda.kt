package tw.com.fenvavik.evrotix.manager

import tw.com.fenvavik.utilslib.tools.UtilsScreen

/**
 * Passes through whatever UtilsScreen.getScreenHeight returns, including null.
 */
private object ScreenHeightLambda : () -> Int? {
    override fun invoke(): Int? {
        return UtilsScreen.getScreenHeight()
    }

}
