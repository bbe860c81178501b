/*
 * Shows the story categories as tabs in a ViewPager, with one CategoryFragment for each category
 * in AssetsUtil.categoryList that has stories. onCreate reads the member and share-mode extras,
 * builds the toolbar (with search only when categories exist), fills the adapter, and styles the
 * tabs after a short delay. It also fetches recorded videos into the companion list and set, then
 * tells every SharedListener fragment. Search text is passed to every SearchListener fragment.
 * Company attributes recolor the screen, rebuild the pager on every third call, and load the
 * background image from disk or queue a download whose broadcast is matched against the companion
 * path.
 */
package com.allafen.mystory.oneday.ui.storypicker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.model.RecordedVideo
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_new_story_picker.*

class NewStoryPickerActivity : OneDayBaseActivity() {

    private val TAG = NewStoryPickerActivity::class.java.name
    // Stays null when the intent has no Member under "memberKey". It decides whether the resident
    // name is shown, which userId the video request uses (0 when null), and whether a sales tab
    // moves to the front.
    private var member: Member? = null

    // Read from the INTENT_EXTRA_SHARE_MODE extra in onCreate; an extra that is missing or of
    // another type gives Resident.
    internal var mode = ShareMode.Resident
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    // Set at the end of addCategoryFragments. applyCompanyAttributes rebuilds the pager only after
    // this is true.
    private var isViewPagerInitialized: Boolean = false

    private lateinit var searchView: SearchView
    private lateinit var searchViewItem: MenuItem

    // Companion state is shared by every instance of the activity and lives longer than any one of
    // them.
    companion object {
        val DOWNLOAD_REQUEST: String = "download_request"
        /**
         * Replaced by a new list on each successful fetch and cleared in onPause.
         */
        var recordedVideoList : ArrayList<RecordedVideo> = arrayListOf()
        /**
         * Holds the description of each fetched video, so repeated descriptions collapse to one
         * entry and a null description is kept as null.
         */
        var recordedVideoSet: HashSet<String?> = hashSetOf()

        /**
         * Set on every search text change and reset to null in onResume.
         */
        var queryText: String? = null
        /**
         * Full file path of the current theme background image, set in applyCompanyAttributes.
         * DownloadReceiver compares a broadcast's fileName with the last segment of this path.
         */
        var path : String? = null
    }

    lateinit var viewPagerAdapter : ViewPagerAdapter
    // Each CategoryFragment goes into both listener lists. Both lists, and fragmentList, are
    // rebuilt in addCategoryFragments.
    private var recievers = ArrayList<SearchListener>()
    private var sharedRecievers = ArrayList<SharedListener>()
    private var fragmentList = ArrayList<CategoryFragment>()
    private lateinit var downloadReceiver: BroadcastReceiver
    // Counts refresh requests from applyCompanyAttributes. Only the third request rebuilds the
    // pager, and then the count goes back to 0.
    private var countRefresh = 0
    // Set in onPause after the shared video data is cleared. onResume refetches only when this is
    // true, so the first resume after onCreate does not repeat the fetch made in onCreate.
    private var recordedVideosCleared = false
    // Evaluated once when the activity is constructed. Kotlin's toString on a null value gives the
    // text "null", so this field is never null even when there is no account.
    private var communityId: String? = OneDayAccountSessionManager.getInstance().account?.communityId.toString()
    // Title of the page chosen through onPageSelected. It stays empty until the user changes page
    // and is used to find the same tab again after a rebuild.
    var activeTabTitle = ""


