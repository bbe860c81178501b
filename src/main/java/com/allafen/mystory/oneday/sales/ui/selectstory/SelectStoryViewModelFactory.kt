/*
 * Used through Kodein by SelectStoryActivity to build SelectStoryViewModel around the
 * CommunityRepository this factory holds, since the model has no no-argument constructor.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.CommunityRepository

/**
 * Builds SelectStoryViewModel whatever modelClass is asked for, so request only that class.
 */
class SelectStoryViewModelFactory(private val communityRepository: CommunityRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectStoryViewModel(communityRepository) as T
    }
}
