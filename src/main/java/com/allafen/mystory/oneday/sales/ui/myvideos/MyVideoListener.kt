/*
 * Declares the callback a my-videos list uses to report a tapped video and its tap type.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

interface MyVideoListener {
    fun onClickVideoItems(model: MyVideoResponseModelItem,tapType: String)
}