    /**
     * --------------- Life Cycle methods ---------------
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_story_picker)



        // The safe cast leaves member null if the extra is not a Member.
        if (intent?.extras?.getSerializable("memberKey") != null) {
            member = intent.extras?.getSerializable("memberKey") as? Member
        }

        mode = intent.getSerializableExtra("INTENT_EXTRA_SHARE_MODE") as? ShareMode
                ?: ShareMode.Resident

        // Must run after member is read, because setupToolbar shows or hides the resident name
        // from it.
        setupToolbar()

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        // The adapter is filled before setupWithViewPager, so the TabLayout builds its tabs from
        // the adapter's titles.
        setupViewPager(viewPager)
        tabLayout.setupWithViewPager(viewPager)

        addPageChangeListener()

        // Without a network connection the video data stays empty until a later pause and resume.
        if (NetworkUtil.isNetworkAvailable(this)) {
            downloadRecordedVideos()

        }
    }

    override fun onStart() {
        super.onStart()
        // Registers this activity for applyCompanyAttributes callbacks; onPause removes it.
        CompanyAttributes.addReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        queryText = null
        // Refetches only when onPause has cleared the shared video data since the last fetch.
        if (recordedVideosCleared && NetworkUtil.isNetworkAvailable(this)) {
            recordedVideosCleared = false
            downloadRecordedVideos()
        }
        // A new receiver for "LOGO_DOWNLOAD_RECEIVER" is created on each resume. onPause
        // unregisters it, so the two calls stay paired.
        val filter = IntentFilter()
        filter.addAction("LOGO_DOWNLOAD_RECEIVER")
        downloadReceiver = DownloadReceiver()
        registerReceiver(downloadReceiver, filter)
    }

    override fun onPause() {
        super.onPause()

        //unregister receiver
        unregisterReceiver(downloadReceiver)
        // Clearing here means fragments see no video data while the activity is paused, until
        // onResume fetches it again.
        recordedVideoSet.clear()
        recordedVideoList.clear()
        recordedVideosCleared = true
        CompanyAttributes.removeReceiver(this)
    }

    // A null bitmap changes nothing. If scaling throws any exception, the unscaled bitmap is shown
    // instead.
    private fun updateBackground(image: Bitmap?) {
        image?.let {
            try {
                val resized = getResizedBitmap(it, 720)
                findViewById<ImageView>(R.id.iv_bg_viewpager).setImageBitmap(resized)
            } catch (e: Exception) {
                findViewById<ImageView>(R.id.iv_bg_viewpager).setImageBitmap(it)
            }
        }
    }

    // Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 1440x960
    // (ratio 1.5) becomes 720x480, and 600x900 becomes 480x720. A square image takes the else
    // branch and becomes 720x720. Smaller images are scaled up.
    private fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private fun addPageChangeListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                OneDayLog.d(TAG, "page scrolled state = $state")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                OneDayLog.d(TAG, "page scrolled position = $position")
            }

            override fun onPageSelected(position: Int) {
                // The position indexes the adapter's title list, so that list must stay in the
                // same order as the pages.
                activeTabTitle = viewPagerAdapter.getFragmentTitleList()[position]
                OneDayLog.d(TAG, "page selected title = $activeTabTitle")
            }
        })
    }

    private fun downloadRecordedVideos() {
        // A null member sends userId 0. The String userId is converted with toInt before the
        // request.
        val call = OneDayAccountSessionManager.getInstance().api.getRecordedVideos(OneDayAccountSessionManager.getInstance().authHeader(), member?.userId?.toInt() ?: 0)

        OnedayApiManager.doCallOperation<JsonArray>(call, object : RestCallback<JsonArray> {
            override fun onSuccess(t: JsonArray?) {
                OneDayLog.d(TAG, "recorded video fetched successfully")
                OneDayLog.d(TAG, "response = $t")

                val gson = Gson()
                val type = object : TypeToken<ArrayList<RecordedVideo>>() {
                }.type
                // The JsonArray is written back to JSON text and parsed as an ArrayList of
                // RecordedVideo. This assigns a new list object to the companion field.
                recordedVideoList = gson.fromJson(gson.toJson(t), type)
                for (recordedVideo in recordedVideoList) {
                    OneDayLog.d(TAG, "recordedVideo = ${recordedVideo.description}")
                    recordedVideoSet.add(recordedVideo.description)
                }
                OneDayLog.d(TAG, "recorded video set = $recordedVideoSet")

                // Listeners are notified only after the set is filled, so they read the complete
                // set.
                for (reciever in sharedRecievers) {
                    reciever.updateShared()
                }
            }


            override fun onFailure(error: RestResponseError) {
                Logger.e(error.message.orEmpty())
                OneDayLog.d(TAG, "recorded video download failure")
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val pickedImage = data?.data
            // The result is only logged, and only when the URI text contains "image".
            if (pickedImage.toString().contains("image")) {
                OneDayLog.d(TAG, "picked image = $pickedImage")
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

    /**
     * --------------- View Pager Methods ---------------
     */
    private fun setupViewPager(viewPager: ViewPager) {
        addCategoryFragments()

        // Keeps up to three pages on each side of the current page alive, so fragment state
        // survives swipes.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = viewPagerAdapter

        // setupWithViewPager runs only after this method returns in onCreate, so the tabs do not
        // exist yet. The 100 ms post runs after they have been created.
        Handler().postDelayed({
            //change font tab layout
            for (i in 0 until viewPagerAdapter.count) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_text)
                    val view = tab.customView
                    val tabTitle = view?.findViewById<TextView>(R.id.tv_tab_title)
                    tabTitle?.text = viewPagerAdapter.getPageTitle(i)
                    // The font is loaded from assets again for each tab.
                    val customFont = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                    tabTitle?.typeface = customFont
                    tabTitle?.setTextColor(Color.BLACK)
                }
            }

