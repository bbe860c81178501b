/*
 * Shows an edit screen for one sales channel's prospect or resident and sends the outcome back to
 * the caller as an activity result. onCreate reads the channel from the intent and derives two
 * invitation models from it: a fixed baseline and an editable copy. Both the channel and the copy
 * go into the view model and the data binding. Name edits, username edits and archive choices are
 * passed to the view model. Its LiveData results come back through the observers in initObservers,
 * which show a dialog or call sendActivityResult to finish. Save stays disabled until the view
 * model flags a change and the first name is not blank.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditProspectBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_edit_prospect.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EditProspectActivity : OneDayBaseActivity(), CustomClickListener, KodeinAware {

    /**
     * Log tag taken from the runtime class name, so it is "EditProspectActivity" unless the class
     * is subclassed.
     */
    private val TAG: String = javaClass.simpleName

    /**
     * Channel being edited. It starts as the intent extra and is replaced by each value the view
     * model's channel LiveData emits. The archive calls and the returned result use whichever
     * value is current.
     */
    private var channel: Channel? = null

    /**
     * Baseline built once from the channel in onCreate and never reassigned. It is passed to
     * updateProspect alongside the edited model.
     */
    private var oldInvitationModel: InvitationModel? = null
    /**
     * Edited model. It starts as a copy of the baseline and is replaced by every model the view
     * model's invitationModel LiveData emits.
     */
    private var newInvitationModel: InvitationModel? = null
    private var activityEditProspectBinding: ActivityEditProspectBinding? = null

    private var viewModel: EditProspectViewModel? = null

    private var toolBar: Toolbar? = null

    /**
     * True when the channel type equals "story". This switches titles, labels and messages from
     * prospect wording to resident wording, and it skips the reason sheet when archiving.
     */
    private var isResident: Boolean = false
    private var isArchived: Boolean = false
    /**
     * When true, the Save button is hidden and clicks on the address row and the archive label do
     * nothing.
     */
    private var isSherpaProspect: Boolean = false

    // true hides the archive button
    private var hideArchive: Boolean = false

    override val kodein by kodein()
    /**
     * Factory supplied through Kodein. It is only used when the view model is created, so reading
     * it must wait until onCreate.
     */
    private val factory: EditProspectViewModelFactory by instance<EditProspectViewModelFactory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityEditProspectBinding = DataBindingUtil.setContentView<ActivityEditProspectBinding>(this, R.layout.activity_edit_prospect)

        // The unchecked cast throws if the extra is missing, and the later !! calls depend on it
        // being non-null.
        channel = intent.getSerializableExtra("INTENT_EXTRA_CHANNEL") as Channel
        isResident = channel!!.type == "Story".toLowerCase()

        hideArchive = intent.getBooleanExtra("intent_extra_hide_archive", false)

        // Only the associated username, channel UUID and the content's first and last names are
        // copied into the model. Any null along the channel chain simply leaves that field null.
        oldInvitationModel = InvitationModel(channel?.associatedUsername, channelUuid = channel?.channelUuid,
                firstname = channel?.content?.firstName, lastname = channel?.content?.lastName)
        // copy() gives the editable model its own identity, so edits are not made on the baseline
        // object.
        newInvitationModel = oldInvitationModel!!.copy()
        isArchived = (channel?.status == "archived")
        isSherpaProspect = channel!!.isSherpaProspect

        viewModel = ViewModelProvider(this, factory).get(EditProspectViewModel::class.java)
        // postValue delivers asynchronously on the main thread, so observers registered later in
        // initObservers still get these values.
        viewModel?.channel?.postValue(channel)
        viewModel?.invitationModel?.postValue(newInvitationModel)

        activityEditProspectBinding?.clickListener = this
        activityEditProspectBinding?.isArchived = isArchived
        activityEditProspectBinding?.isSherpaProspect = isSherpaProspect
        activityEditProspectBinding?.invitationModel = newInvitationModel
        activityEditProspectBinding?.editProspectViewModel = viewModel
        // Flushes the binding before attachTextListeners runs, so the first fill of the name
        // fields happens before any watcher is attached.
        activityEditProspectBinding?.executePendingBindings()

        OneDayLog.d(TAG, "invitationModel = $oldInvitationModel")

        activityEditProspectBinding?.etFirstNameEditProspect?.run { setCustomFilters(this) }
        activityEditProspectBinding?.etLastNameEditProspect?.run { setCustomFilters(this) }

        // Order matters: setupNavigationBar must run before any observer can call enableSave or
        // disableSave, because those methods look up the Save view through toolBar.
        setupNavigationBar()
        setupUI()
        initObservers()
        attachTextListeners()
    }

    override fun setupNavigationBar() {
        // The toolbar id comes from a different package's R class than the other ids in this file.
        toolBar = findViewById<Toolbar>(com.allafen.business.R.id.toolbar)

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = if(isResident)getString(R.string.edit_resident)else getString(R.string.edit_prospect)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@EditProspectActivity.onBackPressed()
            }
        })

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save_button)
        // Save is hidden for these prospects. disableSave still runs on the hidden view.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = if (isSherpaProspect) View.GONE else View.VISIBLE
        disableSave()
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                // The loading dialog stays up until the prospectUpdated observer hides it.
                showLoadingDialog(false)
                // Sends both the baseline and the edited model. The outcome comes back as a string
                // through prospectUpdated.
                viewModel?.updateProspect(oldInvitationModel!!, newInvitationModel!!)
            }
        })
    }

    private fun setupUI() {
        // hideArchive wins over the archived state. Otherwise the label offers the reverse of the
        // current state: for example, an archived resident sees the unarchive-resident text in the
        // primary color.
        if (hideArchive) {
            tvArchiveProspect.visibility = View.GONE
        } else {
            if (isArchived) {
                tvArchiveProspect.text = if (isResident) getString(R.string.unarchive_resident) else getString(R.string.unarchive_prospect)
                tvArchiveProspect.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
            } else {
                tvArchiveProspect.text = if (isResident) getString(R.string.archive_resident) else getString(R.string.archive_prospect)
            }
        }
    }

    override fun initObservers() {
        // Handles both archive and unarchive results, because both confirmation dialogs call
        // archiveProspect.
        viewModel?.prospectArchived?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(success: Boolean?) {
                hideLoadingDialog()
                if (success == true) {
                    // isArchived holds the state at launch, so the toast appears only after
                    // archiving, never after unarchiving. Both cases then finish with
                    // removeChannel false.
                    if (!isArchived) {
                        showToast(if (isResident) getString(R.string.str_resident_archived) else getString(R.string.str_prospect_archived))
                    }
                    sendActivityResult(false)
                } else {
                    if (isResident) {
                        showMaterialDialog("", getString(R.string.resident_update_failed), getString(R.string.alertOk))
                    } else {
                        showMaterialDialog("", getString(R.string.prospect_update_failed), getString(R.string.alertOk))
                    }
                }
            }
        })

        viewModel?.prospectUpdated?.observe(this, object : Observer<String> {
            override fun onChanged(result: String?) {
                hideLoadingDialog()
                // Result strings are matched exactly. Any other string, or null, falls through to
                // the generic failure dialog below.
                when (result) {
                    "SUCCESS" -> {
                        sendActivityResult(false)
                        // The early returns keep the specific cases from also showing the generic
                        // failure dialog.
                        return
                    }
                    "User is already associated" -> {
                        if (isResident) {
                            showMaterialDialog("", getString(R.string.existing_resident), getString(R.string.alertOk))
                        } else {
                            showMaterialDialog("", getString(R.string.existing_prospect), getString(R.string.alertOk))
                        }
                        return
                    }
                    "ADMIN_EXISTS_WITH_USERNAME" -> {
                        showMaterialDialog("", getString(R.string.admin_cannot_add_as_prospect), getString(R.string.alertOk))
                        return
                    }
                }
                if (isResident) {
                    showMaterialDialog("", getString(R.string.resident_update_failed), getString(R.string.alertOk))
                } else {
                    showMaterialDialog("", getString(R.string.prospect_update_failed), getString(R.string.alertOk))
                }
            }
        })

        viewModel?.prospectRemoved?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(success: Boolean?) {
                hideLoadingDialog()
                if (success == true) {
                    OneDayLog.d(TAG, "prospect removed")
                    // This is the only path that finishes with removeChannel true.
                    sendActivityResult(true)
                } else {
                    OneDayLog.d(TAG, "prospect removal failed")
                    showMaterialDialog("", getString(R.string.prospect_archive_failed), getString(R.string.alertOk))
                }
            }
        })

        viewModel?.isProspectInfoUpdated?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(updated: Boolean?) {
                // Only a true value changes the button, and the first name must also be non-blank.
                // For example, a first name of "  " keeps Save disabled. A false value leaves Save
                // as it is.
                if (updated == true) {
                    if (etFirstNameEditProspect.text.isNullOrBlank()) {
                        disableSave()
                    } else {
                        enableSave()
                    }
                }
            }
        })

        viewModel?.invitationModel?.observe(this, Observer<InvitationModel> { model ->
            if (model != null) {
                // Takes over the posted object, so later edits from showEditDialog write to the
                // view model's model.
                newInvitationModel = model
                activityEditProspectBinding?.invitationModel = newInvitationModel
                activityEditProspectBinding?.executePendingBindings()
            }
        })
        viewModel?.channel?.observe(this, Observer<Channel?> {
            OneDayLog.d(TAG, "Updated prospect loaded : $channel")
            // The log above still prints the previous channel, because the assignment happens
            // after it.
            channel = it
        })
    }

    override fun onClick(view: View) {
        // Views are compared by identity with the synthetic references from the layout. Clicks on
        // any other view are ignored.
        if (view == cl_address_edit_prospect) {
            if (isSherpaProspect) {
                return
            }
            showEditDialog()
        } else if (view == tvArchiveProspect) {
            if (isSherpaProspect) {
                return
            }
            // Archived channels always get the unarchive dialog. Residents go straight to
            // confirmation without a reason, and prospects pick a reason first.
            if (isArchived) {
                showUnarchiveConfirmationDialog()
            } else if (isResident) {
                showConfirmationDialog()
            } else {
                showArchiveOptions()
            }
        }
    }

    private fun showArchiveOptions() {
        val textColor = ContextCompat.getColor(this, R.color.sales_text_gray)

        // reason for archiving
        val bottomSheetOptionTitle = BottomSheetOption(getString(R.string.reason_for_archiving), textColor) {
        }.apply {
            this.secondaryText = getString(R.string.select_one_from_below)
            this.isTitle = true
        }

        // resident moved in
        val residentMoveInOption = BottomSheetOption(getString(R.string.resident_moved_in), textColor) {
            // Each reason entry passes its own label text as the archive reason.
            showConfirmationDialog(getString (R.string.resident_moved_in))
        }

        // resident moved somewhere else
        val residentMovedSomewhereElseOption = BottomSheetOption(getString(R.string.resident_moved_somewhere_else), textColor) {
            showConfirmationDialog(getString (R.string.resident_moved_somewhere_else))
        }

        // resident said no to moving in
        val residentSaidNoOption = BottomSheetOption(getString(R.string.resident_no_to_moved_in), textColor) {
            showConfirmationDialog(getString (R.string.resident_no_to_moved_in))
        }

        // contact went cold
        val contactWentColdOption = BottomSheetOption(getString(R.string.contact_went_cold), textColor) {
            showConfirmationDialog(getString (R.string.contact_went_cold))
        }

        // skip
        val skipOption = BottomSheetOption(getString(R.string.skip), textColor) {
            // Skip archives without a reason, just as residents do.
            showConfirmationDialog()
        }

        var optionList: ArrayList<BottomSheetOption> = ArrayList()
        optionList.add(bottomSheetOptionTitle)
        optionList.add(residentMoveInOption)
        optionList.add(residentMovedSomewhereElseOption)
        optionList.add(residentSaidNoOption)
        optionList.add(contactWentColdOption)
        optionList.add(skipOption)
        // The listener passed here only logs. Dismissing the sheet does not archive.
        showBottomSheetFragment(optionList, object : CustomClickListener {
            override fun onClick(view: View) {
                OneDayLog.d(TAG, "bottomSheet cancelled")
            }
        }, Color.BLACK)
    }

    /**
     * With a null reason, the model is built with the status alone. Otherwise the reason is
     * included as given.
     */
    private fun showConfirmationDialog(reason: String? = null) {
        val positiveListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
                showLoadingDialog(false)
                val archiveProspectObject = if (reason == null) {
                    ArchiveProspectModel("archived")
                } else {
                    ArchiveProspectModel("archived", reason)
                }
                // This check runs after the loading dialog is shown. The archive call uses the
                // channel, not the invitation model.
                if (newInvitationModel == null) {
                    return
                }
                viewModel?.archiveProspect(channel, archiveProspectObject)
            }
        }

        val negativeListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
            }
        }
        showMaterialDialog(
                message = if (isResident) getString(R.string.archive_resident_confirmation) else getString(R.string.archive_prospect_confirmation),
                positiveText = getString(R.string.archive),
                negativeText = getString(R.string.alertCancel),
                positiveCallBack = positiveListener,
                negativeCallBack = negativeListener,
                positiveColor = ContextCompat.getColor(this, R.color.sales_red),
                negativeColor = ContextCompat.getColor(this, R.color.sales_black)
        )

    }

    private fun showUnarchiveConfirmationDialog() {
        val positiveListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
                showLoadingDialog(false)
                // Unarchiving sets the status to "published" and sends the four-letter string
                // "null" as the reason, not a null value.
                val archiveProspectObject = ArchiveProspectModel("published", "null")
                if (newInvitationModel == null) {
                    return
                }
                viewModel?.archiveProspect(channel, archiveProspectObject)
            }
        }

        val negativeListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
            }
        }
        showMaterialDialog(
                message = if (isResident) getString(R.string.unarchive_resident_confirmation) else getString(R.string.unarchive_prospect_confirmation),
                positiveText = getString(R.string.unarchive),
                negativeText = getString(R.string.alertCancel),
                positiveCallBack = positiveListener,
                negativeCallBack = negativeListener,
                positiveColor = ContextCompat.getColor(this, R.color.sales_primary),
                negativeColor = ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * Always returns RESULT_OK and closes the screen. removeChannel tells the caller whether to
     * drop the channel or keep it.
     */
    private fun sendActivityResult(removeChannel: Boolean) {
        var intent: Intent = Intent()
        intent.putExtra("INTENT_EXTRA_REMOVE_CHANNEL", removeChannel)
        // The current channel is attached twice: as a Serializable object and as Gson JSON under a
        // separate key. With a null channel, only the remove flag is sent.
        channel?.let {
            intent.putExtra("INTENT_EXTRA_CHANNEL", channel as Serializable)
            intent.putExtra("INTENT_EXTRA_EDIT_CHANNEL", Gson().toJson(channel, Channel::class.java))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showEditDialog() {
        // Captured by the listeners below. It holds the text from the last change event, not the
        // text the dialog was opened with.
        var updatedText = ""

        val positiveListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
                OneDayLog.d(TAG, "Add clicked")
                // Writes the new username into the edited model. Posting the model and the updated
                // flag sends both through the observers, which rebind the screen and re-check the
                // Save button.
                newInvitationModel?.username = updatedText
                viewModel?.invitationModel?.postValue(newInvitationModel)
                viewModel?.isProspectInfoUpdated?.postValue(true)
            }
        }

        val negativeListener = object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                p0.dismiss()
                OneDayLog.d(TAG, "Cancel clicked")
            }
        }

        val textChangeListener = object : CustomEventListener {
            override fun onTextChanged(enteredText: String, binding: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "text changed to $enteredText")
                updatedText = enteredText
                // The positive button is enabled only while the text passes isValidPhoneEmail. It
                // turns black when enabled and gray when disabled.
                if (isValidPhoneEmail(enteredText, this@EditProspectActivity)) {
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                    binding.tvPositiveMd.isEnabled = true
                } else {
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                    binding.tvPositiveMd.isEnabled = false
                }
            }
        }

        showInputDialog(
                title = getString(R.string.edit_email_or_mobile),
                hint = getString(R.string.hint_edit_email_or_mobile),
                preFilledText = newInvitationModel?.username ?: "",
                positiveText = getString(R.string.save_button),
                negativeText = getString(R.string.cancel),
                positiveCallBack = positiveListener,
                negativeCallBack = negativeListener,
                listener = textChangeListener,
                color = Color.BLACK,
                cancellable = false,
                editTextInputType = InputType.TYPE_CLASS_TEXT
        )
    }

    private fun attachTextListeners() {
        // Every text change in either name field is passed raw to the view model. Only
        // onTextChanged is used, and the other callbacks do nothing.
        findViewById<CesEditText>(R.id.etFirstNameEditProspect).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel?.updateFirstName(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<CesEditText>(R.id.etLastNameEditProspect).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel?.updateLastName(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
    }

    /**
     * Sets both the enabled flag and the color, so the button looks and acts the same way.
     * disableSave is its exact inverse.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_black))
    }

    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
    }
}
