/*
 * A RecyclerView adapter that draws a flat list of rows described by CreateResidentViewType
 * entries: section headers, add buttons, one resident row bound to the view model's channel, and
 * contact invitation rows. At construction it copies the view types, contact list and channel from
 * CreateResidentViewModel, and updateItemValues replaces those copies and redraws every row.
 * Contact rows find their model by subtracting offsetForContacts from the adapter position, so the
 * caller must pass the position of the first contact row. Clicks from the bound layouts come back
 * through onClick, which sends button taps and invitation taps to CreateResidentListener.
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
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentListener
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModel
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewType

class CreateResidentAdapter(
    val context:Context,
    viewTypes:ArrayList<CreateResidentViewType>,
    private val createResidentViewModel: CreateResidentViewModel,
    private var offsetForContacts:Int,
    private val createResidentListener: CreateResidentListener,
    private var screenIdentifier: String?
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener {

    private val inflater: LayoutInflater
    private val viewTypes:ArrayList<CreateResidentViewType>
    /**
     * Snapshot of the view model's contacts, where index 0 belongs to the row at
     * offsetForContacts.
     */
    private val contactsList:ArrayList<InvitationModel>
    /**
     * Snapshot of the channel; while it is null, resident rows are never bound.
     */
    private var channel:Channel?

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Copies the caller's list, so the clear and addAll in updateItemValues never change the
        // caller's list, even when the caller passes the same list again.
        this.viewTypes=ArrayList<CreateResidentViewType>(viewTypes)
        this.contactsList=ArrayList<InvitationModel>(createResidentViewModel.contactList)
        channel = createResidentViewModel.channelData.value
    }

    /**
     * The two section types share SectionHolder and the two button types share ButtonHolder; any
     * other int, in practice TYPE_CONTACT, gets an InviteHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION_RESIDENT,TYPE_SECTION_CONTACT-> {
                val binding = ListItemSectionBinding.inflate(inflater, parent, false)
                SectionHolder(binding)
            }
            TYPE_ADD_RESIDENT,TYPE_ADD_CONTACT -> {
                val binding = ListItemBtnBinding.inflate(inflater, parent, false)
                ButtonHolder(binding)
            }
            TYPE_RESIDENT -> {
                val binding = ListItemProspectBinding.inflate(inflater, parent, false)
                ResidentHolder(binding)
            }
            else -> {
                val binding = ListItemInviteBinding.inflate(inflater, parent, false)
                InviteHolder(binding)
            }
        }
    }

    /**
     * Any enum value not listed here becomes TYPE_CONTACT, and onBindViewHolder's else branch
     * casts that row to InviteHolder, so the two when blocks must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when(viewTypes[position]){
            CreateResidentViewType.SectionContact->TYPE_SECTION_CONTACT
            CreateResidentViewType.SectionResident->TYPE_SECTION_RESIDENT
            CreateResidentViewType.Resident-> TYPE_RESIDENT
            CreateResidentViewType.ButtonAddResident->TYPE_ADD_RESIDENT
            CreateResidentViewType.ButtonAddContact->TYPE_ADD_CONTACT
            else->TYPE_CONTACT
        }
    }

    /**
     * Each cast relies on the holder that onCreateViewHolder built for the int that
     * getItemViewType returned for this same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewTypes[position]){
            CreateResidentViewType.SectionContact->configureSectionContact(holder as SectionHolder)
            CreateResidentViewType.SectionResident->configureSectionResident(holder as SectionHolder)
            CreateResidentViewType.Resident->configureResident(holder as ResidentHolder)
            CreateResidentViewType.ButtonAddResident->configureAddResident(holder as ButtonHolder)
            CreateResidentViewType.ButtonAddContact->configureAddContact(holder as ButtonHolder)
            else->configureContact(holder as InviteHolder,position)
        }
    }

    override fun getItemCount() = viewTypes.size

    /**
     * Replaces every snapshot in place and calls notifyDataSetChanged, so every row is rebound and
     * there are no per-item change animations.
     */
    fun updateItemValues(viewTypes:ArrayList<CreateResidentViewType>, viewModel:CreateResidentViewModel,
                         offsetForContacts:Int, screenIdentifier: String?){
        this.viewTypes.clear()
        this.viewTypes.addAll(viewTypes)
        this.contactsList.clear()
        this.contactsList.addAll(viewModel.contactList)
        channel =viewModel.channelData.value
        this.offsetForContacts=offsetForContacts
        this.screenIdentifier=screenIdentifier
        notifyDataSetChanged()
    }

    private fun configureSectionResident(holder: SectionHolder){
        // Only the exact value "SelectResident" gives resident wording; any other value, including
        // null, gives prospect wording.
        if(screenIdentifier == "SelectResident"){
            holder.bindSection(context.getString(R.string.resident))
        }
        else holder.bindSection(context.getString(R.string.prospect))
    }

    private fun configureResident(holder:ResidentHolder){
        // With a null channel the holder is not rebound, so a recycled view keeps whatever it
        // showed last.
        channel?.let{
            holder.bindResident(it)
        }
    }

    private fun configureAddResident(holder: ButtonHolder){
        if(screenIdentifier == "SelectResident"){
            holder.bindButton(context.getString(R.string.add_resident))
        }else holder.bindButton(context.getString(R.string.add_prospect))
    }

    private fun configureSectionContact(holder: SectionHolder){
        // The condition asks the view model's getExistingContacts, but the count in the title is
        // the size of this adapter's own contactsList snapshot.
        if(createResidentViewModel.getExistingContacts().isNotEmpty()){
            holder.bindSection(context.resources.getString(R.string.contact_section,contactsList.size))
        }else{
            holder.bindSection(context.getString(R.string.contact))
        }
    }

    private fun configureAddContact(holder: ButtonHolder){
        holder.bindButton(context.getString(R.string.add_contact))
    }

    private fun configureContact(holder: InviteHolder,position: Int){
        // For example, with offsetForContacts 4, position 5 reads contactsList[1]; a wrong offset
        // throws IndexOutOfBoundsException.
        val model=contactsList[position-offsetForContacts]
        holder.bindInvitation(model)
    }

    /**
     * Add buttons are told apart only by their displayed text, compared with localized strings in
     * the order add_contact, add_resident, add_prospect; a text that matches none does nothing,
     * and two equal resource strings would always route to the first match.
     */
    override fun <T> onClick(view: View, obj: T) {
        when(view.id){
            R.id.btn_add->{
                val buttonText=obj as String
                if(buttonText==context.getString(R.string.add_contact)){
                    createResidentListener.tappedAddContacts()
                }else if(buttonText== context.getString(R.string.add_resident)){
                    createResidentListener.tappedAddResident()
                } else if(buttonText== context.getString(R.string.add_prospect)){
                    createResidentListener.tappedAddProspect()
                }
            }
            R.id.cl_invitation_item->{
                // The bound invitation model is passed on to the listener as it is.
                val name=(obj as InvitationModel)
                createResidentListener.tappedContactItem(name)
            }
        }
    }

    // Binding variables are set by their generated data binding ids.
    inner class ResidentHolder(private val layoutBinding: ListItemProspectBinding): RecyclerView.ViewHolder(layoutBinding.root){
        /**
         * Registering the adapter as the layout's click listener is what routes this row's clicks
         * to onClick; executePendingBindings applies the values at once, so a recycled view does
         * not show old data for a frame.
         */
        fun bindResident(channel: Channel){
            layoutBinding.setVariable(BR.channel,channel)
            layoutBinding.setVariable(BR.customItemClickListener,this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class InviteHolder(private val layoutBinding: ListItemInviteBinding): RecyclerView.ViewHolder(layoutBinding.root){
        /**
         * Same binding pattern as ResidentHolder; the layout passes this invitation model back as
         * the click object.
         */
        fun bindInvitation(invitationModel: InvitationModel){
            layoutBinding.setVariable(BR.invitationModel,invitationModel)
            layoutBinding.setVariable(BR.customItemClickListener,this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }

    }

    inner class ButtonHolder(private val layoutBinding: ListItemBtnBinding): RecyclerView.ViewHolder(layoutBinding.root){
        /**
         * The same text that is shown on the button is what onClick later compares to decide which
         * listener method to call.
         */
        fun bindButton(btnText:String){
            layoutBinding.setVariable(BR.buttonText,btnText)
            layoutBinding.setVariable(BR.customItemClickListener,this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }

    }

    inner class SectionHolder(private val layoutBinding: ListItemSectionBinding) : RecyclerView.ViewHolder(layoutBinding.root){
        /**
         * Section headers get no click listener, so taps on them never reach onClick.
         */
        fun bindSection(sectionTitle:String){
            layoutBinding.setVariable(BR.sectionTitle,sectionTitle)
            layoutBinding.executePendingBindings()
        }
    }
    /**
     * The type ints only need to be distinct, because RecyclerView uses them to choose and pool
     * holders.
     */
    companion object {
        private val TAG = CreateResidentAdapter::class.java.simpleName
        private val TYPE_SECTION_RESIDENT = 1
        private val TYPE_SECTION_CONTACT = 2
        private val TYPE_ADD_RESIDENT = 3
        private val TYPE_ADD_CONTACT = 4
        private val TYPE_RESIDENT = 5
        private val TYPE_CONTACT = 6
    }

}
