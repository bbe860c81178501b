/*
 * Shows the stories of one category in a list, filters them by a search query and opens the camera
 * screen for the tapped story. onActivityCreated reads the category and member from the arguments
 * and registers for company attributes. It then fills storyList and filteredStoryList and binds
 * the adapter to filteredStoryList. Later changes arrive through searchQuery, updateStories,
 * updateShared and applyCompanyAttributes, which each refill, redraw or recolor that same list.
 * The receiver registered in onActivityCreated is removed again in onDestroyView.
 */
package com.allafen.mystory.oneday.ui.storypicker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CategoryModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.adapter.StoryAdapter
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.util.Date

class CategoryFragment : Fragment(),CompanyListener, SearchListener, SharedListener{

    val TAG = CategoryFragment::class.java.name

    /**
     * Kept so updateStories can look the category up again by id.
     */
    private var categoryId: Int? = null
    private var categoryName: String? = null
    private var memberId :String? = null
    private var memberName:String? = null

    /**
     * storyList holds every story of the category, while filteredStoryList holds the ones shown;
     * the adapter keeps a reference to filteredStoryList, so it is only changed in place with
     * clear and addAll.
     */
    var storyList = ArrayList<StoryModel>()
    var filteredStoryList = ArrayList<StoryModel>()
    var storyAdapter: StoryAdapter? = null
    /**
     * Null until applyCompanyAttributes runs; the adapter receives whatever value it has at
     * creation and gets later changes through updateColor.
     */
    var color: Int ?= null
    private var categoryModel: CategoryModel?= null
    var storyPicked : Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag lets a tap open the camera again after returning to this screen.
        storyPicked = false

    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the name and id are read from the argument; the model is then replaced by the one
        // AssetsUtil returns for that id.
        categoryModel = arguments?.get("category") as CategoryModel
        categoryName = categoryModel!!.name
        categoryId = categoryModel?.cmsCategoryId
        categoryModel = AssetsUtil.getCategoryFor(categoryId)
        memberId = arguments?.getString("memberKey")
        memberName = arguments?.getString("memberNameKey")
        CompanyAttributes.addReceiver(this)
        OneDayLog.d(TAG, "onActivityCreated called for category = " + categoryModel)
        // Runs before the adapter exists, so the notifyDataSetChanged inside filterBySearchText
        // does nothing here; the lists are simply ready when the adapter is bound.
        populateStoryList(categoryModel)

        val storiesRecycler = view?.findViewById<RecyclerView>(R.id.story_recycler)
        storiesRecycler!!.layoutManager = LinearLayoutManager(context)
        // The click handler only acts on taps whose view is category_linear.
        storyAdapter = StoryAdapter(context, memberId, filteredStoryList, color) { view, story ->
            if(view.id == com.allafen.business.R.id.category_linear){
                    // Only the first tap opens the camera until the fragment is resumed again
                    if (!storyPicked) {
                        storyPicked = true
                        OneDayLog.d(TAG,"clicked ${story.title}")
                        OneDayLog.d(TAG, "story theme = "+story.cmsThemeId)
                        gotoCameraActivity(story)
                        // Theme assets download on a separate thread while the camera opens. This
                        // happens only when the story has a theme id, the theme is found, not all
                        // of its assets are downloaded yet, a context is attached and FileUtils
                        // reports enough space.
                        Thread {
                            if(story.cmsThemeId != null){
                                OneDayLog.d(TAG, Date().toString())
                                val themeModel = AssetsUtil.getThemeFor(story.cmsThemeId)
                                if(themeModel != null){
                                    if (!themeModel.isAllAssetsDownloaded() &&
                                        context != null && FileUtils.isMinimumSpaceAvailable()
                                    ){
                                        themeModel.downloadThemeAudio(context!!)
                                        themeModel.downloadThemeImages(context!!)
                                    }else{
                                        OneDayLog.d(TAG, "Low disk memory/ All assets downloaded.")
                                    }
                                }
                            }
                        }.start()
                    }

            }

        }

        storiesRecycler.adapter = storyAdapter
        storyAdapter?.notifyDataSetChanged()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addReceiver call from onActivityCreated.
        CompanyAttributes.removeReceiver(this)
    }
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        color = attributes.storyColor
        OneDayLog.d(TAG, "story color = "+color)
        // The adapter update is posted to the UI thread, so this callback can be invoked from any
        // thread.
        activity?.runOnUiThread {
            storyAdapter?.updateColor(color)
        }
    }

    /**
     * A search text stored in NewStoryPickerActivity.queryText is applied at once, so a newly
     * created page starts out already filtered.
     */
    private fun populateStoryList(categoryModel: CategoryModel?) {
        if(categoryModel != null){
            storyList.clear()
            filteredStoryList.clear()
            storyList.addAll(AssetsUtil.getStoriesForCategoryWith(categoryModel.cmsCategoryId))
            if(NewStoryPickerActivity.queryText.isNullOrEmpty()){
                filteredStoryList.addAll(storyList)
            }else{
                filterBySearchText(NewStoryPickerActivity.queryText)

            }
        }

    }
    /**
     * Case-insensitive substring match on the title: the query "bir" keeps "Birthday Party". Every
     * story title must be non-null here. A null or empty query restores the full list.
     */
    private fun filterBySearchText(query: String?){
        if(!query.isNullOrEmpty()){
            filteredStoryList.clear()
            filteredStoryList.addAll(storyList.filter { story -> story.title!!.toLowerCase().contains(query.toLowerCase()) })
            storyAdapter?.notifyDataSetChanged()
        }else{
            filteredStoryList.clear()
            filteredStoryList.addAll(storyList)
            storyAdapter?.notifyDataSetChanged()
        }
    }
   /**
    * The story is passed as a Gson JSON string. The share mode is read from the host activity and
    * is null when the host is not a NewStoryPickerActivity.
    */
   internal fun gotoCameraActivity(storyModel: StoryModel) {
        val activity = activity as? NewStoryPickerActivity
        val intent = Intent(activity, CameraVideoActivity::class.java)
        intent.putExtra("Story", Gson().toJson(storyModel))
        intent.putExtra("memberKey", memberId)
        intent.putExtra("memberNameKey", memberName)
        intent.putExtra("UNIQUE_STORY_ID", "")
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        intent.putExtra("INTENT_EXTRA_SHARE_MODE", activity?.mode)
        startActivity(intent)
    }
    fun updateStoriesRecycler(category: CategoryModel?) {
        if(category != null){
            storyList.clear()
            // storyList is replaced by the returned list, but filteredStoryList is refilled in
            // place so the adapter still sees it. The full list is shown regardless of any search
            // text.
            storyList = AssetsUtil.getStoriesForCategoryWith(category.cmsCategoryId)
            filteredStoryList.clear()
            filteredStoryList.addAll(storyList)
            OneDayLog.d(TAG, "category filtered stories = "+filteredStoryList)
            storyAdapter?.notifyDataSetChanged()
        }
    }

    override fun searchQuery(query: String) {
        filterBySearchText(query)
    }

    /**
     * Only redraws the current rows; the list contents stay the same.
     */
    override fun updateShared() {
        storyAdapter?.notifyDataSetChanged()
    }

    override fun updateStories() {
        OneDayLog.d(TAG, "updateStories called")
        // The category is fetched again by its stored id before the list is reloaded.
        categoryModel = AssetsUtil.getCategoryFor(categoryId)
        OneDayLog.d(TAG, "categoryModel in updateStories = $categoryModel")
        updateStoriesRecycler(categoryModel)
    }

}
