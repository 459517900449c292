/*
 * Keeps the screen on, then either forwards to PageActivity when its isOpened flag is set, or
 * shows a MainFragment in the content frame and wires a MainPt presenter to it. The presenter
 * observes the fragment's lifecycle and handles back presses.
 */
package tw.com.fenvavik.evrotix.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.contract.MainContract
import tw.com.fenvavik.evrotix.databinding.ActivityBaseBinding
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.model.MainModelImp
import tw.com.fenvavik.evrotix.presenter.MainPt
import tw.com.fenvavik.evrotix.util.BootHelper
import tw.com.fenvavik.evrotix.view.MainFragment
import tw.com.fenvavik.utilslib.base.BaseActivity

class MainActivity : BaseActivity() {
    lateinit var presenter: MainContract.Presenter
    lateinit var binding: ActivityBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // Hands off early, before the layout or presenter is set up.
        if (PageActivity.isOpened) {
            onSkip()
            return
        }
        binding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val frameId = binding.contentFrame.id
        // After recreation the fragment manager has restored the fragment, so it is reused instead
        // of adding a second one.
        var mainFragment =
            supportFragmentManager.findFragmentById(frameId) as MainFragment?
        if (mainFragment == null) {
            mainFragment = MainFragment().also {
                replaceFragment(frameId, it)
            }
        }
        presenter = MainPt(
            view = mainFragment,
            model = MainModelImp(
                ApiModel.getInstance(),
                BaseDatabase.instance,
                BaseApp.tools,
                ImageManager.getInstance()
            ),
            bootHelper = BootHelper()
        )
        // The presenter follows the fragment's lifecycle, not the activity's.
        mainFragment.lifecycle.addObserver(presenter)
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }
    fun onSkip() {
        // With CLEAR_TOP and SINGLE_TOP, an existing PageActivity is brought forward and
        // activities above it are removed, instead of a new one being stacked.
        val intent = Intent(this, PageActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
