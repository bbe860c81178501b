/*
 * Drives the share screen's RecyclerView. Each row's kind comes from the viewTypes list:
 * getItemViewType maps it to an int, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and passes it to one configure method. Recipient rows are
 * bound from the recipients field, a sorted copy of video.recipients that is refreshed whenever a
 * holder is created, and they are found by counting back from the end of viewTypes. The resend
 * checkboxes on those rows and the select-all box on the resend row share state through each
 * recipient's isResend flag, and every change calls notifyDataSetChanged so all rows rebind from
 * that flag. User actions go to shareInterface, and the resident row keeps a local copy of its
 * photo, tracked by a preference entry.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareListInterface
import com.allafen.mystory.oneday.ui.sharestory.ShareViewType
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

/**
 * isResendTapped is a val, so for this adapter's whole lifetime it fixes whether resend checkboxes
 * are shown and how the resend row is labelled; switching mode takes a new adapter instance.
 */
class ShareAdapter(
    val context: Context,
    private val viewTypes: ArrayList<ShareViewType>,
    private val isResendTapped: Boolean,
    private val video: Video,
    private val shareInterface: ShareListInterface
) : RecyclerView.Adapter<ViewHolder>() {

    val TAG = ShareAdapter::class.java.simpleName
    /**
     * Int codes returned by getItemViewType and matched in onCreateViewHolder. TYPE_SELECT_ALL has
     * no branch there, so a SelectAll row gets a GenericViewHolder, and onBindViewHolder leaves
     * that holder untouched.
     */
    private var TYPE_GENERIC = 0
    private val TYPE_INVITE = 1
    private val TYPE_RESIDENT = 2
    private val TYPE_CREATE_RESIDENT = 3
    private val TYPE_TITLE = 4
    private val TYPE_ADD_ENQUIRE = 5
    private val TYPE_RECIPIENT = 6
    private val TYPE_ENQUIRE_RECIPIENT = 7
    private val TYPE_RESEND = 8
    private val TYPE_SELECT_ALL = 9
    private val TYPE_INVITE_MESSAGE = 10
    private val TYPE_ADD_SHERPA = 11
    private val TYPE_SHERPA_RECIPIENT = 12
    /**
     * Sorted list of the same Recipient objects held by video.recipients. Flags set on them here,
     * such as isResend, are therefore seen through video.recipients as well. Recipient row binders
     * and the resend row read this list.
     */
    var recipients = listOf<RecipientModel.Recipient>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // compareBy orders false before true, so recipients that are not enquire recipients come
        // first, then enquire ones by last name and then first name, with null names ahead of
        // others. For example [enquire Lee, plain, enquire Adams] becomes [plain, Adams, Lee]. The
        // list is filled before any bind, because binding needs a holder that was created here.
        recipients = video.recipients.sortedWith(compareBy({ it.isEnquireRecipient }, { it.enquireUserModel?.lastName }, { it.enquireUserModel?.firstName }))
        // Each int code gets its own holder and layout, except that the Sherpa add row reuses the
        // enquire add layout and only changes its logo and text when bound.
        return when (viewType) {
            TYPE_INVITE -> {
                InviteViewHolder(parent.inflate(R.layout.list_add_option))
            }
            TYPE_RESIDENT -> {
                ResidentViewHolder(parent.inflate(R.layout.list_share_resident))

            }
            TYPE_CREATE_RESIDENT -> {
                CreateResidentViewHolder(parent.inflate(R.layout.list_share_create_resident))
            }
            TYPE_TITLE -> {
                TitleViewHolder(parent.inflate(R.layout.list_title))
            }
            TYPE_ADD_ENQUIRE -> {
                AddEnquireViewHolder(parent.inflate(R.layout.list_add_enquire))
            }
            TYPE_ADD_SHERPA -> {
                AddSherpaViewHolder(parent.inflate(R.layout.list_add_enquire))
            }
            TYPE_RECIPIENT -> {
                RecipientViewHolder(parent.inflate(R.layout.list_share_recipient))
            }
            TYPE_ENQUIRE_RECIPIENT -> {
                EnquireRecipientViewHolder(parent.inflate(R.layout.list_enquire_recipient))
            }
            TYPE_SHERPA_RECIPIENT -> {
                SherpaRecipientViewHolder(parent.inflate(R.layout.list_sherpa_recipient))
            }
            TYPE_RESEND -> {
                ResendViewHolder(parent.inflate(R.layout.list_share_resend))
            }
            TYPE_INVITE_MESSAGE -> {
                CustomizeMessageViewHolder(parent.inflate(R.layout.list_custom_message))
            }
            else -> {
                GenericViewHolder(parent.inflate(R.layout.list_share))
            }
        }
    }

    /**
     * Any ShareViewType without a branch here falls to TYPE_GENERIC.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewTypes[position]) {
            ShareViewType.Invite -> {
                return TYPE_INVITE
            }
            ShareViewType.Resident -> {
                return TYPE_RESIDENT
            }
            ShareViewType.CreateResident -> {
                return TYPE_CREATE_RESIDENT
            }
            ShareViewType.VideoTitle -> {
                return TYPE_TITLE
            }
            ShareViewType.AddFromEnquire -> {
                return TYPE_ADD_ENQUIRE
            }
            ShareViewType.Recipient -> {
                return TYPE_RECIPIENT
            }
            ShareViewType.EnquireCRMRecipient -> {
                return TYPE_ENQUIRE_RECIPIENT
            }
            ShareViewType.SherpaRecipient -> {
                return TYPE_SHERPA_RECIPIENT
            }
            ShareViewType.Resend -> {
                return TYPE_RESEND
            }
            ShareViewType.SelectAll -> {
                return TYPE_SELECT_ALL
            }
            ShareViewType.InviteMessage -> {
                return TYPE_INVITE_MESSAGE
            }
            ShareViewType.AddFromSherpa -> {
                return TYPE_ADD_SHERPA
            }
            else -> {
                return TYPE_GENERIC
            }
        }
    }

    /**
     * The count is only the number of viewTypes entries; recipients add no rows of their own, so
     * each recipient row must already have an entry in viewTypes.
     */
    override fun getItemCount(): Int = viewTypes.count()

    /**
     * The casts depend on getItemViewType and onCreateViewHolder agreeing for the same position; a
     * holder of the wrong class would throw ClassCastException. SelectAll and any unmatched kind
     * bind nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewTypes[position]) {
            ShareViewType.VideoTitle -> {
                configureTitle(holder as TitleViewHolder)
            }
            ShareViewType.Resident -> {
                configureResident(holder as ResidentViewHolder)
            }
            ShareViewType.CreateResident -> {
                configureCreateResident(holder as CreateResidentViewHolder)
            }
            ShareViewType.Invite -> {
                configureAddOption(holder as InviteViewHolder)
            }
            ShareViewType.AddFromEnquire -> {
                configureEnquireOption(holder as AddEnquireViewHolder)
            }
            ShareViewType.AddFromSherpa -> {
                configureSherpaOption(holder as AddSherpaViewHolder)
            }
            ShareViewType.Recipient -> {
                configureRecipient(holder as RecipientViewHolder, position)
            }
            ShareViewType.EnquireCRMRecipient -> {
                configureEnquireRecipient(holder as EnquireRecipientViewHolder, position)
            }
            ShareViewType.SherpaRecipient -> {
                configureSherpaRecipient(holder as SherpaRecipientViewHolder, position)
            }
            ShareViewType.Resend -> {
                configureResend(holder as ResendViewHolder)
            }
            ShareViewType.SelectAll -> {
            }
            ShareViewType.InviteMessage -> {
                configureCustomizeMessage(holder as CustomizeMessageViewHolder)
            }
            else -> {
            }
        }
    }

    /**
     * True when a message or subject is set either app-wide in AppConstants or on this video; a
     * null or empty value counts as unset.
     */
    private fun hasCustomMessage(): Boolean {
        val customMessage = (AppConstants.customMessage.length > 0
                || ((video.customMessage != null) && (!video.customMessage.isNullOrEmpty()))
                || AppConstants.customSubject.isNotEmpty()
                || (video.customSubject != null) && !video.customSubject.isNullOrEmpty()
                )
        return customMessage
    }

    /**
     * The resend row changes with the mode. Outside resend mode it shows the resend icon and
     * label, and a tap asks shareInterface to enter resend mode. In resend mode it becomes a
     * select-all checkbox.
     */
    private fun configureResend(holder: ResendViewHolder) {
        holder.container.setOnClickListener {
            shareInterface.resendTapped()
        }
        holder.run {
            checkBox.visibility = if (isResendTapped) View.VISIBLE else View.GONE
            resendTv.text =
                if (isResendTapped) context.getString(R.string.select_recipients) else context.getString(
                    R.string.resend_invite
                )
            resendIcon.visibility = if (isResendTapped) View.GONE else View.VISIBLE
            checkBox?.buttonTintList = ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)
            // The old listener is removed before isChecked is set, so that restoring the state on
            // a recycled holder does not fire it and overwrite every recipient's isResend.
            checkBox.setOnCheckedChangeListener(null)

            // The select-all box is checked only when every shared recipient that is not
            // blacklisted already has isResend set. Blacklisted recipients never count against it.
            val hasUnselected = recipients.any { (it.isShared && !it.isResend && (it.isBlackList != true)) }
            checkBox.isChecked = !hasUnselected
            // Checking the box sets isResend on every shared recipient that is not blacklisted.
            // All others get false, even when checking. With the A, B, C example above, checking
            // leaves only A selected, and unchecking clears all three.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                recipients.forEach { recipient -> recipient.isResend = isChecked && recipient.isShared && recipient.isBlackList != true }
                // Rebinds every row so that the recipient checkboxes show the flags just written.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The left half opens the add-recipient flow and the right half opens the message editor. The
     * right half's icon and text turn green once hasCustomMessage finds a message or subject, and
     * are dark gray otherwise.
     */
    private fun configureAddOption(holder: InviteViewHolder) {
        holder.leftcontainer.setOnClickListener {
            shareInterface.addRecipient()
        }
        holder.rightcontainer.setOnClickListener {
            shareInterface.customizeMessage()
        }
        val res: Int = if (hasCustomMessage()) R.color.systemGreen else R.color.darkGray
        val colorValue = ContextCompat.getColor(context, res)
        holder.imageView.setColorFilter(colorValue)
        holder.textView.setTextColor(colorValue)

    }

    /**
     * The enquire add row sets its own logo and label on a layout it shares with the Sherpa row.
     * Taps do nothing while NetworkUtil reports no network. The container is disabled while
     * addEnquireTapped runs and re-enabled as soon as that call returns.
     */
    private fun configureEnquireOption(holder: AddEnquireViewHolder) {
        holder.ivIntegrationLogo.setImageDrawable(context.getDrawable(R.drawable.enquire_logo))
        holder.tvSelectFrom.setText(context.getString(R.string.add_enquire))
        holder.container.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(context)) {
                holder.container.isEnabled = false
                shareInterface.addEnquireTapped()
                holder.container.isEnabled = true
            }
        }
    }

    /**
     * Same layout and tap handling as the enquire add row, with the Sherpa logo and label,
     * forwarding to addSherpaTapped.
     */
    private fun configureSherpaOption(holder: AddSherpaViewHolder) {
        holder.ivIntegrationLogo.setImageDrawable(context.getDrawable(R.drawable.ic_sherpa))
        holder.tvSelectFrom.setText(context.getString(R.string.add_sherpa))
        holder.container.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(context)) {
                holder.container.isEnabled = false
                shareInterface.addSherpaTapped()
                holder.container.isEnabled = true
            }
        }
    }

    /**
     * Shows the video name in the company key text color at 18sp, with the creation time formatted
     * by DateUtil.getTimeAgo.
     */
    private fun configureTitle(holder: TitleViewHolder) {
        OneDayLog.d(TAG, video.videoName.let { it } ?: "Video Name")
        holder.titleTextView.text = video.videoName

        holder.titleTextView.setTextColor(CompanyAttributes.keyTextColor)
        holder.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // A video with no creation date is passed as time 0.
        val timeAgo = DateUtil.getTimeAgo((video.videoDateCreated?.time) ?: 0)
        holder.dateTextView.text = timeAgo
        holder.dateTextView.visibility = View.VISIBLE
    }

    private fun configureCreateResident(holder: CreateResidentViewHolder) {
        holder.container.setOnClickListener {
            shareInterface.createResident()
        }
    }

    /**
     * Binds the row for the video's member. When offline it shows only video.userName and returns
     * early, so in that case no click listener, text color or photo is set in this bind.
     */
    private fun configureResident(holder: ResidentViewHolder) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            holder.textView.text = video.userName
            return
        }
        val member = video.member
        holder.textView.text = member?.name ?: ""
        holder.textView.setTextColor(CompanyAttributes.keyTextColor)

        // A tap anywhere on the row reports residentSelected, whether or not a member is present.
        holder.container.setOnClickListener {
            shareInterface.residentSelected()
        }

        if (member != null) {
            member.photoPath?.run {
                // The photo is loaded only when photoPath is non-empty and userId is not the
                // string "0"; otherwise the image view keeps whatever it already shows.
                if ((!isNullOrEmpty()) && (member.userId != "0")) {
                    val preferences = context.getPreferences()
                    // The preference key "created_date_" plus userId holds the photoCreateDate
                    // that was current when the local file was last written. A match means the
                    // file on disk is still current.
                    val createDate = preferences.getString("created_date_" + member.userId, null)

                    var loaded = false
                    val file = File(member.photoFilePath)
                    // The local copy is only used while the photo's creation date is unchanged
                    if ((createDate != null) && (createDate.isNotEmpty()) && (createDate.equals(member.photoCreateDate, ignoreCase = true))) {
                        OneDayLog.d(TAG, "Loading image for " + member.userId + " from " + member.photoFilePath)
                        Picasso.get().load(file)
                                .resize(300, 300)
                                .centerCrop()
                                .transform(CircleTransform())
                                .into(holder.imageView)
                        loaded = true

                    }

                    // Reached when no date is stored, the stored date is empty, or it differs from
                    // photoCreateDate. Any of these means the local copy is missing or out of
                    // date.
                    if (!loaded) {
                        // Only the scheme "https:" is put in front of photoPath; no slashes are
                        // added.
                        val photoPath = String.format("https:%s", member.photoPath)
                        OneDayLog.d(TAG, "loading image for " + member.userId + " from " + photoPath)
                        run {
                            // The stale local copy is removed before the download, so the row
                            // never falls back to an old file if the download fails.
                            if (file.exists()) {
                                file.delete()
                            }

                            // Memory and network caches are bypassed so that a changed photo at
                            // the same URL is fetched again rather than served from cache. The
                            // result is resized to 300x300, center-cropped and made circular
                            // before display.
                            Picasso.get().load(photoPath)
                                    .placeholder(R.drawable.loader_animation)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .resize(300, 300)
                                    .centerCrop()
                                    .transform(CircleTransform())
                                    .into(holder.imageView, object : Callback {
                                        override fun onSuccess() {
                                            try {
                                                // The saved bitmap is the transformed one taken from
                                                // the image view, so the local copy is already
                                                // 300x300 and circular, and the cached branch
                                                // reapplies the same transform on load.
                                                val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                                                // The JPEG write at quality 75 runs on a new thread
                                                // so that disk I/O stays off the thread running this
                                                // callback. Errors there are only logged.
                                                Thread {
                                                    try {
                                                        FileUtils.createFile(file)
                                                        val fileOutputStream = FileOutputStream(file)
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream)
                                                        fileOutputStream.close()
                                                    } catch (e: Exception) {
                                                        OneDayLog.d(TAG, e.message.toString())
                                                    }
                                                }.start()

                                                // The creation date is stored as soon as the write
                                                // thread starts, not after it finishes. If the cast
                                                // above throws, for example because the drawable is
                                                // not a BitmapDrawable, control jumps to the catch
                                                // and neither the file nor the date is written.
                                                val editor = context.getPreferences().edit()
                                                editor?.putString("created_date_" + member.userId, member.photoCreateDate)
                                                editor?.apply()
                                            } catch (e: Exception) {
                                                OneDayLog.d(TAG, e.message.toString())
                                            }

                                        }

                                        // On a failed download only a log entry is made; the file
                                        // is already deleted and the stored date is unchanged, so
                                        // the next bind tries the network again.
                                        override fun onError(e: Exception) {
                                            OneDayLog.d(TAG, e.message.toString())
                                        }

                                    })
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds a plain recipient row with its contact, view and click counts, and its resend
     * checkbox.
     */
    private fun configureRecipient(holder: RecipientViewHolder, position: Int) {
        // Recipients fill the last rows of the list
        val index = position - (viewTypes.size - recipients.size)
        // Example: with 8 entries in viewTypes and 3 recipients the offset is 5, so position 5
        // maps to recipients[0] and position 7 to recipients[2]. This holds only if the recipient
        // rows are the last entries and follow the sorted order.
        val recipient = recipients[index]
        holder.textView.setTextColor(CompanyAttributes.keyTextColor)
        // Unshared recipients hide the invited label and both count boxes. Counts that are null or
        // empty show the zero_value string.
        holder.invitedTextView.visibility = if (recipient.isShared) View.VISIBLE else View.GONE

        if (recipient.isShared) {
            holder.viewsRl.visibility = View.VISIBLE
            holder.clickRl.visibility = View.VISIBLE
        } else {
            holder.viewsRl.visibility = View.GONE
            holder.clickRl.visibility = View.GONE
        }
        holder.sharedViews.visibility = View.VISIBLE
        holder.clicksCountTextView.text = if (!recipient.shortlinkClickCount.isNullOrEmpty()) recipient.shortlinkClickCount else context.getString(R.string.zero_value)
        holder.viewsCountTextView.text = if (!recipient.videoViewedCount.isNullOrEmpty()) recipient.videoViewedCount else context.getString(R.string.zero_value)

        val checkBox = holder.checkBox
        // The listener is cleared first so that setting isChecked for this recipient does not
        // trigger a listener left over from the recipient this holder showed before.
        checkBox?.setOnCheckedChangeListener(null)
        // A recipient that is not shared always shows unchecked, whatever its isResend value.
        checkBox.isChecked = if (recipient.isShared) recipient.isResend else false
        checkBox.visibility = if (isResendTapped && recipient.isShared) View.VISIBLE else View.GONE

        // The main action tint is set on every bind before the blacklist branch, so a holder
        // grayed out for a blacklisted recipient gets its normal tint back when it is reused. The
        // gray set below then overrides this tint for blacklisted rows.
        checkBox.buttonTintList = ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)
        // mail selects the contact-type icon. An email shows the mail icon, or the closed-mail
        // icon when the recipient is blacklisted. Without an email the phone number is shown with
        // the mobile icon, even if the number is null.
        var mail = ""
        if (!recipient.email.isNullOrEmpty()) {
            holder.textView.text =  recipient.email
            holder.imageView.visibility = View.GONE
            mail = if (recipient.isBlackList == true) {
                "denied"
            } else {
                "mail"
            }
        }else
        {
            holder.textView.text = recipient.phoneNumber

            holder.imageView.visibility = View.GONE
            mail = "phone"
        }
        when(mail)
        {
            "mail"->{
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mail_type))
            }
            "denied" -> {
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.mail_close_line))
            }
            "phone" -> {
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mobile_type))
            }
        }
        // Tapping the icon opens an explanation dialog only for a blacklisted recipient, and only
        // when the context is a OneDayBaseActivity; every other tap just logs.
        holder.contactTypeImageView.setOnClickListener {
            if(recipient.isBlackList == true && context is OneDayBaseActivity){
                context.showMaterialDialog("",context.getString(R.string.email_blacklist_icon),context.getString(R.string.alertOk))
            }else
            {
                OneDayLog.d(TAG,"No action required. Tapping a non black-listed email id")
            }
        }

        holder.container.setOnClickListener {
            shareInterface.recipientSelected(recipient)
        }

        // A blacklisted recipient's checkbox is disabled and gets no listener, so its isResend is
        // never changed from this row.
        if (recipient.isBlackList != true) {
            checkBox.isEnabled = true
            // Checking stores isResend only for shared recipients. The full rebind that follows
            // lets the resend row recompute its select-all state.
            checkBox.setOnCheckedChangeListener { button, checked ->
                recipient.isResend = checked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            checkBox.isEnabled = false
            val colorStateList = ContextCompat.getColorStateList(context, R.color.gray)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
    }

    /**
     * Same layout rules, checkbox handling and blacklist handling as configureRecipient, plus a
     * name and a contact type taken from the Sherpa contact model. The index uses the same count
     * back from the end of viewTypes.
     */
    private fun configureSherpaRecipient(holder: SherpaRecipientViewHolder, position: Int) {
        val index = position - (viewTypes.size - recipients.size)
        val recipient = recipients[index]
        val sherpaData = recipient.sherpaContactModel
        holder.contactTextView.setTextColor(CompanyAttributes.keyTextColor)
        holder.typeTextView.setTextColor(CompanyAttributes.tertiaryColor)
        // When sherpaContactModel is null the name is set to null, which leaves the text view
        // empty.
        holder.nameTextView.text = sherpaData?.name()
        holder.contactTextView.text = if (!recipient.email.isNullOrEmpty()) recipient.email else recipient.phoneNumber

        if (recipient.isShared) {
            holder.viewsRl.visibility = View.VISIBLE
            holder.clickRl.visibility = View.VISIBLE
        } else {
            holder.viewsRl.visibility = View.GONE
            holder.clickRl.visibility = View.GONE
        }
        if (!recipient.email.isNullOrEmpty()) {
            if (recipient.isBlackList == true )
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.mail_close_line))
            else
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mail_type))

        } else {
            holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mobile_type))
        }
        holder.contactTypeImageView.setOnClickListener {
            if(recipient.isBlackList == true && context is OneDayBaseActivity){
                context.showMaterialDialog("",context.getString(R.string.email_blacklist_icon),context.getString(R.string.alertOk))
            }else
            {
                OneDayLog.d(TAG,"No action required. Tapping a non black-listed email id")
            }
        }
        holder.sharedViews.visibility = View.VISIBLE
        holder.clicksCountTextView.text = if (!recipient.shortlinkClickCount.isNullOrEmpty()) recipient.shortlinkClickCount else context.getString(R.string.zero_value)
        holder.viewsCountTextView.text = if (!recipient.videoViewedCount.isNullOrEmpty()) recipient.videoViewedCount else context.getString(R.string.zero_value)
        val checkBox = holder.checkBox
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = if (recipient.isShared) recipient.isResend else false
        checkBox.visibility = if (isResendTapped && recipient?.isShared == true) View.VISIBLE else View.GONE
        checkBox.buttonTintList = ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)

        // Only the types "influencer" and "prospect" are shown, capitalized to "Influencer" and
        // "Prospect"; any other or null type shows an empty label.
        holder.typeTextView.text = when (sherpaData?.type) {
            "influencer" -> "influencer"
            "prospect" -> "prospect"
            else -> ""
        }.capitalize()

        holder.container?.setOnClickListener {
            shareInterface.recipientSelected(recipient)
        }

        // Only recipients that are not blacklisted get an enabled checkbox and a listener;
        // blacklisted ones are disabled and tinted gray.
        if (recipient.isBlackList != true) {
            checkBox.isEnabled = true
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                recipient.isResend = isChecked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            checkBox.isEnabled = false
            val colorStateList = ContextCompat.getColorStateList(context, R.color.gray)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
    }

    /**
     * Same structure as the Sherpa recipient binder, but the name and type come from
     * enquireUserModel.
     */
    private fun configureEnquireRecipient(holder: EnquireRecipientViewHolder, position: Int) {
        val index = position - (viewTypes.size - recipients.size)
        val recipient = recipients[index]
        val enquireData = recipient.enquireUserModel
        holder.contactTextView.setTextColor(CompanyAttributes.keyTextColor)
        holder.typeTextView.setTextColor(CompanyAttributes.tertiaryColor)
        holder.nameTextView.text = enquireData?.name()
        holder.contactTextView.text = if (!recipient.email.isNullOrEmpty()) recipient.email else recipient.phoneNumber

        if (recipient.isShared) {
            holder.viewsRl.visibility = View.VISIBLE
            holder.clickRl.visibility = View.VISIBLE
        } else {
            holder.viewsRl.visibility = View.GONE
            holder.clickRl.visibility = View.GONE
        }
        if (!recipient.email.isNullOrEmpty()) {
            if (recipient.isBlackList == true )
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.mail_close_line))
            else
                holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mail_type))

        } else {
            holder.contactTypeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_mobile_type))
        }
        holder.contactTypeImageView.setOnClickListener {
            if(recipient.isBlackList == true && context is OneDayBaseActivity){
                context.showMaterialDialog("",context.getString(R.string.email_blacklist_icon),context.getString(R.string.alertOk))
            }else
            {
                OneDayLog.d(TAG,"No action required. Tapping a non black-listed email id")
            }
        }
        holder.sharedViews.visibility = View.VISIBLE
        holder.clicksCountTextView.text = if (!recipient.shortlinkClickCount.isNullOrEmpty()) recipient.shortlinkClickCount else context.getString(R.string.zero_value)
        holder.viewsCountTextView.text = if (!recipient.videoViewedCount.isNullOrEmpty()) recipient.videoViewedCount else context.getString(R.string.zero_value)
        val checkBox = holder.checkBox
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = if (recipient.isShared) recipient.isResend else false
        checkBox.visibility = if (isResendTapped && recipient?.isShared == true) View.VISIBLE else View.GONE
        checkBox.buttonTintList = ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)

        // "Prospect" and "Resident" are shown as they are, while "Contact" shows the model's
        // contacts_2 value instead of the word itself. Any other type, or a missing model, shows
        // an empty label.
        holder.typeTextView.text = when (enquireData?.type) {
            "Prospect" -> "Prospect"
            "Contact" -> enquireData?.contacts_2
            "Resident" -> "Resident"
            else -> ""
        }

        holder.container?.setOnClickListener {
            shareInterface.recipientSelected(recipient)
        }

        if (recipient.isBlackList != true) {
            checkBox.isEnabled = true
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                recipient.isResend = isChecked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            checkBox.isEnabled = false
            val colorStateList = ContextCompat.getColorStateList(context, R.color.gray)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }

    }



    private fun configureCustomizeMessage(holder: CustomizeMessageViewHolder) {
    }

    /**
     * leftcontainer is the add-recipient half and rightcontainer is the custom-message half; the
     * text and image views belong to the message half and are recolored by configureAddOption.
     */
    inner class InviteViewHolder(itemView: View) : ViewHolder(itemView) {
        val leftcontainer: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.inviteCL)
        val rightcontainer: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.customMessageCL)
        val textView: CesTextView = itemView.findViewById<CesTextView>(R.id.messageTextView)
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.messageImageView)
    }

    inner class CustomizeMessageViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Holder for TYPE_GENERIC and for SelectAll rows. onBindViewHolder writes nothing into these
     * views.
     */
    inner class GenericViewHolder(itemView: View) : ViewHolder(itemView) {

        val shareCardImageView: ImageView = itemView.findViewById(R.id.shareCardImageView)
        val primaryTextView: CesTextView = itemView.findViewById(R.id.shareCardPrimaryText)
        val secondaryTextView: CesTextView = itemView.findViewById(R.id.shareCardSecondaryText)
        val tertiaryTextView: CesTextView = itemView.findViewById(R.id.shareCardTertiaryText)
        val addRecipientContainer: LinearLayout = itemView.findViewById(R.id.ll_add_recipient_container)
        val bottomLineView: View = itemView.findViewById(R.id.bottomLineView)
    }


    inner class ResidentViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.residentCL)
        val imageView: ImageView = itemView.findViewById(R.id.residentImageView)
        val textView: CesTextView = itemView.findViewById(R.id.residentNameTextView)

    }

    inner class CreateResidentViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.createResidentCL)

    }

    inner class TitleViewHolder(itemView: View) : ViewHolder(itemView) {

        val titleTextView: CesTextView = itemView.findViewById(R.id.titleTextView)
        val dateTextView: CesTextView = itemView.findViewById(R.id.dateTextView)

    }

    /**
     * Looks up the shared add-row ids; AddSherpaViewHolder uses the same ids because both are
     * inflated from list_add_enquire.
     */
    inner class AddEnquireViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.enquireCL)
        val tvSelectFrom: CesTextView = itemView.findViewById(R.id.residentNameTextView)
        val ivIntegrationLogo: ImageView = itemView.findViewById(R.id.residentImageView)
    }

    inner class AddSherpaViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.enquireCL)
        val tvSelectFrom: CesTextView = itemView.findViewById(R.id.residentNameTextView)
        val ivIntegrationLogo: ImageView = itemView.findViewById(R.id.residentImageView)
    }

    /**
     * clickRl and viewsRl are hidden for recipients that are not shared; sharedViews is always
     * made visible during binding.
     */
    inner class RecipientViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.recipientCL)
        val imageView: ImageView = itemView.findViewById(R.id.recipientImageView)
        val textView: CesTextView = itemView.findViewById(R.id.recipientTextView)
        val invitedTextView: CesTextView = itemView.findViewById(R.id.invitedTextView)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendCheckBox)
        val viewsCountTextView = itemView.findViewById<TextView>(R.id.tv_views_count)
        val clicksCountTextView = itemView.findViewById<TextView>(R.id.tv_clicks_count)
        val sharedViews = itemView.findViewById<ConstraintLayout>(R.id.cl_share_views)
        val contactTypeImageView = itemView.findViewById<ImageView>(R.id.iv_share_card_contact_type)

        val clickRl = itemView.findViewById<RelativeLayout>(R.id.rl_share_click)
        val viewsRl = itemView.findViewById<RelativeLayout>(R.id.rl_share_views)

    }

    inner class SherpaRecipientViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.sherpaRecipientCL)
        val nameTextView: CesTextView = itemView.findViewById(R.id.recipientTextView_sherpa)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView_sherpa)
        val typeTextView: CesTextView = itemView.findViewById(R.id.userTextView_sherpa)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendSherpaCheckBox)
        val viewsCountTextView = itemView.findViewById<TextView>(R.id.tv_sherpa_views_count)
        val clicksCountTextView = itemView.findViewById<TextView>(R.id.tv_sherpa_clicks_count)
        val sharedViews = itemView.findViewById<ConstraintLayout>(R.id.cl_sherpa_share_views)
        val contactTypeImageView = itemView.findViewById<ImageView>(R.id.iv_sherpa_share_card_contact_type)

        val clickRl =  itemView.findViewById<RelativeLayout>(R.id.rl_sherpa_share_click)
        val viewsRl =  itemView.findViewById<RelativeLayout>(R.id.rl_sherpa_share_views)

    }

    inner class EnquireRecipientViewHolder(itemView: View) : ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.enquireRecipientCL)
        val nameTextView: CesTextView = itemView.findViewById(R.id.recipientTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        val typeTextView: CesTextView = itemView.findViewById(R.id.userTextView)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendEnquireCheckBox)
        val viewsCountTextView = itemView.findViewById<TextView>(R.id.tv_enquire_views_count)
        val clicksCountTextView = itemView.findViewById<TextView>(R.id.tv_enquire_clicks_count)
        val sharedViews = itemView.findViewById<ConstraintLayout>(R.id.cl_enquire_share_views)
        val contactTypeImageView = itemView.findViewById<ImageView>(R.id.iv_enquire_share_card_contact_type)
        val clickRl: RelativeLayout = itemView.findViewById(R.id.rl_enquire_share_click)
        val viewsRl: RelativeLayout = itemView.findViewById(R.id.rl_enquire_share_views)
    }

    /**
     * checkBox here is the select-all box shown only in resend mode; resendIcon is shown only
     * outside it.
     */
    inner class ResendViewHolder(itemView: View) : ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.resendCL)
        val checkBox: CheckBox = itemView.findViewById(R.id.selectAllCheckBox)
        val resendTv: CesTextView = itemView.findViewById(R.id.tv_share_resend_invite)
        val resendIcon: ImageView = itemView.findViewById(R.id.resendImageView)
    }


}
