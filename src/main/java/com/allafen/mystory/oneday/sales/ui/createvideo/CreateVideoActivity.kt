/*
 * Runs the screen where a user gives a video a title, picks or creates a prospect channel and adds
 * contacts to invite, then hands a ReviewModel to the story selection screen. onCreate binds the
 * layout, gets the view model from the Kodein factory and registers LiveData observers before any
 * data is loaded. Taps on list rows arrive through the CreateVideoListener callbacks, and taps on
 * bottom sheet options arrive through each option's own handler. Most actions start child screens
 * with numeric request codes, and onActivityResult sends their results into the view model. The
 * observers then rebuild the list, toggle Next, save a SalesVideo row or show an error dialog,
 * while channel, viewTypeList and the companion videoTitle carry state between these paths.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityCreateVideoBinding
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.CreateVideoAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.UUID
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Receives row taps from CreateVideoAdapter through CreateVideoListener and layout clicks through
 * CustomClickListener.
 */
class CreateVideoActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, CreateVideoListener {
    override val kodein by kodein()
    private val factory: CreateVideoViewModelFactory by instance()
    /**
     * Created once per activity instance, the same id is written into the SalesVideo row and
     * passed to SelectStoryActivity, which ties the stored row to the story flow.
     */
    private val videoUUID = UUID.randomUUID().toString()
    /**
     * The adapter holds this same list object, so the viewTypes observer clears and refills it in
     * place rather than replacing it.
     */
    private val viewTypeList = ArrayList<CreateVideoViewType>()
    private var layoutBinding: ActivityCreateVideoBinding? = null
    private var viewModel: CreateVideoViewModel? = null
    private var reviewModel: ReviewModel? = null
    /**
     * onResume reads this flag and resets it, so a contact reload happens at most once per return.
     */
    private var navigatedToNextScreen: Boolean = false
    /**
     * Holds the last channel delivered by the prospect or private channel observers, including
     * null. It feeds the review model, the edit-contact checks and the reload in onResume.
     */
    private var channel: Channel? = null
    internal var toolBar: Toolbar? = null

    companion object {
        internal val TAG: String = CreateVideoActivity::class.java.simpleName
        /**
         * Lives in the companion object, so it outlasts any single instance. The title observer
         * writes it and showAddAnotherClipOptions reads it when building the ReviewModel.
         */
        var videoTitle: String = ""
    }

    /**
     * Binds the layout and registers observers before loading any data, so the LiveData updates
     * triggered by either branch below find their observers already in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_video)
        layoutBinding?.clickListener = this
        viewModel = ViewModelProvider(this, factory).get(CreateVideoViewModel::class.java)
        setupNavigationBar()
        initObservers()
        // A channel passed in the launch intent is decoded and loaded as the prospect, and its
        // observer then builds the rows. Without that extra, the rows are built directly with no
        // prospect.
        if (intent.hasExtra("INTENT_EXTRA_CHANNEL")) {
            loadContactOfProspect(intent)
        } else {
            viewModel?.initViewTypes()
        }
    }


    /**
     * When the flag is set, contacts are reloaded for the current channel unless it equals the
     * private channel used by the send-to-yourself path.
     */
    override fun onResume() {
        super.onResume()
        if (navigatedToNextScreen) {
            navigatedToNextScreen = false
            channel?.let {
                if (it != viewModel?.privateChannel?.value) {
                    loadContacts(it)
                }
            }
        }
    }

