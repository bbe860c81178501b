/*
 * Adapter for a scrolling list of video items that keeps its own copy of the items and bumps their
 * counters as delivery, open, play and comment events arrive. Each of the three update methods
 * finds the item by mediaUuid, adds one per matching identifier, stores the item in
 * ApiModelStore.myvideoLocalList and redraws just that row. Binding goes through
 * MyVideosHolder.bind, which, while hasComeFromProfile is true, also adds the per-event counts
 * carried in the item's events, at most once per item object. Every update method clears that flag
 * first, so later rebinds do not add profile counts on top of the live increments.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemMyvideosBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideoListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

/**
 * residentUserTitle, when non-empty, takes priority over channelTitle when each row's channel
 * title is set during binding.
 */
class MyVideosAdapter(
    context: Context, myVideosList: List<MyVideoResponseModelItem>,
    val myVideosListener: MyVideoListener,
    var hasComeFromProfile: Boolean = false,
    var residentUserTitle: String? = "",
    var channelTitle: String? = "",
) : CesRecyclerView.Adapter<MyVideosAdapter.MyVideosHolder>(context) {
    /**
     * Filled with a copy of the constructor list, so later changes to the caller's list only show
     * after addItems.
     */
    val myVideosList: ArrayList<MyVideoResponseModelItem> = ArrayList()

    init {
        this.myVideosList.addAll(myVideosList)
    }

    // Items whose profile event counts have already been added to their totals.
    private val profileCountedItems: MutableSet<MyVideoResponseModelItem> =
        java.util.Collections.newSetFromMap(java.util.IdentityHashMap())

    /**
     * View type 0 is the video row; any other type is created by the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = DataBindingUtil.inflate<ListItemMyvideosBinding>(
                    inflater,
                    R.layout.list_item_myvideos, parent, false
                );
                return MyVideosHolder(binding)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Replaces the whole content and redraws every row; profile counts are still added only for
     * item objects not bound before while the flag was set.
     */
    fun addItems(itemsList: ArrayList<MyVideoResponseModelItem>) {
        this.myVideosList.clear()
        this.myVideosList.addAll(itemsList)
        notifyDataSetChanged()
    }

    fun removeAllItems() {
        this.myVideosList.clear()
        notifyDataSetChanged()
    }

    /**
     * The match uses only the first event's mediaUuid, so the list must be non-empty, and every
     * event is applied to that one item. For example, events [comment, comment, videoPlayed] on an
     * item with comment 3 and videoPlayed 0 give 5 and 1. A null counter stays null because of
     * ?.plus, and unknown identifiers are ignored.
     */
    fun updateEventList(listEvent: java.util.ArrayList<Event>) {
        hasComeFromProfile = false
        val past =
            myVideosList.firstOrNull { it.mediaUuid == listEvent[0].mediaUuid }
        if (past != null) {
            val index = myVideosList.indexOf(past)
            Log.e("myvideoLocalList", "${ApiModelStore.myvideoLocalList}")
            for (item in listEvent) {
                when (item.identifier) {
                    MediaIdentifier.comment -> {
                        past.comment = past.comment?.plus(1)
                    }
                    MediaIdentifier.emailDeliver -> {
                        past.emailDeliver = past.emailDeliver?.plus(1)
                    }
                    MediaIdentifier.emailOpen -> {
                        past.emailOpen = past.emailOpen?.plus(1)
                    }
                    MediaIdentifier.videoPlayed -> {
                        past.videoPlayed = past.videoPlayed?.plus(1)
                    }
                    MediaIdentifier.textDeliver -> {
                        past.textDeliver = past.textDeliver?.plus(1)
                    }

                    MediaIdentifier.textopened -> {
                        past.textOpened = past.textOpened?.plus(1)
                    }
                }
            }
            // The mutated item becomes the store's latest local item, and only its row is rebound.
            ApiModelStore.myvideoLocalList = past
            myVideosList[index] = past
            notifyItemChanged(index)
        }
    }

    /**
     * Same counting as updateEventList, but it takes the uuid separately and uses plain identifier
     * strings, so an empty list is allowed and only stores and redraws the item. Nothing happens
     * if no row has this uuid.
     */
    fun updateListItem(mediaUuid: String, identifierList: ArrayList<String>) {
        hasComeFromProfile = false
        val past =
            myVideosList.firstOrNull { it.mediaUuid == mediaUuid }
        if (past != null) {
            val index = myVideosList.indexOf(past)
            Log.e("myvideoLocalList", "${ApiModelStore.myvideoLocalList}")
            for (item in identifierList) {
                when (item) {
                    MediaIdentifier.comment -> {
                        past.comment = past.comment?.plus(1)
                    }
                    MediaIdentifier.emailDeliver -> {
                        past.emailDeliver = past.emailDeliver?.plus(1)
                    }
                    MediaIdentifier.emailOpen -> {
                        past.emailOpen = past.emailOpen?.plus(1)
                    }
                    MediaIdentifier.videoPlayed -> {
                        past.videoPlayed = past.videoPlayed?.plus(1)
                    }
                    MediaIdentifier.textDeliver -> {
                        past.textDeliver = past.textDeliver?.plus(1)
                    }
                    MediaIdentifier.textopened -> {
                        past.textOpened = past.textOpened?.plus(1)
                    }
                }
            }
            ApiModelStore.myvideoLocalList = past
            myVideosList[index] = past
            notifyItemChanged(index)
        }
    }

    /**
     * Applies one increment; a null or unrecognised identifier changes no counter but still stores
     * the item and redraws its row.
     */
    fun updateMediaUuidItem(mediaUuid: String, identifier: String?) {
        hasComeFromProfile = false
        val past =
            myVideosList.firstOrNull { it.mediaUuid == mediaUuid }
        if (past != null) {
            val index = myVideosList.indexOf(past)
            Log.e("myvideoLocalList", "${ApiModelStore.myvideoLocalList}")
            when (identifier) {
                MediaIdentifier.comment -> {
                    past.comment = past.comment?.plus(1)
                }
                MediaIdentifier.emailDeliver -> {
                    past.emailDeliver = past.emailDeliver?.plus(1)
                }
                MediaIdentifier.emailOpen -> {
                    past.emailOpen = past.emailOpen?.plus(1)
                }
                MediaIdentifier.videoPlayed -> {
                    past.videoPlayed = past.videoPlayed?.plus(1)
                }
                MediaIdentifier.textDeliver -> {
                    past.textDeliver = past.textDeliver?.plus(1)
                }
                MediaIdentifier.textopened -> {
                    past.textOpened = past.textOpened?.plus(1)
                }
            }
            ApiModelStore.myvideoLocalList = past
            myVideosList[index] = past
            notifyItemChanged(index)
        }
    }

    /**
     * Positions at or beyond the data size are skipped, so only real data rows are cast to
     * MyVideosHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (myVideosList.size > position) {
            val item = getItem(position)
            if (item != null) {
                (holder as MyVideosAdapter.MyVideosHolder).bind(item, position)
            }
        }

    }

    /**
     * Count of data rows reported to the base adapter.
     */
    override fun getCesItemCount(): Int {
        return myVideosList.size
    }

    /**
     * Throws for out-of-range positions; onBindViewHolder checks the size before calling.
     */
    override fun getItem(position: Int): MyVideoResponseModelItem {
        return myVideosList.get(position)
    }


    /**
     * The holder passes itself to the layout as the click listener, so taps on the row's views
     * reach onClick below with the bound item and position.
     */
    inner class MyVideosHolder(private val listItemMyvideosBinding: ListItemMyvideosBinding) :
        RecyclerView.ViewHolder(listItemMyvideosBinding.root), CustomItemClickListenerWithPosition {
        fun bind(item: MyVideoResponseModelItem, position: Int) {


            // Writes into the model itself. For example, residentUserTitle "" and channelTitle
            // "Sales" sets the item's channelTitle to "Sales"; with both empty or null the item
            // keeps its own title.
            if (residentUserTitle != null && residentUserTitle!!.isNotEmpty()) {
                item.channelTitle = residentUserTitle!!
            } else if (channelTitle != null && channelTitle!!.isNotEmpty()) {
                item.channelTitle = channelTitle!!
            }


            // Add the per-event counts from the profile data to the item's totals, once per item
            if (hasComeFromProfile && profileCountedItems.add(item)) {
                // The events are serialised to a JSON object whose entries each hold count fields.
                // For example, two entries with mediaOpenedCount 2 and 3 turn emailOpen 1 into 6.
                // A missing field adds 0, and a null total stays null. The set is keyed by
                // identity, so an equal but separate copy of an item is counted again.
                if (item.events != null) {
                    // asJsonObject throws if the events do not serialise to a JSON object.
                    val mainObj = Gson().toJsonTree(item.events).asJsonObject
                    if (mainObj != null) {
                        for (currentKey in mainObj.keySet()) {
                            // Reads the same entry as mainObj.get(currentKey), from a fresh
                            // serialisation.
                            val setOfEventKeys: JsonElement? = Gson().toJsonTree(item.events)
                                ?.asJsonObject?.get(currentKey)

                            item.emailDeliver = item.emailDeliver?.plus(
                                setOfEventKeys?.asJsonObject?.get("mediaDeliveredCount")?.asInt ?: 0
                            )
                            item.emailOpen = item.emailOpen?.plus(
                                setOfEventKeys?.asJsonObject?.get("mediaOpenedCount")?.asInt ?: 0
                            )
                            item.videoPlayed = item.videoPlayed?.plus(
                                setOfEventKeys?.asJsonObject?.get("mediaPlayedCount")?.asInt ?: 0
                            )
                            item.comment = item.comment?.plus(
                                setOfEventKeys?.asJsonObject?.get("mediaCommentsCount")?.asInt ?: 0
                            )

                        }
                    }

                }
            }
            // Data-binding variable ids for the item, its position and the click listener
            listItemMyvideosBinding.setVariable(BR.mediaItem, item)
            // executePendingBindings applies the variables now, so a recycled row does not briefly
            // show the previous item.
            listItemMyvideosBinding.setVariable(BR.position, position)
            listItemMyvideosBinding.setVariable(BR.customItemClickListenerWithPos, this)
            listItemMyvideosBinding.executePendingBindings()

            // The share button is hidden for items whose channel is found and archived, and for
            // local items. A channel missing from channelList counts as not archived.
            ApiModelStore.channelList.firstOrNull {
                it.channelUuid == item.channelUuid
            }.also {
                if (it != null && it.isArchived == true) {
                    listItemMyvideosBinding.ivShareOverflow.visibility = android.view.View.GONE
                } else if (item.isLocal) {
                    listItemMyvideosBinding.ivShareOverflow.visibility = android.view.View.GONE
                } else {
                    listItemMyvideosBinding.ivShareOverflow.visibility = android.view.View.VISIBLE
                }

            }
            // For local items, previewModel and its isSaveForLater must be non-null, or the !!
            // throws during binding.
            if (item.isLocal) {
                if (item.previewModel?.isSaveForLater!!) {
                    listItemMyvideosBinding.ivShareOverflow.visibility = android.view.View.GONE
                }
            }


            // Local items without a remoteUrl load thumbnailPath as a local image. Local items
            // with one load thumbnailPath remotely with the placeholder. Other items use
            // thumbnailUrl. When the chosen path is null, nothing is loaded and the image view
            // keeps what it showed before.
            if (item.isLocal) {
                if (item.previewModel?.remoteUrl.isNullOrEmpty()) {
                    item.previewModel?.thumbnailPath?.let {
                        ImageHelper.loadLocalImages(
                            listItemMyvideosBinding.ivVideoItem,
                            it
                        )
                    }
                } else {
                    item.previewModel?.thumbnailPath?.let {
                        ImageHelper.loadRemoteImages(
                            context,
                            listItemMyvideosBinding.ivVideoItem,
                            it,
                            R.drawable.placeholder
                        )
                    }
                }
            } else {
                item.thumbnailUrl?.let {
                    ImageHelper.loadRemoteImages(
                        context,
                        listItemMyvideosBinding.ivVideoItem,
                        it,
                        R.drawable.placeholder
                    )
                }
            }

        }

        /**
         * obj is cast to the item model, so the layout must pass the bound item. A local item that
         * is not saved for later sends nothing on a cl_mid tap, and taps on other view ids are
         * ignored.
         */
        override fun <T : Any?> onClick(view: View, obj: T, position: Int) {
            when (view.id) {
                R.id.cl_mid -> {
                    val data = obj as MyVideoResponseModelItem

                    if (data.isLocal && data.previewModel?.isSaveForLater == true) {
                        myVideosListener?.onClickVideoItems(data, "saved_video")
                        return
                    }
                    if (!data.isLocal) {
                        myVideosListener?.onClickVideoItems(data, "action")
                    }


                }
                R.id.iv_share_overflow -> {
                    val data = obj as MyVideoResponseModelItem
                    // Share and play taps are forwarded for every item, whether local or not.
                    myVideosListener?.onClickVideoItems(data, "share")
                }
                R.id.cl_my_video -> {
                    val data = obj as MyVideoResponseModelItem
                    myVideosListener?.onClickVideoItems(data, "play")
                }
            }

        }

    }
}
