/*
 * Lets the user pick a video from storage, then either opens it in a player screen or returns its
 * path to the calling screen. onCreate reads flags and ids from the launching intent and builds
 * the view model through the Kodein-supplied factory. Once READ_EXTERNAL_STORAGE is granted, now
 * or in the permission callback, it sets up a four-column grid and opens the system folder picker.
 * The chosen folder is scanned on an IO coroutine for video documents, which are added to
 * videoArrayList on the main thread and shown by LocalMediaAdapter. The Add button acts on the
 * adapter's first selected item, and the screen also finishes when the view model's clipInserted
 * emits true.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import android.provider.DocumentsContract

class SelectVideoActivity : OneDayBaseActivity(), KodeinAware {
    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily from the Kodein container; first read in onCreate, when the view model is
     * built.
     */
    private val factory: SelectVideoViewModelFactory by instance()

    companion object {
        private val TAG = SelectVideoActivity::class.java.simpleName
        // Request code passed to requestPermissions and matched again in
        // onRequestPermissionsResult.
        private const val PERMISSION_READ = 0
    }

    private var mVideoUuid: String? = null
    var isFromResidentStory: Boolean = false
    /**
     * Chooses the Add action: true hands the path back with setResult, false opens
     * SingleMediaPlayerActivity.
     */
    var isFromVideoScreen: Boolean = false
    private var reviewModel: ReviewModel? = null
    private var rvVideosList: RecyclerView? = null
    private var toolBar: Toolbar? = null

    private var viewModel: SelectVideoViewModel? = null

    internal var videoAdapter: LocalMediaAdapter? = null

    /**
     * Given to the adapter when it is built; both loaders append here and then call
     * notifyDataSetChanged.
     */
    internal var videoArrayList: MutableList<LocalMediaModel> = mutableListOf()

    private var isSingle: Boolean? = false

    private var isFromEditVideo: Boolean? = false

    /**
     * Sent as intent_clip_uuid by both navigation methods.
     */
    private var clipsUUID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_media)
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory =
                intent.getBooleanExtra("intent_from_resident_story", false)
        }
        if (intent.hasExtra("is_from_video_screen")) {
            isFromVideoScreen = intent.getBooleanExtra("is_from_video_screen", false)
        }
        setupNavigationBar()
        // Read before checkPermission runs, because initVideoList unwraps isSingle with !!.
        isFromEditVideo = intent.getBooleanExtra("intent_extra_from_edit_video", false)
        isSingle =
            intent.getBooleanExtra("intent_extra_select_single_video", false)
        mVideoUuid = intent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")
        reviewModel =
            intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        viewModel = ViewModelProvider(this, factory).get(SelectVideoViewModel::class.java)

        // When permission is missing, the grid and picker are set up later, from
        // onRequestPermissionsResult.
        if (checkPermission()) {
            initVideoList()
        }
        initObservers()
    }

    override fun initObservers() {
        // A true value from the view model closes this screen; false is ignored.
        viewModel?.clipInserted?.observe(this@SelectVideoActivity, androidx.lifecycle.Observer {
            if (it) {
                finish()
            }
        })
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.str_videos)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener { onBackPressed() }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)
        // Starts disabled; the selection observer in initVideoList turns it on.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            Log.e(TAG, videoAdapter?.getSelected().toString())
            val selectedVideos: ArrayList<LocalMediaModel>? =
                videoAdapter?.getSelected()
            if (selectedVideos != null) {
                if (selectedVideos.size != 0) {
                    // mediaThumbnail holds the file path set by the loaders. An empty selection
                    // does nothing, and a null path returns without navigating.
                    val videoPath = selectedVideos[0].mediaThumbnail
                    if (videoPath != null) {
                        if (isFromVideoScreen) {
                            navigateToCameraPreview(videoPath)
                        } else {
                            navigateToViewClip(videoPath)
                        }
                    } else {
                        return@setOnClickListener
                    }
                }
            } else {
                return@setOnClickListener
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_READ -> {
                // Only the first permission's result is checked; on grant, the list is built the
                // same way as in onCreate.
                if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        showToast("Please allow storage permission", Toast.LENGTH_LONG)
                    } else {
                        initVideoList()
                    }
                }
            }
        }
    }

    private fun initVideoList() {
        rvVideosList = findViewById(R.id.rv_list_media)

        // Four columns, matching the span count given to SpaceGrid, with 5 px spacing that
        // includes outer edges.
        val glm = GridLayoutManager(this@SelectVideoActivity, 4)
        rvVideosList?.layoutManager = glm
        rvVideosList?.addItemDecoration(
            SpaceGrid(
                4,
                5,
                true
            )
        )
        videoAdapter = LocalMediaAdapter(
            this@SelectVideoActivity,
            isSingle!!,
            videoArrayList
        )
        rvVideosList?.adapter = videoAdapter

        // Runs on every selection change. The elvis makes a null value count as not empty, so the
        // button is enabled in that case too.
        videoAdapter?.selectedMedias?.observe(this@SelectVideoActivity, androidx.lifecycle.Observer {
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = !(videoAdapter?.selectedMedias?.value?.isEmpty()
                ?: false)
        })

        // The grid starts empty and fills only after the picker returns a folder.
        getAllLocalVideos()
    }


    private fun getAllLocalVideos() {
        openDocTree()
    }


    fun openDocTree() {
        val intent = Intent(
            Intent.ACTION_OPEN_DOCUMENT_TREE
        )
        // Read and persistable grants let onActivityResult call takePersistableUriPermission on
        // the returned tree.
        intent.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        startActivityForResult(
            intent,
            11002
        )
    }

    fun openDoc() {
        val mimes = arrayOf("video/mp4", "video/quicktime")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimes)
        intent.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        startActivityForResult(
            intent,
            11003
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val context = this
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without a URI are dropped without a message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11002) {
                if (data == null) return
                val directoryUri = data.data ?: return
                // Persisting the read grant keeps the URI readable after this activity and process
                // end.
                context.contentResolver?.takePersistableUriPermission(
                    directoryUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                loadDirectory(directoryUri)
            }
            if (requestCode == 11003) {
                if (data == null) return
                if (data.data == null) return
                context.contentResolver?.takePersistableUriPermission(
                    data.data!!,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                loadIndividualFile(data)
            }
        }
    }

    fun loadIndividualFile(data: Intent) {
        // The title comes from the last segment of the URI path. The path comes from
        // FileUtils.getPath; duration is "0" and mimeType is empty.
        val file = File(data.data?.path)
        var filePath: String? = null
        if (data.data != null) {
            filePath = FileUtils.getPath(this, data.data!!)
        }
        var videoUri: Uri? = null
        videoUri = data.data
        videoArrayList.add(
            LocalMediaModel(
                id = 0,
                isChecked = false,
                mediaTitle = file.name,
                mediaThumbnail = filePath,
                mediaDuration = "0",
                mediaUri = videoUri,
                mimeType = ""
            )
        )
        videoAdapter?.notifyDataSetChanged()
    }

    fun loadDirectory(directoryUri: Uri) {
        // A null tree document means nothing is added.
        val rootFile = DocumentFile.fromTreeUri(this, directoryUri)
        if (rootFile != null) {
            // Lists only the direct children of the chosen folder, with no recursion, and does so
            // on the calling thread before the coroutine starts.
            val arrayOfDocs: Array<DocumentFile> = rootFile.listFiles()
            val listOfDocs: List<DocumentFile> = arrayOfDocs.asList()
            Coroutines.io {
                val foundVideos: MutableList<LocalMediaModel> = mutableListOf()
                for (i in listOfDocs.indices) {
                    if (listOfDocs[i].isFile) {
                        // Matches any MIME type containing "video", such as video/mp4; folders and
                        // documents with unknown types are skipped.
                        if (listOfDocs[i].type?.contains("video") == true) {
                            val uri = listOfDocs[i].uri
                            // getTreeDocumentId gives the id of the chosen folder, not of the
                            // child, so docUri points at the folder. Its resolved path plus "/"
                            // plus the name gives the file path, e.g. a folder path ending in
                            // Movies plus "/clip.mp4".
                            val docUri = DocumentsContract.buildDocumentUriUsingTree(
                                uri,
                                DocumentsContract.getTreeDocumentId(listOfDocs[i].uri)
                            )
                            val filePath = FileUtils.getPath(this@SelectVideoActivity, docUri)
                            foundVideos.add(
                                LocalMediaModel(
                                    id = 0,
                                    isChecked = false,
                                    mediaTitle = listOfDocs[i].name,
                                    mediaThumbnail = filePath + "/" + listOfDocs[i].name,
                                    mediaDuration = "0",
                                    mediaUri = listOfDocs[i].uri,
                                    mimeType = ""
                                )
                            )
                        }
                    }
                }
                // Results are gathered in a local list and merged on the main thread, so the
                // adapter's list is changed only there.
                Coroutines.main {
                    videoArrayList.addAll(foundVideos)
                    videoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns false right after asking; the answer comes back through onRequestPermissionsResult
     * with PERMISSION_READ.
     */
    private fun checkPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        return if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this@SelectVideoActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_READ
            )
            false
        } else {
            true
        }
    }

    /**
     * Opens the player with the path, ids and review model, then finishes so Back skips this
     * screen.
     */
    private fun navigateToViewClip(videoPath: String) {
        val intent = Intent(this@SelectVideoActivity, SingleMediaPlayerActivity::class.java)
        intent.putExtra("intent_extra_video_path", videoPath)
        intent.putExtra("intent_clip_uuid", clipsUUID)
        intent.putExtra("intent_video_uuid", mVideoUuid)
        intent.putExtra("intent_memory_review_clip", true)
        intent.putExtra("intent_view_clip", true)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
        finish()
    }

    /**
     * Sends the same extras as navigateToViewClip back to the caller as a RESULT_OK result, then
     * finishes.
     */
    private fun navigateToCameraPreview(videoPath: String) {
        val intent = Intent()
        intent.putExtra("intent_extra_video_path", videoPath)
        intent.putExtra("intent_clip_uuid", clipsUUID)
        intent.putExtra("intent_video_uuid", mVideoUuid)
        intent.putExtra("intent_memory_review_clip", true)
        intent.putExtra("intent_view_clip", true)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Splits the spacing across each row so that every column keeps the same content width, with
     * or without outer edges.
     */
    private class SpaceGrid(
        private val mSpanCount: Int,
        private val mSpacing: Int,
        private val mIncludeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % mSpanCount // item column
            if (mIncludeEdge) {
                // Integer division, with span 4 and spacing 5: column 0 gets left 5 and right 1,
                // column 1 gets 4 and 2, column 3 gets 2 and 5. Neighbouring right and left add up
                // to 5, e.g. 1 plus 4.
                outRect.left =
                    mSpacing - column * mSpacing / mSpanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right =
                    (column + 1) * mSpacing / mSpanCount // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing; every item gets bottom spacing, which
                // spaces the rows.
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
                outRect.bottom = mSpacing // item bottom
            } else {
                // Without edges, with span 4 and spacing 5, column 0 gets left 0 and right 4, and
                // column 3 gets left 3 and right 0, so the outer sides stay flush.
                outRect.left = column * mSpacing / mSpanCount // column * ((1f / spanCount) * spacing)
                outRect.right =
                    mSpacing - (column + 1) * mSpacing / mSpanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position < mSpanCount) {
                    outRect.top = mSpacing // item top
                }
            }
        }
    }

}
