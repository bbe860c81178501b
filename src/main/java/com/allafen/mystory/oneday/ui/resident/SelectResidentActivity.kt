/*
 * Shows the signed-in account's community members as a searchable list, with a marketing entry on
 * top, and lets the user pick, create or edit one. onStart fetches the members from the API each
 * time the screen becomes visible; the callback rebuilds memberList, copies it into
 * filteredMemberList for the adapter, and saves the members to the local user table on a
 * background thread. The search box narrows filteredMemberList from memberList. Picking a member
 * either opens the story picker or, when started with FROM_SHARE, assigns the stored video to that
 * member and returns the member to the caller.
 */
package com.allafen.mystory.oneday.ui.resident

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.User
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.ui.adapter.ResidentAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import kotlinx.android.synthetic.main.activity_select_resident.*

class SelectResidentActivity : OneDayBaseActivity(), CompanyListener {
    val TAG = SelectResidentActivity::class.java.name
    // Full sorted list from the last fetch. It is the source that every search filters from, and
    // after a fetch or failure it starts with the marketing entry.
    private var memberList = arrayListOf<MemberModel.Member>()
    // Only cleared and refilled, never reassigned, so it stays the same list instance handed to
    // ResidentAdapter in onCreate.
    private var filteredMemberList = arrayListOf<MemberModel.Member>()

