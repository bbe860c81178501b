/*
 * Shows the community's contacts as a list grouped under section rows, lets the user pick them,
 * and returns the picks to the caller. The full list (mSherpaContactList) is fetched from the
 * contacts API. doFilterAndPopulateList narrows it into mFilteredSherpaContactList using the
 * All/Prospects/Influencer filter and the search text. Checkbox, row and filter events change the
 * selection flags on the full list and then repopulate the view. On Done, selected contacts that
 * are not yet added or shared are sent to the bulk insert API. The results are stored in
 * SherpaHelper and the activity finishes with RESULT_OK. Startup runs in this order: setupToolbar,
 * initUI, setFilterUI, then the first fetch.
 */
package com.allafen.mystory.oneday.ui.sherpa

import android.animation.Animator
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CRMRequestModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel.Recipient
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.model.SherpaContactModel
import com.allafen.mystory.oneday.ui.adapter.SherpaAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import kotlinx.android.synthetic.main.activity_sherpa.*
import kotlin.comparisons.compareBy

/**
 * The activity is its own adapter listener, filter-button click listener and select-all checkbox
 * listener, so every selection change ends in doFilterAndPopulateList.
 */
class SherpaActivity : OneDayBaseActivity(), SherpaListener, View.OnClickListener, IndeterminateCheckBox.OnStateChangedListener {

