/*
 * Turns a list of notification models into RecyclerView rows, each showing a thumbnail and a line
 * of styled text whose layout depends on the event type. Contact names are drawn black in a medium
 * weight, the rest of the line in the primary colour and book weight, and comment text in italic.
 * Comments longer than 160 characters are cut short and given a tap-to-toggle label. The adapter
 * keeps its own list, which addItems replaces and removeAll empties, each followed by a full
 * refresh. Taps reach the caller's listener through the data-bound onClick or through the comment
 * span, while the toggle label only flips isExpand and rebinds its row.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemFooterTextBinding
import com.allafen.mystory.databinding.ListItemNotificationBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.util.CustomTypefaceSpan
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class NotificationAdapter(
    context: Context, notificationsList: MutableList<NotificationModel>,
    private val listener: (View, NotificationModel) -> Unit
) :
    CesRecyclerView.Adapter<NotificationAdapter.NotificationHolder?>(
        context,
    ), CustomItemClickListener {
    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter, but getNotificationsList hands this same instance back out.
     */
    internal val notificationsList = ArrayList(notificationsList)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is a notification row; every other view type is created by the base adapter.
        return if (viewType == 0) {
            NotificationHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.list_item_notification,
                    parent, false
                )
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getCesItemCount(): Int {
        return notificationsList.size
    }

    override fun getItem(position: Int): NotificationModel? {
        // Positions at or beyond the list size give null, and onBindViewHolder then leaves that
        // holder untouched.
        return if (position < getCesItemCount()) notificationsList[position] else null
    }

    override fun getFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Until the base class reports the list fully loaded its own footer is used; after that a
        // text footer showing the end_of_notifications string takes its place.
        return if (!isFullyLoaded) {
            super.getFooterViewHolder(parent)
        } else {
            val footerViewHolder = FooterViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.list_item_footer_text,
                    parent,
                    false
                )
            )
            val layoutBinding = footerViewHolder.layoutBinding
            layoutBinding.footerText = context.getString(R.string.end_of_notifications)
            footerViewHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            (holder as NotificationHolder).bind(item)
            val notificationPrimaryColor = ContextCompat.getColor(context, R.color.sales_black)
            val gothamMediumTypeFace =
                FontHelper.getGothamMediumTypeFace(context)
            val gothamBookTypeFace = FontHelper.getGothamBookTypeFace(context)
            val gothamBookItalicTypeFace =
                FontHelper.getGothamBookItalicTypeFace(context)
            val spannableString: SpannableString
            val eventType = item.eventType
            if (eventType == MediaIdentifier.comment) {
                if (item.comment.isNotEmpty()) {
                    // Length of the " commented:" label (a leading space plus ten characters), so
                    // nameLt + 11 is where the comment body starts.
                    val commentBySpanLength = 11
                    val textItem: String
                    // Long comments are truncated to 160 characters with a toggle at the end
                    if (item.comment.length > 160) {
                        // Both branches end with the 10-character " Show less" or " Show more"
                        // label, which the later length - 10 offsets depend on.
                        val commentByText = item.contactName
                            if (item.isExpand) {
                                textItem = item.comment
                                item.isExpand = true
                                spannableString =
                                    SpannableString(
                                        "$commentByText commented: $textItem Show less"
                                    )
                            } else {
                                textItem = item.comment
                                // Collapsed form keeps only the first 160 characters. For contact
                                // "Ann" and a 200-character comment the text is 3 + 11 + 1 + 160 +
                                // 10 = 185 characters long.
                                val actualDescription = textItem.substring(0, 160)
                                item.isExpand = false
                                spannableString =
                                    SpannableString(
                                        "$commentByText commented: $actualDescription Show more"
                                    )
                            }

                    } else {
                        // Comments of 160 characters or fewer show item.title instead. The spans
                        // below use the same nameLt and nameLt + 11 offsets, so they style the
                        // title as if it began with the name and the label.
                        item.isExpand = false
                        spannableString = SpannableString(item.title)
                    }
                    val name = item.contactName
                    // A null contact name gives length 0, so the name spans are empty and the
                    // primary colour starts at index 0.
                    val nameLt = name?.length ?: 0
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.BLACK), 0, nameLt,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        CustomTypefaceSpan(gothamMediumTypeFace),
                        0,
                        nameLt,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Colours everything after the name; the later black spans are laid over parts
                    // of this range.
                    spannableString.setSpan(
                        ForegroundColorSpan(notificationPrimaryColor),
                        nameLt,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Book typeface covers only the name's trailing label, e.g. indices 3 to 14
                    // for "Ann".
                    spannableString.setSpan(
                        CustomTypefaceSpan(gothamBookTypeFace),
                        nameLt,
                        nameLt + 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    if (item.comment.length > 160) {
                        val closeSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(tv: View) {
                                // Flips between full and truncated text and asks for this row to
                                // be rebound, passing the item as the change payload;
                                // onBindViewHolder then builds the other form.
                                item.isExpand = !item.isExpand
                                notifyItemChanged(position, item)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                            }
                        }
                        val onOpenClick: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(tv: View) {
                                // Tapping the comment body opens the notification through the same
                                // listener the data-bound click uses.
                                listener(tv, item)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Draws the comment link black with no underline instead of the
                                // default link styling.
                                ds.color = ContextCompat.getColor(context, R.color.black)
                                ds.isUnderlineText = false
                            }
                        }
                        // For the 185-character example this covers indices 14 to 175, the comment
                        // body with its leading space, leaving 175 to 185 for the toggle label.
                        spannableString.setSpan(
                            onOpenClick,
                            nameLt + commentBySpanLength,
                            spannableString.length - 10,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            CustomTypefaceSpan(gothamBookItalicTypeFace),
                            nameLt + commentBySpanLength,
                            spannableString.length - 10,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            closeSpan,
                            spannableString.length - 10,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.BLACK), spannableString.length - 10,
                            spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // ClickableSpans only receive taps when the TextView uses
                        // LinkMovementMethod; it is set here, only for long comments.
                        holder.tvPrimaryNotification.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        // Short comments get italic from the end of the label to the end of the
                        // text and no clickable spans.
                        spannableString.setSpan(
                            CustomTypefaceSpan(gothamBookItalicTypeFace),
                            nameLt + commentBySpanLength,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    holder.tvPrimaryNotification.text = spannableString
                } else {
                    // An empty comment shows the title unstyled.
                    holder.tvPrimaryNotification.text = item.title
                }
            } else if (eventType == MediaIdentifier.videoPlayed || eventType == MediaIdentifier.emailOpen ||
                eventType == MediaIdentifier.textopened
            ) {
                // Opened and played events style the title as starting with the contact name, e.g.
                // "Ann opened your email" gets a black, medium-weight span over indices 0 to 3 and
                // primary book text after.
                spannableString = SpannableString(item.title)
                val name = item.contactName
                val length = name?.length ?: 0
                spannableString.setSpan(
                    ForegroundColorSpan(Color.BLACK), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    CustomTypefaceSpan(gothamMediumTypeFace),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(notificationPrimaryColor),
                    length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    CustomTypefaceSpan(gothamBookTypeFace), length, spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvPrimaryNotification.text = spannableString
            } else if (eventType == MediaIdentifier.emailDeliver || eventType == MediaIdentifier.textDeliver) {
                spannableString = SpannableString(item.title)
                val name = item.contactName
                val length = name?.length ?: 0
                // Delivered events style the title as ending with the name: for "Email delivered
                // to Ann" (22 characters) the name span is 19 to 22 and the rest 0 to 19.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.BLACK), spannableString.length - length,
                    spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    CustomTypefaceSpan(gothamMediumTypeFace),
                    spannableString.length - length,
                    spannableString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(notificationPrimaryColor),
                    0,
                    spannableString.length - length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    CustomTypefaceSpan(gothamBookTypeFace), 0, spannableString.length - length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvPrimaryNotification.text = spannableString
            } else {
                holder.tvPrimaryNotification.text = item.title
            }

            val imageUrl = item.mediaThumbnail
            // With no thumbnail the load is skipped and the ImageView is cleared.
            if (imageUrl != null) {
                ImageHelper.loadRemoteImages(
                    context,
                    holder.ivNotificationItem, imageUrl, R.drawable.placeholder
                )
            } else {
                holder.ivNotificationItem.setImageDrawable(null)
            }
        }
    }

    /**
     * Replaces the whole contents rather than appending, then redraws every row.
     */
    fun addItems(itemsList: ArrayList<NotificationModel>) {
        notificationsList.clear()
        notificationsList.addAll(itemsList)
        notifyDataSetChanged()
    }

    fun getNotificationsList(): ArrayList<NotificationModel> {
        // Returns the live internal list, so changes made through it alter the adapter's data
        // without any notify call.
        return notificationsList
    }

    fun removeAll() {
        // Skips the refresh when the list is already empty.
        if (notificationsList.size > 0) {
            notificationsList.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Called from the data-bound layout with the row's model; any other object type makes the cast
     * throw ClassCastException.
     */
    override fun <T> onClick(view: View, objectData: T) {
        val cesObject = objectData as NotificationModel
        listener(view, cesObject)
    }

    /**
     * Sets the row's model and the adapter as its click listener on the generated binding. Its
     * view references are also kept so onBindViewHolder can write the styled text and the image.
     */
    inner class NotificationHolder(private val listItemNotificationBinding: ListItemNotificationBinding) :
        RecyclerView.ViewHolder(
            listItemNotificationBinding.root
        ) {
        val ivNotificationItem: ImageView
        val tvPrimaryNotification: TextView

        fun bind(model: NotificationModel) {
            // Generated binding variable ids for the model and the click listener
            listItemNotificationBinding.setVariable(BR.event, model)
            listItemNotificationBinding.setVariable(BR.customItemClickListener, this@NotificationAdapter)
            // Runs pending bindings immediately rather than at the next frame, so they finish
            // before onBindViewHolder writes the styled text into the same row.
            listItemNotificationBinding.executePendingBindings()
        }

        init {
            // Views are looked up once per holder and reused each time it is rebound.
            ivNotificationItem = itemView.findViewById(R.id.iv_notification_item)
            tvPrimaryNotification = itemView.findViewById<CesTextView>(R.id.tv_primary_notification)
        }
    }

    /**
     * Keeps the footer binding so getFooterViewHolder can set its footerText.
     */
    class FooterViewHolder(
        val layoutBinding: ListItemFooterTextBinding
    ) : RecyclerView.ViewHolder(layoutBinding.root)

}
