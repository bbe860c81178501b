/*
 * Drives the video review and share screen list. Each entry of viewTypes becomes one of eight
 * integer view types, gets a data-binding holder, and is filled from ReviewViewModel. Contact rows
 * are read from contactList, a local copy of the view model's contacts, at index position minus
 * offsetForContacts. The bound layouts report clicks and checkbox changes back to the adapter
 * through its listener interfaces. The adapter passes these on to ReviewListener, and a checkbox
 * change also updates the view model's deselected list and posts contactList to selectedContact.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemBtnBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.databinding.ListItemProspectBinding
import com.allafen.mystory.databinding.ListItemSectionBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.databinding.ListTitleMessageViewBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.review.ReviewListener
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewType
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper

/**
 * The order of viewTypes decides which row appears where, and offsetForContacts must equal the
 * index of the first contact row. A screenIdentifier of "ShareVideoResident" switches the prospect
 * section and button to resident wording. When isCustomVideo is true, isSherpaProspect is always
 * false.
 */
class ReviewVideoAdapter(
    private var context: Context,
    private var viewTypes: ArrayList<ReviewViewType>,
    private var reviewViewModel: ReviewViewModel,
    private var offsetForContacts: Int,
    private var screenIdentifier: String,
    private var reviewListener: ReviewListener,
    private var isCustomVideo: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener, CustomClickListener,
    OnCheckedChangedListener<InvitationModel> {

    /**
     * One inflater, taken from the context's system service, is shared by every holder created in
     * onCreateViewHolder.
     */
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * TYPE_CONTACT has no branch of its own in onCreateViewHolder; it reaches the else branch
     * there and gets an InviteHolder, as does any ReviewViewType that getItemViewType does not
     * name.
     */
    companion object {
        private const val TYPE_TITLE_MESSAGE = 0
        private const val TYPE_SECTION_PROSPECT = 1
        private const val TYPE_SECTION_CONTACT = 2
        private const val TYPE_PROSPECT = 3
        private const val TYPE_CONTACT = 4
        private const val TYPE_SEND_VIDEO_TO_YOURSELF = 5
        private const val TYPE_ADD_PROSPECT = 6
        private const val TYPE_ADD_CONTACT = 7
    }

    /**
     * Only the most recently created title holder is kept, so updateTextCount writes into that
     * one; it stays null until a title row is created.
     */
    private var titleMessageHolder: TitleHolder? = null
    /**
     * ArrayList(...) copies the list, so later changes to the view model's list show only after
     * updateItemValues or updateContacts refills it.
     */
    val contactList = ArrayList(reviewViewModel.contactList)
    /**
     * What gets posted is the whole contactList, selected or not; observers read isSelectedToShare
     * to tell them apart.
     */
    val selectedContact = MutableLiveData<ArrayList<InvitationModel>>()
    /**
     * configureProspect reads channel.value with !!, so it must be non-null whenever a Prospect
     * row is bound, or binding throws.
     */
    private var channel = reviewViewModel.prospectChannel

    /**
     * Section types share SectionHolder and add types share ButtonHolder; their text is chosen at
     * bind time from the ReviewViewType, not from the integer type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE_MESSAGE -> {
                val binding = ListTitleMessageViewBinding.inflate(inflater, parent, false)
                titleMessageHolder = TitleHolder(binding)
                titleMessageHolder as TitleHolder
            }

            TYPE_SECTION_PROSPECT, TYPE_SECTION_CONTACT -> {
                val binding = ListItemSectionBinding.inflate(inflater, parent, false)
                SectionHolder(binding)
            }

            TYPE_PROSPECT -> {
                val binding = ListItemProspectBinding.inflate(inflater, parent, false)
                ProspectHolder(binding)
            }

            TYPE_SEND_VIDEO_TO_YOURSELF -> {
                val binding = ListItemSingleTextBinding.inflate(inflater, parent, false)
                SendVideoToYourselfHolder(context, binding)
            }

            TYPE_ADD_PROSPECT, TYPE_ADD_CONTACT -> {
                val binding = ListItemBtnBinding.inflate(inflater, parent, false)
                ButtonHolder(binding)
            }

            else -> {
                val binding = ListItemInviteBinding.inflate(inflater, parent, false)
                InviteHolder(binding)
            }
        }
    }

    /**
     * Example: [TitleView, SectionProspect, Prospect, ButtonAddProspect, SectionContact,
     * ButtonAddContact, contact, contact] maps to 0, 1, 3, 6, 2, 7, 4, 4.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = viewTypes[position]
        return when (viewType) {
            ReviewViewType.TitleView -> TYPE_TITLE_MESSAGE
            ReviewViewType.SectionProspect -> TYPE_SECTION_PROSPECT
            ReviewViewType.Prospect -> TYPE_PROSPECT
            ReviewViewType.ButtonAddProspect -> TYPE_ADD_PROSPECT
            ReviewViewType.SectionContact -> TYPE_SECTION_CONTACT
            ReviewViewType.ButtonAddContact -> TYPE_ADD_CONTACT
            ReviewViewType.SendVideoToYourself -> TYPE_SEND_VIDEO_TO_YOURSELF
            else -> TYPE_CONTACT
        }
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder giving every ReviewViewType the
     * matching holder class; if they fell out of step, a cast here would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val it = viewTypes[position]
        when (it) {
            ReviewViewType.TitleView -> configureTitle(holder as TitleHolder)
            ReviewViewType.SectionProspect -> configureSectionProspect(holder as SectionHolder)
            ReviewViewType.Prospect -> configureProspect(holder as ProspectHolder)
            ReviewViewType.ButtonAddProspect -> configureAddProspect(holder as ButtonHolder)
            ReviewViewType.SectionContact -> configureSectionContact(holder as SectionHolder)
            ReviewViewType.ButtonAddContact -> configureAddContact(holder as ButtonHolder)
            ReviewViewType.SendVideoToYourself -> configureSendVideoToYourself(holder as SendVideoToYourselfHolder)
            else -> configureContact(holder as InviteHolder, position)
        }
    }

    /**
     * Writes the view model's remaining-character strings straight into the three counter views
     * without rebinding the row; it does nothing if no title holder exists yet.
     */
    fun updateTextCount() {
        titleMessageHolder?.listTitleViewBinding?.tvEditTitleCharCount?.text =
            reviewViewModel.getRemainingVideoTitleMessage()
        titleMessageHolder?.listTitleViewBinding?.tvAddTitleCharCount?.text =
            reviewViewModel.getRemainingTitleMessage()
        titleMessageHolder?.listTitleViewBinding?.tvMessageCharCount?.text =
            reviewViewModel.getRemainingTextMessage()
    }

    /**
     * Replaces the contacts and redraws every row, but leaves viewTypes, offsetForContacts and
     * selectedContact alone, so the caller must keep the number of contact rows in viewTypes equal
     * to the new list's size.
     */
    fun updateContacts(newContacts: ArrayList<InvitationModel>) {
        contactList.clear()
        contactList.addAll(newContacts)
        notifyDataSetChanged()
    }

    /**
     * Reloads the view model, contacts, prospect channel and offset together, then redraws.
     * postValue hands contactList to observers later on the main thread, not right away.
     */
    fun updateItemValues(viewModel: ReviewViewModel, offsetForContacts: Int) {
        reviewViewModel = viewModel
        contactList.clear()
        contactList.addAll(viewModel.contactList)
        channel = viewModel.prospectChannel
        this.offsetForContacts = offsetForContacts
        selectedContact.postValue(contactList)
        notifyDataSetChanged()
    }

    private fun configureTitle(titleHolder: TitleHolder) {
        titleHolder.bindTitleMessage(reviewViewModel)
        processTitle(titleHolder)
    }

    /**
     * The label doubles as the routing key, because onClick compares the button text with these
     * same string resources to choose the listener call.
     */
    private fun configureAddProspect(buttonHolder: ButtonHolder) {
        if (screenIdentifier == "ShareVideoResident") {
            val btnAddText = context.getString(R.string.add_resident)
            buttonHolder.bindButton(btnAddText)
        } else {
            val btnAddText = context.getString(R.string.add_prospect)
            buttonHolder.bindButton(btnAddText)
        }
    }

    private fun configureAddContact(buttonHolder: ButtonHolder) {
        val btnAddText = context.getString(R.string.add_contact)
        buttonHolder.bindButton(btnAddText)
    }

    private fun configureSectionProspect(sectionHolder: SectionHolder) {
        if (screenIdentifier == "ShareVideoResident") {
            val section = context.getString(R.string.resident)
            sectionHolder.bindSection(section)
        } else {
            val section = context.getString(R.string.prospect)
            sectionHolder.bindSection(section)
        }
    }

    /**
     * With 3 contacts the header is contact_section formatted with 3; with none it falls back to
     * the plain contact string.
     */
    private fun configureSectionContact(sectionHolder: SectionHolder) {
        if (contactList.isNotEmpty()) {
            val section =
                context.resources.getString(R.string.contact_section, contactList.size)
            sectionHolder.bindSection(section)
        } else {
            val section = context.getString(R.string.contact)
            sectionHolder.bindSection(section)
        }
    }

    private fun configureProspect(prospectHolder: ProspectHolder) {
        prospectHolder.bindProspect(channel.value!!)
    }

    /**
     * Example: with offsetForContacts 6, position 8 binds contactList[2]. When contactList is
     * empty the holder is left unbound.
     */
    private fun configureContact(inviteHolder: InviteHolder, position: Int) {
        if (contactList.size > 0) {
            val model = contactList[position - offsetForContacts]
            inviteHolder.bindInvitation(model, position)
        }
    }

    /**
     * The send-to-yourself link is enabled only when there are no contacts.
     */
    private fun configureSendVideoToYourself(holder: SendVideoToYourselfHolder) {
        if (contactList.size > 0) {
            holder.bindSendVideoToYourself(false)
        } else {
            holder.bindSendVideoToYourself(true)
        }
    }

    /**
     * Runs on every bind of the title row. It sets the Next IME action on both title fields,
     * multi-line raw input on all three fields, and length limits of 60, 250 and 60.
     */
    private fun processTitle(holder: TitleHolder) {
        val etEditTitle = holder.listTitleViewBinding.etEditTitle
        etEditTitle.imeOptions = EditorInfo.IME_ACTION_NEXT
        holder.listTitleViewBinding.etEditTitle.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        holder.listTitleViewBinding.etAddMessage.setRawInputType(
            InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        val etAddTitle = holder.listTitleViewBinding.etAddTitle
        etAddTitle.imeOptions = EditorInfo.IME_ACTION_NEXT
        holder.listTitleViewBinding.etAddTitle.setRawInputType(
            InputType.TYPE_TEXT_FLAG_MULTI_LINE)

        etEditTitle.setEditTextMaxLength(60, true)
        val etAddMessage = holder.listTitleViewBinding.etAddMessage
        etAddMessage.setEditTextMaxLength(250, true)
        etAddTitle.setEditTextMaxLength(60, true)
    }

    // Binding variables below are set by their generated data-binding ids
    inner class TitleHolder(var listTitleViewBinding: ListTitleMessageViewBinding) :
        RecyclerView.ViewHolder(listTitleViewBinding.root) {
        /**
         * isSherpaProspect is true only when the video is not custom, the stored CRM vendor is
         * "sherpa" and the screen is not ShareVideoResident. A LOCAL_SAVED video loads its
         * thumbnail from a local path. A NEW video loads no thumbnail. Any other status, including
         * a null reviewModel (null is not NEW), loads the thumbnail remotely with a placeholder.
         * executePendingBindings applies the variables at once, so a recycled row never shows
         * earlier data.
         */
        fun bindTitleMessage(reviewViewModel: ReviewViewModel) {
            if (isCustomVideo) {
                listTitleViewBinding.setVariable(
                    BR.isSherpaProspect,
                    false
                )
            } else {
                if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "sherpa" && screenIdentifier != "ShareVideoResident"
                )
                    listTitleViewBinding.setVariable(
                        BR.isSherpaProspect,
                        true
                    )
                else
                    listTitleViewBinding.setVariable(
                        BR.isSherpaProspect,
                        false
                    )
            }
            listTitleViewBinding.setVariable(BR.reviewViewModel, reviewViewModel)
            listTitleViewBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            if (reviewViewModel.reviewModel?.shareStatus == ShareStatus.LOCAL_SAVED)  // Local Video
                ImageHelper.loadLocalImages(
                    listTitleViewBinding.videoThumbnail,
                    reviewViewModel.videoThumbnailPath
                )
            else if (reviewViewModel.reviewModel?.shareStatus != ShareStatus.NEW)
            {
                val thumbnailUrl = reviewViewModel.videoThumbnailPath
                ImageHelper.loadRemoteImages(
                    context,
                    listTitleViewBinding.videoThumbnail,
                    thumbnailUrl,
                    R.drawable.placeholder
                )
            }

            listTitleViewBinding.executePendingBindings()
        }
    }

    inner class SectionHolder(private var listItemSectionBinding: ListItemSectionBinding) :
        RecyclerView.ViewHolder(listItemSectionBinding.root) {
        /**
         * The section title is applied right away, so a reused header row changes text in the same
         * layout pass.
         */
        fun bindSection(sectionTitle: String) {
            listItemSectionBinding.setVariable(BR.sectionTitle, sectionTitle)
            listItemSectionBinding.executePendingBindings()
        }
    }

    inner class ButtonHolder(private val layoutBinding: ListItemBtnBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        /**
         * The adapter is passed as click listener, so btn_add clicks reach onClick with obj cast
         * to String and matched against the add_* resources.
         */
        fun bindButton(btnText: String) {
            layoutBinding.setVariable(BR.buttonText, btnText)
            layoutBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class InviteHolder(private var listItemInviteBinding: ListItemInviteBinding) :
        RecyclerView.ViewHolder(listItemInviteBinding.root) {
        /**
         * Passing the adapter and position lets the layout call back through onClick
         * (cl_invitation_item) for taps and through onCheckedChanged for checkbox changes.
         */
        fun bindInvitation(invitationModel: InvitationModel, position: Int) {
            listItemInviteBinding.setVariable(BR.position, position)
            listItemInviteBinding.setVariable(BR.reviewVideoAdapter, this@ReviewVideoAdapter)
            listItemInviteBinding.setVariable(BR.invitationModel, invitationModel)
            listItemInviteBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            listItemInviteBinding.setVariable(BR.checkedChangeListener, this@ReviewVideoAdapter)
            listItemInviteBinding.executePendingBindings()
        }
    }

    inner class ProspectHolder(private var listItemProspectBinding: ListItemProspectBinding) :
        RecyclerView.ViewHolder(listItemProspectBinding.root) {
        /**
         * Taps on the row come back through onClick as cl_prospect_item, with the Channel as obj.
         */
        fun bindProspect(channel: Channel) {
            listItemProspectBinding.setVariable(BR.channel, channel)
            listItemProspectBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            listItemProspectBinding.executePendingBindings()
        }
    }

    inner class SendVideoToYourselfHolder(
        val context: Context,
        val layoutBinding: ListItemSingleTextBinding
    ) : RecyclerView.ViewHolder(layoutBinding.root) {
        /**
         * The enabled state adds an underline and bold type; the disabled state removes the
         * underline and disables the view. Clicks are reported through the single-argument
         * onClick.
         */
        fun bindSendVideoToYourself(isEnabled: Boolean) {
            layoutBinding.tvSingleText.setCesFont(context.getString(R.string.Gotham_Book_Italic))
            if (isEnabled) {
                layoutBinding.tvSingleText.paint.isUnderlineText = true
                layoutBinding.tvSingleText.typeface = Typeface.DEFAULT_BOLD
                layoutBinding.tvSingleText.isEnabled = true
            } else {
                layoutBinding.tvSingleText.paint.isUnderlineText = false
                layoutBinding.tvSingleText.isEnabled = false
            }
            layoutBinding.setVariable(BR.singleText, context.getString(R.string.send_video_to_yourself))
            layoutBinding.setVariable(BR.customClickListener, this@ReviewVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    /**
     * The type of obj depends on the view id: String for btn_add, InvitationModel for
     * cl_invitation_item, and Channel for cl_prospect_item. The thumbnail ignores it. A button
     * label that matches none of the three add strings triggers nothing.
     */
    override fun <T> onClick(view: View, obj: T) {
        when (view.id) {
            R.id.btn_add -> {
                val btnText = obj as String
                if (btnText == context.getString(R.string.add_contact))
                    reviewListener.tappedAddContacts()
                else if (btnText == context.getString(R.string.add_prospect))
                    reviewListener.tappedAddProspect()
                else if (btnText == context.getString(R.string.add_resident))
                    reviewListener.tappedAddResident()
            }
            R.id.cl_invitation_item -> {
                val model = obj as InvitationModel
                reviewListener.tappedContact(model)
            }
            R.id.cl_prospect_item -> {
                val model = obj as Channel
                reviewListener.tappedProspectOrResident(model)
            }
            R.id.video_thumbnail -> {
                reviewListener.tappedThumbnail()
            }
        }
    }

    /**
     * Only tv_single_text is handled here; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_single_text -> {
                reviewListener.tappedShareToYourSelf()
            }
        }
    }

    /**
     * Unchecking adds the model to the view model's deselected list. Checking removes it, but only
     * when that list is non-empty. Either way the flag is stored on the model, and contactList is
     * posted so observers see the change.
     */
    override fun onCheckedChanged(model: InvitationModel, isChecked: Boolean) {
        model.isSelectedToShare = isChecked
        if (!isChecked) {
            reviewViewModel.deSelectedContactList.add(model)
        } else if (reviewViewModel.deSelectedContactList.isNotEmpty()) {
            reviewViewModel.deSelectedContactList.remove(model)
        }
        selectedContact.postValue(contactList)
    }

    /**
     * Returns a new list of flagged contacts in contactList order. For example, 5 contacts with 2
     * checked give a list of 2.
     */
    fun getSelectedContacts(): ArrayList<InvitationModel> {
        val selectedContact = contactList.filter { it.isSelectedToShare }
        return ArrayList(selectedContact)
    }
}