    /**
     * Only the Next button is handled. It goes straight to story selection with isSendToYourself
     * left false.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_create_video_next -> {
                OneDayLog.d(TAG, "onClick for create_video next")
                showAddAnotherClipOptions()
            }

        }
    }

    /**
     * Results are routed by request code alone and resultCode is not checked; null data is
     * absorbed by the safe calls. The codes are 10010 preset title, 10014 new prospect, 10016
     * chosen prospect, 10020 phone contact as prospect, 10013 edited contact and 10012 phone
     * contacts to invite.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010) {
            // A cancelled preset pick gives null data, which orEmpty turns into an empty string,
            // so the title field is left unchanged.
            val presetTitle = data?.getStringExtra("INTENT_EXTRA_PRESET").orEmpty()
            if (presetTitle.isNotEmpty()) {
                findViewById<CesEditText>(R.id.et_add_title).setText(presetTitle)
                // Moves the cursor to the end of the inserted preset title.
                findViewById<CesEditText?>(R.id.et_add_title)?.setSelection(presetTitle.length)
            }
        } else if (requestCode == 10014) {
            loadContactOfProspect(data)
        } else if (requestCode == 10020) {
            // The picker for this code was limited to one selection in pickFromContacts, so only
            // the first contact becomes the new prospect.
            data?.extras?.let {
                @Suppress("UNCHECKED_CAST")
                val contacts = it.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                if (contacts.isNotEmpty()) {
                    showLoadingDialog()
                    // The loader stays up until the prospectChannel or prospectFailed observer
                    // hides it.
                    viewModel?.createNewProspect(contacts[0])
                }
            }
        } else when (requestCode) {
            10016 -> {
                loadContactOfProspect(data)
            }
            10013 -> {
                data?.extras?.let {
                    val invitationModel = it.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                    // An empty replaceContact and a false removeContact are the defaults when the
                    // edit screen did not set them. All three values are passed to the view model,
                    // which decides whether to update, replace or remove the invitation.
                    val replaceContact = it.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                    val removeContact = it.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                    OneDayLog.d(TAG, "updated invitation = $invitationModel")
                    viewModel?.updateInvitationList(invitationModel, replaceContact, removeContact)
                }
            }
            10012 -> {
                OneDayLog.d(TAG, "result multiple contacts")
                data?.extras?.let {
                    @Suppress("UNCHECKED_CAST")
                    val contacts = it.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                    OneDayLog.d(TAG, "result multiple contacts = $contacts")
                    // This shows the loader first; the viewTypes observer or the API progress
                    // observer hides it.
                    addContactsToInvite(contacts)
                }
            }
        }
    }

    /**
     * Sets the toolbar title text and color, turns off all-caps and shows a close icon on the left
     * that finishes the activity.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.let {
            it.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.create_video)
        }
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        );
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            finish()
        }

    }

    /**
     * Each observer is tied to this activity's lifecycle, so updates reach the screen only while
     * it is active.
     */
    override fun initObservers() {
        viewModel?.viewTypes?.observe(this, Observer {
            // An empty list is ignored, so the screen keeps its previous rows. A non-empty list
            // replaces the local copy, refreshes the adapter and Next, and closes any loader left
            // open by an add-contact call.
            if (it.isNotEmpty()) {
                viewTypeList.clear()
                viewTypeList.addAll(it)
                setupRecyclerView()
                configureNext()
                hideLoadingDialog()
            }
        })
        // The error code decides the dialog: a load failure offers only OK and then closes the
        // screen, an admin username gets the admin dialog, and any other code shows the retry
        // dialog for failed contacts.
        viewModel?.contactFailed?.observe(this, Observer {
            when (it) {
                "ERROR_LOAD_CONTACTS" -> showContactsLoadingFailed()
                "ADMIN_EXISTS_WITH_USERNAME" -> showContactIsAdmin()
                else -> showContactsFailed()
            }
        })
        viewModel?.title?.observe(this, Observer { title ->
            OneDayLog.d(TAG, "title changed to $title")
            // Every title edit updates the shared videoTitle and checks Next again.
            videoTitle = title
            configureNext()
        })
        // The channel is stored even when it is null, which tappedSendVideoToYourself causes. Rows
        // are rebuilt, the video row is saved and Next is rechecked only for a real channel.
        viewModel?.prospectChannel?.observe(this, Observer { channel ->
            this.channel = channel
            channel?.let {
                OneDayLog.d(TAG, "Prospect added = $it")
                viewModel?.initViewTypes()
                saveVideoInDB()
                configureNext()
            }
        })
        // This path follows getChannelDetailsBySearch in the send-to-yourself flow. Once a channel
        // arrives, it saves the video row and goes straight to story selection with
        // isSendToYourself set to true.
        viewModel?.privateChannel?.observe(this, Observer { channel ->
            hideLoadingDialog()
            this.channel = channel
            channel?.let {
                viewModel?.initViewTypes()
                saveVideoInDB()
                showAddAnotherClipOptions(true)
            }
        })
        // The pair carries an error code first and the Contact second. An unrecognised code only
        // hides the loader.
        viewModel?.prospectFailed?.observe(this, Observer {
            hideLoadingDialog()
            when (it.first) {
                "ERROR_PROSPECT_RETRY" -> {

                    showProspectCreationError(it.second)
                }
                "PROSPECT_ALREADY_EXISTS" -> {
                    showConflictInProspect(it.second)
                }
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showProspectIsAdmin()
                }
            }
        })
        // Shows or hides the loader to follow the view model's in-progress flag.
        viewModel?.isApiInProgress?.observe(this, Observer {
            if (it) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
    }

    private fun addContactsToInvite(contacts: ArrayList<Contact>) {
        showLoadingDialog()
        viewModel?.addContactsToInvite(contacts)
    }

    /**
     * Next is enabled only when a view model exists and it reports every required detail as
     * filled. This is rechecked after title changes, row rebuilds and prospect changes.
     */
    private fun configureNext() {
        if (viewModel != null && viewModel!!.isAllDetailsFilled()) {
            findViewById<RelativeLayout>(R.id.rl_create_video_next)?.isEnabled = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_create_video_next)?.isEnabled = false
        }
    }