            // The listener added below reacts only to later selection changes, so the tab that is
            // already selected is colored here.
            val tab = tabLayout.getTabAt(tabLayout.selectedTabPosition)
            if (tab != null) {
                val view = tab.customView
                if (view != null) {
                    val tabTitle = view.findViewById<TextView>(R.id.tv_tab_title)
                    tabTitle?.setTextColor(CompanyAttributes.storyColor)
                }
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.storyColor)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

        }, 100)

    }

    private fun addCategoryFragments() {
        // Only the listener lists and fragmentList are cleared here. The adapter is not cleared,
        // which is why refreshPagerAdapter calls removeAll first.
        recievers.clear()
        sharedRecievers.clear()
        fragmentList.clear()
        for (category in AssetsUtil.categoryList.orEmpty()) {
            // Categories whose stories are null or empty get no tab.
            if (!category.stories.isNullOrEmpty()) {
                val fragment = CategoryFragment()
                val bundle = Bundle()
                bundle.putSerializable("category", category)
                bundle.putString("memberKey", member?.userId)
                bundle.putString("memberNameKey", member?.name)

                OneDayLog.d(TAG, "category while adding to fragment = $category")
                recievers.add(fragment)
                sharedRecievers.add(fragment)
                fragment.arguments = bundle
                fragmentList.add(fragment)
                if (member != null) {
                    // For a marketing member, a category named "sales" in any letter case is
                    // inserted first, and the others are appended in list order. For example, A,
                    // Sales, B becomes Sales, A, B.
                    if (member!!.isMarketing && category.name.equals("sales", true)) {
                        viewPagerAdapter.insertFragmentAtFirst(fragment, category.name.toString())
                    } else {
                        viewPagerAdapter.addFragment(fragment, category.name.toString())
                    }
                } else {
                    viewPagerAdapter.addFragment(fragment, category.name.toString())
                }
            }
        }
        isViewPagerInitialized = true
    }

    private fun refreshPagerAdapter() {
        countRefresh++
        OneDayLog.d(TAG, "refreshPagerAdapter called----- $countRefresh times")
        // The first and second calls only increase the count; the third call rebuilds the pager
        // and resets the count.
        if (countRefresh > 2) {
            OneDayLog.d(TAG, "refreshPagerAdapter called for more than 2 times ")
            OneDayLog.d(TAG, "refreshPagerAdapter called with categories = ${AssetsUtil.categoryList}")
            // The old pages are removed before addCategoryFragments appends new ones, so no
            // category appears twice.
            viewPagerAdapter.removeAll()
            addCategoryFragments()
            viewPagerAdapter.notifyDataSetChanged()

            // The 200 ms delay gives the TabLayout time to rebuild its tabs after
            // notifyDataSetChanged. Then the page whose title matches activeTabTitle is selected
            // again.
            Handler().postDelayed({
                if(activeTabTitle.isNotEmpty()) {
                    val index = viewPagerAdapter.getFragmentTitleList().indexOf(activeTabTitle)
                    viewPager.setCurrentItem(index, true)
                }

                // New tabs come back without the custom view, so the same styling as in
                // setupViewPager is applied again.
                for (i in 0 until viewPagerAdapter.count) {
                    val tab = tabLayout.getTabAt(i)
                    if (tab != null) {
                        tab.setCustomView(R.layout.tab_text)
                        val view = tab.customView
                        val tabTitle = view?.findViewById<TextView>(R.id.tv_tab_title)
                        tabTitle?.text = viewPagerAdapter.getPageTitle(i)
                        val customFont = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                        tabTitle?.typeface = customFont
                        tabTitle?.setTextColor(Color.BLACK)
                    }
                }

                val tab = tabLayout.getTabAt(tabLayout.selectedTabPosition)
                if (tab != null) {
                    val view = tab.customView
                    if (view != null) {
                        val tabTitle = view.findViewById<TextView>(R.id.tv_tab_title)
                        tabTitle?.setTextColor(CompanyAttributes.storyColor)
                    }
                }
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.storyColor)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })

            }, 200)

            countRefresh = 0

        }
    }


    /**
     * --------------- Toolbar Methods ---------------
     */

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.selectStory)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener {
            // Calls the superclass back handling directly from the navigation icon.
            super.onBackPressed()
        }

        if (member != null) {
            residentNameTextView.text = member?.name ?: ""
            residentBgView.visibility = View.VISIBLE
        } else {
            residentNameTextView.text = ""
            residentBgView.visibility = View.GONE
        }

        //add search menu if categories are not empty
        if (!AssetsUtil.categoryList.isNullOrEmpty()) {
            toolbar.inflateMenu(R.menu.search_menu)
            // The search item is expected to be the first item of search_menu.
            searchViewItem = toolbar.menu.getItem(0)
            searchView = searchViewItem.actionView as SearchView
            setupSearchView()
        }
    }


    private fun setupSearchView() {
        // Restyles the SearchView's inner text field and close button, looked up by their ids.
        val searchTextView = searchViewItem.actionView.findViewById<View>(R.id.search_src_text) as EditText
        searchTextView.typeface = Typeface.createFromAsset(resources.assets, "fonts/Proxima-Nova-Reg.otf")
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        searchTextView.setTextColor(Color.BLACK)
        searchTextView.setHintTextColor(Color.DKGRAY)
        searchTextView.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // set search close button icon
        val closeButton = searchViewItem.actionView.findViewById<View>(R.id.search_close_btn) as ImageView
        closeButton.setImageResource(R.drawable.ic_close_black)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Only text changes are stored in queryText; a submit just forwards the query. A
                // null value is forwarded as the text "null".
                queryText = newText
                for (reciever in recievers) {
                    reciever.searchQuery(newText.toString())
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                for (reciever in recievers) {
                    reciever.searchQuery(query.toString())
                }
                return true
            }

        })
    }


    /**
     * --------------- Company Attributes Methods ---------------
     */

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // All view updates run on the UI thread, whichever thread delivered the attributes.
        runOnUiThread {
            // A logged-out user gets the app's titleColor instead of the company header color.
            val pageHeaderColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
                attributes.pageHeaderColor
            } else {
                ContextCompat.getColor(this@NewStoryPickerActivity , R.color.titleColor)
            }
            titleView.setTextColor(pageHeaderColor)
            residentBgView.setBackgroundColor(attributes.storyColor)
            tabs.setSelectedTabIndicatorColor(attributes.storyColor)
            tabs.setTabTextColors(Color.parseColor("#000000"), attributes.storyColor)
            val backgroundImageId = attributes.storyBackgroundImageId
            OneDayLog.d(TAG, "storyBackgroundCmsImageId = $backgroundImageId")
            if (isViewPagerInitialized) {
                // Can rebuild the tabs, then colors the selected tab with the static
                // CompanyAttributes.storyColor.
                refreshPagerAdapter()
                val tab = tabLayout.getTabAt(tabLayout.selectedTabPosition)
                if (tab != null) {
                    val view = tab.customView
                    if (view != null) {
                        val tabTitle = view.findViewById<TextView>(R.id.tv_tab_title)
                        tabTitle?.setTextColor(CompanyAttributes.storyColor)
                    }
                }
            }

            // The background image id is converted with toInt; a null id gives a null Int to
            // getThemeImageFor.
            val themeImage = AssetsUtil.getThemeImageFor(backgroundImageId?.toInt())
            if (themeImage != null) {

                // Stored in the companion so DownloadReceiver can match the finished download
                // against it.
                path = "${FileUtils.getImagePath(communityId!!, themeImage.isGlobal)}/${themeImage.fileName}"

                // Uses the file if it is already on disk. Otherwise it downloads only when the
                // network is available, and the background stays unchanged until the broadcast
                // arrives.
                if (FileUtils.doesFileExist(path!!)) {
                    updateBackground(FileUtils.getImageFrom(path as String))
                } else {
                    if (NetworkUtil.isNetworkAvailable(this@NewStoryPickerActivity)) {
                        downloadImage(themeImage)
                    }
                }
            }
        }
    }


    /**
     * Broadcasts
     */


    inner class DownloadReceiver : BroadcastReceiver() {
        val TAG = DownloadReceiver::class.java.name
        override fun onReceive(contxt: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "intent action = ${intent?.action}")
            OneDayLog.d(TAG, "IMAGE_DOWNLOAD_STATUS = ${intent?.getBooleanExtra("isDownloaded", false)}  Path =$path")
            val fileName = intent?.getStringExtra("fileName") ?: ""
            // The broadcast counts only when the file at path exists and the broadcast's fileName
            // equals the part of path after the last "/". For example, path ".../img/bg.png"
            // matches fileName "bg.png". When there is no "/", the whole path is compared.
            if (FileUtils.doesFileExist(path ?: "") && fileName == path.toString().substringAfterLast("/", path.toString())) {
                OneDayLog.d(TAG, "Downloaded file exists after broadcast")
                updateBackground(FileUtils.getImageFrom(path!!))
            }
        }
    }

    /**
     * Service Calls
     */
    private fun downloadImage(imageModel: ThemeImageModel) {
        OneDayLog.d(TAG, "Downloading background image...")

        // The ThemeImageModel is placed in a Bundle under "imageBundle" and queued with
        // enqueueWork. DownloadReceiver then checks any LOGO_DOWNLOAD_RECEIVER broadcast against
        // path.
        val intent = Intent(this, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", imageModel)
        intent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(this@NewStoryPickerActivity, intent)
    }


}
