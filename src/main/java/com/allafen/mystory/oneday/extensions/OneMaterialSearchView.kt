/*
 * Wraps the library's MaterialSearchView and records in isMySearchOpen whether search was last
 * opened or closed, setting the flag before delegating to showSearch or closeSearch. All
 * constructors chain down to the three-argument super constructor.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.util.AttributeSet
import com.miguelcatalan.materialsearchview.MaterialSearchView

class OneMaterialSearchView : MaterialSearchView {
    var isMySearchOpen: Boolean = false
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    override fun showSearch() {
        isMySearchOpen = true
        super.showSearch()
    }

    override fun closeSearch() {
        isMySearchOpen = false
        super.closeSearch()
    }
}
