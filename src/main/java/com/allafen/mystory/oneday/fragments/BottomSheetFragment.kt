/*
 * A bottom sheet dialog that lists BottomSheetOption entries through BottomSheetAdapter. Flags
 * decide whether it also shows an OK button with a divider, a row of social share icons, and a
 * cancel button relabelled as skip. The host activity and click listener come in through the
 * constructor. Each button first asks the host, cast to OneDayBaseActivity, to hide the sheet and
 * then passes the tapped view to the listener. If either is missing, onCreate dismisses the sheet
 * and onCreateView builds no view.
 */
package com.allafen.mystory.oneday.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.BottomSheetAdapter
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesButton

/**
 * The activity passed in must be a OneDayBaseActivity, because every click handler casts it to
 * that type, and any other activity throws when a button is tapped.
 */
class BottomSheetFragment(
    private val activity: Activity? = null,
    private val optionsList: ArrayList<BottomSheetOption> = ArrayList(),
    private val listener: CustomClickListener? = null,
    private val shouldShowCancelButton: Boolean = true,
    private var shouldShowCheckBox: Boolean = false,
    private var isShareSocial : Boolean = false
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the sheet has no host or listener to report to, so it closes.
        if (activity == null || listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning before inflating also lets activity and listener be used as non-null in the
        // click handlers below.
        if (activity == null || listener == null) return null
        val view = inflater.inflate(R.layout.bottom_sheet, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_bottom_sheet)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // The share row with the copy link, Facebook and LinkedIn icons is shown only in share
        // mode.
        if(isShareSocial) {
            view.findViewById<LinearLayout>(R.id.ll_share_social).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_share_social).visibility = View.GONE
        }

        // The same flag goes to the adapter, so the divider and the OK button appear together with
        // the checkbox list.
        if (shouldShowCheckBox) {
            view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.view_line).visibility = View.GONE
            view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).visibility = View.GONE
        }
        recyclerView.adapter = BottomSheetAdapter(activity, optionsList, shouldShowCheckBox)
        // The cancel button stays visible in both cases; only its label changes to the skip
        // string, and it still reports the cancel button's id.
        if (!shouldShowCancelButton) {
            view.findViewById<CesButton>(R.id.btn_cancel_bottom_sheet).text = getString(R.string.skip)
        }
        // Each handler hides the sheet before notifying the listener and passes the view found by
        // its id, so the listener can tell which control was tapped.
        view.findViewById<CesButton>(R.id.btn_cancel_bottom_sheet).setOnClickListener {
            (activity as OneDayBaseActivity).hideBottomSheet()
            listener.onClick(view.findViewById(R.id.btn_cancel_bottom_sheet))
        }
        view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).setOnClickListener {
            (activity as OneDayBaseActivity).hideBottomSheet()
            listener.onClick(view.findViewById(R.id.btn_ok_bottom_sheet))
        }
        // The social icons get click handlers even when their row is hidden, but they can be
        // tapped only in share mode.
        view.findViewById<AppCompatImageView>(R.id.iv_copy_link).setOnClickListener {
            (activity as OneDayBaseActivity).hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_copy_link))
        }
        view.findViewById<AppCompatImageView>(R.id.iv_facebook).setOnClickListener {
            (activity as OneDayBaseActivity).hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_facebook))
        }
        view.findViewById<AppCompatImageView>(R.id.iv_linkedin).setOnClickListener {
            (activity as OneDayBaseActivity).hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_linkedin))
        }
        return view
    }
}
