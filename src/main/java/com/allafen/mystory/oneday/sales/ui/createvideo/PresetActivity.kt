/*
 * Shows four preset strings from resources in a list and returns the one the user taps to its
 * caller as an activity result. onCreate inflates the layout, then sets up the toolbar and the
 * list. The adapter's tap callback logs the text and hands it to sendActivityResult, which stores
 * it under INTENT_EXTRA_PRESET, sets RESULT_OK and finishes. The toolbar's cancel label only goes
 * back.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.PresetAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.activity_preset.*

class PresetActivity : OneDayBaseActivity() {

    private val TAG = PresetActivity::class.java.simpleName
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since both setup calls look up views inside it.
        setContentView(R.layout.activity_preset)
        setupNavigationBar()
        setupRecyclerview()
    }

    override fun setupNavigationBar() {
        // The toolbar id comes from the com.allafen.business resource class; if no view matches,
        // the safe calls below leave title and cancel label unset.
        toolBar = findViewById<Toolbar>(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_preset)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
                ContextCompat.getColor(this, R.color.sales_text_gray)
        )
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerview() {
        rv_presets.layoutManager = LinearLayoutManager(this)
        val presetList: ArrayList<String> = ArrayList()
        presetList.add(getString(R.string.preset_first))
        presetList.add(getString(R.string.preset_second))
        presetList.add(getString(R.string.preset_third))
        presetList.add(getString(R.string.preset_fourth))
        // The callback ignores its first argument and uses the tapped text directly.
        rv_presets.adapter = PresetAdapter(this, presetList) { _, text ->
            OneDayLog.d(TAG, "selected text = $text")
            sendActivityResult(text)
        }
    }

    private fun sendActivityResult(presetText: String) {
        val data = Intent(this, CreateVideoActivity::class.java)
        data.putExtra("INTENT_EXTRA_PRESET", presetText)
        // Only this path sets a result; leaving through back or cancel calls no setResult, so the
        // caller receives RESULT_CANCELED with no data.
        setResult(RESULT_OK, data)
        finish()
    }

}
