/*
 * Inflates the settings layout and binds one switch to the allowedCellDataUpload preference,
 * reading it once when the view is made and writing it on each change.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.allowedCellDataUpload
import com.allafen.mystory.oneday.extensions.preferences

/**
 * Story settings: whether stories may upload over cellular data (the same preference the
 * "Use cellular data" upload prompt sets).
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        val preferences = inflater.context.preferences
        val cellDataSwitch = rootView.findViewById<SwitchCompat>(R.id.switch_cell_data)
        // Checked only when the stored value equals the R.string.on text; any other value,
        // including an unset one, shows as off.
        cellDataSwitch.isChecked = preferences.allowedCellDataUpload == getString(R.string.on)
        // The listener is attached after the start state is set, so setting isChecked does not
        // write the preference back.
        cellDataSwitch.setOnCheckedChangeListener { _, isChecked ->
            preferences.allowedCellDataUpload = if (isChecked) getString(R.string.on) else "OFF"
        }
        return rootView
    }
}
