/*
 * Binds a list of members into RecyclerView rows, each with a name, a round profile picture, edit
 * and select buttons, and an unread-feedback dot. The marketing entry is drawn as a fixed label
 * with its own icon and no edit controls, while other members use the company colors. A profile
 * picture is read from a local file when a saved preference for that user matches the member's
 * photo creation date. Otherwise it is downloaded over https, and once shown a background thread
 * writes it to that file and records the date, so later binds use the local copy. Both buttons
 * report clicks to the single listener along with the member.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

/**
 * The listener receives the clicked view as well as the member, so one lambda can tell an edit
 * click from a select click.
 */
class ResidentAdapter(val context: Context, private val memberModelList: List<Member>, private val listener: (View, Member) -> Unit) : RecyclerView.Adapter<ResidentAdapter.ViewHolder>() {
    private val TAG = ResidentAdapter::class.java.name.toString()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_resident, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val memberModel = memberModelList[position]

        // The marketing row replaces the member's name with a fixed label and hides the edit
        // controls and the unread dot.
        if (memberModel.isMarketing) {
            holder.memberNameTextView.text = "Sales and Marketing"
            holder.editButton.visibility = View.GONE
            holder.editImageView.visibility = View.GONE
            holder.memberNameTextView.setTextColor(ContextCompat.getColor(context, R.color.darkGray))
            holder.imgResidentUnread.visibility = View.GONE

            holder.profileImageView.setImageResource(R.drawable.icon_share_record)
        } else {
            holder.memberNameTextView.text = memberModel.name
            holder.editButton.visibility = View.VISIBLE
            holder.editImageView.visibility = View.VISIBLE
            holder.memberNameTextView.setTextColor(CompanyAttributes.newMemberColor)
            holder.editImageView.setColorFilter(CompanyAttributes.mainActionButtonColor)
            holder.profileImageView.setImageResource(R.drawable.icon_share_member)
            // Only regular members get an unread dot; the marketing branch hides it above.
            configureNotificationDot(holder, position)
        }

        // With no photo path, or a user id of "0", there is no remote picture, so the bundled icon
        // for the row type is shown as a circle.
        if (memberModel.photoPath.isNullOrEmpty() || memberModel.userId == "0") {
            if (!memberModel.isMarketing) {
                Picasso.get()
                        .load(R.drawable.icon_share_member)
                        .transform(CircleTransform())
                        .into(holder.profileImageView)
            } else {
                Picasso.get()
                        .load(R.drawable.icon_share_record)
                        .transform(CircleTransform())
                        .into(holder.profileImageView)
            }
        } else {
            var isFileExists = false
            val prefs = context.getPreferences()
            // The key is "created_date_" plus the user id, so user 42 uses "created_date_42". Its
            // value is the photo creation date saved after the last successful download.
            val lastModified = prefs.getString("created_date_" + memberModel.userId, null)

            // A case-insensitive match means the file at photoFilePath holds the current version
            // of the photo.
            if (lastModified != null && lastModified.isNotEmpty() &&
                    lastModified.equals(memberModel.photoCreateDate, true)) {

                OneDayLog.d(TAG, "Loading image for " + memberModel.userId + " from " + memberModel.photoFilePath)
                // Memory and network caching are turned off so a replaced file is read fresh. The
                // image is resized to 300x300, center-cropped, then made round.
                Picasso.get()
                        .load(File(memberModel.photoFilePath))
                        .placeholder(R.drawable.loader_animation)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .resize(300, 300)
                        .centerCrop()
                        .transform(CircleTransform())
                        .into(holder.profileImageView)
                isFileExists = true
            }

            if (!isFileExists) {
                // photoPath is expected to begin with "//", because only the scheme is prefixed
                // here.
                val imageUrl = "https:" + memberModel.photoPath
                OneDayLog.d(TAG, "loading image for " + memberModel.userId + " from " + imageUrl)
                // Need to downalod image
                val imgFile = File(memberModel.photoFilePath)
                // The old file is deleted when the dates differ, so no file exists until onSuccess
                // writes the new one.
                if (imgFile.exists()) {
                    imgFile.delete()
                }

                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.loader_animation)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .resize(300, 300)
                        .centerCrop()
                        .transform(CircleTransform())
                        .into(holder.profileImageView, object : Callback {
                            // Picasso has already set the drawable by this point, so the bitmap is
                            // read back from the ImageView.
                            override fun onSuccess() {
                                try {
                                    val bitmap: Bitmap = (holder.profileImageView.drawable as BitmapDrawable).bitmap
                                    // Compressing and writing the file happen off the main thread.
                                    Thread(Runnable {
                                        try {
                                            // Cache the loaded image and remember its creation date
                                            FileUtils.createFile(imgFile)
                                            val out = FileOutputStream(imgFile)
                                            // PNG is lossless, so Android ignores the quality
                                            // value of 75.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out)
                                            out.close()

                                            // The date is stored only after the file is written.
                                            // If any step above throws, the key stays unchanged
                                            // and the next bind downloads again.
                                            val editor = context.getPreferences()?.edit()
                                            editor?.putString("created_date_" + memberModel.userId, memberModel.photoCreateDate)
                                            editor?.apply()
                                        } catch (e: Exception) {
                                            OneDayLog.d(TAG, e.message.toString())
                                        }
                                    }).start()
                                } catch (e: Exception) {
                                    OneDayLog.d(TAG, e.message.toString())
                                }
                            }

                            // On a failed download nothing is saved, so the next bind retries.
                            override fun onError(e: Exception) {
                                OneDayLog.d(TAG, e.message.toString())
                            }
                        })
            }
        }

        // The listeners are reset on every bind so a recycled holder reports its current member
        // rather than the one from its previous binding.
        holder.editButton.setOnClickListener {
            // handle click events
            listener(holder.editButton, memberModel)
        }

        holder.selectResidentButton.setOnClickListener {
            // handle click events
            listener(holder.selectResidentButton, memberModel)
        }
    }

    override fun getItemCount(): Int {
        return memberModelList.count()
    }

    /**
     * Views are looked up once per holder. The !! calls make a missing id fail as soon as the
     * holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView = itemView.findViewById<ImageView>(R.id.profileImage)!!
        val memberNameTextView = itemView.findViewById<CesTextView>(R.id.memberName)!!
        val editButton = itemView.findViewById<CesButton>(R.id.editResidentButton)!!
        val editImageView = itemView.findViewById<ImageView>(R.id.editImageView)!!
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)!!
        val selectResidentButton = itemView.findViewById<CesButton>(R.id.selectResidentButton)!!
        val imgResidentUnread = itemView.findViewById<ImageView>(R.id.iv_resident_unread)
    }

    /**
     * The id is simply the row position, so an item's id changes if the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Shows the dot when the member's user id is in FeedbackUtil's set of residents with unread
     * feedback, and hides it otherwise.
     */
    fun configureNotificationDot(holder: ViewHolder, position: Int) {
        val userId = memberModelList[position].userId

        if (FeedbackUtil.getUnreadFeedbackResidentSet().contains(userId)) {
            holder.imgResidentUnread.visibility = View.VISIBLE
        } else {
            holder.imgResidentUnread.visibility = View.GONE
        }
    }
}
