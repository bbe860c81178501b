/*
 * Drives a RecyclerView for the create-video screen from a list of row kinds: a title, a prospect
 * section, the prospect row and its add button, a contact section and its add button, a
 * send-to-yourself link, and one invitation row per contact. getItemViewType turns each
 * CreateVideoViewType into an int. onCreateViewHolder inflates a data-binding holder for that int,
 * and onBindViewHolder casts the holder and fills it. The adapter keeps its own copies of the row
 * list, the contacts and the prospect channel, and replaces them only in updateItemValues. Every
 * holder except SectionHolder gives this adapter to its layout as the click listener, and the two
 * onClick overloads turn view ids into CreateVideoListener calls.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemBtnBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.databinding.ListItemProspectBinding
import com.allafen.mystory.databinding.ListItemSectionBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.databinding.ListTitleViewBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoListener
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewType
import com.allafen.mystory.oneday.util.CustomClickListener

@Suppress("UNCHECKED_CAST")
class CreateVideoAdapter(
    val context: Context,
    viewTypes: ArrayList<CreateVideoViewType>,
    private val createVideoViewModel: CreateVideoViewModel,
    private var offsetForContacts: Int,
    private val createVideoListener: CreateVideoListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomClickListener, CustomItemClickListener {

    /**
     * One inflater serves every holder created in onCreateViewHolder.
     */
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Copies the caller's list, so the clear and addAll in updateItemValues never change the list
     * that was passed in.
     */
    private val viewTypes: ArrayList<CreateVideoViewType> = ArrayList(viewTypes)
    /**
     * A snapshot of the view model's contacts that contact rows index into; it changes only when
     * updateItemValues runs.
     */
    private val contactsList: ArrayList<InvitationModel> = ArrayList(createVideoViewModel.contactList)
    /**
     * Read once here; it may be null, in which case the prospect row is not bound.
     */
    private var channel: Channel? = createVideoViewModel.prospectChannel.value


    /**
     * Both section kinds share SectionHolder and both add buttons share ButtonHolder, since the
     * text is set at bind time; TYPE_CONTACT and any other int fall through to InviteHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> TitleHolder(ListTitleViewBinding.inflate(inflater, parent, false))
            TYPE_SECTION_CONTACT, TYPE_SECTION_PROSPECT -> {
                SectionHolder(ListItemSectionBinding.inflate(inflater, parent, false))
            }
            TYPE_ADD_CONTACT, TYPE_ADD_PROSPECT -> {
                ButtonHolder(ListItemBtnBinding.inflate(inflater, parent, false))
            }
            TYPE_PROSPECT -> ProspectHolder(ListItemProspectBinding.inflate(inflater, parent, false))
            TYPE_SEND_VIDEO_TO_YOURSELF-> SendYourselfTextHolder(ListItemSingleTextBinding.inflate(inflater, parent, false))
            else -> InviteHolder(ListItemInviteBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Any row kind not listed, meaning the contact rows, maps to TYPE_CONTACT; these branches must
     * match the ones in onBindViewHolder so each cast there gets the holder type created for that
     * int.
     */
    override fun getItemViewType(position: Int): Int = when (viewTypes[position]) {
        CreateVideoViewType.TitleView -> TYPE_TITLE
        CreateVideoViewType.SectionProspect -> TYPE_SECTION_PROSPECT
        CreateVideoViewType.Prospect -> TYPE_PROSPECT
        CreateVideoViewType.ButtonAddProspect -> TYPE_ADD_PROSPECT
        CreateVideoViewType.SectionContact -> TYPE_SECTION_CONTACT
        CreateVideoViewType.ButtonAddContact -> TYPE_ADD_CONTACT
        CreateVideoViewType.SendVideoToYourself -> TYPE_SEND_VIDEO_TO_YOURSELF
        else -> TYPE_CONTACT
    }

    override fun getItemCount(): Int = viewTypes.size

    /**
     * Each cast depends on onCreateViewHolder having built the matching holder for this position's
     * type; if the two mappings disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewTypes[position]) {
            CreateVideoViewType.TitleView -> configureTitle(holder as TitleHolder)
            CreateVideoViewType.SectionProspect -> configureSectionProspect(holder as SectionHolder)
            CreateVideoViewType.Prospect -> configureProspect(holder as ProspectHolder)
            CreateVideoViewType.ButtonAddProspect -> configureAddProspect(holder as ButtonHolder)
            CreateVideoViewType.SectionContact -> configureSectionContact(holder as SectionHolder)
            CreateVideoViewType.ButtonAddContact -> configureAddContact(holder as ButtonHolder)
            CreateVideoViewType.SendVideoToYourself -> configureSendVideoToYourself(holder as SendYourselfTextHolder)
            else -> configureContact(holder as InviteHolder, position)
        }
    }


    /**
     * offsetForContacts must be the index of the first contact row in the new viewTypes, or
     * configureContact reads the wrong contact or goes out of range.
     */
    fun updateItemValues(
        viewTypes: ArrayList<CreateVideoViewType>,
        viewModel: CreateVideoViewModel,
        offsetForContacts: Int
    ) {
        this.viewTypes.clear()
        this.viewTypes.addAll(viewTypes)
        this.contactsList.clear()
        this.contactsList.addAll(viewModel.contactList)
        channel = viewModel.prospectChannel.value
        this.offsetForContacts = offsetForContacts

        // The whole list is rebound, because rows may have been added, removed or reordered.
        notifyDataSetChanged()
    }
    private fun configureTitle(titleHolder: TitleHolder) {
        titleHolder.bindTitle(createVideoViewModel)
        processTitle(titleHolder)
    }

    private fun configureSectionProspect(sectionHolder: SectionHolder) {
        val title = context.getString(R.string.prospect)
        sectionHolder.bindSection(title)

    }

    /**
     * Whether a count is shown depends on the view model's existing contacts, but the number shown
     * is the size of this adapter's contactsList copy.
     */
    private fun configureSectionContact(sectionHolder: SectionHolder) {
        if (createVideoViewModel.getExistingContacts().isNotEmpty()) {
            val title = context.resources.getString(R.string.contact_section, contactsList.size)
            sectionHolder.bindSection(title)
        } else {
            val title = context.getString(R.string.contact)
            sectionHolder.bindSection(title)
        }
    }

    private fun configureAddProspect(buttonHolder: ButtonHolder) {
        val btnText = context.getString(R.string.add_prospect)
        buttonHolder.bindButton(btnText)

    }

    private fun configureAddContact(buttonHolder: ButtonHolder) {
        val btnText = context.getString(R.string.add_contact)
        buttonHolder.bindButton(btnText)
    }

    private fun configureProspect(prospectHolder: ProspectHolder) {
        // When channel is null the holder is left without a bind.
        if (channel != null) {
            prospectHolder.bindProspect(channel!!)
        }
    }

    /**
     * With offsetForContacts 5, position 5 binds contactsList[0] and position 7 binds
     * contactsList[2]; a position below the offset, or past the end of the list, makes the index
     * throw.
     */
    private fun configureContact(inviteHolder: InviteHolder, position: Int) {
        // Contact rows follow the fixed rows, so shift the position into the contact list
        val invitationModel = contactsList[position - offsetForContacts]
        inviteHolder.bindInvitation(invitationModel)
    }

    private fun configureSendVideoToYourself(holder: SendYourselfTextHolder) {
        holder.bindSendVideoToYourself()
    }
    private fun processTitle(holder: TitleHolder) {
        // Caps the title field at 140 characters; this runs on every bind of the title row.
        setEditTextMaxLength(holder.layoutBinding.etAddTitle, 140, true)

    }

    /**
     * Handles clicks from layouts bound with a plain click listener, the title row and the
     * send-to-yourself text; other ids are ignored.
     */
    override fun onClick(view: View) {
        OneDayLog.d(TAG, "onclick for title view")
        when (view.id) {
            R.id.tv_clear -> createVideoListener.tappedClear()
            R.id.tv_add_template -> createVideoListener.tappedSelectFromPreset()
            R.id.tv_single_text ->createVideoListener.tappedSendVideoToYourself()

        }
    }

    /**
     * Handles clicks that carry an object: add buttons pass their label and invite rows pass their
     * InvitationModel; unmatched ids do nothing.
     */
    override fun <T> onClick(view: View, obj: T) {
        when (view.id) {
            R.id.btn_add -> {
                val text = obj as String
                // The button is identified only by comparing its label with the strings set in
                // configureAddContact and configureAddProspect, so those strings must stay the
                // same in both places.
                if (text == context.getString(R.string.add_contact)) {
                    createVideoListener.tappedAddContacts()
                } else if (text == context.getString(R.string.add_prospect)) {
                    createVideoListener.tappedAddProspect()
                }
            }
            R.id.cl_invitation_item -> {
                // The cast assumes the invite layout passes its InvitationModel as obj; any other
                // object here throws.
                val invite = obj as InvitationModel
                createVideoListener.tappedContact(invite)
            }
        }
    }

    inner class TitleHolder(val layoutBinding: ListTitleViewBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        /**
         * Passing the view model lets the title layout bind its fields directly;
         * executePendingBindings applies the values now, so a recycled view does not show old data
         * for a frame.
         */
        fun bindTitle(createVideoViewModel: CreateVideoViewModel) {
            layoutBinding.setVariable(BR.clickListener, this@CreateVideoAdapter)
            layoutBinding.setVariable(BR.createVideoViewModel, createVideoViewModel)
            layoutBinding.executePendingBindings()
        }
    }

    inner class SectionHolder(val layoutBinding: ListItemSectionBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindSection(sectionTitle: String) {
            layoutBinding.setVariable(BR.sectionTitle, sectionTitle)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ButtonHolder(val layoutBinding: ListItemBtnBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindButton(btnText: String) {
            layoutBinding.setVariable(BR.buttonText, btnText)
            // The adapter is the listener, and the button label comes back to onClick(view, obj)
            // as the object.
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class InviteHolder(val layoutBinding: ListItemInviteBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindInvitation(invitationModel: InvitationModel) {
            layoutBinding.setVariable(BR.invitationModel, invitationModel)
            // Clicks on the row are routed, together with this InvitationModel, to onClick(view,
            // obj) and from there to tappedContact.
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ProspectHolder(val layoutBinding: ListItemProspectBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindProspect(channel: Channel) {
            layoutBinding.setVariable(BR.channel, channel)
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()

        }
    }

    inner class SendYourselfTextHolder(val layoutBinding: ListItemSingleTextBinding) : RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindSendVideoToYourself() {
            // The underline is set on the TextView's Paint, not through binding, and it stays set
            // once the view is recycled.
            val paint = layoutBinding.tvSingleText.paint
            paint.isUnderlineText = true
            layoutBinding.setVariable(BR.singleText, context.getString(R.string.send_video_to_yourself))
            // Uses the plain click listener, so taps go to onClick(view), which matches
            // tv_single_text.
            layoutBinding.setVariable(BR.customClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    /**
     * These ints are the RecyclerView view types, so views are only reused between rows with the
     * same value; each value must be unique, but the values need not be consecutive.
     */
    companion object {
        private val TAG = CreateVideoAdapter::class.java.simpleName
        private const val TYPE_TITLE = 0
        private const val TYPE_SECTION_PROSPECT = 1
        private const val TYPE_PROSPECT = 5
        private const val TYPE_SECTION_CONTACT = 2
        private const val TYPE_ADD_PROSPECT = 3
        private const val TYPE_ADD_CONTACT = 4
        private const val TYPE_CONTACT = 6
        private const val TYPE_SEND_VIDEO_TO_YOURSELF = 7
    }
}
