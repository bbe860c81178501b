/*
 * A RecyclerView that swaps visibility with a separate empty view and an optional floating action
 * button depending on whether its adapter has items. Setting the adapter moves a single data
 * observer onto the new adapter and runs it once. When the count is zero, the empty view shows and
 * the list and button hide; otherwise the reverse happens.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Custom [RecyclerView] to support empty view.
 */
@Deprecated(message = "Migrate to CesRecyclerView & delete this class, once everything migrated")
class EmptySupportRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mEmptyView: View? = null

    /**
     * This does not update visibility by itself; the new view takes effect at the next setAdapter
     * or data change.
     */
    fun setEmptyView(view: View?) {
        mEmptyView = view
    }

    private var fab: FloatingActionButton? =null

    fun setFabView(fab: FloatingActionButton) {
        this.fab = fab
    }

    private var observedAdapter: Adapter<*>? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaching from the old adapter first stops its later changes from toggling visibility
        // for the new one.
        observedAdapter?.unregisterAdapterDataObserver(emptyObserver)
        observedAdapter = null
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        observedAdapter = adapter
        // This sets the initial visibility, since registering the observer alone does not trigger
        // it.
        emptyObserver.onChanged()
    }

    private val emptyObserver = object : AdapterDataObserver() {
        // Only full data-set changes are handled here; item-range notifications do not re-run this
        // check.
        override fun onChanged() {
            super.onChanged()
            // Without an empty view nothing changes, so the list and button keep their current
            // visibility.
            if (adapter != null && mEmptyView != null) {
                if (adapter?.itemCount == 0) {
                    mEmptyView?.visibility = View.VISIBLE
                    this@EmptySupportRecyclerView.visibility = View.GONE
                    fab?.visibility = View.GONE

                } else {
                    mEmptyView?.visibility = View.GONE
                    this@EmptySupportRecyclerView.visibility = View.VISIBLE
                    fab?.visibility = View.VISIBLE
                }
            }
        }
    }
}
