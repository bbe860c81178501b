/*
 * Lists enquiry users, each with a checkbox, and reports checkbox changes to EnquireListener. Each
 * bind sets the name, a type-dependent icon and subtitle, and the checkbox state from isSelected
 * and isShared. Users who are already shared are shown checked, green-tinted and locked. Tapping a
 * row flips an enabled checkbox, which goes through the same state listener as tapping the box
 * itself, so the listener handles both through one path.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class EnquireAdapter(private val activity: OneDayBaseActivity, private val userList: List<EnquireUserModel>, private val enquireListener: EnquireListener) : RecyclerView.Adapter<EnquireAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
        val nameTextView: CesTextView = itemView.findViewById(R.id.nameTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        val individualCheckBox: IndeterminateCheckBox = itemView.findViewById(R.id.residentCheckbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.list_enquire_user, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userModel = userList[position]

        holder.nameTextView.setTextColor(CompanyAttributes.newMemberColor)
        holder.contactTextView.setTextColor(CompanyAttributes.newMemberColor)

        // The green tint marks already-shared users; everyone else gets gray, whether or not the
        // box is checked.
        holder.individualCheckBox.buttonTintList = if (userModel.isShared) ColorStateList.valueOf(Color.GREEN) else ColorStateList.valueOf(Color.GRAY)

        // Only "Contact" gets the group icon; every other type, including unknown ones, gets the
        // single-person icon.
        val profileImage = when (userModel.type) {
            "Contact" -> R.drawable.baseline_people_black_36
            "Resident" -> R.drawable.baseline_person_black_36
            else -> R.drawable.baseline_person_black_36
        }

        holder.profileImageView.setImageResource(profileImage)
        holder.profileImageView.setColorFilter(Color.GRAY)

        // Contacts show their contacts_2 value as the subtitle; Resident and Prospect show their
        // type name, and any other type shows an empty line.
        holder.contactTextView.text = when (userModel.type) {
            "Contact" -> userModel.contacts_2
            "Resident" -> "Resident"
            "Prospect" -> "Prospect"
            else -> ""
        }

        val isChecked = userModel.isSelected || userModel.isShared
        // The old listener is cleared before isChecked is set. This way, restoring state on a
        // recycled row does not call checkBoxTapped with this row's model as if the user had
        // tapped.
        holder.individualCheckBox.setOnStateChangedListener(null)

        // Shared users cannot be unticked: the box is disabled and stays checked because isChecked
        // includes isShared.
        holder.individualCheckBox.isEnabled = !userModel.isShared
        holder.individualCheckBox.isChecked = isChecked

        holder.nameTextView.text = "${userModel.firstName} ${userModel.lastName}"

        // Set the checkbox change listener
        holder.individualCheckBox.setOnStateChangedListener(object : IndeterminateCheckBox.OnStateChangedListener {
            override fun onStateChanged(box: IndeterminateCheckBox, b: Boolean?) {
                // A null state from the tri-state box is reported as checked.
                enquireListener.checkBoxTapped(b ?: true, userModel)
            }
        })
        // Set item click listener
        holder.itemView.setOnClickListener {
            // Disabled (shared) rows ignore row taps; toggling isChecked here fires the state
            // listener set above.
            if (holder.individualCheckBox.isEnabled) {
                holder.individualCheckBox.isChecked = !holder.individualCheckBox.isChecked
            }
        }
    }
}
