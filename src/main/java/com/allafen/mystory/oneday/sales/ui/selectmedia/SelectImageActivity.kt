/*
 * Shows the device's local images in a four-column grid so the user can pick one, then returns the
 * pick to the caller. onCreate reads the single-selection flag and checks the storage permission.
 * Once access is granted, either at once or later in onRequestPermissionsResult, initImageList
 * builds the grid and binds a LocalMediaAdapter. It also observes the adapter's selection to
 * toggle the Add button and then loads the images. The Add button finishes the activity with the
 * first selected image's mediaUri.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class SelectImageActivity : OneDayBaseActivity(), KodeinAware {

    override val kodein by kodein()
    private var toolBar: Toolbar? = null
    var imageArrayList: MutableList<LocalMediaModel> = ArrayList()
    private var rvImagesList: RecyclerView? = null
    var imageAdapter: LocalMediaAdapter? = null
    /**
     * Overwritten in onCreate, where a missing extra yields true rather than this field's false.
     */
    private var isSingle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_media)
        setupNavigationBar()

        isSingle = intent.getBooleanExtra(
            "intent_extra_select_single_image",
            true
        )

        // If access is missing, checkPermission starts an asynchronous request, and the list is
        // built later from onRequestPermissionsResult.
        if (checkPermission())
            initImageList()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.str_images)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this@SelectImageActivity,
                R.color.black
            )
        )

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()

        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)
        // Starts disabled; the selection observer set up in initImageList enables it once
        // something is selected.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // Only the first selected item is returned, even when several can be selected. Nothing
            // happens if the selection is empty or that item has no URI.
            imageAdapter?.getSelected()?.let { media ->
                if (media.isNotEmpty()) {
                    media[0].mediaUri?.let {
                        val i = Intent()
                        // The result reuses the key of the incoming boolean flag, but here it
                        // carries the image URI.
                        i.putExtra("intent_extra_select_single_image", it)
                        setResult(RESULT_OK, i)
                        finish()
                    }

                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_READ) {
            // Only the first entry is inspected, since checkPermission requests a single
            // permission under this code.
            if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE) {

                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast("Please allow storage permission", Toast.LENGTH_LONG)
                } else {
                    initImageList()
                }

            }
        }
    }

    private fun initImageList() {
        rvImagesList = findViewById(R.id.rv_list_media)
        val mLayoutManager = GridLayoutManager(this, 4)
        rvImagesList?.layoutManager = mLayoutManager
        rvImagesList?.addItemDecoration(
            SpaceGrid(
                4,
                5,
                true
            )
        )
        imageAdapter = LocalMediaAdapter(
            this,
            isSingle,
            imageArrayList
        )

        rvImagesList?.adapter = imageAdapter

        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        // A null selection value also leaves the button enabled.
        imageAdapter?.selectedMedias?.observe(this, {

            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.let { tv ->
                // Only an explicitly empty selection disables the button
                tv.isEnabled =
                    imageAdapter?.selectedMedias?.value?.isEmpty() != true
            }

        })

        getAllLocalImages()
    }

    private fun getAllLocalImages() {
        Coroutines.io {
            // Runs off the main thread and replaces the list reference given to the adapter, so
            // the adapter receives the loaded items through addAll.
            imageArrayList = FileUtils.getAllLocalImages(this@SelectImageActivity) as MutableList<LocalMediaModel>
            Coroutines.main {
                // Switches back to the main thread because updating the adapter touches the
                // RecyclerView.
                imageAdapter?.addAll(imageArrayList)
            }
        }

    }

    /**
     * Splits a fixed spacing across the columns so every gap in a row ends up the same width. With
     * 4 columns, a spacing of 5 and edges included, integer division gives column 0 left 5 and
     * right 1, and column 1 left 4 and right 2. Each gap between neighbours is therefore 1+4=5,
     * and the outer edges are also 5.
     */
    private inner class SpaceGrid internal constructor(
        private val mSpanCount: Int,
        private val mSpacing: Int,
        private val mIncludeEdge: Boolean
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position =
                parent.getChildAdapterPosition(view) // item position
            val column = position % mSpanCount // item column
            if (mIncludeEdge) {
                outRect.left =
                    mSpacing - column * mSpacing / mSpanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right =
                    (column + 1) * mSpacing / mSpanCount // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing, because every item already adds bottom
                // spacing that separates it from the row below.
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
                outRect.bottom = mSpacing // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 4, and column 1 gets left 1. Inner
                // gaps stay at 5, and the outer edges stay flush.
                outRect.left =
                    column * mSpacing / mSpanCount // column * ((1f / spanCount) * spacing)
                outRect.right =
                    mSpacing - (column + 1) * mSpacing / mSpanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
            }
        }
    }

    /**
     * Returns true only when access is already granted. Otherwise it fires the permission request
     * and returns false, leaving the result to onRequestPermissionsResult.
     */
    private fun checkPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_READ
            )
            false
        } else {
            true
        }
    }

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to recognise the storage request.
         */
        private const val PERMISSION_READ = 0
    }
}
