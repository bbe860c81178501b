/*
 * Callback for a tapped category item, with its download status.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

interface CategoryListener {
    fun onClickItem(position : Int, templateDownloadStatus : Int)
}
