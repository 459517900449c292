/*
 * Abstract activity base that makes its lifecycle callbacks public, lazily creates a
 * LifecycleHandler on first use, and swaps fragments into a container.
 */
package tw.com.fenvavik.utilslib.base

import android.os.Bundle
import android.os.Handler
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import tw.com.fenvavik.utilslib.widget.LifecycleHandler

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Open so that subclasses can return a different activity.
     */
    open val activity: AppCompatActivity by lazy { this }
    open val handler: Handler by lazy { LifecycleHandler(this) }

    /**
     * Widened to public so other code can invoke lifecycle steps; the bodies only delegate to
     * super.
     */
    public override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState) }

    public override fun onStart() { super.onStart() }

    public override fun onResume() { super.onResume() }

    public override fun onPause() { super.onPause() }

    public override fun onStop() { super.onStop() }

    public override fun onDestroy() { super.onDestroy() }

    override fun onBackPressed() { super.onBackPressed() }

    fun replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            // Replace removes the fragments already in the container; commit is asynchronous and
            // throws if state has already been saved.
            replace(containerId, fragment)
            commit()
        }
    }
}
