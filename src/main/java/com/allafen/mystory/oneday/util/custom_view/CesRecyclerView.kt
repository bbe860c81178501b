package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.allafen.mystory.R

/**
 * RecyclerView that adds an optional header and footer through its nested Adapter, toggles an
 * empty view, and reports paging when the list is scrolled to either end.
 */
class CesRecyclerView : RecyclerView {

    companion object {
        /**
         * These view types are reserved for header and footer, so getCesItemViewType must not
         * return 1000 or 1001.
         */
        const val VIEW_TYPE_HEADER = 1000
        const val VIEW_TYPE_FOOTER = 1001
        const val PAGING_START = 0
        const val PAGING_END = 1
    }

    var cesAdapter : RecyclerView.Adapter<*>? = null

    private var emptyView : View? = null

    var overlayView : View? = null
    /**
     * The header, footer and fully-loaded flags are copied to cesAdapter only when it extends the
     * nested Adapter. Other adapters ignore them.
     */
    var isHeaderAvail : Boolean = false
        /**Enable or disable the header for the recycler view*/
        set(value) {
            field = value
            cesAdapter?.also {
                if (it is Adapter<*>) {
                    it.isHeaderAvail = value
                }
            }
        }
    var isFooterAvail : Boolean = false
        /**Enable or disable the footer for the recycler view.*/
        set(value) {
            field = value
            cesAdapter?.also {
                if (it is Adapter<*>) {
                    it.isFooterAvail = value
                }
            }
        }
    var isFullyLoaded : Boolean = false
        set(value) {
            field = value
            cesAdapter?.also {
                if (it is Adapter<*>) {
                    it.isFullyLoaded = field
                }
            }
        }
    var isApiLoading : Boolean = false
    var pagingListener : RecyclerPagingListener? = null

