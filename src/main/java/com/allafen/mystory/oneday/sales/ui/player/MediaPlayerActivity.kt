/*
 * Hosts one MediaPlayerFragment that plays a Preview passed in the launching intent. onCreate
 * inflates the data-bound layout, gets a MediaPlayerViewModel from the Kodein-injected factory and
 * keeps the screen on. It then copies intent extras into public fields and attaches the fragment.
 * The resident-story flag is pushed onto MediaPlayerFragment's class-level property before the
 * fragment is created. When a community update arrives through the web socket listener, the
 * fragment refreshes its logo.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.Player
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPreviewMediaPlayerBinding
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class MediaPlayerActivity : OneDayBaseActivity(), KodeinAware, Player.EventListener, WebSocketListener {

    override val kodein by kodein()
    /**
     * Resolved lazily by Kodein on first use, which is the ViewModelProvider call in onCreate.
     */
    private val factory : MediaPlayerFactory by instance()
    private var activityPreviewMediaPlayerBinding : ActivityPreviewMediaPlayerBinding ?= null

    private var mediaPlayerFragment : MediaPlayerFragment ?= null
    var mediaPlayerViewModel : MediaPlayerViewModel ?= null

    var isFromResidentStory : Boolean = false
    var mediaUuid : String? = ""
    var storyTitle : String? = ""
    var residentName : String? = ""
    var fromCompilation : Boolean = false
    var fromThumbnail : Boolean = false

    override fun onCreate (savedInstanceState: Bundle ?) {
        super.onCreate (savedInstanceState)
        // Must run before any view lookup, because it inflates the layout that holds
        // previewFragmentContainer.
        activityPreviewMediaPlayerBinding = DataBindingUtil.setContentView(this, R.layout.activity_preview_media_player)
        mediaPlayerViewModel = ViewModelProvider (this, factory).get (MediaPlayerViewModel::class.java)

        window.addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        var preview: Preview? = null

        intent?.let {
            if (intent.hasExtra("intent_extra_preview")) {
                // The safe cast leaves preview null if the extra is missing or is not a Preview,
                // and the fragment is then created with null.
                preview = it.getSerializableExtra("intent_extra_preview") as? Preview
            }

            // Overwritten only when the extra is non-empty, so a missing extra leaves mediaUuid as
            // "".
            if (intent.getStringExtra("intent_extra_preview_media_uuid").isNullOrEmpty().not()){
                mediaUuid =
                    intent.getStringExtra("intent_extra_preview_media_uuid")
            }
        }

        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)
            // The story title is read only when the resident-story extra is present; the resident
            // name below is read either way.
            intent?.let { if (intent.getStringExtra("intent_story_title").isNullOrEmpty().not()){
                storyTitle =
                    intent.getStringExtra("intent_story_title")
            } }
        }
        intent?.let { if (intent.getStringExtra("intent_resident_name").isNullOrEmpty().not()){
            residentName =
                intent.getStringExtra("intent_resident_name")
        } }
        // Set on the class rather than on an instance, so it applies to every MediaPlayerFragment.
        // It is assigned before newInstance.
        MediaPlayerFragment.isFromResidentStory = isFromResidentStory

        fromCompilation = intent.getBooleanExtra("intent_extra_from_compilation",false)
        fromThumbnail = intent.getBooleanExtra("intent_extra_from_thumbnail",false)


        mediaPlayerFragment = MediaPlayerFragment.newInstance(preview)
        mediaPlayerFragment?.let {
            // Uses replace, so the container holds only this fragment even when onCreate runs
            // again after recreation.
            supportFragmentManager.beginTransaction().replace(R.id.previewFragmentContainer, it).commit()
        }

    }



    override fun applyCommunityUpdates (communityResponseModel : CommunityResponseModel ?, isDeleted : Boolean) {
        // A null model is ignored, and isDeleted is never consulted.
        communityResponseModel?.let {
            // Updates the logo in real time
            mediaPlayerFragment?.updateLogoRealtime()
        }
    }
}
