/*
 * Supplies story categories to the UI through storyCategoryList. callCategoryApi reuses the
 * categories cached in ApiModelStore when there are any. Otherwise it fetches them on the IO
 * coroutine for the session's selected community, using sales headers. Both paths post the list
 * ordered by each category's order value, and an empty fetch posts an empty list.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class SelectStoryViewModel(private val communityRepository: CommunityRepository) : ViewModel() {

    val storyCategoryList = MutableLiveData<ArrayList<StoryCategoryResponseModel.Category>?>()

    fun callCategoryApi() {
        if (ApiModelStore.categoryList.isEmpty()) {

            // The community is read once on the calling thread, before the coroutine starts.
            val communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid

            Coroutines.io {
                try {
                    val headerMap = HeaderUtils.getSalesHeaders()
                    val templateList = communityRepository.getCategoryList(headerMap, communityUuid)

                    if (templateList.isNotEmpty()) {
                        // sortedBy returns a new, stable-sorted list, so categories with equal
                        // order values keep the API's sequence.
                        val mList = templateList.sortedBy { it.order }
                        storyCategoryList.postValue(ArrayList(mList))
                    } else {
                        storyCategoryList.postValue(ArrayList())
                    }
                } catch (e: Exception) {
                    // A null value signals that loading the categories failed
                    storyCategoryList.postValue(null)
                }
            }
        } else {
            val mList = ApiModelStore.categoryList
            // A list of zero or one items is already ordered.
            if (mList.size > 1)
                // This sorts the shared cached list in place, and that same instance is then
                // posted.
                mList.sortBy { it.order }
            storyCategoryList.postValue(mList)
        }
    }


}
