/*
 * Shows a paged list of bulletin items that a presenter drives. User actions (load more, item tap,
 * refresh) go to the presenter. The presenter answers through onLoad, onLoadMore, onLoadFailed,
 * onItemChange and onItemDelete, which update the adapter. A loading dialog is shown when the view
 * is created and on each refresh, and onLoad closes it. Images the presenter sends open in a
 * flipping dialog, which can receive late images through onImageLoad and reports its destruction
 * back to the presenter.
 */
package tw.com.fenvavik.evrotix.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.BulletinContract
import tw.com.fenvavik.evrotix.databinding.FragmentBulletinBinding
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.evrotix.widget.ImageFlippingDialog
import tw.com.fenvavik.evrotix.widget.LoadMoreView
import tw.com.fenvavik.utilslib.base.BaseLinearLayoutManager
import tw.com.fenvavik.utilslib.widget.BaseItemDecoration

class BulletinFragment : BaseFragment(), BulletinContract.View {

    lateinit var binding: FragmentBulletinBinding

    /**
     * Must be set before any listener fires, because each click and load-more callback calls it
     * directly.
     */
    override lateinit var presenter: BulletinContract.Presenter

    private lateinit var mAdapter: BulletinAdapter

    private var imageDialog: ImageFlippingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBulletinBinding.inflate(inflater)
        mAdapter = BulletinAdapter()
        mAdapter.run {
            // The result comes back through onLoadMore, or through onLoadFailed with isMore set to
            // true.
            loadMoreModule.setOnLoadMoreListener {
                presenter.onLoadMore()
            }
            loadMoreModule.loadMoreView = LoadMoreView()
            // Only clicks on R.id.ll_item, which the adapter registers in init, reach this
            // listener. pos is the adapter position.
            setOnItemChildClickListener { _, _, pos ->
                presenter.onSelectItem(pos)
            }
        }
        binding.recycler.run {
            layoutManager = BaseLinearLayoutManager(requireContext())
            addItemDecoration(BaseItemDecoration().apply { setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 5F) })
            adapter = mAdapter
        }
        binding.ivRefresh.setOnClickListener {
            loadingDialog.show()
            presenter.onRefresh()
        }
        // Stays open until the presenter calls onLoad, which calls dismissLoading.
        loadingDialog.show()
        return binding.root
    }

    override fun onStop() {
        // Uses dismissAllowingStateLoss so that closing the dialog here does not fail if the
        // fragment's state has already been saved.
        imageDialog?.dismissAllowingStateLoss()
        super.onStop()
    }

    override fun setStates(isConnected: Boolean) {
        // INVISIBLE keeps the indicator's layout space, so the rest of the row does not shift when
        // the connection changes.
        binding.ivStates.visibility = if (isConnected) View.INVISIBLE else View.VISIBLE
    }

    override fun onLoad(data: List<IBulletinItem>) {
        // The flag is true only when the list was empty before this load.
        mAdapter.setList(data, mAdapter.itemCount == 0)
        dismissLoading()
        // An empty first page marks the list as fully loaded, so load-more does not fire again.
        if (data.isEmpty()) mAdapter.loadMoreModule.loadMoreEnd(true)
    }

    override fun onLoadMore(data: List<IBulletinItem>) {
        // An empty page ends paging. A non-empty one is appended and load-more is re-armed.
        if (data.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        } else {
            mAdapter.addData(data)
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onLoadFailed(msg: String, isMore: Boolean) {
        // Only a failed page request is shown, through the footer's failure state.
        if (isMore) mAdapter.loadMoreModule.loadMoreFail()
    }

    override fun onItemChange(data: Map<Int, IBulletinItem>) {
        // Keys are adapter positions. Each entry replaces the item at that position in place.
        for ((index, item) in data) {
            mAdapter.setData(index, item)
        }
    }

    override fun onItemDelete(data: List<IBulletinItem>) {
        for (item in data) {
            // Items are removed by value, so the positions of later items shift after each
            // removal.
            mAdapter.remove(item)
        }
    }

    override fun showMessage(message: String) {
        // The qualified super picks BaseFragment's implementation, which shows the text in an
        // alert dialog.
        super<BaseFragment>.showMessage(message)
    }

    override fun showImages(data: List<Drawable?>) {
        ImageFlippingDialog().run {
            flipInterval = 3 * 60
            setImageDrawables(data)
            startFlipping()
            // The dialog exists only once shown; the fragment's end marks its dismissal.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) presenter.onDismissImage()
            })
            // Kept so that onImageLoad can fill in images after the dialog opens and onStop can
            // close it.
            imageDialog = this
            show(this@BulletinFragment.parentFragmentManager, null)
        }
    }

    override fun onImageLoad(index: Int, drawable: Drawable) {
        // Does nothing if no image dialog has been shown yet.
        imageDialog?.setImageDrawable(index, drawable)
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    class BulletinAdapter : BaseAdapter<IBulletinItem>(R.layout.item_bulletin), LoadMoreModule {

        /**
         * -1 means no item has focus. Only onFocusChange writes this value.
         */
        private var focusPosition: Int = -1

        init {
            addChildClickViewIds(R.id.ll_item)
            longClickDoNothing()
        }

        override fun convert(holder: BaseViewHolder, item: IBulletinItem) {
            // Every row gets the same fixed height from the companion value.
            val height = itemHeight
            holder.itemView.run {
                // A row that has no layout params yet gets new ones, so the height can still be
                // set.
                val params = layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.height = height
                setLayoutParams(params)
            }
            holder.run {
                setText(R.id.tv_title, item.title)
                setText(R.id.tv_date, item.date)
                setText(R.id.tv_content, item.message)
                // adapterPosition is read when the focus changes, not at bind time, so it stays
                // correct after items move.
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    onFocusChange(adapterPosition, hasFocus)
                }
            }
        }

        fun onFocusChange(position: Int, hasFocus: Boolean) {
            focusPosition = if (hasFocus) position else -1
        }

        companion object {
            /**
             * Computed once, on first access, and shared by all instances of the adapter.
             */
            val itemHeight by lazy { BaseApp.tools.scaleHeightByScreen(100) }
        }
    }
}
