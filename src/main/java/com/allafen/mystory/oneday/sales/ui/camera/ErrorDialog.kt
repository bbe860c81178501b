/*
 * Shows a message in an alert dialog, and its OK button finishes the host activity. The message
 * travels in the arguments bundle that newInstance sets up.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class ErrorDialog : DialogFragment() {
    private val ARG_MESSAGE = "message"

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder =
            AlertDialog.Builder(activity)
        return builder.setMessage(arguments?.getString(ARG_MESSAGE))
            .setPositiveButton(
                android.R.string.ok
            ) { dialogInterface: DialogInterface, i: Int
                ->
                activity?.finish()
            }
            .create()
    }

    companion object {
        /**
         * Putting the message in the arguments keeps it when the system recreates the dialog,
         * which plain constructor parameters would not.
         */
        fun newInstance(message: String): ErrorDialog {
            return ErrorDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }
}
