/*
 * Shows a searchable list of prospects or residents and routes a tap to one of several outcomes,
 * all chosen by the screen identifier string in the launch intent. onCreate reads the intent
 * extras and then builds the toolbar, the search box and the LiveData observers, in that order.
 * onResume and channel updates ask SelectProspectViewModel for either channels or CRM contacts,
 * and the observers turn each result into a SelectProspectAdapter or SherpaProspectAdapter list. A
 * tap can open a profile screen, return the chosen channel as JSON to the caller, start the story
 * flow by saving a SalesVideo row and fetching contacts, or, for an inactive CRM contact, ask for
 * a preferred phone or email before the view model creates a prospect. The fields
 * screenIdentifier, isForTag, isFromMenu, reviewModel, tappedChannel and isRequestingPreferred
 * carry state between these callbacks.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectProspectBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.SelectProspectAdapter
import com.allafen.mystory.oneday.sales.adapter.SherpaProspectAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import kotlinx.android.synthetic.main.activity_select_prospect.*
import kotlinx.android.synthetic.main.toolbar.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.io.Serializable
import java.util.UUID

class SelectProspectActivity : OneDayBaseActivity(), KodeinAware,
    CustomClickListener {
    override val kodein by kodein()
    /**
     * Resolved lazily through Kodein, so kodein must be available before onCreate first reads
     * factory for ViewModelProvider.
     */
    private val factory: SelectProspectViewModelFactory by instance()

    private var layoutBinding: ActivitySelectProspectBinding? = null

    private var viewModel: SelectProspectViewModel? = null
    private var reviewModel: ReviewModel? = null
    /**
     * Generated once per activity instance. The same id goes into each SalesVideo row and is
     * passed to SelectStoryActivity, CameraActivity and SelectVideoActivity, so every screen
     * launched from one instance refers to a single video id.
     */
    val videoUUID = UUID.randomUUID().toString()
    /**
     * Drives the toolbar content, list filtering, empty-view text and tap handling. onCreate sets
     * it from the intent and falls back to "ShowSalesProspect" when the extra is absent.
     */
    private var screenIdentifier: String = ""
    /**
     * Nullable, but onCreate always assigns it. Readers compare with == true, so null and false
     * behave the same.
     */
    private var isFromMenu: Boolean? = null

    companion object {
        internal val TAG = SelectProspectActivity::class.java.simpleName

        /**
         * Declared in the companion object, so every instance of this activity shares one value.
         * The local videoTitle values in setUpRecyclerView shadow it and do not write it.
         */
        var videoTitle: String = ""
    }

    /**
     * Channel loads fill adapter and CRM contact loads fill sherpaAdapter. The search listener
     * filters adapter when it exists and otherwise sherpaAdapter.
     */
    private var adapter: SelectProspectAdapter? = null
    private var sherpaAdapter: SherpaProspectAdapter? = null

    /**
     * The extras must be read before setupNavigationBar, initUI and initObservers run, because
     * each of them branches on screenIdentifier or isForTag. The list data itself is loaded later,
     * in onResume.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_prospect)

        viewModel = ViewModelProvider(this, factory).get(SelectProspectViewModel::class.java)

        screenIdentifier =
            intent.getStringExtra("intent_extra_screen_identifier") ?: "ShowSalesProspect"

        isFromMenu = intent.getBooleanExtra("intent_extra_from_menu", false)

        isForTag = intent.getBooleanExtra("intent_extra_for_tag", false)

        // Set true only for the two archived identifiers; every other identifier assigns false to
        // the view model's flag.
        viewModel?.showArchivedProspectOnly = screenIdentifier == "ShowArchivedProspect"
                || screenIdentifier == "ShowArchivedResident"

        setupNavigationBar()
        initUI()
        initObservers()
    }

    /**
     * Set from "intent_extra_for_tag" in onCreate. When true, several toolbars leave the add icon
     * hidden. Unless the screen redirects to a profile, a tapped channel is then handed back to
     * the caller instead of opening another screen.
     */
    private var isForTag:Boolean = false

    /**
     * Reloads on every resume, so records changed on screens launched from here show up on return.
     * The two CRM identifiers load contacts for the "resident" or "prospect" entity, and all other
     * identifiers load channels. While isRequestingPreferred is true the reload is skipped, so
     * coming back from PreferredContactActivity does not replace the list.
     */
    override fun onResume() {
        super.onResume()
        if (!isRequestingPreferred) {
            when (screenIdentifier) {
                "SelectSherpaResident" -> {
                    loadCrmContactDetails("resident")
                }
                "SelectSherpaProspect" -> {
                    loadCrmContactDetails("prospect")
                }
                else -> {
                    loadProspectDetails()
                }
            }

        }

    }

    private fun loadProspectDetails() {
        // The channelLiveData or channelFailure observer hides this loader once the view model
        // answers.
        showLoadingDialog()
        viewModel?.loadChannel()
    }

    private fun loadCrmContactDetails(intgEntity: String) {
        // The sherpaContactListLiveData or sherpaContactFailure observer hides this loader.
        showLoadingDialog()
        Log.e("--screenIdentifier","" +screenIdentifier)

        viewModel?.loadSherpaContacts(intgEntity)
    }

    /**
     * Ignores a null channel. For a real one it empties the channel adapter and reloads with the
     * same branching as onResume. The work is posted with runOnUiThread because it touches the
     * adapter and the loading dialog.
     */
    override fun applyChannelUpdates(channel: Channel?) {
        if(channel!=null){
            OneDayLog.i(TAG,"socket channel update $channel")
            runOnUiThread {
                adapter?.clearList()
                if (!isRequestingPreferred) {
                    when (screenIdentifier) {
                        "SelectSherpaResident" -> {
                            loadCrmContactDetails("resident")
                        }
                        "SelectSherpaProspect" -> {
                            loadCrmContactDetails("prospect")
                        }
                        else -> {
                            loadProspectDetails()
                        }
                    }

                }
            }
        }
    }


    /**
     * Each screen identifier picks its own title, close button and right-side controls. An
     * identifier with no branch leaves the toolbar as the layout defines it. Every branch wires
     * the left button to onBackPressed, and wherever the add icon is wired it opens
     * CreateResidentActivity through navigateToCreateScreen.
     */
    override fun setupNavigationBar() {
        val toolbarView = toolbar as View
        toolbarView.titleView.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolbarView.titleView.isAllCaps = false

        when (screenIdentifier) {

            "ShowSalesProspect" -> {

                toolbarView.titleView.text = getString(R.string.prospects)
                // The archived link opens a second copy of this activity in archived mode, not a
                // filter on this list.
                toolbarView.right_tv.visibility = View.VISIBLE

                toolbarView.right_tv.text = getString(R.string.archived)
                toolbarView.right_tv.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))

                toolbarView.right_tv.setOnClickListener {
                    navigateToArchived()
                }
                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE

                toolbarView.right_icon.visibility = View.VISIBLE
                toolbarView.right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))

                toolbarView.right_icon.setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }

            "ShowArchivedProspect" -> {

                toolbarView.titleView.text = getString(R.string.archived_prospects)
                toolbarView.right_tv.visibility = View.GONE
                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolbarView.iv_rl_left?.setOnClickListener { onBackPressed() }
                toolbarView.left_tv.visibility = View.GONE
            }

            "SelectResident" -> {

                toolbarView.iv_rl_left.visibility = View.VISIBLE
                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                // When isForTag is true the icon keeps its layout visibility, because this branch
                // only ever makes it visible.
                if (!isForTag) {
                    toolbarView.right_icon.visibility = View.VISIBLE
                }
                toolbarView.right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolbarView.right_icon.setOnClickListener {
                    navigateToCreateScreen("SelectResident")
                }

                //for resident profile
                if (isFromMenu == true) {
                    // From the menu, when the stored CRM vendor equals "enquire", the title reads
                    // active residents and the archived link is hidden. Otherwise the archived
                    // link and the add icon are shown, and the add icon is shown even when
                    // isForTag is true.
                    if (OneDayApplication.sharedInstance.getPreferences().getCrmVendor() == "enquire") {

                        toolbarView.titleView.text = getString(R.string.active_residents)
                        toolbarView.right_tv.visibility = View.GONE
                    } else {
                        toolbarView.titleView.text = getString(R.string.residents)
                        toolbarView.right_tv.visibility = View.VISIBLE

                        toolbarView.right_tv.text = getString(R.string.archived)
                        toolbarView.right_tv.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))

                        toolbarView.right_tv.setOnClickListener {
                            navigateToArchived()
                        }

                        toolbarView.right_icon.visibility = View.VISIBLE

                    }
                }
                else{
                    // When not opened from the menu, there is no archived link, and the title
                    // depends on the same vendor check.
                    toolbarView.right_tv.visibility = View.GONE
                    if (OneDayApplication.sharedInstance.getPreferences().getCrmVendor() == "enquire") {
                        toolbarView.titleView.text = getString(R.string.active_residents)
                    } else {
                        toolbarView.titleView.text = getString(R.string.select_resident)
                    }
                }


            }

            "ShowArchivedResident" -> {

                toolbarView.titleView.text = getString(R.string.archived_residents)
                toolbarView.right_tv.visibility = View.GONE
                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE
            }

            "ShowSherpaProspect" -> {
                toolbarView.titleView.text = getString(R.string.active_prospects)

                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE

                if (!isForTag) {
                    toolbarView.right_icon.visibility = View.VISIBLE

                }
                toolbarView.right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))

                toolbarView.right_icon.setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }

            "SelectSherpaActiveProspect" -> {
                toolbarView.titleView.text = getString(R.string.active_prospects)

                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE
            }

            "SelectSherpaActiveResident" -> {
                toolbarView.titleView.text = getString(R.string.active_residents)

                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE
            }

            "SelectSherpaProspect" -> {
                toolbarView.titleView.text = getString(R.string.all_prospects)

                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE
            }

            "SelectSherpaResident" -> {
                toolbarView.titleView.text = getString(R.string.all_residents)

                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                toolbarView.left_tv.visibility = View.GONE
            }

            "SelectSalesProspect" -> {
                val community = OneDayAccountSessionManager.getInstance().selectedCommunity
                // The active-prospects title is used only when the selected community has both a
                // CRM company id and a CRM community id. A null community falls through to the
                // plain select title.
                if (community?.crmCompanyId != null && community.crmCommunityId != null) {
                    toolbarView.titleView.text = getString(R.string.active_prospects)
                } else {
                    toolbarView.titleView.text = getString(R.string.select_prospect)
                }

                toolbarView.right_tv.visibility = View.GONE
                toolbarView.iv_rl_left.visibility = View.VISIBLE
                toolbarView.iv_toolbar?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

                toolbarView.iv_rl_left?.setOnClickListener {
                    onBackPressed()
                }

                if (!isForTag) {
                    toolbarView.right_icon.visibility = View.VISIBLE
                }

                toolbarView.right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolbarView.right_icon.setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }


        }
    }

    override fun initUI() {

        // Only SelectResident and ShowArchivedResident get the no-resident text. All other
        // identifiers, including the CRM resident ones, get the no-prospect text.
        if (screenIdentifier == "SelectResident"
            || screenIdentifier == "ShowArchivedResident"
        ) {
            emptyView.text = getString(R.string.no_resident)
        } else {
            emptyView.text = getString(R.string.no_prospect)
        }
        rv_prospect.setEmptyView(emptyView)


        val searchView = layoutBinding?.searchViewContact
        // Calling clearFocus right after expanding leaves the field open without holding focus
        // when the screen appears.
        searchView?.setIconified(false)
        searchView?.clearFocus()
        // Returning true tells SearchView that the listener has handled the close, so its default
        // close behaviour does not run. Only the keyboard is hidden.
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                layoutBinding?.searchViewContact?.hideKeyBoard()

                return true
            }

        })

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {

                // Filters whichever list is loaded. If neither adapter exists yet, the text stays
                // in the search view and is applied when setUpRecyclerView or setUpCRMRecyclerView
                // builds the list.
                if (adapter != null) {
                    adapter?.filter?.filter(newText)
                }
                else{
                    sherpaAdapter?.filter?.filter(newText)
                }
                return true
            }

            // Submit adds nothing, because filtering already follows each keystroke.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

        })
    }

    override fun initObservers() {
        // Every result and failure observer below hides the loading dialog before acting,
        // whichever request showed it.
        viewModel?.channelLiveData?.observe(this, Observer {

            hideLoadingDialog()

            // Resident screens keep only channels whose type equals "story" (the lowercased
            // literal), and every other screen drops them. Example: channels of type "story" and
            // "other" leave only "story" on SelectResident and only "other" on
            // SelectSalesProspect.
            var channelListObs = if (screenIdentifier == "SelectResident"
                || screenIdentifier == "ShowArchivedResident"
                || screenIdentifier == "SelectSherpaActiveResident"
            ) {
                it.filter { channel ->
                    channel.type == "Story".toLowerCase()
                }

            } else {
                it.filter { channel ->
                    channel.type != "Story".toLowerCase()
                }

            }
            setUpRecyclerView(channelListObs as ArrayList<Channel>)

        })

        viewModel?.sherpaContactListLiveData?.observe(this, Observer {

            hideLoadingDialog()
            // Contacts are split on the same "story" type, but only SelectResident keeps them. The
            // CRM resident identifiers fall into the else branch and drop story-type contacts.
            var sherpaContactFilteredList = if (screenIdentifier == "SelectResident"
            ) {
                it.filter { sherpaContact ->
                    sherpaContact.type == "Story".toLowerCase()
                }

            } else {
                it.filter { sherpaContact ->
                    sherpaContact.type != "Story".toLowerCase()
                }

            }

            setUpCRMRecyclerView(sherpaContactFilteredList as ArrayList<SherpaContact>)
        })

        viewModel?.channelFailure?.observe(this, Observer {

            hideLoadingDialog()
            showToast(it)
        })
        viewModel?.sherpaContactFailure?.observe(this, Observer {
            hideLoadingDialog()
            showToast(it)
        })

        viewModel?.prospectFailed?.observe(this, Observer {
            hideLoadingDialog()
            // The two CRM identifiers get their own resident or prospect failure text; any other
            // screen gets the generic unknown-error text.
            val message = when(screenIdentifier){

                "SelectSherpaResident" ->{
                    getString(R.string.failed_resident)
                }
                "SelectSherpaProspect" ->{
                    getString(R.string.failed_prospect)
                }
                else ->getString(R.string.signInErrorUnknownMessage)
            }
            showToast(message)

        })
        // Except on SelectResident, the received channel goes back to the caller as Channel JSON
        // together with the screen identifier under RESULT_OK, and the activity finishes. On
        // SelectResident only the loader is hidden.
        viewModel?.prospectChannel?.observe(this, Observer {

            hideLoadingDialog()
            if (screenIdentifier != "SelectResident") {

                val returnIntent = Intent()
                returnIntent.putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(it,Channel::class.java))
                returnIntent.putExtra("intent_extra_screen_identifier", screenIdentifier)

                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

        })

        // Lets the view model drive the loader. setUpRecyclerView posts true here just before it
        // asks for contacts.
        viewModel?.isApiInProgress?.observe(this, Observer {
            if (it == true) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })

        // True means the contacts for the tapped channel are ready. They and the blacklisted
        // contacts (an empty list if null) are copied into the ReviewModel built at tap time, and
        // then the story screen opens. setUpRecyclerView assigns reviewModel before calling
        // loadContacts so it exists here. A false value only logs.
        viewModel?.contactFetched?.observe(this, Observer {
            if (it == true) {

                reviewModel?.contactsList = viewModel?.contactList
                reviewModel?.blacklistedContacts = viewModel?.blacklistedContacts ?: ArrayList()
                navigateToSelectStory(videoUUID, reviewModel)

            } else {
                OneDayLog.e(TAG, "error in fetching contacts")
            }
        })
    }

    /**
     * Passes on the same videoUUID as the saved SalesVideo row. The resident-story flag is true
     * only on SelectResident.
     */
    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel?) {
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel as Serializable?)


        if (screenIdentifier == "SelectResident") {
            intent.putExtra("intent_from_resident_story", true)
        } else {
            intent.putExtra("intent_from_resident_story", false)
        }
        startActivity(intent)
    }

    /**
     * Expands the search view when it is the clicked view; any other view is ignored here.
     */
    override fun onClick(view: View) {
        if (view == search_view_contact) {
            search_view_contact.onActionViewExpanded()
        }
    }

    private fun setUpRecyclerView(channelList: ArrayList<Channel>) {
        // Rebuilds the channel adapter on each load. The third argument is true only on
        // SelectResident and SelectSherpaActiveResident. Tap handling is checked in this order:
        // profile screens, then isForTag, then the story flow on SelectSalesProspect, then
        // resident screens. Any other identifier returns the channel to its caller.
        adapter = SelectProspectAdapter(
            this,
            channelList,
            screenIdentifier == "SelectResident" || screenIdentifier == "SelectSherpaActiveResident"
        ) { _, channel ->

            if (redirectToProspectProfile) {
                // ShowSalesProspect, ShowArchivedProspect and ShowSherpaProspect open the prospect
                // profile even when isForTag is set, because this check comes first.
                navigateToProspectProfile(channel)
            } else if(isForTag) {
                        // Reuses the activity's own launch intent as the result, so its original
                        // extras go back to the caller along with the channel JSON.
                        val returnIntent = intent
                        returnIntent.putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(channel,Channel::class.java))
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
            } else {
                if (screenIdentifier == "SelectSalesProspect") {
                    // tappedChannel must be set before saveVideoInDB reads it. The ReviewModel
                    // built next is the one the contactFetched observer fills with contacts, so it
                    // must exist before loadContacts is called.
                    tappedChannel = channel
                    saveVideoInDB()

                    val videoTitle: String = getString(R.string.video_for_you)
                    val subject =   getString(R.string.custom_email_subject, channel.title)

                    reviewModel = ReviewModel(videoTitle, "", "", 0, "", channel,subject,
                        ArrayList(), ArrayList(), false)

                    // Posting through isApiInProgress shows the loader while the contacts load.
                    viewModel?.isApiInProgress?.postValue(true)
                    viewModel?.loadContacts(channel)

                } else{
                    // Resident screens: from the menu, a tap opens the resident profile. Otherwise
                    // it starts the same story flow as SelectSalesProspect for this channel.
                    if ((screenIdentifier == "SelectResident" || screenIdentifier == "ShowArchivedResident")){

                    //managing from resident profile page
                    if (isFromMenu == true){
                                navigateToResidentProfile(channel)
                              }
                    else {
                        if(isForTag) {
                            val returnIntent = intent
                            returnIntent.putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(channel,Channel::class.java))
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                        }
                        else {

                            tappedChannel = channel
                            saveVideoInDB()

                            val videoTitle: String = getString(R.string.video_for_you)
                            val subject =
                        getString(R.string.custom_email_subject, channel.title)

                            reviewModel = ReviewModel(
                                videoTitle,
                                "",
                                "",
                                0,
                                "",
                                channel,
                                subject,
                                ArrayList(),
                                ArrayList(), false
                            )

                            viewModel?.isApiInProgress?.postValue(true)
                            viewModel?.loadContacts(channel)
 }


                    }
                }
                   else {
                       // The remaining identifiers, such as SelectSherpaActiveResident or
                       // SelectSherpaProspect, return the channel JSON to the caller through the
                       // launch intent.
                       val returnIntent = intent
                       returnIntent.putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(channel,Channel::class.java))
                       setResult(Activity.RESULT_OK, returnIntent)
                       finish()
                }
                }
            }

        }
        // Reapplies the current query so a list rebuilt by onResume or a channel update stays
        // filtered. Example: with "smi" typed, the new adapter receives filter("smi") at once
        // instead of showing every row.
        rv_prospect.adapter = adapter

        val query = layoutBinding?.searchViewContact?.query
        if (!query.isNullOrBlank())
            adapter?.filter?.filter(query)

    }

    /**
     * Offers two bottom-sheet choices: record a new video or pick an existing one. Both pass
     * videoUUID and the current reviewModel and mark the flow as a resident story. The sheet
     * listener is empty, so only the option actions do anything.
     */
    private fun showRecordOptions() {

        val color = ContextCompat.getColor(this, R.color.black)

        val recordOption = BottomSheetOption(getString(R.string.record_a_new_video), color) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
            intent.putExtra("intent_extra_from_edit_video", false)
            intent.putExtra("intent_extra_review_model", reviewModel as Serializable?)
            intent.putExtra("intent_from_resident_story", true)
            startActivity(intent)
        }

        val selectVideoOption =
            BottomSheetOption(getString(R.string.select_existing_video), color) {

                val intent = Intent(this, SelectVideoActivity::class.java)
                intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
                intent.putExtra("intent_extra_select_single_video", true)
                intent.putExtra("intent_extra_from_edit_video", false)
                intent.putExtra("intent_extra_review_model", reviewModel as Serializable?)
                intent.putExtra("intent_from_resident_story", true)
                startActivity(intent)
            }

        val recordOptions = ArrayList<BottomSheetOption>()
        recordOptions.add(recordOption)
        recordOptions.add(selectVideoOption)
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(recordOptions, listener, Color.BLACK)
    }

    /**
     * Holds the channel from the latest story-flow tap; saveVideoInDB reads it.
     */
    private var tappedChannel: Channel? = null

    // stores a local record linking the story video to the selected channel
    private fun saveVideoInDB() {
        // Copies the field into a local before the IO coroutine starts, so a later tap that
        // replaces tappedChannel cannot change the row this call inserts.
        val channel = tappedChannel
        Coroutines.io {
            val salesVideo = SalesVideo()
            // Every insert during one activity instance uses the same videoUUID.
            salesVideo.videoUniqueId = videoUUID
            // The ids come from the row that was tapped. When no channel is set, both are stored
            // as empty strings.
            salesVideo.channelId = channel?.channelUuid ?: ""
            salesVideo.prospectUUID = channel?.associatedEntityUuid ?: ""
            salesVideo.doNotShowPrompts = true

            SalesDatabase.getAppDataBase(this).getVideoDao().insertVideo(salesVideo)
            OneDayLog.d(TAG, "Story Video inserted $videoUUID")
        }
    }
    /**
     * Computed on each read, so it always follows the current screenIdentifier.
     */
    private val redirectToProspectProfile:Boolean  get() = (screenIdentifier == "ShowSalesProspect"
            || screenIdentifier == "ShowArchivedProspect"
            || screenIdentifier == "ShowSherpaProspect")

    /**
     * An active contact is looked up by its channelUuid, and the channel comes back through the
     * prospectChannel observer; the !! throws if that uuid is null. An inactive contact goes
     * through preferred-contact selection before a prospect is created. The third adapter argument
     * is true only on SelectResident.
     */
    private fun setUpCRMRecyclerView(sherpaContactList: ArrayList<SherpaContact>) {
        sherpaAdapter = SherpaProspectAdapter(
            this,
            sherpaContactList,
            screenIdentifier == "SelectResident"
        ) { _, sherpaProspect ->

            if (sherpaProspect.isActive()) {
                viewModel?.getChannel(sherpaProspect.channelUuid!!)
            } else {
                handleInActiveProspect(sherpaProspect)
            }

        }
        rv_prospect.adapter = sherpaAdapter

        // Same query reapplication as in setUpRecyclerView, this time for the contact list.
        val query = layoutBinding?.searchViewContact?.query
        if (!query.isNullOrBlank())
            sherpaAdapter?.filter?.filter(query)

    }

    /**
     * Set true just before PreferredContactActivity starts. While it is true, onResume and
     * applyChannelUpdates skip reloading.
     */
    private var isRequestingPreferred: Boolean = false

    /**
     * Decides how a preferred contact method is chosen before a prospect is created. It collects
     * the contact and any influencers with more than one contact method. Because multiContactSize
     * is 0, totalContacts equals the size of that list. Example: a contact with 1 method and
     * influencers with 3 and 1 give one entry, the first influencer, so case 1 shows that
     * influencer's options. A contact with 2 and an influencer with 2 give 2, which opens
     * PreferredContactActivity.
     */
    private fun handleInActiveProspect(contact: SherpaContact) {
        val  multiContactSize =0

        val sherpaProspectsWithMultipleContacts = arrayListOf<SherpaContact>()

        if(contact.contactMethodCount>1){
            sherpaProspectsWithMultipleContacts.add(contact)
        }

        OneDayLog.d(TAG, "sherpa contact clicked = ${contact.firstName} contact count = ${contact.contactMethodCount}" )

        // A null influencer list is skipped. The list holds the same influencer objects, so a
        // preferred contact set on one later is visible through contact.influencers.
        contact.influencers?.forEach {
            OneDayLog.d(TAG, "sherpa contact clicked has influencer = ${it.firstName} , contact count = ${it.contactMethodCount}" )
            if(it.contactMethodCount>1){
                sherpaProspectsWithMultipleContacts.add(it)
            }
        }

       val totalContacts = multiContactSize + sherpaProspectsWithMultipleContacts.size
       OneDayLog.d(TAG,"contacts with multiple methods = ${sherpaProspectsWithMultipleContacts.size}, multiContactSize = $totalContacts")

       when(totalContacts){
           0 ->{
               // create new sherpa contact
               createNewProspect(contact)
           }

           // With a single entry the contact itself is checked first. If its own count is 1 or
           // less, that entry must be an influencer at index 0.
           1 ->{
               // verify which contact has more than one contact method
               if(contact.contactMethodCount>1){
                   selectPreferredContactProspect(contact)
               }
               else {
                   val influencer = sherpaProspectsWithMultipleContacts[0]
                   selectPreferredContactInfluencer(contact, influencer)
               }

           }

           else ->{
               // show list to select which contact to proceed
               isRequestingPreferred = true
               val intent = Intent(this, PreferredContactActivity::class.java)
               intent.putExtra("intent_extra_prospect", contact)
               // onActivityResult matches this request code.
               startActivityForResult(intent, 10021)

           }
       }
    }

    /**
     * Handles only request 10021 whose data carries "intent_extra_prospect", and the result code
     * is not checked. A result without data or without that extra creates nothing. The returned
     * SherpaContact goes straight to createNewProspect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 10021 &&
            data != null && data.hasExtra("intent_extra_prospect")){
            val prospect = data.getSerializableExtra("intent_extra_prospect") as SherpaContact
            OneDayLog.d(TAG, "preferred contacts for prospect = ${prospect.name}")
            createNewProspect(prospect)
        }
    }

    // select sherpa contact with multiple contacts
    private fun selectPreferredContactProspect(contact: SherpaContact) {
        // Builds a bottom sheet that starts with a title entry whose action is empty, then lists
        // one option per phone number followed by one per email address of the contact. Choosing
        // an option stores its value in contact.preferredContact and creates the prospect. The
        // sheet listener itself does nothing.
        val color = ContextCompat.getColor(this, R.color.black)

        val preferredContactOptions = ArrayList<BottomSheetOption>()

        val title = getString(R.string.has_multiple_contact_select_one, contact.name)
        val operationTitle = BottomSheetOption(title, color) { }
        operationTitle.isTitle = true
        preferredContactOptions.add(operationTitle)

        contact.phoneNumbers.forEach {
            val phoneNumber = it.phoneNumber
            val phoneNumberOption = BottomSheetOption(phoneNumber,
                color
            ) { _ ->
                contact.preferredContact = it.phoneNumber
                createNewProspect(contact)
            }
            preferredContactOptions.add(phoneNumberOption)
        }

        contact.emailAddresses.forEach {
            val email = it.emailAddress
            val emailOption = BottomSheetOption(
                email,
                color
            ) { _ ->
                contact.preferredContact = it.emailAddress
                createNewProspect(contact)
            }
            preferredContactOptions.add(emailOption)
        }
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(
            preferredContactOptions,
            listener, Color.BLACK
        )
    }

    // select sherpa influencer with multiple contacts
    private fun selectPreferredContactInfluencer(contact: SherpaContact,
                                                 influencer: SherpaContact) {
        // Works like selectPreferredContactProspect, except that the options list the influencer's
        // numbers and emails and the choice is stored on the influencer. The prospect created is
        // still the main contact, whose influencers list holds that same influencer object.
        val influencers = contact.influencers as ArrayList<SherpaContact>
        val color = ContextCompat.getColor(this, R.color.black)

        val preferredContactOptions = ArrayList<BottomSheetOption>()

        val title = getString(R.string.has_multiple_contact_select_one, influencer.name)
        val operationTitle = BottomSheetOption(title, color) { }
        operationTitle.isTitle = true
        preferredContactOptions.add(operationTitle)

        influencer.phoneNumbers.forEach {
            val phoneNumber = it.phoneNumber
            val phoneNumberOption = BottomSheetOption(phoneNumber,
                color
            ) { _ ->
                influencer.preferredContact = it.phoneNumber
                createNewProspect(contact)
            }
            preferredContactOptions.add(phoneNumberOption)
        }

        influencer.emailAddresses.forEach {
            val email = it.emailAddress
            val emailOption = BottomSheetOption(
                email,
                color
            ) { _ ->
                influencer.preferredContact = it.emailAddress
                createNewProspect(contact)
            }
            preferredContactOptions.add(emailOption)
        }
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(
            preferredContactOptions,
            listener, Color.BLACK
        )
    }


    /**
     * Logs the preferred contact when one was chosen, shows the loader and passes the screen
     * identifier to the view model. The outcome arrives through the prospectChannel or
     * prospectFailed observer.
     */
    internal fun createNewProspect(contact: SherpaContact) {

        if(!contact.preferredContact.isNullOrEmpty()){
            OneDayLog.d(TAG, "preferred contact for prospect = ${contact.preferredContact} ")
        }
        showLoadingDialog(false)
        viewModel?.createNewProspect(contact, screenIdentifier)
    }

    private fun navigateToProspectProfile(channel: Channel) {
        val intent = Intent(this, ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", channel.channelUuid)
        startActivity(intent)
    }

    //for resident profile
    private fun navigateToResidentProfile(channel: Channel) {
        // Unlike the prospect profile, the resident title is sent along with the channel UUID.
        val intent = Intent(this, ResidentProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", channel.channelUuid)
        intent.putExtra("INTENT_EXTRA_RESIDENT_TITLE", channel.title)
        startActivity(intent)
    }

    /**
     * Opens a new instance of this activity instead of refiltering the current list.
     * ShowSalesProspect maps to ShowArchivedProspect, and any other caller, such as SelectResident
     * from the menu, maps to ShowArchivedResident. The archived screen always receives the
     * from-menu flag as true.
     */
    private fun navigateToArchived() {
        val intent = Intent(this, SelectProspectActivity::class.java)
        intent.putExtra(
            "intent_extra_screen_identifier",
            if (screenIdentifier == "ShowSalesProspect")
                "ShowArchivedProspect" else "ShowArchivedResident"
        )
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    /**
     * The parameter shadows the screenIdentifier field, and CreateResidentActivity receives the
     * parameter. The click time is saved in the session manager before the screen starts.
     */
    private fun navigateToCreateScreen(screenIdentifier: String) {
        OneDayAccountSessionManager.getInstance().saveCreateProspectResidentCliclickTime(System.currentTimeMillis())
        val intent = Intent(this, CreateResidentActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", screenIdentifier)
        startActivity(intent)
    }

}
