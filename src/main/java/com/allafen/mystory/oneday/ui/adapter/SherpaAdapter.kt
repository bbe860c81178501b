/*
 * Shows one row per section entry of a flat contact list, summarizing the non-section contacts
 * that share that section's groupIndex. onBindViewHolder hands each row to configureSection, which
 * re-filters userList on every bind to work out the row's name, type label, contact subtitle and
 * checkbox state. The row button either toggles the disabled checkbox or opens a bottom sheet
 * built by showBottomSheet. Checkbox changes are reported through sherpaListener.checkBoxTapped,
 * and sheet choices through subContactTapped. The adapter reads the contacts' isSelected and
 * isShared flags but never writes them.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaListener
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class SherpaAdapter (private val activity : OneDayBaseActivity, private var userList : List<SherpaContactFlatModel>,
                     private val sherpaListener: SherpaListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region Attributes

    private val TAG = "SherpaAdapter"
    /**
     * getItemViewType returns this for every position; only the adapter itself can reassign it.
     */
    var VIEW_TYPE_SECTION : Int = 0
        private set
    val VIEW_TYPE_CONTACT : Int = 1

    // endregion Attributes

    // region Methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ignores viewType and always builds a SectionViewHolder, which matches getItemViewType.
        return SectionViewHolder(parent.inflate(R.layout.list_sherpa_user, false))
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_SECTION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates nothing but SectionViewHolder.
        val holder2 = holder as SectionViewHolder
        configureSection(holder2)

    }

    override fun getItemCount() : Int {
        // Only section entries count, so row n is the nth section in userList order; for example,
        // [section A, contact, contact, section B] gives 2 rows.
        return userList.filter { it.isSection }.size
    }

    // endregion Methods

    // region RecyclerView Holders

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
        val nameTextView: CesTextView = itemView.findViewById(R.id.nameTextView)
        val contactTypeTextView: CesTextView = itemView.findViewById(R.id.contactTypeTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        /**
         * Backed by the residentCheckbox view; configureSection sets its state from the group's
         * flags.
         */
        val individualCheckBox: IndeterminateCheckBox = itemView.findViewById(R.id.residentCheckbox)
        val button : Button = itemView.findViewById(R.id.itemButton)
    }

    /**
     * Filled only by configureContact, which binds a single contact's text, checkbox and bottom
     * line.
     */
    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactInfoTextView)
        val individualCheckBox: IndeterminateCheckBox = itemView.findViewById(R.id.contactCheckbox)
        val lineView: View = itemView.findViewById(R.id.lastLineView)
    }

    // endregion RecyclerView Holders

    // region Private Methods

    private fun configureSection(holder: SectionViewHolder) {
        val sections = userList.filter { it.isSection }
        // Indexes the filtered sections, the same list getItemCount counts, so the row position
        // and the section index line up.
        val user = sections[holder.adapterPosition]
        holder.profileImageView.setImageResource(R.drawable.baseline_person_black_36)
        holder.profileImageView.setColorFilter(Color.GRAY)
        // Only "prospect" and "influencer" get a label, capitalized to "Prospect" or "Influencer";
        // any other type shows empty text.
        holder.contactTypeTextView.text = when (user.type) {
            "prospect" -> {
                "prospect"
            }
            "influencer" -> {
                "influencer"
            }
            else -> {
                ""
            }
        }.capitalize()

        // contacts belonging to this section's group
        val filterUserList = userList.filter { it.isSection == false && it.groupIndex == user.groupIndex }

        // Logs every group member; this loop variable hides the section's user only inside the
        // loop.
        for (user in filterUserList) {
           OneDayLog.i(TAG, "${user.isSection} ${user.firstName} ${user.lastName} ${user.contact}")
        }

        // Each flag is true when at least one member matches; for example, one shared member out
        // of three makes allIsShared true.
        val allIsShared = (filterUserList.find { it.isShared == true } != null)
        val allIsSelected = (filterUserList.find { it.isSelected == true } != null)

        holder.nameTextView.setTextColor(CompanyAttributes.newMemberColor)
        holder.contactTypeTextView.setTextColor(CompanyAttributes.tertiaryColor)
        holder.contactTextView.setTextColor(CompanyAttributes.tertiaryColor)

        // Takes the first non-empty email and the first non-empty phone in the group, which may
        // come from different members.
        val emailAddress = filterUserList.find { ! it.email.isNullOrEmpty()}?.email
        val phoneNumber = filterUserList.find { ! it.phone.isNullOrEmpty()}?.phone

        // With both a phone and an email, contact_address is formatted with the phone first and
        // the email second; with one of them, that value is shown alone; with neither, the
        // subtitle is empty.
        val subtitle = if (emailAddress != null && phoneNumber != null) {
            activity.getString(R.string.contact_address, phoneNumber, emailAddress)
        } else if (emailAddress != null) {
            emailAddress
        } else if (phoneNumber != null) {
            phoneNumber
        } else {
            ""
        }
        holder.contactTextView.text = subtitle

        val tintColor = ContextCompat.getColor(activity, R.color.systemGreen)

        // The tint is green when any member is shared and gray otherwise.
        holder.individualCheckBox.buttonTintList = if (allIsShared) {
            ColorStateList.valueOf(tintColor)
        } else {
            ColorStateList.valueOf(Color.GRAY)
        }

        // The listener is cleared before the state is set, so this bind's programmatic change does
        // not reach the listener left by an earlier bind.
        holder.individualCheckBox.setOnStateChangedListener(null)
        // Disabled, so the user cannot tap it; its state changes only through the button handler.
        holder.individualCheckBox.isEnabled = false
        holder.individualCheckBox.isChecked = allIsSelected


        holder.individualCheckBox.isIndeterminate = false

        holder.nameTextView.text = user.name()

        // Reattached after the state is set, and it reports the section entry, not a member,
        // whenever the button toggles the box.
        holder.individualCheckBox.setOnStateChangedListener(object : IndeterminateCheckBox.OnStateChangedListener {
            override fun onStateChanged(box: IndeterminateCheckBox, state: Boolean?) {
                sherpaListener.checkBoxTapped(box, user)
            }
        })


        holder.button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Buttons of shared groups do nothing. A group with several members and none
                // selected opens the sheet; any other group toggles the box.
                if ( ! allIsShared) {

                    if (filterUserList.size > 1 && filterUserList.none { it.isSelected }) {
                        // open bottom sheet
                        showBottomSheet(filterUserList)
                    } else {
                        // This is true only for an unchecked box in a group with fewer than 2
                        // members. A single unchecked member becomes checked, any checked box
                        // becomes unchecked, and a multi-member group with a selected member stays
                        // unchecked.
                        holder.individualCheckBox.isChecked = holder.individualCheckBox.isChecked == false && filterUserList.size < 2
                    }
                }
            }
        } )
    }

    private fun showBottomSheet(filterUserList: List<SherpaContactFlatModel>) {
        val bottomSheetList = ArrayList<BottomSheetOption>()

        val optionCheckBoxListener : (Boolean) -> Unit = {}
        // The title row uses the first member's firstName, and its listener does nothing. The
        // caller only gets here with more than one member, so first() has an element.
        val option1 = BottomSheetOption(activity.getString(R.string.bottom_sheet_title, filterUserList.first().firstName), Color.BLACK, optionCheckBoxListener)
        option1.isTitle = true
        bottomSheetList.add(option1);

        for (item in filterUserList) {

            // create copy of user for closure
            val thisUser = item

            val itemString = item.contact.toString()
            val itemColor = CompanyAttributes.tertiaryColor
            val itemListener = fun(state : Boolean) : Unit {

                OneDayLog.d(TAG, "option clicked for ${thisUser.firstName} isChecked = $state")

                // only the option matching this contact stays checked
                for (opt in bottomSheetList) {
                    // An option stays checked only if its title equals this contact and state is
                    // true; unchecking clears every option, title included.
                    opt.isChecked = thisUser.contact == opt.title && state
                }
                // Redraws the sheet with the new flags, if the activity has a bottom list with an
                // adapter.
                activity.bottomRecyclerView?.adapter?.notifyDataSetChanged()
                // just call listener regardless
                sherpaListener.subContactTapped(state, thisUser)
            }



            val itemOption = BottomSheetOption(itemString, itemColor, itemListener)
            // A shared contact shows as checked, disabled and green; a selected-only contact is
            // checked but can still be changed.
            itemOption.isChecked = item.isSelected || item.isShared
            itemOption.isEnabled = ! item.isShared
            itemOption.checkColor = if (item.isShared) {Color.GREEN} else { Color.GRAY }
            bottomSheetList.add(itemOption)
        }

        val bottomSheetFooterButtonListener = object : CustomClickListener {
            override fun onClick(v: View) {
                // Confirming only logs how many members have isSelected set; the sheet's choices
                // reach the listener through subContactTapped instead.
                if (v.id == com.allafen.business.R.id.btn_confirm) {
                    OneDayLog.d(TAG, "Confirmed adding contacts")
                    OneDayLog.d(TAG, "selected list = ${filterUserList.filter {it.isSelected}.size}")
                }
            }
        }

        activity.showBottomSheet(bottomSheetList, bottomSheetFooterButtonListener, CompanyAttributes.keyTextColor)
    }

    private fun configureContact(holder: ContactViewHolder, position: Int) {
        // Configure contact view holder with the contact's text and check box state
        val sections = userList.filter { it.isSection }
        // Uses the same section-index mapping as configureSection, so position counts sections,
        // not contacts.
        val user = sections[position]

        holder.contactTextView.setTextColor(CompanyAttributes.tertiaryColor)
        holder.contactTextView.text = user.contact

        holder.individualCheckBox.buttonTintList = if (user.isShared) {
            ColorStateList.valueOf(Color.GREEN)
        } else {
            ColorStateList.valueOf(Color.GRAY)
        }

        val checked = user.isSelected || user.isShared

        if (checked) {
            OneDayLog.d(
                TAG,
                "isSelected true for ${user.firstName}, groupIndex = ${user.groupIndex}"
            )
        }

        // Remove click listener to avoid multiple calls
        holder.individualCheckBox.setOnStateChangedListener(null)
        // A shared contact is locked in the checked state; an unshared one stays editable.
        holder.individualCheckBox.isEnabled = ! user.isShared
        holder.individualCheckBox.isChecked = checked


        // Set click listener for the checkbox
        holder.individualCheckBox.setOnStateChangedListener(object : IndeterminateCheckBox.OnStateChangedListener {
            override fun onStateChanged(box: IndeterminateCheckBox, state: Boolean?) {
                // An indeterminate (null) state is reported as true.
                sherpaListener.subContactTapped(state ?: true, user)
            }
        })

        // Line color depends on whether it's the last item in the section
        val lineColor = if (user.isLastItem) { R.color.lineGray } else { R.color.lightLineGray }
        val bgColor : Int = ContextCompat.getColor(activity, lineColor)
        holder.lineView.setBackgroundColor(bgColor)
    }

    // endregion Private Methods
}
