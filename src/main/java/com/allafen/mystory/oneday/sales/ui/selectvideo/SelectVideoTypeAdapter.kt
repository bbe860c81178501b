/*
 * Drives the RecyclerView that offers video types to create. It turns an ordered list of
 * SelectVideoViewType values into rows. Each row is either a tile with title, description, colour
 * and image, or an underlined single-text link. Row shape depends on both the enum value and
 * AppUtil.isConveyApp(): in that app all three values become tiles, and otherwise the custom entry
 * is the text link. onCreateViewHolder and onBindViewHolder make the same split, so the holder
 * cast during binding matches the holder that was created. A tap ends in one of three ways: a
 * Pendo event plus SelectProspectActivity for residents, the same for sales prospects, or
 * sendVideoListener.tappedSendVideoToYourself() for custom video.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemSelectVideoTypeBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.CustomClickListener

class SelectVideoTypeAdapter(
    context: Context,
    viewTypes: ArrayList<SelectVideoViewType>,
    val sendVideoListener: SelectVideoListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomClickListener {

    /**
     * Used for resource lookups in configureVideos and the text-link row, and as the starting
     * point of the activities the navigate methods launch.
     */
    var context: Context = context
    /**
     * Copied into a new ArrayList, so later changes to the caller's list do not alter item count
     * or order here; the adapter never modifies its copy.
     */
    private val viewTypes: ArrayList<SelectVideoViewType> = ArrayList(viewTypes)
    /**
     * Taken from the context once and shared by every binding inflate call in onCreateViewHolder.
     */
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Example: outside that app, the third row is CustomVideoView, getItemViewType gives 2,
        // and the else branch inflates the single-text layout; inside that app, the same row gets
        // a tile.
        return if (AppUtil.isConveyApp()) {
            when (viewType) {
                TYPE_STORY_VIDEO,TYPE_SALES_VIDEO,TYPE_CUSTOM_VIDEO -> {
                    val layout = ListItemSelectVideoTypeBinding.inflate(inflater, parent, false)
                    layout.run { SelectVideoTypeHolder(this) }
                }
                else ->  {
                    val layout = ListItemSingleTextBinding.inflate(inflater, parent, false)
                    layout.run { CreateCustomVideoHolder(this) }
                }
            }
        } else {
            when (viewType) {
                TYPE_STORY_VIDEO, TYPE_SALES_VIDEO -> {
                    val layout = ListItemSelectVideoTypeBinding.inflate(inflater, parent, false)
                    layout.run { SelectVideoTypeHolder(this) }
                }
                else -> {
                    val layout = ListItemSingleTextBinding.inflate(inflater, parent, false)
                    layout.run { CreateCustomVideoHolder(this) }
                }
            }
        }
    }

    /**
     * Exhaustive over the enum, so every row yields 0, 1 or 2; a position outside the list throws
     * from the list lookup.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewTypes[position]) {
            SelectVideoViewType.StoryVideoView -> TYPE_STORY_VIDEO
            SelectVideoViewType.SalesVideoView -> TYPE_SALES_VIDEO
            SelectVideoViewType.CustomVideoView -> TYPE_CUSTOM_VIDEO
        }
    }

    override fun getItemCount() = viewTypes.size

    /**
     * Chooses the configure call from the enum value rather than from the view type. The casts
     * hold only while this branch test matches the one in onCreateViewHolder, so changing either
     * split means changing both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (AppUtil.isConveyApp()) {
            when (viewTypes[position]) {
                SelectVideoViewType.StoryVideoView -> {
                    val selectVideoVieVideoTypeHolder = holder as SelectVideoTypeHolder
                    selectVideoVieVideoTypeHolder.let {
                        configureVideos(it, 0)
                    }
                }
                SelectVideoViewType.SalesVideoView -> {
                    val selectVideoTypeHolder = holder as SelectVideoTypeHolder
                    selectVideoTypeHolder.let {
                        configureVideos(it, 1)
                    }
                }
                // In that app the custom entry was created as a tile, so it is bound as one with
                // tile code 2.
                SelectVideoViewType.CustomVideoView -> {
                    val selectVideoTypeHolder = holder as SelectVideoTypeHolder
                    selectVideoTypeHolder.let {
                        configureVideos(it, 2)
                    }
                }
            }
        } else {
            when (viewTypes[position]) {
                SelectVideoViewType.StoryVideoView -> {
                    val selectVideoVideoTypeHolder = holder as SelectVideoTypeHolder
                    selectVideoVideoTypeHolder.let {
                        configureVideos(it, 0)
                    }
                }
                SelectVideoViewType.SalesVideoView -> {
                    val selectVideoTypeHolder = holder as SelectVideoTypeHolder
                    selectVideoTypeHolder.let {
                        configureVideos(it, 1)
                    }
                }
                // Outside that app this row was created as the text link, so it is bound through
                // configureCreateCustomVideo instead of as a tile.
                SelectVideoViewType.CustomVideoView -> {
                    val createCustomVideoHolder = holder as CreateCustomVideoHolder
                    createCustomVideoHolder.let {
                        configureCreateCustomVideo(it)
                    }
                }
            }
        }
    }

    // tilePosition: 0 = story video, 1 = sales video, 2 = custom video
    private fun configureVideos(
        videoTypeHolder: SelectVideoTypeHolder,
        tilePosition: Int
    ) {

        // Each branch reads a title, description, colour and drawable from resources, wraps them
        // in CustomSelectVideoType and binds them with the same code, which onClick later uses to
        // tell what was tapped; a code other than 0, 1 or 2 binds nothing.
        when (tilePosition) {
            0 -> {
                // Only the title string and drawable differ between the two apps; description and
                // colour are shared.
                if(AppUtil.isConveyApp()){
                    val resName = context.getString(R.string.str_life_story_convey)
                    var videoDesc = context.getString(R.string.create_resident_story)
                    var color = ContextCompat.getColor(context, R.color.sales_primary)
                    var customImage = ContextCompat.getDrawable(context,R.drawable.resident_crop_img_convey)
                    val customSelectVideoType =CustomSelectVideoType(resName,videoDesc,color,customImage)
                    videoTypeHolder.bind(customSelectVideoType,tilePosition)
                }else {
                    val resName = context.getString(R.string.str_life_story)
                    var videoDesc = context.getString(R.string.create_resident_story)
                    var color = ContextCompat.getColor(context, R.color.sales_primary)
                    var customImage = ContextCompat.getDrawable(context,R.drawable.resident_crop_img)
                    val customSelectVideoType =CustomSelectVideoType(resName,videoDesc,color,customImage)
                    videoTypeHolder.bind(customSelectVideoType,tilePosition)
                }
            }
            1 -> {
                val resName = context.getString(R.string.str_sales_video)
                var videoDesc = context.getString(R.string.create_sales_video)
                // The sales tile alone uses the red colour; the story and custom tiles use
                // sales_primary.
                var color = ContextCompat.getColor(context, R.color.red)
                var customImage = ContextCompat.getDrawable(context, R.drawable.sales_crop_img)
                val customSelectVideoType =CustomSelectVideoType(resName,videoDesc,color,customImage)
                videoTypeHolder.bind(customSelectVideoType,tilePosition)
            }
            2->{
                val resName = context.getString(R.string.str_custom_video)
                var videoDesc = context.getString(R.string.create_custom_video)
                var color = ContextCompat.getColor(context, R.color.sales_primary)
                var customImage = ContextCompat.getDrawable(context,R.drawable.convey_customvid)
                val customSelectVideoType =CustomSelectVideoType(resName,videoDesc,color,customImage)
                videoTypeHolder.bind(customSelectVideoType,tilePosition)
            }
        }
    }

    /**
     * Passes itself to the layout as the click listener, so tile clicks routed through that
     * variable arrive at onClick below.
     */
    inner class SelectVideoTypeHolder(private val listItemSelectVideoTypeBinding: ListItemSelectVideoTypeBinding) :
        RecyclerView.ViewHolder(listItemSelectVideoTypeBinding.root), CustomItemClickListenerWithPosition {

        /**
         * The tile code is stored as BR.position next to the item, and onClick's position cases
         * use the same 0/1/2 codes.
         */
        fun bind(item: CustomSelectVideoType,tilePosition: Int) {
            listItemSelectVideoTypeBinding.setVariable(BR.selectVideoType, item)
            listItemSelectVideoTypeBinding.setVariable(BR.position, tilePosition)
            listItemSelectVideoTypeBinding.setVariable(BR.customItemClickListenerWithPos, this)
            // Applies the new variables now instead of on the next frame, so a recycled view does
            // not briefly show the previous tile.
            listItemSelectVideoTypeBinding.executePendingBindings()
        }

        override fun <T> onClick(view: View, obj: T, position: Int) {
            // Only the create-video button reacts; other view ids, and positions outside 0 to 2,
            // are ignored.
            when (view.id) {
                R.id.cl_btn_create_video -> {
                    when (position) {
                        // Each case sends a Pendo analytics event before navigating or calling the
                        // listener.
                        0 -> {
                            PendoManager.sendAnalyticsPendo(
                                "Create Resident Video",
                                "Select Video Type",
                                "Resident video selected on Select Video Type"
                            )
                            navigateToResidents()
                        }
                        1 -> {
                            PendoManager.sendAnalyticsPendo(
                                "Create Sales Video",
                                "Select Video Type",
                                "Sales video selected on Select Video Type"
                            )
                            navigateToProspects()
                        }
                        2 -> {
                            PendoManager.sendAnalyticsPendo(
                                "Create Custom Video",
                                "Select Video Type",
                                "Custom video selected on Select Video Type"
                            )
                            // Same listener call the text-link row makes through the adapter's
                            // onClick, but preceded here by a Pendo event.
                            sendVideoListener.tappedSendVideoToYourself()
                        }
                    }
                }
            }
        }

    }

    private fun configureCreateCustomVideo(
        createCustomVideoHolder: CreateCustomVideoHolder
    ) {
        createCustomVideoHolder.bindCreateCustomVideo()
    }

    /**
     * Used for the custom entry outside that app; it has no click handling of its own.
     */
    inner class CreateCustomVideoHolder(private val layoutBinding: ListItemSingleTextBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {

        fun bindCreateCustomVideo() {
            // Underlines the text through the TextView's Paint so it reads as a link, and is set
            // again on every bind.
            layoutBinding.tvSingleText.paint.isUnderlineText = true
            layoutBinding.setVariable(
                BR.singleText,
                context.getString(R.string.or_create_custom_video)
            )
            // The adapter, not this holder, is the listener, so the tap lands in the adapter's
            // onClick(view) and is matched by tv_single_text.
            layoutBinding.setVariable(BR.customClickListener, this@SelectVideoTypeAdapter)
            layoutBinding.executePendingBindings()
        }

    }
    /**
     * Both navigate methods open SelectProspectActivity and differ only in the
     * intent_extra_screen_identifier value: SelectResident here, SelectSalesProspect below.
     */
    private fun navigateToResidents() {
        val intent = Intent(context, SelectProspectActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", "SelectResident")
        context.startActivity(intent)
    }

    private fun navigateToProspects() {
        val intent = Intent(context, SelectProspectActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
        context.startActivity(intent)
    }

    /**
     * CustomClickListener callback reached from the single-text row; any view id other than
     * tv_single_text is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_single_text -> {
                sendVideoListener.tappedSendVideoToYourself()
            }
        }
    }

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; for each entry
     * they equal the tile code passed to configureVideos.
     */
    companion object {
        private const val TYPE_STORY_VIDEO = 0
        private const val TYPE_SALES_VIDEO = 1
        private const val TYPE_CUSTOM_VIDEO = 2
    }
}
