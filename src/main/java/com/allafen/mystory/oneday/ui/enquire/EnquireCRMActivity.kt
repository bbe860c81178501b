/*
 * Shows server-fetched contacts that the user can filter, search and select, then sends the newly
 * selected ones to a bulk insert before finishing with RESULT_OK. The master list mEnquireUserList
 * holds every contact, and selection lives in each contact's isSelected, isShared and isAdded
 * flags. doFilterAndPopulateList copies the contacts that pass the current tab and search text
 * into mFilteredEnquireUserList, which is what the adapter is given. That list is only cleared and
 * refilled, never reassigned. Selection is saved in EnquireHelper.selectedUsers when leaving, and
 * the next visit's first fetch restores it.
 */
package com.allafen.mystory.oneday.ui.enquire

import android.animation.Animator
import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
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
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.adapter.EnquireAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

import kotlinx.android.synthetic.main.activity_enquire_crm.*

class EnquireCRMActivity: OneDayBaseActivity(), View.OnClickListener, EnquireListener,
    IndeterminateCheckBox.OnStateChangedListener {
    // Chooses the subset of contacts shown. mCurrentFilterState starts as Prospects, and onClick
    // changes it.
    enum class FilterState {
        All,
        Prospects,
        Residents
    }

    val TAG = EnquireCRMActivity::class.java.name.toString()
    // Set to true by setAllCheckBoxState when some, but not all, visible non-shared rows are
    // selected. onStateChanged reads it so that a tap on a partly filled select-all box clears the
    // rows instead of selecting them.
    var isIndeterminate: Boolean = false
    private var mCurrentFilterState = FilterState.Prospects
    private lateinit var mEnquireAdapter: EnquireAdapter
    // Every fetched contact, sorted by name. It is reassigned on each successful fetch, so other
    // code must not keep a reference to an old instance.
    var mEnquireUserList: ArrayList<EnquireUserModel> = ArrayList()
    private var mFilteredEnquireUserList: ArrayList<EnquireUserModel> = ArrayList()
    // Only updated while the search view is open, and it is kept after the view closes, so the
    // filter stays in force.
    private var mSearchText: String = ""
    private var mEmptyText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquire_crm)
        setupToolbar()
        initUI()
    }

    // Company attributes are received only between resume and pause, and applyCompanyAttributes
    // then re-themes the screen on the UI thread.
    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    // An open search view takes the back press first. Only a second press leaves the activity.
    override fun onBackPressed() {
        if (search_view.isSearchOpen) {
            search_view.closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun applyCompanyAttributes(attr: CompanyAttributes) {
        super.applyCompanyAttributes(attr)
        runOnUiThread {
            titleView.setTextColor(attr.pageHeaderColor)

            val doneImg: MenuItem = toolbar.menu.findItem(R.id.action_done)
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same drawable.
            doneImg.icon?.mutate()?.setColorFilter(CompanyAttributes.mainActionButtonColor, PorterDuff.Mode.SRC_ATOP)

            allButton.setTextColor(attr.mainActionButtonColor)
            prospectButton.setTextColor(attr.mainActionButtonColor)
            residentButton.setTextColor(attr.mainActionButtonColor)

            // The three button recolors above clear the selected tab's white-on-gray look, so
            // setFilterUI has to run after them to restore it. It also refilters the list.
            setFilterUI()

            allCheckBox.buttonTintList = ColorStateList.valueOf(Color.GRAY)
            mEnquireAdapter.notifyDataSetChanged()
        }
    }

    // Tab changes are ignored while a pull-to-refresh is running, because the master list is about
    // to be replaced.
    override fun onClick(v: View?) {
        if (refresh_layout.isRefreshing) {
            return
        }
        mCurrentFilterState = if (v ==allButton) {
            FilterState.All
        } else if (v == prospectButton) {
            FilterState.Prospects
        } else if (v == residentButton) {
            FilterState.Residents
        } else {
            FilterState.All
        }

        mEmptyText = when {
            v == allButton -> {
                "No Contacts"
            }
            v == prospectButton -> {
                "No Prospects"
            }
            v == residentButton -> {
                "No Residents"
            }
            else -> {
                "No Prospects"
            }
        }

        emptyTextView.text = mEmptyText
        setFilterUI()
    }

    override fun onStateChanged(checkBox: IndeterminateCheckBox?, newState: Boolean?) {
        if (isIndeterminate) {
            isIndeterminate = false
            allCheckBox.state = false
        }
        // A null state, meaning indeterminate, changes nothing.
        val state = allCheckBox.state ?: return
        when (state) {
            true -> {
                for (user in mEnquireUserList) {
                    // Only contacts in the visible filtered list are changed, so rows hidden by
                    // the tab or search keep their selection.
                    if (mFilteredEnquireUserList.contains(user)) {
                        user.isSelected = true
                    }
                }
            }
            false -> {
                for (user in mEnquireUserList) {
                    if (mFilteredEnquireUserList.contains(user)) {
                        user.isSelected = false
                    }
                }
            }
        }
        // Passes false because only flags changed and which rows are visible did not. This just
        // refreshes the select-all box and the adapter.
        doFilterAndPopulateList(false)
    }

    override fun checkBoxTapped(state: Boolean, userModel: EnquireUserModel) {
        // The loop stops at the first equal contact. Afterwards the select-all box is recomputed
        // from the visible rows.
        for(user in mEnquireUserList) {
            if (user == userModel) {
                user.isSelected = state
                break
            }
        }
        setAllCheckBoxState()
    }

    // With shouldFetch true, the visible list is rebuilt from the master list. With false, only
    // the checkbox and adapter are refreshed. The alpha and visibility reset undoes the fade-out
    // that fetchContactList(false) applies.
    private fun doFilterAndPopulateList(shouldFetch: Boolean = true) {
        enquireRecyclerView.alpha = 1f
        enquireRecyclerView.visibility = View.VISIBLE

        if (shouldFetch) {
            mFilteredEnquireUserList.clear()
            // For example, with Prospects and search "an", only contacts that are prospects and
            // whose name or contacts_2 contains "an", in any letter case, are kept.
            val filteredItems = when(mCurrentFilterState) {
                FilterState.Prospects -> {
                    mEnquireUserList.filter {
                        it.isProspect() && filterSearchText(it)
                    }
                }
                FilterState.Residents -> {
                    mEnquireUserList.filter {
                        it.isResident() && filterSearchText(it)
                    }
                }
                else ->        {
                    mEnquireUserList.filter {
                        filterSearchText(it)
                    }
                }
            }

            mFilteredEnquireUserList.addAll(filteredItems)
        }

        setAllCheckBoxState()
        mEnquireAdapter.notifyDataSetChanged()
    }

    private fun filterSearchText(userModel: EnquireUserModel): Boolean {
        // Whitespace-only text counts as empty and matches every contact. Non-blank text is
        // matched untrimmed, so a leading space must appear in the value too.
        if (mSearchText.trim().isEmpty()) {
            return true
        }

        // The match is a case-insensitive substring test: "Smi" matches the name "John Smith"
        // because "smi" occurs in "john smith".
        if (userModel.name().toLowerCase().contains(mSearchText.toLowerCase())) {
            return true
        }
        if (userModel.contacts_2.toLowerCase().contains(mSearchText.toLowerCase())) {
            return true
        }
        return false
    }

    // Has two modes. The first load (true) shows a loading dialog and takes prior selection from
    // EnquireHelper.selectedUsers. A pull-to-refresh (false) fades the list out over 100 ms, shows
    // updateTextView, and takes selection from the rows currently selected or shared.
    private fun fetchContactList(shouldShowLoadingDialog: Boolean = true) {
        val selectedItems: ArrayList<EnquireUserModel>

        if (shouldShowLoadingDialog) {
            showLoadingDialog(resources.getString(R.string.retreivingCrmMember), false)
            selectedItems = ArrayList(EnquireHelper.selectedUsers)
        } else {
            enquireRecyclerView.animate().alpha(0f).setDuration(100)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        enquireRecyclerView.visibility = View.GONE
                        updateTextView.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })

            selectedItems = ArrayList(mEnquireUserList.filter {
                it.isSelected || it.isShared
            })
        }
        emptyTextView.visibility = View.GONE

        val queries = HashMap<String, String>()
        // "false" on the first load and "true" on refresh.
        queries["forceGet"] = (!shouldShowLoadingDialog).toString()
        val authToken = OneDayAccountSessionManager.getInstance().authHeader()
        // With no account, both ids fall back to 0.
        val comId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
        val compId = OneDayAccountSessionManager.getInstance().account?.companyId ?: 0
        val call = OneDayAccountSessionManager.getInstance().enquireApi.fetchCrmContacts(authToken, compId, comId, queries)

        OnedayApiManager.doCallOperation(call, object : RestCallback<List<EnquireUserModel>> {
            override fun onSuccess(list: List<EnquireUserModel>?) {
                // The listener is removed before cancelling, so a pending onAnimationEnd cannot
                // hide the list after results have arrived. doFilterAndPopulateList then restores
                // alpha and visibility.
                enquireRecyclerView.animate().setListener(null).cancel()
                hideLoadingDialog()
                refresh_layout.isRefreshing = false
                // A null or empty response leaves the master list empty.
                mEnquireUserList.clear()
                if (shouldShowLoadingDialog) {
                    mEmptyText = "No Prospects"
                    emptyTextView.text = mEmptyText
                }
                (list?.takeIf {
                    it.isNotEmpty()
                })?.let {

                    // Sorts by last name, then first name. For example, (Lee, Ann) comes before
                    // (Lee, Bob), which comes before (Ng, Al).
                    mEnquireUserList = ArrayList(it.sortedWith(compareBy<EnquireUserModel>({ it.lastName }, { it.firstName })))

                    // Carry the selection state over from the previously selected contacts
                    for (item in mEnquireUserList) {
                        // Contacts are matched by individualId. Contacts with no earlier match
                        // keep the flags they came with from the server.
                        selectedItems.find {
                            it.individualId == item.individualId
                        }?.let {
                            item.isSelected = it.isSelected
                            item.isAdded = it.isAdded
                            item.isShared = it.isShared
                        }
                    }
                }
                emptyTextView.visibility = View.VISIBLE
                doFilterAndPopulateList()

                updateTextView.visibility = View.GONE
            }

            // On failure the list is emptied and the empty view is shown behind the error dialog.
            override fun onFailure(errorResponse: RestResponseError) {
                enquireRecyclerView.animate().setListener(null).cancel()
                hideLoadingDialog()
                OneDayLog.e(TAG, errorResponse.message?: "Enquire User Response Failed")
                updateTextView.visibility = View.GONE
                refresh_layout.isRefreshing = false
                emptyTextView.visibility = View.VISIBLE
                mEnquireUserList.clear()
                doFilterAndPopulateList()
                val dialogInterface = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
                showMaterialDialog(getString(R.string.enquire_contact_failure),
                    resources.getString(R.string.alertOk), dialogInterface,
                    CompanyAttributes.getSecondaryColor())
            }
        })
    }

    // The adapter must be created before setFilterUI runs, because setFilterUI leads to
    // mEnquireAdapter.notifyDataSetChanged() on the lateinit field.
    override fun initUI() {
        mEnquireAdapter = EnquireAdapter(this, mFilteredEnquireUserList, this)
        enquireRecyclerView.adapter = mEnquireAdapter
        enquireRecyclerView.layoutManager = LinearLayoutManager(this)
        enquireRecyclerView.setEmptyView(emptyTextView)

        search_view.setOnQueryTextListener(object: MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Text changes that happen while the search view is closed are ignored, so the
                // stored search text stays as it was.
                if (newText != null && search_view.isMySearchOpen) {
                    mSearchText  = newText
                    // A gray search icon signals that a non-empty search filter is still applied.
                    toolbar.menu.findItem(R.id.action_search).setIcon(if (mSearchText.isEmpty()) R.drawable.ic_search else R.drawable.ic_search_gray)
                    doFilterAndPopulateList()
                }
                return false
            }
        })

        search_view.setOnSearchViewListener(object: MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                // Reopening the search puts the stored text back into the field without submitting
                // it.
                search_view.setQuery(mSearchText, false)
            }

            override fun onSearchViewClosed() {
            }
        })

        refresh_layout.setOnRefreshListener {
            fetchContactList(false)
        }

        allButton.setOnClickListener(this)
        prospectButton.setOnClickListener(this)
        residentButton.setOnClickListener(this)

        allCheckBox.setOnStateChangedListener(this)

        setFilterUI()
        fetchContactList()
    }

    // Only contacts that are selected, not shared and not already added are sent. If there are
    // none, the selection is saved and the activity finishes without a network call.
    private fun insertBulkUsersToCMS() {
        val unAddedList = mEnquireUserList.filter {
            it.isSelected && !it.isShared && !it.isAdded
        }

        if (unAddedList.isEmpty()) {
            EnquireHelper.selectedRecipients.clear()
            // The saved selection includes shared contacts even when they are not selected.
            EnquireHelper.selectedUsers = ArrayList(mEnquireUserList.filter {
                it.isSelected || it.isShared
            })
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        for (item in unAddedList) {
            item.communityId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
            // These fields are set on the contacts themselves, so they stay changed even if the
            // request fails.
            item.phone = item.phoneNumber
        }
        showLoadingDialog(resources.getString(R.string.addingCrmMember), false)
        val map = OneDayAccountSessionManager.getInstance().authHeader()

        val call = OneDayAccountSessionManager.getInstance().api.insertBulkRecipientEnquire(map, unAddedList)
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<RecipientModel.Recipient>> {
            override fun onSuccess(list: List<RecipientModel.Recipient>?) {

                list?.let {
                    for (recipient in it) {
                        // A recipient is matched to the first contact that has the same non-empty
                        // email or the same non-empty phone number.
                        mEnquireUserList.find { user ->
                            (user.email.isNullOrEmpty() == false && user.email == recipient.email)
                                    || (user.phoneNumber.isNullOrEmpty() == false && user.phoneNumber == recipient.phoneNumber)
                        }?.let { user ->
                            recipient.isEnquireRecipient = true
                            recipient.enquireUserModel = user
                            user.isAdded = true
                            user.userId = recipient.recipientUserId ?: 0
                            // A contact is marked blacklisted only when its email equals the
                            // recipient's. A match made by phone number alone does not mark it.
                            if (user.email == recipient.email && recipient.isBlackList == true) {
                                user.isBlackListed = true
                            }
                        }
                        //isBlackListed property values may change for recipient
                        EnquireHelper.selectedUsers = ArrayList(mEnquireUserList.filter { selectUser ->
                            (selectUser.isSelected || selectUser.isShared) && selectUser.isBlackListed == false
                        })
                        EnquireHelper.selectedRecipients = ArrayList(it)
                    }

                    // If any recipient is blacklisted, the activity finishes only after the dialog
                    // is dismissed. For example, one blacklisted recipient gives the single-email
                    // message with its email, or "" if null, while two give the plural header
                    // followed by each email on its own line.
                    if (it.any { r ->
                        r.isBlackList == true
                    }) {
                        hideLoadingDialog()
                        val blacklisted = it.filter {
                            it.isBlackList == true
                        }
                        var dialogMessage = ""
                        if (blacklisted.size == 1) {
                            val value = blacklisted[0].email ?: ""
                            dialogMessage = String.format(getString(R.string.email_blacklisted), value)
                        } else {
                            dialogMessage = getString(R.string.emails_blacklisted)
                            for (user in  blacklisted) {
                                dialogMessage = dialogMessage + "\n" + user.email
                            }
                        }

                        val dialogInterface = DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            // The result is set before finish so the caller receives RESULT_OK.
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                            hideLoadingDialog()
                        }
                        showMaterialDialog(dialogMessage, getString(R.string.alertOk), dialogInterface, Color.BLACK)
                        return
                    }
                }

                setResult(Activity.RESULT_OK, intent)
                finish()
                hideLoadingDialog()
            }

            // On failure the activity stays open and the isAdded flags are unchanged, so pressing
            // Done again resends the same contacts.
            override fun onFailure(errorResponse: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.d(TAG, errorResponse.message?: "Bulk Insert failed")
                val dialogInterface = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
                showMaterialDialog(getString(R.string.enquire_save_failure),
                    resources.getString(R.string.alertOk), dialogInterface,
                    CompanyAttributes.getSecondaryColor())
            }
        })
    }

    // Resets all three tab buttons, then marks the current tab with white text on gray. Every call
    // also refilters the list.
    private fun setFilterUI() {
        allButton.setTextColor(CompanyAttributes.mainActionButtonColor)
        prospectButton.setTextColor(CompanyAttributes.mainActionButtonColor)
        residentButton.setTextColor(CompanyAttributes.mainActionButtonColor)
        allButton.setBackgroundColor(Color.TRANSPARENT)
        prospectButton.setBackgroundColor(Color.TRANSPARENT)
        residentButton.setBackgroundColor(Color.TRANSPARENT)

        val filteredButton = when(mCurrentFilterState) {
            FilterState.All -> allButton
            FilterState.Prospects -> prospectButton
            FilterState.Residents -> residentButton
        }

        filteredButton.setTextColor(Color.WHITE)
        filteredButton.setBackgroundColor(Color.GRAY)
        doFilterAndPopulateList()
    }

    // Shared rows are left out of both counts. For example, with 3 visible non-shared rows: 3
    // selected gives checked, 1 selected gives indeterminate, and 0 gives unchecked. If every
    // visible row is shared, both counts are 0 and the box is unchecked.
    private fun setAllCheckBoxState() {
        if (mFilteredEnquireUserList.isEmpty()) {
            setCheckBoxStateChange(false)
            return
        }

        val selectedItemCount = mFilteredEnquireUserList.filter {
            it.isSelected && !it.isShared
        }.count()

        val normalItemCount = mFilteredEnquireUserList.filter {
            !it.isShared
        }.count()
        if ((selectedItemCount > 0) && (selectedItemCount == normalItemCount)) {
            isIndeterminate = false
            setCheckBoxStateChange(true)
        } else if (selectedItemCount > 0) {
            isIndeterminate = true
            setCheckBoxStateChange(true, false)
        } else {
            isIndeterminate = false
            setCheckBoxStateChange(false)
        }
    }

    // The listener is detached so that setting the box from code does not fire onStateChanged,
    // which would bulk-select or bulk-deselect the visible rows. When isState is false, the
    // indeterminate flag is set instead of the state.
    private fun setCheckBoxStateChange(status: Boolean, isState: Boolean = true) {
        allCheckBox.setOnStateChangedListener(null)

        if (isState) {
            allCheckBox.state = status
        } else {
            allCheckBox.isIndeterminate = status
        }
        allCheckBox.setOnStateChangedListener(this)
    }

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.enquire_title)

        toolbar.inflateMenu(R.menu.enquire_menu)
        // The search menu item is handed to the search view, which opens and closes the search
        // through it.
        val doneImg: MenuItem = toolbar.menu.findItem(R.id.action_search)

        search_view.setHint("Type to search...")
        search_view.setHintTextColor(Color.GRAY)
        search_view.setMenuItem(doneImg)

        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        // Calls super.onBackPressed directly, so the close icon leaves even while the search view
        // is open.
        iv_toolbar.setOnClickListener {
            super.onBackPressed()
        }

        // Returns true for every item. Only action_done has an effect, and it starts the bulk
        // insert.
        toolbar.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.action_done -> {
                    insertBulkUsersToCMS()
                }
            }
            true
        }
    }
}