    private var mSherpaAdapter: SherpaAdapter? = null
    internal val TAG: String = SherpaActivity::class.java.simpleName
    private var mCurrentFilterState = FilterState.Prospects
    /**
     * Holds every row, section headers included. Each successful fetch replaces it with a new
     * sorted instance, so no other object should keep a reference to an older list.
     */
    var mSherpaContactList = ArrayList<SherpaContactFlatModel>()
    /**
     * Holds the rows currently shown. This one instance is passed to the adapter in initUI, so it
     * is cleared and refilled in place rather than reassigned.
     */
    private val mFilteredSherpaContactList = ArrayList<SherpaContactFlatModel>()
    /**
     * The section rows of the filtered list, rebuilt each time the list is repopulated.
     */
    private var mFilteredSectionList = ArrayList<SherpaContactFlatModel>()
    /**
     * The last query. It survives closing the search view and is written back into the view when
     * the search is shown again.
     */
    private var mSearchText = ""
    private var mEmptyText = ""
    /**
     * Set by setAllCheckBoxState: true when some, but not all, selectable rows in the filtered
     * list are selected.
     */
    private var isIndeterminate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sherpa)
        setupToolbar()
        initUI()
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeReceiver in onPause, so the activity is registered for attribute
        // updates only while resumed.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        // Back closes an open search first; only a second back press leaves the screen.
        if (search_view.isSearchOpen)
            search_view.closeSearch()
        else
            super.onBackPressed()
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // The body touches views, so it is posted to the UI thread.
        runOnUiThread {
            titleView.setTextColor(attributes.pageHeaderColor)

            val menuItem = toolbar.menu.findItem(R.id.action_done)
            val drawable = menuItem.icon
            if (drawable != null) {
                // mutate() gives this icon its own drawable state, so the color filter does not
                // tint other users of the same drawable.
                drawable.mutate()
                drawable.setColorFilter(CompanyAttributes.mainActionButtonColor, PorterDuff.Mode.SRC_ATOP)
            }
            // Recolors the filter buttons with the new button color and refilters, which also
            // redraws the rows.
            setFilterUI()
            mSherpaAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.sherpa_title)

        toolbar.inflateMenu(R.menu.sherpa_menu)
        val item = toolbar.menu.findItem(R.id.action_search)
        search_view.setHint("Type to search...")
        search_view.setHintTextColor(Color.GRAY)
        search_view.setMenuItem(item)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        iv_toolbar.setOnClickListener {
            // super here is the activity's superclass, so the close icon skips the search-closing
            // override above and leaves even while search is open.
            super.onBackPressed()
        }
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_done -> {
                    insertBulkUsersToCMS()
                }
                else -> {

                }
            }
            // Every menu click is reported as handled, including items other than Done.
            true
        }
    }

    override fun initUI() {
        // The filtered list is still empty at this point, so this starts out empty;
        // doFilterAndPopulateList refills it later.
        mFilteredSectionList = ArrayList(mFilteredSherpaContactList.filter { it.isSection })

        mSherpaAdapter = SherpaAdapter(this, mFilteredSherpaContactList, this)
        sherpaRecyclerView.adapter = mSherpaAdapter

        val layoutManager = LinearLayoutManager(this)
        sherpaRecyclerView.layoutManager = layoutManager

        sherpaRecyclerView.setEmptyView(emptyTextView)

        // Pull to refresh calls fetchContactList(false), which keeps the on-screen selections
        // instead of SherpaHelper's.
        refresh_layout.setOnRefreshListener { fetchContactList(false) }

        search_view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Changes that arrive while isMySearchOpen is false are ignored, so mSearchText
                // keeps its value.
                if (newText == null || !search_view.isMySearchOpen)
                    return false
                mSearchText = newText!!
                // The gray icon shows that a non-empty query is still filtering the list.
                toolbar.menu.findItem(R.id.action_search).setIcon(if (mSearchText.isEmpty()) R.drawable.ic_search else R.drawable.ic_search_gray)
                doFilterAndPopulateList()
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        search_view.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                search_view.setQuery(mSearchText, false)
            }

            override fun onSearchViewClosed() {
            }

        })

        allButton.setOnClickListener(this)
        prospectButton.setOnClickListener(this)
        influencerButton.setOnClickListener(this)

        //setting default section
        setFilterUI()

        // Uses the default showProgressDialog = true, so the first load restores selections from
        // SherpaHelper.selectedUsers.
        fetchContactList()
    }

    override fun checkBoxTapped(checkBox: IndeterminateCheckBox, userModel: SherpaContactFlatModel) {
        // Tapping an indeterminate group checkbox always clears it and deselects every row in that
        // group, section row included.
        if (checkBox.isIndeterminate) {
            checkBox.isIndeterminate = false
            checkBox.isChecked = false
            mSherpaContactList.forEach {
                if (it.groupIndex == userModel.groupIndex) {
                    it.isSelected = false
                }
            }
        } else
            mSherpaContactList.forEach {
                if (it.groupIndex == userModel.groupIndex) {
                    it.isSelected = checkBox.isChecked
                }
            }

        doFilterAndPopulateList()
    }

    override fun subContactTapped(state: Boolean, subContact: SherpaContactFlatModel) {
        // Selection inside a group is single choice. Example: group rows A and B; tapping B with
        // state true leaves A false and B true, and tapping B with false clears both.
        mSherpaContactList.filter { !it.isSection && it.groupIndex == subContact.groupIndex }.forEach {
            it.isSelected = it.getContact() == subContact.getContact() && state
        }

        doFilterAndPopulateList()
    }

    override fun onClick(v: View?) {
        // Ignore the click
        if (refresh_layout.isRefreshing)
            return

        mCurrentFilterState = when (v) {
            allButton -> FilterState.All
            prospectButton -> FilterState.Prospects
            influencerButton -> FilterState.Influencer
            else -> FilterState.All
        }
        mEmptyText = when (v) {
            allButton -> "No Contacts"
            influencerButton -> "No Influencers"
            else -> "No Prospects"
        }
        // The label is shown only when the filtered list is empty.
        emptyTextView.text = mEmptyText

        setFilterUI()
    }

    override fun onStateChanged(checkBox: IndeterminateCheckBox?, newState: Boolean?) {
        if (isIndeterminate) {
            isIndeterminate = false
        }
        // Select-all applies only to rows in the current filtered list (membership goes by the
        // model's equality), so hidden rows keep their flags.
        if (newState == true) {
            mSherpaContactList.forEach {
                if (mFilteredSherpaContactList.contains(it))
                    it.isSelected = true
            }
        } else {
            mSherpaContactList.forEach {
                if (mFilteredSherpaContactList.contains(it))
                    it.isSelected = false
            }
        }
        // Passes false so the filtered rows stay as they are and only the checkbox state and the
        // adapter are refreshed.
        doFilterAndPopulateList(false)
    }

    ////////////////////////////////////////////////////////////////////////////

    private fun insertBulkUsersToCMS() {
        // Only rows that are selected and neither shared nor already added need the insert call.
        val filteredUser = mSherpaContactList.filter { it.isSelected && !it.isShared && !it.isAdded }
        if (filteredUser.isEmpty()) {
            SherpaHelper.selectedRecipients.clear()
            // With nothing to insert, the result is every selected or shared row, and the
            // recipient list is emptied.
            SherpaHelper.selectedUsers = ArrayList(mSherpaContactList.filter { it.isSelected || it.isShared })
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        val userList = ArrayList<CRMRequestModel>()
        filteredUser.forEach { user ->
            userList.add(
                    CRMRequestModel(
                            firstName = user.firstName ?: "",
                            lastName = user.lastName ?: "",
                            email = user.email ?: "",
                            phone = user.phone ?: "",
                            communityId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0

                    )
            )
        }

        // The dialog is not cancelable; each path of the callback below hides it.
        showLoadingDialog(getString(R.string.addingCrmMember), false)
        val request = OneDayAccountSessionManager.getInstance().api.insertBulkRecipientSherpa(OneDayAccountSessionManager.getInstance().authHeader(), userList)
        OnedayApiManager.doCallOperation(request, object : RestCallback<List<Recipient>> {
            override fun onSuccess(response: List<Recipient>?) {
                // A null response leaves SherpaHelper's lists unchanged.
                response?.let {
                    it.forEach { recipient ->
                        if (recipient?.isBlackList != true) {
                            // The first contact whose email or phone equals the recipient's is
                            // taken. A missing recipient email never matches by email.
                            mSherpaContactList.firstOrNull { sherpa ->
                                (!recipient.email.isNullOrEmpty() && sherpa.email == recipient.email) ||
                                        sherpa.phone == recipient.phoneNumber
                            }?.let { sherpa ->
                                recipient.isSherpaRecipient = true
                                recipient.sherpaContactModel = sherpa
                                sherpa.isAdded = true
                            }
                        } else {
                            // For a blacklisted recipient, the matching contact is only flagged,
                            // never marked as added.
                            mSherpaContactList.firstOrNull { sherpa ->
                                (!recipient.email.isNullOrEmpty() && sherpa.email == recipient.email) ||
                                        sherpa.phone == recipient.phoneNumber
                            }?.run {
                                isBlackListed = true
                            }
                        }
                    }
                    // Blacklisted contacts are left out of the returned users even if they were
                    // selected or shared.
                    SherpaHelper.selectedUsers = ArrayList(mSherpaContactList.filter { (it.isSelected || it.isShared) && !it.isBlackListed })
                    // Recipients with a null isBlackList count as not blacklisted and are kept.
                    SherpaHelper.selectedRecipients = ArrayList(it.filter { it.isBlackList != true })
                }
                OneDayLog.d(TAG, "selected recipients = ${SherpaHelper.selectedRecipients}")

                if (response?.any { it.isBlackList == true } == true) {
                    hideLoadingDialog()
                    val blacklistedArray = response.filter { it.isBlackList == true }
                    // One blacklisted recipient fills the single-email format. With more, each
                    // email goes on its own line under the plural header; for example, two give
                    // the header plus two lines.
                    val alertMessage = if (blacklistedArray.size == 1) {
                        String.format(this@SherpaActivity.getString(R.string.email_blacklisted), blacklistedArray.first().email ?: "")
                    } else {
                        var message = this@SherpaActivity.getString(R.string.emails_blacklisted)
                        blacklistedArray.forEach {
                            message =
                                    message + "\n${it.email}"
                        }
                        message
                    }
                    showMaterialDialog(alertMessage,
                            getString(R.string.alertOk),
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                // When anything was blacklisted, the result and finish wait until
                                // the user dismisses the alert.
                                this@SherpaActivity.setResult(Activity.RESULT_OK, intent)
                                this@SherpaActivity.finish()

                                this@SherpaActivity.hideLoadingDialog()
                            }, Color.BLACK)
                } else {
                    this@SherpaActivity.setResult(Activity.RESULT_OK, intent)
                    this@SherpaActivity.finish()

                    this@SherpaActivity.hideLoadingDialog()
                }
            }

            override fun onFailure(error: RestResponseError) {
                // On failure the activity stays open and keeps its selections, so Done can be
                // tapped again.
                hideLoadingDialog()
                OneDayLog.d(TAG, error.message ?: "Bulk Insert failed")
                showMaterialDialog(getString(R.string.sherpa_save_failure), resources.getString(R.string.alertOk),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }, CompanyAttributes.secondaryColor)
            }
        })
    }

    ////////////////////////////////////////////////////////////////////////////

    private fun setFilterUI() {
        // Resets all three buttons to the company button color on a transparent background, then
        // highlights only the active one.
        allButton.setTextColor(CompanyAttributes.mainActionButtonColor)
        prospectButton.setTextColor(CompanyAttributes.mainActionButtonColor)
        influencerButton.setTextColor(CompanyAttributes.mainActionButtonColor)

        allButton.setBackgroundColor(Color.TRANSPARENT)
        prospectButton.setBackgroundColor(Color.TRANSPARENT)
        influencerButton.setBackgroundColor(Color.TRANSPARENT)

        when (mCurrentFilterState) {
            FilterState.All -> allButton
            FilterState.Prospects -> prospectButton
            FilterState.Influencer -> influencerButton
        }.run {
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.GRAY)
        }

        // Each filter change or attribute update refilters the list.
        doFilterAndPopulateList()
    }

    ////////////////////////////////////////////////////////////////////////////

    private fun fetchContactList(showProgressDialog: Boolean = true) {
        // Chooses which earlier selections to carry over. The first load uses
        // SherpaHelper.selectedUsers; a refresh uses the rows currently selected or shared.
        val selectedContact: List<SherpaContactFlatModel>
        if (showProgressDialog) {
            showLoadingDialog(resources.getString(R.string.retreivingCrmMember), false)
            selectedContact = SherpaHelper.selectedUsers
        } else {
            // On refresh the list fades out over 100 ms, then is hidden and the update text is
            // shown. doFilterAndPopulateList later restores alpha and visibility.
            sherpaRecyclerView.animate().alpha(0.0f).setDuration(100).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    sherpaRecyclerView.visibility = View.GONE
                    updateTextView.visibility = View.VISIBLE
                }
            })

            // Copied before the fetch, because onSuccess clears and replaces mSherpaContactList.
            selectedContact = ArrayList(mSherpaContactList.filter { it.isSelected || it.isShared })
        }
        emptyTextView.visibility = View.GONE
        // Uses community 0 when there is no account.
        val request = OneDayAccountSessionManager.getInstance().sherpaApi.fetchSherpaContacts(OneDayAccountSessionManager.getInstance().authHeader(), OneDayAccountSessionManager.getInstance().account?.communityId ?: 0)
        OnedayApiManager.doCallOperation(request, object : RestCallback<List<SherpaContactModel>> {
            override fun onSuccess(response: List<SherpaContactModel>?) {
                hideLoadingDialog()
                refresh_layout.isRefreshing = false
                mSherpaContactList.clear()
                if (showProgressDialog) {
                    // The label is reset to the Prospects text only on the first load; a refresh
                    // keeps the label of the current filter.
                    mEmptyText = "No Prospects"
                    emptyTextView.text = mEmptyText
                }
                // On a null or empty response the full list stays cleared, and the filtered list
                // and the empty text are refreshed below.
                if (response != null && response.isNotEmpty()) {
                    mSherpaContactList = SherpaHelper.flattenSherpaModel(response)
                    // Sorted by last name, then first name; compareBy orders nulls before non-null
                    // names.
                    mSherpaContactList = ArrayList(mSherpaContactList.sortedWith(compareBy({ it.lastName }, { it.firstName })))

                    // A fresh row takes its selected, added and shared flags from the earlier row
                    // with the same getContact() and groupIndex. Example: a contact selected
                    // before the refresh stays selected after it.
                    mSherpaContactList.forEach { contact ->
                        selectedContact.firstOrNull { it.getContact() == contact.getContact() && it.groupIndex == contact.groupIndex }?.run {
                            contact.isSelected = isSelected
                            contact.isAdded = isAdded
                            contact.isShared = isShared
                        }
                    }
                }
                emptyTextView.visibility = View.VISIBLE
                doFilterAndPopulateList()

                updateTextView.visibility = View.GONE
            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, error.message ?: "Enquire User Response Failed")
                updateTextView.visibility = View.GONE
                refresh_layout.isRefreshing = false
                emptyTextView.visibility = View.VISIBLE
                // A failed fetch leaves an empty list, and with it the empty-state view.
                mSherpaContactList.clear()
                doFilterAndPopulateList()
                showMaterialDialog(getString(R.string.sherpa_contact_failure), resources.getString(R.string.alertOk),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }, CompanyAttributes.secondaryColor)
            }
        })
    }

    ////////////////////////////////////////////////////////////////////////////

    private fun doFilterAndPopulateList(filter: Boolean = true) {
        // Undoes the fade-out from a refresh, so the list becomes visible again after any
        // repopulation.
        sherpaRecyclerView.alpha = 1.0f
        sherpaRecyclerView.visibility = View.VISIBLE
        //doFilter
        if (filter) {
            // Section rows appear only if they pass the same filter and search test as contacts.
            mFilteredSherpaContactList.clear()
            when (mCurrentFilterState) {
                FilterState.All -> {

                    mFilteredSherpaContactList.addAll(mSherpaContactList.filter {
                        filterSearchText(it)
                    })

                }
                FilterState.Prospects -> {

                    mFilteredSherpaContactList.addAll(mSherpaContactList.filter {
                        it.isProspect() && filterSearchText(it)
                    })
                }

                FilterState.Influencer -> {

                    mFilteredSherpaContactList.addAll(mSherpaContactList.filter {
                        it.isInfluencer() && filterSearchText(it)
                    })
                }
            }
        }
        // Rebuilt even when filter is false, because selection flags may have changed.
        mFilteredSectionList.clear()
        mFilteredSectionList.addAll(mFilteredSherpaContactList.filter { it.isSection })
        //SetAllCheckBox Checked State
        setAllCheckBoxState()
        mSherpaAdapter?.notifyDataSetChanged()
    }

    private fun filterSearchText(model: SherpaContactFlatModel): Boolean {
        // Blank or whitespace-only text matches every row. Otherwise the untrimmed text must occur
        // in name(), ignoring case; for example, "ann" matches a name containing "Ann".
        return if (mSearchText.trim().isNotEmpty()) {
            model.name().toLowerCase().contains(mSearchText.toLowerCase())
        } else true
    }

    private fun setAllCheckBoxState() {
        // On an empty filtered list the earlier isIndeterminate value is kept.
        if (mFilteredSherpaContactList.isNullOrEmpty())
            return

        // Shared rows and section rows are left out of both counts. Example: with 3 such rows, 2
        // selected gives true, 3 selected gives false, and 0 selected gives false.
        val isSelectedCount = mFilteredSherpaContactList.filter { it.isSelected && !it.isShared && !it.isSection }.size
        val sectionCount = mFilteredSherpaContactList.filter { !it.isShared && !it.isSection }.size
        if (isSelectedCount == sectionCount && isSelectedCount > 0) {
            isIndeterminate = false
        } else {
            isIndeterminate = isSelectedCount > 0
        }
    }

    /**
     * The screen opens on Prospects, the default value of mCurrentFilterState.
     */
    enum class FilterState {
        All, Prospects, Influencer
    }
}