    /*constructors*/
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attributes are read by index from R.styleable.CesRecyclerView: index 1 sets the header
        // and index 0 sets the footer.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CesRecyclerView)
        isHeaderAvail = array.getBoolean(1, false)
        isFooterAvail = array.getBoolean(0, false)
        addOnScrollListener(ScrollListener())
        array.recycle()
    }

    /**
     * Paging flags are reset before the new adapter is installed, so a fresh list can page again.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        isApiLoading = false
        isFullyLoaded = false
        cesAdapter?.unregisterAdapterDataObserver(emptyDataObserver)
        super.setAdapter(adapter)
        cesAdapter = adapter
        if (adapter is Adapter<*>) {
            adapter.isHeaderAvail = this.isHeaderAvail
            adapter.isFooterAvail = this.isFooterAvail
        }
        adapter?.registerAdapterDataObserver(emptyDataObserver)
        // Sets the visibility now, because registering the observer does not fire onChanged.
        emptyDataObserver.onChanged()
    }

    /**Set the view to be displayed where there are no data available.*/
    fun setEmptyView(@IdRes resId: Int) {
        // Searches from the root of the hierarchy, so the empty view need not sit inside this
        // view.
        val view = rootView.findViewById<View>(resId)
        setEmptyView(view)
    }

    /**Set the view to be displayed where there are no data available.*/
    fun setEmptyView(view: View) {
        this.emptyView = view
    }

    /**Update the footer view. Can be done when the API response
     * is success but there are no further data available*/
    fun updateFooterView() {
        (adapter as? Adapter<*>)?.also {
            if (it.isFooterEnabled()) {
                // The footer is always the last adapter position.
                it.notifyItemChanged(it.itemCount - 1)
            }
        }
    }

    /**Hide the footer view if ```isFullyLoaded``` is true.
     * Useful where the API is success but there are no further data available.
     * @return true if footer hided. Otherwise false*/
    fun hideFooter(): Boolean {
        (adapter as? Adapter<*>)?.also {
            if (it.isFooterAvail && it.isFullyLoaded && !it.isFooterEnabled()) {
                // The observer below reacts only to onChanged and not to removals, so the empty
                // view is shown here by hand.
                it.notifyItemRemoved(it.itemCount)
                if (it.getCesItemCount() == 0 && emptyView != null) {
                    emptyView!!.visibility = View.VISIBLE
                }
                return true
            }
        }
        return false
    }

    /**Listens the scroll for identify the pagination.*/
    private inner class ScrollListener : OnScrollListener() {
        private var lastIdentifiedPosition = 0
        private var lastFirstVisiblePosition = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                val lin = layoutManager as LinearLayoutManager
                // lastIdentifiedPosition holds the last visible position from the previous scroll
                // event. The first visible position is kept in lastFirstVisiblePosition, which
                // starts at 0, so a list that opens at the top does not fire START.
                var lastVisibleItem = lin.findLastVisibleItemPosition()
                // Nothing here sets isApiLoading, and setAdapter clears it. The paging listener
                // sets it to stop repeat calls while a load runs.
                if (!isApiLoading && !isFullyLoaded) {
                    val firstVisibleItem = lin.findFirstVisibleItemPosition()
                    if (firstVisibleItem == 0 && lastFirstVisiblePosition != 0) {
                        /*to identify as start of the recycler view*/
                        pagingListener?.also {
                            it.onRecyclerPaging(cesAdapter, PAGING_START)
                        }
                        // Storing 0 clears the last position used by the END check.
                        lastVisibleItem = 0
                    } else if (cesAdapter != null && lastVisibleItem == (cesAdapter!!.itemCount - 1) &&
                        lastIdentifiedPosition != lastVisibleItem
                    ) {
                        /*to identify as end of the recycler view*/
                        pagingListener?.also {
                            it.onRecyclerPaging(cesAdapter, PAGING_END)
                        }
                    }
                }
                // This is updated even while loading, so a position reached during a load does not
                // trigger paging later.
                lastIdentifiedPosition = lastVisibleItem
                lastFirstVisiblePosition = lin.findFirstVisibleItemPosition()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The overlay hides during dragging and settling and returns at idle. A
            // FloatingActionButton uses its animated hide and show.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (overlayView is FloatingActionButton) {
                    (overlayView as FloatingActionButton).hide()
                } else {
                    overlayView?.visibility = View.GONE
                }
            } else if (overlayView is FloatingActionButton) {
                (overlayView as FloatingActionButton).show()
            } else {
                overlayView?.visibility = View.VISIBLE
            }
        }
    }

    /*For showing ot hiding the empty view*/
    private val emptyDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Either count can keep the list visible. With a header on, no data and a footer not
            // yet fully loaded, itemCount is 2, so the list stays shown.
            if ((cesAdapter is Adapter<*>) && (cesAdapter as Adapter<*>).getCesItemCount() > 0 ||
                (cesAdapter?.itemCount ?: 0) > 0
            ) {
                visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            } else {
                // The RecyclerView itself is hidden while there is no data.
                visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }
    }

    /**Adapter for the RecyclerView.
     * Use this class as base adapter for the recycler view for the header and footer support.*/
    abstract class Adapter<VH>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**States that the header of the recycler view is available*/
        var isHeaderAvail: Boolean = false
        /**States that the footer of the recycler view is available*/
        var isFooterAvail : Boolean = false
        /**States whether the data is fully loaded through pagination*/
        internal var isFullyLoaded : Boolean = false

        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**@return the count of the data items, without header and footer*/
        abstract fun getCesItemCount(): Int

        /**@return the count based on the header and footer visibility*/
        final override fun getItemCount(): Int {
            // Data count plus header plus enabled footer. For example, 10 items with both gives
            // 12.
            var itemCount = getCesItemCount()
            if (isHeaderAvail) {
                itemCount++
            }
            return if (isFooterEnabled()) itemCount + 1 else itemCount
        }

        /**@return the view type of the data item at the given position*/
        open fun getCesItemViewType(position: Int): Int {
            return 0
        }

        /**@param position of the item. Eliminates the header & footer view position*/
        abstract fun getItem(position: Int): Any?

        /**@return the view type based on its header, footer visibility*/
        final override fun getItemViewType(position: Int): Int {
            // Data positions are shifted by one when a header exists. The two-argument
            // onBindViewHolder gets the same shift, so a header holder is bound with -1.
            return when {
                position == 0 && isHeaderAvail -> VIEW_TYPE_HEADER
                (position + 1) == itemCount && isFooterAvail -> VIEW_TYPE_FOOTER
                /*Recycler view position rule will be applied in this condition*/
                else -> getCesItemViewType(if (isHeaderAvail) position - 1 else position)
            }
        }

        /**Creates the view holder based on the viewType*/
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_HEADER -> getHeaderViewHolder(parent)
                VIEW_TYPE_FOOTER -> getFooterViewHolder(parent)
                else -> ViewHolder(View(context))
            }
        }

        /**Creates a default footer view holder*/
        open fun getFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
            val view = ProgressBar(context).apply {
                this.layoutParams = layoutParams
                // These values are raw pixels.
                setPadding(10, 10, 10, 10)
            }
            return ViewHolder(view)
        }

        /**Creates a default header view holder*/
        open fun getHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val view = TextView(context, null, android.R.style.TextAppearance_WindowTitle).apply {
                this.layoutParams = layoutParams
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
                text = "Header"
            }
            return ViewHolder(view)
        }

        /**Binds the view holder with the position shifted past the header*/
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            /*Recycler view position rule will be applied in this condition*/
            onBindViewHolder(holder, if (isHeaderAvail) position - 1 else position)
        }

        /**@return true if the footer is shown. Otherwise false*/
        internal fun isFooterEnabled(): Boolean {
            // The footer is dropped only when loading is complete and there are no data items. A
            // fully loaded list that has data keeps it.
            return isFooterAvail && !(isFullyLoaded && getCesItemCount() <= 0)
        }

        /**Default class of RecyclerView.ViewHolder for the adapter*/
        private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**Listens item click callback*/
    interface RecyclerItemClickListener {
        /**Triggers when an item in recycler view is clicked*/
        fun onRecyclerItemClick(parent: RecyclerView.Adapter<*>, view: View, position: Int)
    }

    /**Listens the paging callback*/
    interface RecyclerPagingListener {
        /**Triggers when start or end position of the recycler view  is identified based on scroll*/
        fun onRecyclerPaging(parent: RecyclerView.Adapter<*>?, pagingType: Int)
    }
}