    /**
     * Decodes the JSON channel string with Gson. A missing or empty string does nothing. This path
     * serves the launch intent, request codes 10014 and 10016, and the existing-prospect choice in
     * the conflict dialog.
     */
    private fun loadContactOfProspect(data: Intent?) {

        data?.getStringExtra("INTENT_EXTRA_CHANNEL")?.let { it ->
            if (it.isNotEmpty()) {
                val channel =
                    Gson().fromJson(it, Channel::class.java)
                channel?.let {
                    // postValue delivers the channel to its observer later on the main thread,
                    // while the contact load below is scheduled on its own.
                    viewModel?.prospectChannel?.postValue(channel)
                    loadContacts(channel)
                }
            }
        }
    }

    private fun loadContacts(channel: Channel) {

        OneDayLog.d(TAG, "loading contacts for channel = $channel")
        // Shows the loader and loads the contacts after a 100ms delay.
        Handler().postDelayed({
            showLoadingDialog()
            viewModel?.loadContacts(channel)
        }, 100)
    }

    private fun navigateToPresetActivity() {
        val presetIntent = Intent(this, PresetActivity::class.java)
        // The chosen title comes back under request code 10010.
        startActivityForResult(presetIntent, 10010)
    }

    /**
     * For a prospect, the picker is limited to one contact and returns under 10020. For invitees,
     * the view model's existing contacts are passed to the picker and the selection returns under
     * 10012.
     */
    private fun pickFromContacts(forProspect: Boolean) {
        val resultCode =
            if (forProspect) 10020
            else 10012

        val intent = Intent(this, SelectMultipleContactActivity::class.java)
        if (forProspect)
            intent.putExtra(
                "INTENT_EXTRA_CONTACT_MAX_SELECTION",
                1
            )
        else
            intent.putExtra(
                "INTENT_EXTRA_EXISTING_CONTACT",
                viewModel?.getExistingContacts()
            )

        startActivityForResult(intent, resultCode)
    }