    var residentAdapter: ResidentAdapter? = null
    private var fromShare = false
    // Read from UNIQUE_STORY_ID. The share flow needs it, because selectResident dereferences it
    // with !!.
    var mVideoUniqueId: String? = null
    // Secondary company colour for the photo prompt dialog; 0 until applyCompanyAttributes runs.
    private var color: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_resident)
        setupToolBar()

        this.mVideoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID")
        val residentRecyclerView = findViewById<RecyclerView>(R.id.residentRecyclerView)
        residentRecyclerView.layoutManager = LinearLayoutManager(this@SelectResidentActivity)
        residentAdapter =
            ResidentAdapter(this@SelectResidentActivity, filteredMemberList) { view, member ->
                when (view.id) {
                    R.id.editResidentButton -> editResident(member, false)
                    R.id.selectResidentButton -> {
                        // Outside the share flow, a non-marketing member with no photo path gets
                        // the photo prompt first; every other selection goes straight through.
                        if (!fromShare && !member.isMarketing && member.photoPath.isNullOrEmpty()) {
                            promptProfilePhoto(member)
                        } else {
                            selectResident(member)
                        }
                    }
                }
            }
        findViewById<RecyclerView>(R.id.residentRecyclerView).adapter = residentAdapter
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from CreateResidentActivity reloads the list with any
        // new or edited member.
        fetchAllMembers()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so colour updates only reach the screen while it
        // is in the foreground.
        CompanyAttributes.addReceiver(this)
        // Read here rather than in onCreate, but it is set before any click handler can run.
        fromShare = intent.getBooleanExtra("FROM_SHARE", false)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // When logged in, the header uses the company colour; otherwise it uses the app's
        // titleColor resource.
        val primaryPageHeaderColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) attributes.pageHeaderColor else {
            ContextCompat.getColor(this@SelectResidentActivity, R.color.titleColor)
        }
        color = attributes.secondaryColor
        // The view updates are wrapped in runOnUiThread, so they land on the main thread whatever
        // thread delivers the attributes.
        runOnUiThread {
            titleView.setTextColor(primaryPageHeaderColor)
            // Replaces the black that setupToolBar puts on these same three search-view frames.
            residentSearchView.findViewById<View>(R.id.search_edit_frame).setBackgroundColor(attributes.primaryColor)
            residentSearchView.findViewById<View>(R.id.search_plate).setBackgroundColor(attributes.primaryColor)
            residentSearchView.findViewById<View>(R.id.search_bar).setBackgroundColor(attributes.primaryColor)
            if (residentAdapter != null) {
                residentAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.createStory)
        toolbar.inflateMenu(R.menu.menu_select_resident)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener {
            // Calls the superclass back handling directly, bypassing any override in this class.
            super.onBackPressed()
        }

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.createResidentItem -> createResident()
            }
            // Every menu item counts as handled, including ids this block ignores.
            true

        }

        val editTextView = residentSearchView.findViewById<View>(R.id.search_plate)
        editTextView.setBackgroundColor(ContextCompat.getColor(this,
            android.R.color.black))
        residentSearchView.findViewById<View>(R.id.search_edit_frame).setBackgroundColor(ContextCompat.getColor(this,
            android.R.color.black))
        residentSearchView.findViewById<View>(R.id.search_bar).setBackgroundColor(ContextCompat.getColor(this,
            android.R.color.black))

        residentSearchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query becomes "", which matches every member and so restores the full
                // list.
                filterBySearchText(newText ?: "")
                // Returning false leaves the SearchView to do its default handling after
                // filtering.
                return false
            }
            override fun onQueryTextSubmit(query: String?): Boolean {
                filterBySearchText(query ?: "")
                return false
            }
        })
    }

    private fun createResident() {
        // A null member tells CreateResidentActivity to create rather than edit.
        editResident(null, false)
    }

    private fun editResident(member: Member?, promptMemberPhoto: Boolean) {
        val createResidentActivityIntent = Intent(this, CreateResidentActivity::class.java)
        createResidentActivityIntent.putExtra("memberKey", member)
        createResidentActivityIntent.putExtra("PROMPT_PHOTO", promptMemberPhoto)
        createResidentActivityIntent.putExtra("FROM_SHARE", fromShare)
        createResidentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(createResidentActivityIntent)
    }

    private fun selectResident(member: Member) {
        if (!fromShare) {
            val intent = Intent(this, NewStoryPickerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("memberKey", member)
                // The marketing entry opens the picker in Marketing mode; real members open it in
                // Resident mode.
                putExtra("INTENT_EXTRA_SHARE_MODE", if (member.isMarketing) ShareMode.Marketing else ShareMode.Resident)
            }
            startActivity(intent)
        } else {
            // The database work runs off the main thread; only the result and finish go back
            // through runOnUiThread.
            Thread {
                val video = OneDayDataBase.getAppDataBase(applicationContext)?.videoDao?.getVideo(mVideoUniqueId!!)

                // If no video matches the id, no result is set and the screen stays open.
                if (video != null) {
                    video.userId = member.userId
                    video.userName = member.name
                    OneDayDataBase.getAppDataBase(this@SelectResidentActivity)?.videoDao?.updateVideo(video)

                    runOnUiThread {
                        // Adds the member to this activity's launching intent and returns it as
                        // the RESULT_OK data.
                        intent.putExtra("INTENT_EXTRA_RESIDENT", member)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }.start()
        }
    }

    private fun promptProfilePhoto(member: Member) {
        val listener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // "Add now" opens the editor with PROMPT_PHOTO set; "Later" continues the selection
            // without a photo.
            editResident(member, true)
        }
        val nopeListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            selectResident(member)
        }
        showMaterialDialog(getString(R.string.prompt_new_photo), getString(R.string.add_now), getString(R.string.later), listener, nopeListener, color, true, false)
    }

    private fun fetchAllMembers() {
        val user = OneDayAccountSessionManager.getInstance().account
        // Without a community id nothing is fetched and no loading dialog is shown, so the list
        // stays as it was.
        if (user?.communityId != null) {
            showLoadingDialog(resources.getString(R.string.retrieveResident), false)
            OnedayApiManager.doCallOperation(OneDayAccountSessionManager.getInstance().getApi().fetchMembers(OneDayAccountSessionManager.getInstance().authHeader(), user.communityId), memberCallBack)
        }
    }

    private val memberCallBack = object: RestCallback<List<Member>> {
        override fun onSuccess(t: List<Member>?) {
            hideLoadingDialog()
            // Clears both lists and refreshes the adapter before rebuilding, so an error in the
            // rest of the callback can't leave stale rows on screen.
            memberList.clear()
            filteredMemberList.clear()
            residentAdapter?.notifyDataSetChanged()
            // A null body leaves both lists empty.
            if (t != null && t.isNotEmpty()) {
                // Sort the list by first name, then last name
                memberList = ArrayList(t.sortedWith(compareBy({it.firstName}, {it.lastName})))
                val member =
                    MemberModel.createMarketingMember()
                // Added after sorting so the marketing entry is always the first row of the
                // unfiltered list.
                memberList.add(0, member)
                filteredMemberList.clear()
                filteredMemberList.addAll(memberList)
                residentAdapter?.notifyDataSetChanged()

                Thread {
                    OneDayLog.d(
                        TAG, "Adding members to user table"
                    )

                    // Iterates the server list t, not memberList, so the marketing entry is never
                    // written to the user table.
                    for (member in t) {
                        try {
                            val user: User? =  User()
                            user?.setUserId(member.userId)
                            user?.setUserName(member.name)
                            user?.setUserFirstName(member.firstName)
                            user?.setUserLastName(member.lastName)
                            user?.setUserDob(member.birthDate)
                            user?.let { OneDayDataBase.getAppDataBase(applicationContext)?.userDao?.insertUser(it) }
                        } catch (e: Exception) {
                            OneDayLog.d(
                                TAG, "SQLException: " + e.message
                            )
                        }
                    }
                }.start()
            } else if (t !== null && t.isEmpty() && filteredMemberList.isEmpty()) {
                val member = MemberModel.createMarketingMember()
                // An empty server list leaves only the marketing entry on screen.
                memberList.add(0, member)
                filteredMemberList.addAll(memberList)
                residentAdapter?.notifyDataSetChanged()
            }
        }

        override fun onFailure(error: RestResponseError) {
            hideLoadingDialog()
            OneDayLog.e(TAG, error.message ?: "")
            memberList.clear()
            filteredMemberList.clear()
            // On failure the list shows only the marketing entry, so the user can still go on.
            val member = MemberModel.createMarketingMember()
            memberList.add(0, member)
            filteredMemberList.addAll(memberList)
            residentAdapter?.notifyDataSetChanged()
        }

    }

    private fun filterBySearchText(query: String) {
        filteredMemberList.clear()
        // Case-insensitive substring match on "first last": "ann s" matches "Anna Smith", but
        // "smith anna" does not.
        memberList.filter { "${it.firstName} ${it.lastName}".toLowerCase().contains(query.toLowerCase()) }.let {
            filteredMemberList.addAll(it)
        }
        residentAdapter?.notifyDataSetChanged()
    }
}
