/*
 * Takes its factory from Kodein, creates SelectStoryViewModel, shows a loading dialog and starts
 * the category request. Each emission of storyCategoryList hides the dialog and keeps only the
 * usable categories. It then sets the two binding flags that choose between tabs and the empty
 * view, and rebuilds the pager with one fragment per kept category.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectStoryBinding
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypicker.ViewPagerAdapter
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Story template picker: one StoryCategoryFragment tab per category. The extras
 * INTENT_EXTRA_VIDEO_UNIQUE_ID, intent_extra_review_model and intent_from_resident_story are passed
 * on to each tab, together with the category's templates.
 */
class SelectStoryActivity : OneDayBaseActivity(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val factory: SelectStoryViewModelFactory by instance()
    private var viewModel: SelectStoryViewModel? = null
    private var layoutBinding: ActivitySelectStoryBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_story)
        viewModel = ViewModelProvider(this, factory).get(SelectStoryViewModel::class.java)
        // Both flags start false, so neither the tabs nor the empty view show while loading.
        layoutBinding?.hasCategories = false
        layoutBinding?.showEmptyView = false
        initObservers()
        showLoadingDialog(false)
        viewModel?.callCategoryApi()
    }

    override fun initObservers() {
        // null means the categories could not be loaded; both cases show the empty view.
        viewModel?.storyCategoryList?.observe(this, Observer { categories ->
            hideLoadingDialog()
            val activeCategories = categories.orEmpty()
                .filter { it.isCategoryActive != false && !it.templates.isNullOrEmpty() }
            layoutBinding?.hasCategories = activeCategories.isNotEmpty()
            layoutBinding?.showEmptyView = activeCategories.isEmpty()
            setupViewPager(activeCategories)
        })
    }

    private fun setupViewPager(categories: List<StoryCategoryResponseModel.Category>) {
        val pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        categories.forEach { category ->
            val fragment = StoryCategoryFragment()
            // Each tab gets its own copy of the extras, so adding templates never touches the
            // intent or another tab's arguments; without extras the bundle holds only templates.
            val bundle = Bundle(intent.extras ?: Bundle())
            bundle.putSerializable("templates", category.templates)
            fragment.arguments = bundle
            pagerAdapter.addFragment(fragment, category.displayName)
        }
        // Every emission replaces the adapter, so the pager shows only the latest categories.
        layoutBinding?.viewpagerStory?.adapter = pagerAdapter
        // Called after the adapter is set, so the tabs are built from its pages.
        layoutBinding?.tabsStory?.setupWithViewPager(layoutBinding?.viewpagerStory)
    }
}