    /**
     * Runs on an IO coroutine and reads prospectChannel at the moment the block runs. In the
     * send-to-yourself flow that value was cleared to null, so orEmpty stores empty strings for
     * both the channel id and the prospect id. Every call uses the same videoUUID.
     */
    private fun saveVideoInDB() {
        Coroutines.io {
            val cdVideo = SalesVideo()
            cdVideo.videoUniqueId = videoUUID
            cdVideo.channelId = viewModel?.prospectChannel?.value?.channelUuid.orEmpty()
            cdVideo.prospectUUID = viewModel?.prospectChannel?.value?.associatedEntityUuid.orEmpty()
            // doNotShowPrompts is always set to true for rows saved from this screen.
            cdVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this).getVideoDao().insertVideo(cdVideo)
            OneDayLog.d(TAG, "Sales Video inserted $videoUUID")
        }
    }

    /**
     * The first call creates the adapter with the shared row list, the view model, its
     * offsetContacts and this activity as listener. Later calls hand the updated values to the
     * existing adapter.
     */
    private fun setupRecyclerView() {
        if (findViewById<RecyclerView?>(R.id.rv_create_video)?.adapter != null) {
            val adapter = findViewById<RecyclerView?>(R.id.rv_create_video)?.adapter as? CreateVideoAdapter
            if (adapter != null) {
                adapter.updateItemValues(
                    viewTypeList,
                    viewModel!!,
                    viewModel!!.offsetContacts
                )
            }
        } else {
            viewModel?.let {
                findViewById<RecyclerView?>(R.id.rv_create_video)?.adapter =
                    CreateVideoAdapter(
                        this,
                        viewTypeList,
                        it,
                        it.offsetContacts,
                        this
                    )
            }
        }


    }


    @SuppressLint("VisibleForTests")
    private fun showAddProspectOptions() {
        // CRM counts as enabled only when the selected community has both a CRM company id and a
        // CRM community id. A missing community counts as disabled.
        val isCrmEnabled = OneDayAccountSessionManager.getInstance().selectedCommunity?.let {
            it.crmCompanyId != null && it.crmCommunityId != null
        } ?: false
        if (isCrmEnabled) {
            OneDayLog.d(
                TAG,
                "crm enabled for crmCompanyId = ${OneDayAccountSessionManager.getInstance().selectedCommunity?.crmCompanyId}"
            )
        }
        val color = ContextCompat.getColor(this, R.color.black)
        val optionAddExisting =
            BottomSheetOption(getString(R.string.add_existing_prospect), color, { _ ->
                val intent = Intent(this, SelectProspectActivity::class.java)
                intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
                startActivityForResult(intent, 10016)
            })
        val optionCreateNew =
            BottomSheetOption(getString(R.string.create_new_prospect), color, { _ ->
                val intent = Intent(this, AddProspectActivity::class.java)
                startActivityForResult(intent, 10014)
            })
        val optionAddFromContacts = BottomSheetOption(getString(R.string.add_from_contacts), color, { _ ->
            pickFromContacts(true)
        })
        val optionSelectActive =
            BottomSheetOption(getString(R.string.select_from_active_prospect), color, { _ ->
                val intent = Intent(this, SelectProspectActivity::class.java)
                intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
                startActivityForResult(intent, 10016)
            })
        val optionSelectFromCrm = BottomSheetOption(getString(R.string.select_from_crm), color, { _ ->
            val intent = Intent(this, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaProspect")
            startActivityForResult(intent, 10016)
        })
        val options: ArrayList<BottomSheetOption> = ArrayList()
        // With CRM, the options are active prospects, CRM prospects and create new. Without CRM,
        // they are existing prospect, create new and add from phone contacts.
        if (isCrmEnabled) {
            options.add(optionSelectActive)
            options.add(optionSelectFromCrm)
            options.add(optionCreateNew)
        } else {
            options.add(optionAddExisting)
            options.add(optionCreateNew)
            options.add(optionAddFromContacts)
        }
        // Each option handles its own click; nothing else to do here.
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(
            options,
            listener,
            Color.BLACK
        )
    }

    @SuppressLint("VisibleForTests")
    private fun showAddContactOptions() {
        // Offers three ways to add an invitee: pick from phone contacts, or type an email address
        // or mobile number into a dialog.
        OneDayLog.d(TAG, "Showing options for Adding Contact")
        val color = ContextCompat.getColor(this, R.color.black)
        val option = BottomSheetOption(getString(R.string.add_new_contact_from_phone), color, { _ ->
            pickFromContacts(false)
        })
        val optionEmail = BottomSheetOption(getString(R.string.add_new_contact_email), color, { _ ->
            OneDayLog.d(TAG, "add contact email")
            showEmailDialog()
        })
        val optionMobile =
            BottomSheetOption(getString(R.string.add_new_contact_mobile), color, { _ ->
                OneDayLog.d(TAG, "add contact mobile")
                showMobileDialog()

            })
        val options: ArrayList<BottomSheetOption> = ArrayList()
        options.add(option)
        options.add(optionEmail)
        options.add(optionMobile)
        // Each option handles its own click; nothing else to do here.
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(
            options,
            listener,
            Color.BLACK
        )

    }


    /**
     * The local variables are captured by the closures below, so they always hold the latest
     * dialog input when Add is pressed.
     */
    private fun showMobileDialog() {
        var name = ""
        var phone = ""
        var lastName = ""
        val positiveCallback = DialogInterface.OnClickListener { p0, _ ->
            OneDayLog.d(TAG, "add button clicked")
            hideKeyBoard(this)
            p0.dismiss()
            // Builds one invitation with the phone number as username and access type "creator".
            // The last name is set only when the user typed one.
            val invitationModel = InvitationModel()
            invitationModel.username = phone
            invitationModel.firstname = name
            if (lastName.isNotEmpty()) {
                invitationModel.lastname = lastName
            }
            invitationModel.accessType = "creator"
            val invitationList = ArrayList<InvitationModel>()
            invitationList.add(invitationModel)
            showLoadingDialog()
            viewModel?.addContacts(invitationList)
        }
        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard(this)
            dialog.dismiss()
        }
        val nameChangeListener = object : ContactTextChangeListener {
            // Add is enabled only when the trimmed first name is non-empty and the phone passes
            // isValidPhoneEmail. For example, "  Ann " becomes "Ann", but an empty phone keeps Add
            // disabled and gray.
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                name = text.trim()
                if (name.isNotEmpty() && phone.isNotEmpty() && isValidPhoneEmail(
                        phone,
                        this@CreateVideoActivity
                    )
                ) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            // The last name is optional, so this listener only stores the trimmed value and
            // applies the same first-name and phone rule to Add.
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                lastName = text.trim()
                if (name.isNotEmpty() && phone.isNotEmpty() && isValidPhoneEmail(
                        phone,
                        this@CreateVideoActivity
                    )
                ) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }

        val addressChangeListener = object : ContactTextChangeListener {
            // The phone text is stored untrimmed, unlike both name fields.
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "address changed to $text")
                phone = text
                if (name.isNotEmpty() && phone.isNotEmpty() && isValidPhoneEmail(
                        phone,
                        this@CreateVideoActivity
                    )
                ) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }
        val title = getString(R.string.add_contact_plain)
        val namePlaceHolder = getString(R.string.enter_first_name)
        val lastNamePlaceHolder = getString(R.string.enter_last_name)
        val addressPlaceHolder = getString(R.string.enter_mobile)
        val positiveText = getString(R.string.add)
        val negativeText = getString(R.string.cancel)
        // Falls back to an empty list when there is no view model. The list, together with the
        // "mobile" type, is passed to the shared contact dialog.
        val existingContacts = viewModel?.getExistingContacts() ?: ArrayList<String>()
        showContactDialog(
            title,
            namePlaceHolder,
            lastNamePlaceHolder,
            addressPlaceHolder,
            "mobile",
            positiveText,
            negativeText,
            positiveCallback,
            negativeCallback,
            nameChangeListener,
            lastNameChangeListener,
            addressChangeListener,
            Color.BLACK,
            false,
            existingContacts)
    }

    /**
     * Mirrors the mobile dialog, but the email address becomes the username of the single
     * "creator" invitation.
     */
    private fun showEmailDialog() {
        var name = ""
        var email = ""
        var lastName = ""
        val positiveCallback = DialogInterface.OnClickListener { p0, _ ->
            OneDayLog.d(TAG, "add button clicked")
            hideKeyBoard(this)
            p0.dismiss()
            val invitationModel = InvitationModel()
            invitationModel.username = email
            invitationModel.firstname = name
            if (lastName.isNotEmpty()) {
                invitationModel.lastname = lastName
            }
            invitationModel.accessType = "creator"
            val invitationList = ArrayList<InvitationModel>()
            invitationList.add(invitationModel)
            showLoadingDialog()
            viewModel?.addContacts(invitationList)
        }
        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard(this)
            dialog.dismiss()
        }
        val nameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                name = text.trim()
                // The name listeners check the address with isValidEmail.
                if (name.isNotEmpty() && email.isNotEmpty() && isValidEmail(email)
                ) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                lastName = text.trim()
                if (name.isNotEmpty() && email.isNotEmpty() && isValidEmail(email)) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }

        val addressChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, dialogBinding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "address changed to $text")
                email = text
                // The address listener checks it with StringUtils.isEmailValid, and it stores the
                // address without trimming.
                if (name.isNotEmpty() && email.isNotEmpty() && StringUtils.isEmailValid(email)) {
                    dialogBinding.tvPositiveMd.isEnabled = true
                    dialogBinding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@CreateVideoActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    dialogBinding.tvPositiveMd.isEnabled = false
                    dialogBinding.tvPositiveMd.setTextColor(
                        Color.GRAY
                    )
                }
            }
        }
        val title = getString(R.string.add_contact_plain)
        val namePlaceHolder = getString(R.string.enter_first_name)
        val lastNamePlaceHolder = getString(R.string.enter_last_name)
        val addressPlaceHolder = getString(R.string.enter_email)
        val positiveText = getString(R.string.add)
        val negativeText = getString(R.string.cancel)
        val existingContacts = viewModel?.getExistingContacts() ?: ArrayList<String>()
        showContactDialog(
            title,
            namePlaceHolder,
            lastNamePlaceHolder,
            addressPlaceHolder,
            "email",
            positiveText,
            negativeText,
            positiveCallback,
            negativeCallback,
            nameChangeListener,
            lastNameChangeListener,
            addressChangeListener, Color.BLACK, false, existingContacts
        )
    }

    /**
     * With isSendToYourself, the signature reads produced_by, the user's first name, then
     * powered_by, or is empty when no first name is known. Otherwise, it is the
     * custom_email_subject string filled with the channel title.
     */
    @SuppressLint("VisibleForTests")
    private fun showAddAnotherClipOptions(isSendToYourself: Boolean = false) {
        val senderSignature = if (isSendToYourself) {
            val firstName =
                OneDayAccountSessionManager.getInstance().salesUser?.userFirstName.orEmpty()
            if (firstName.isEmpty()) "" else getString(R.string.produced_by) + " " + firstName + " " + getString(R.string.powered_by)
        } else getString(R.string.custom_email_subject, channel?.title)

        // Uses the shared videoTitle, the current channel and the view model's contact list. The
        // blacklisted list falls back to an empty list when there is no view model.
        reviewModel = ReviewModel(
            videoTitle,
            "",
            "",
            0,
            channel = channel,
            customTitle = senderSignature,
            contactsList = viewModel?.contactList,
            blacklistedContacts = viewModel?.blacklistedContacts ?: ArrayList(),
            isSendToYourself = isSendToYourself
        )
        reviewModel?.let {
            navigateToSelectStory(videoUUID, it)
        }
    }

    /**
     * Starts story selection as a plain activity, with no result expected, passing the video id,
     * the review model and two false flags.
     */
    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel) {
        val selectStoryIntent = Intent(this, SelectStoryActivity::class.java)
        selectStoryIntent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        selectStoryIntent.putExtra("intent_extra_review_model", reviewModel)
        selectStoryIntent.putExtra("intent_extra_from_edit_video", false)
        selectStoryIntent.putExtra("intent_from_resident_story", false)
        startActivity(selectStoryIntent)
    }

    /**
     * The only button, OK, closes both the dialog and this screen.
     */
    private fun showContactsLoadingFailed() {
        val message = getString(R.string.error_contacts_failed_to_load)
        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        val firstOption = getString(R.string.alertOk)
        showMaterialDialog(
            message,
            firstOption,
            firstOptionCallback, ContextCompat.getColor(this, R.color.sales_black)
        )

    }

    /**
     * Returns without a dialog when nothing failed. For two or more failures, the message names
     * the first two contacts and adds " + 1 other" for three or " + N others" for more; five
     * failures, for example, give " + 3 others".
     */
    private fun showContactsFailed() {
        val failedContacts = viewModel?.failedContacts ?: ArrayList<InvitationModel>()
        if (failedContacts.isEmpty()) return
        val name1Index: Int
        // Declared before the dialog exists so the span's click handler can dismiss the dialog
        // assigned at the end of this method.
        var alertDialog: AlertDialog? = null
        var message: String
        var clickableText: ClickTextRange? = null
        if (failedContacts.size > 1) {
            message = getString(R.string.contact_creation_failed)
            message += "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " + failedContacts[0].name + ", " + failedContacts[1].name
            message += when (failedContacts.size) {
                2 -> ""
                3 -> " + 1 other"
                else -> " + " + (failedContacts.size - 2) + " others"
            }
            // Only when more than two contacts failed, the text from the first name to the end
            // becomes tappable and opens the full list of names.
            if (failedContacts.size > 2) {
                name1Index = message.indexOf(failedContacts[0].name)
                clickableText = ClickTextRange(
                    listOf(name1Index..message.length), object : SpannableClickListener {
                        override fun onClick(position: Int, view: View) {
                            alertDialog?.dismiss()
                            showFailedContactsName(failedContacts)
                        }
                    })
            }
        } else {
            message = getString(R.string.contact_creation_failed)
            message += "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " + failedContacts[0].name
        }

        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            // Retry sends a new list copied from the failed contacts back to addContacts.
            viewModel?.addContacts(ArrayList<InvitationModel>(failedContacts))
        }
        val secondOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        val firstOption = getString(R.string.retryNow)
        val secondOption = getString(R.string.cancel)

        alertDialog = showMaterialDialog(
            message,
            firstOption,
            secondOption,
            firstOptionCallback,
            secondOptionCallback,
            ContextCompat.getColor(this, R.color.sales_black),
            cancellable = false,
            positiveBold = true,
            clickTextRange = clickableText
        )
    }

    /**
     * Joins the names with the first one starting a new paragraph, " & " before the last and ", "
     * between the rest. For example, A, B and C give "\n\nA, B & C". A single contact hits index 0
     * first and appears alone.
     */
    private fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
        var message = getString(R.string.error_contacts_failed_to_add)

        failedContacts.forEachIndexed { index, contact ->
            message += when (index) {
                0 -> "\n\n" + contact.name
                failedContacts.lastIndex -> " & " + contact.name
                else -> ", " + contact.name
            }
        }

        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.addContacts(ArrayList<InvitationModel>(failedContacts))
        }
        val secondOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        val firstOption = getString(R.string.retry)
        val secondOption = getString(R.string.cancel)

        showMaterialDialog(
            message,
            firstOption,
            secondOption,
            firstOptionCallback,
            secondOptionCallback,
            ContextCompat.getColor(this, R.color.sales_black),
            cancellable = false,
            positiveBold = true
        )
    }

    /**
     * With two or more failures, the message quotes the first two usernames on their own lines and
     * adds "and other" for three or "and others" for more. Zero or one failure shows the singular
     * message.
     */
    private fun showContactIsAdmin() {
        val failedContacts = viewModel?.failedContacts ?: ArrayList<InvitationModel>()
        val message: String =
            if (failedContacts.size > 1) {
                var contacts = getString(R.string.admin_cannot_add_as_contacts)
                contacts += "\n\"" + failedContacts[0].username + "\""
                contacts += "\n\"" + failedContacts[1].username + "\""
                contacts += when (failedContacts.size) {
                    2 -> ""
                    3 -> "\nand other"
                    else -> "\nand others"
                }
                contacts
            } else {
                getString(R.string.admin_cannot_add_as_contact)
            }
        val firstOption = getString(R.string.alertOk)
        showMaterialDialog(
            title = "",
            message = message,
            positiveText = firstOption
        )
    }

    /**
     * Retry calls createNewProspect again with the same contact.
     */
    private fun showProspectCreationError(model: Contact) {
        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.createNewProspect(model)
        }
        val secondOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        val message = getString(R.string.prospect_creation_error)
        val firstOption = getString(R.string.retry)
        val secondOption = getString(R.string.cancel)
        showMaterialDialog(
            message,
            firstOption,
            secondOption,
            firstOptionCallback,
            secondOptionCallback,
            CompanyAttributes.primaryColor,
            CompanyAttributes.primaryColor
        )
    }

    private fun showConflictInProspect(model: Contact) {
        // Finds the stored channel whose associated username equals the conflicting contact's
        // address. The name in the message is empty when none matches.
        val existingChannel =
            ApiModelStore.channelList.firstOrNull { it.associatedUsername == model.contactAddress }
        val prospectName = existingChannel?.title.orEmpty()
        val messageTail = getString(R.string.prospect_conflict)
        val message = String.format(messageTail, prospectName)

        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // Choosing the existing prospect turns that channel back into JSON and goes through
            // loadContactOfProspect, the same path as a picked prospect. With no match, the screen
            // closes.
            if (existingChannel != null) {
                val channel =
                    Gson().toJson(
                        existingChannel,
                        Channel::class.java
                    )
                val newIntent = Intent()
                newIntent.putExtra(
                    "INTENT_EXTRA_CHANNEL",
                    channel
                )
                loadContactOfProspect(newIntent)
            } else finish()
        }
        val secondOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        val firstOption = getString(R.string.use_existing_prospect)
        val secondOption = getString(R.string.cancel)
        showMaterialDialog(
            message,
            firstOption,
            secondOption,
            firstOptionCallback,
            secondOptionCallback,
            ContextCompat.getColor(this, R.color.sales_primary),
            CompanyAttributes.primaryColor
        )
    }

    /**
     * OK only closes the dialog, while Cancel also closes the screen.
     */
    private fun showProspectIsAdmin() {
        val firstOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
        val secondOptionCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        val message = getString(R.string.admin_cannot_add_as_prospect)
        val firstOption = getString(R.string.alertOk)
        val secondOption = getString(R.string.cancel)

        showMaterialDialog(
            message,
            firstOption,
            secondOption,
            firstOptionCallback,
            secondOptionCallback,
            CompanyAttributes.primaryColor,
            CompanyAttributes.primaryColor
        )
    }

    override fun tappedClear() {
        OneDayLog.d(TAG, "clicked CLEAR")
        findViewById<CesEditText>(R.id.et_add_title).setText("")
    }

    override fun tappedSelectFromPreset() {
        OneDayLog.d(TAG, "clicked Select from Preset")
        navigateToPresetActivity()
    }

    /**
     * Contacts of a CRM prospect channel cannot be edited, and neither can the prospect's own
     * username. Any other contact opens EditContactActivity with the channel id attached, and the
     * result returns under 10013.
     */
    override fun tappedContact(invitationModel: InvitationModel) {
        val model = invitationModel.copy(channelUuid = channel?.channelUuid)
        if (channel != null && channel!!.isSherpaProspect) {
            showToast(R.string.crm_contact_not_edit)
        } else if (model.username != channel?.associatedUsername) {
            val intent = Intent(this, EditContactActivity::class.java)
            intent.putExtra("INTENT_EXTRA_INVITATION", model)
            val existingContacts = viewModel?.getExistingContacts() ?: ArrayList<String>()
            intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", existingContacts)
            startActivityForResult(intent, 10013)
        } else showToast(R.string.prospect_contact_not_edit)
    }

    override fun tappedAddProspect() {
        OneDayLog.d(TAG, "clicked ADD PROSPECT")
        showAddProspectOptions()
    }

    /**
     * Ignored until a prospect channel has been set.
     */
    override fun tappedAddContacts() {
        OneDayLog.d(TAG, "clicked ADD CONTACT")
        viewModel?.prospectChannel?.value?.let {
            showAddContactOptions()
        }
    }

    /**
     * Needs a non-blank title. Setting prospectChannel directly needs the main thread, and its
     * observer sets channel to null. Clearing both contact lists comes before the channel search,
     * whose result arrives in the privateChannel observer.
     */
    override fun tappedSendVideoToYourself() {
        val title = viewModel?.title?.value
        if (!title.isNullOrBlank()) {
            showLoadingDialog()
            viewModel?.prospectChannel?.value = null
            viewModel?.contactList?.clear()
            viewModel?.blacklistedContacts?.clear()
            viewModel?.getChannelDetailsBySearch()
        } else {
            showToast(R.string.error_title_not_empty)
        }
    }

}
