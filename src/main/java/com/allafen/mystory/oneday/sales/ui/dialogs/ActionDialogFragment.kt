/*
 * Shows a centered dialog that lists a video's media actions through ActionsAdapter and can offer
 * a button to resend all invites. newInstance writes the list, the title and two flags into the
 * arguments and sets the listener directly. onCreate reads those arguments back before
 * onCreateView uses them to set the button and creator-text state and to bind the title, adapter
 * and click listener to the layout. Item taps and the resend button both dismiss the dialog and
 * forward to the ResendListener, while the close icon only dismisses.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentActionDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.adapter.ActionsAdapter
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import java.io.Serializable

class ActionDialogFragment : DialogFragment(), CustomItemClickListener {

    /**
     * Filled from the arguments in onCreate and stays empty when no arguments were set.
     */
    private var mediaActionsList: List<MediaActionsItem> = listOf()
    private var videoTitle: String = ""
    private var layoutBinding: FragmentActionDialogBinding? = null
    /**
     * When true, the resend-all button is enabled and the creator text is hidden; the flag is also
     * handed to resendInvite for single-item resends.
     */
    private var enableResend: Boolean = false
    private var isCustomVideo: Boolean = false
    /**
     * Assigned directly by newInstance rather than through the arguments; every call through it is
     * skipped while it is null.
     */
    private var listener: ResendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // These keys must match the ones newInstance writes; getBoolean yields false for a
            // missing flag.
            mediaActionsList = it.getSerializable("intent_extra_media_actions") as List<MediaActionsItem>
            videoTitle = it.getString("intent_extra_video_title") ?: ""
            enableResend = it.getBoolean("intent_enable_resend_invite")
            isCustomVideo = it.getBoolean("Custom-videos", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = FragmentActionDialogBinding.inflate(inflater, container, false)
        // The adapter is null if the fragment has no context. An item tap acts only for an active
        // item on a non-custom video, and it dismisses before notifying the listener.
        val activitiesAdapter = context?.let {
            ActionsAdapter(it, mediaActionsList) { _, actionItem ->
                if (actionItem.isActive && !isCustomVideo) {
                    dismiss()
                    listener?.resendInvite(actionItem, enableResend)
                }
            }
        }

        // For example, enableResend true makes the button visible, enabled and coloured
        // sales_primary; false removes the button, greys it and shows the creator text unless this
        // is a custom video.
        if (enableResend) {
            layoutBinding?.btnResentInvites?.visibility = View.VISIBLE
            layoutBinding?.tvCreatorTxt?.visibility = View.GONE
            layoutBinding?.btnResentInvites?.isEnabled = true
            layoutBinding?.btnResentInvites?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.sales_primary
                )
            )
        } else {
            layoutBinding?.btnResentInvites?.visibility = View.GONE
            if (!isCustomVideo) {
                layoutBinding?.tvCreatorTxt?.visibility = View.VISIBLE
            }
            layoutBinding?.btnResentInvites?.isEnabled = false
            layoutBinding?.btnResentInvites?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.lineGray
                )
            )
        }
        // The layout reads these binding variables, and passing the fragment as
        // customItemClickListener sends layout clicks to onClick.
        layoutBinding?.videoTitle = videoTitle
        layoutBinding?.actionsAdapter = activitiesAdapter
        layoutBinding?.customItemClickListener = this
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sizes the dialog window to full width and content height once the dialog exists.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Dispatches by view id and ignores item. The resend branch re-checks enableResend and calls
     * the listener before dismissing.
     */
    override fun <T> onClick(view: View, item: T) {
        when (view.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.btn_resent_invites -> {
                if (enableResend) {
                    listener?.resendAll(mediaActionsList)
                    dismiss()
                }

            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            list: List<MediaActionsItem>, videoTitle: String,
            enableResend: Boolean, isCustomVideo: Boolean = false, listener: ResendListener
        ): ActionDialogFragment {
            return ActionDialogFragment().apply {
                arguments = Bundle().apply {
                    // The cast throws ClassCastException if the runtime list type is not
                    // Serializable.
                    putSerializable("intent_extra_media_actions", list as Serializable)
                    putString("intent_extra_video_title", videoTitle)
                    putBoolean("intent_enable_resend_invite", enableResend)
                    putBoolean("Custom-videos", isCustomVideo)
                }
                this.listener = listener
            }
        }

    }
}
