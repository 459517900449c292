/*
 * Shows the auto-start app and its on/off state in two focusable rows, and sends clicks on them to
 * the presenter. The presenter pushes results back through onLoadApp and onLoadEnable. The
 * fragment also gives the presenter a PackageManager and reloads the app when a "refresh" fragment
 * result arrives, which AppFragment posts after a change.
 */
package tw.com.fenvavik.evrotix.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.AutoStartContract
import tw.com.fenvavik.evrotix.databinding.FragmentAutoStartBinding
import tw.com.fenvavik.evrotix.entity.app.IAppItem
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener

class AutoStartFragment : BaseFragment(), AutoStartContract.View,
                          BaseOnFocusChangeListener, View.OnClickListener {

    lateinit var binding: FragmentAutoStartBinding
    override lateinit var presenter: AutoStartContract.Presenter

    override fun getPackageManager(): PackageManager  = requireContext().packageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, before the view exists, so a result posted while this fragment
        // is in the back stack is delivered once it is started again.
        setFragmentResultListener("refresh") { _, _ -> presenter.onAppChanged() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAutoStartBinding.inflate(inflater)

        binding.layoutApp.setOnClickListener(this)
        binding.tvEnable.setOnClickListener(this)
        initOnFocusChangeListener(binding.layoutApp, binding.tvEnable)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Focus goes back to the app row on every resume, so D-pad navigation starts there.
        binding.layoutApp.requestFocus()
    }

    override fun onClick(v: View) {
        when (v) {
            binding.layoutApp -> presenter.onSelectApp()
            binding.tvEnable -> presenter.onSelectEnable()
        }
    }

    override fun onLoadApp(item: IAppItem?) {
        // A null item clears the icon and sets an empty label.
        binding.ivApp.setImageDrawable(item?.icon)
        binding.tvApp.text = item?.label.orEmpty()
    }

    override fun onLoadEnable(enable: Boolean) {
        // The on or off word from stateOn or stateOff is formatted into the autoStartEnable text.
        binding.tvEnable.text = getString(
            R.string.autoStartEnable,
            getString(if (enable) R.string.stateOn else R.string.stateOff)
        )
    }
}
