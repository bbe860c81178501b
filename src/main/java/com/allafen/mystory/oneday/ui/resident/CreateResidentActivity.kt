/*
 * Creates a new resident or edits the one passed in the "memberKey" extra, with a name, an
 * optional birth date and an optional profile photo from the camera or gallery. A button tap runs
 * validName, then createMember or updateMember, and both send the member through doMemberCall. On
 * success, returnWithMember either uploads the photo (first to AWS, then through the session
 * manager) or goes straight to completeUpdate. completeUpdate either opens the next screen for a
 * new resident or returns the member to the caller, and then finishes. onActivityResult sets
 * updateUri and profilePhotoUpdated, and returnWithMember reads them after the server call.
 * selectedDate and existingMember decide which birth date is sent and whether the member is
 * created or updated.
 */
package com.allafen.mystory.oneday.ui.resident

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.loader.content.CursorLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getDefaultAboutMeFirstStory
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraImageActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.navigation.StoryFeedbackActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Calendar
import java.util.Date

class CreateResidentActivity : OneDayBaseActivity() {
    /**
     * Fully qualified class name, used as the log tag.
     */
    private val TAG = CreateResidentActivity::class.java.name.toString()
    /**
     * Uri of the photo picked from the gallery or camera; returnWithMember reads it only when
     * profilePhotoUpdated is true.
     */
    private var updateUri: Uri? = null
    /**
     * Null means create mode; when present, the update path edits this same object in place and
     * sends it.
     */
    private var existingMember: MemberModel.Member? = null
    /**
     * Birth date from the picker or parsed from the member; while null, the member's birthDate is
     * left untouched on save.
     */
    private var selectedDate: Date? = null
    /**
     * Set only after a picked photo is shown; it decides whether returnWithMember uploads a photo.
     */
    private var profilePhotoUpdated = false
    /**
     * When true, completeUpdate hands the member back as the activity result instead of opening
     * the story flow.
     */
    private var fromShare = false
    private var mVideoUniqueId: String? = null
    /**
     * Set while imagePickerTapped builds and shows the sheet, and reset to false once show()
     * returns.
     */
    private var mPickerTapped = false
    /**
     * Last inflated photo sheet, kept so applyCompanyAttributes can recolor it.
     */
    var bottomSheetView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_resident)
        setupToolBar()
        // The safe cast gives null when the extra is missing or of another type, which puts the
        // screen in create mode.
        existingMember = intent?.extras?.getSerializable("memberKey") as? MemberModel.Member
        fromShare = intent.getBooleanExtra("FROM_SHARE", false)
        mVideoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID")

        findViewById<CesEditText>(R.id.createNameTextView).inputType =
            InputType.TYPE_TEXT_FLAG_CAP_WORDS
        // A member whose userId is "0" gets the create layout, with the date fields and feedback
        // icon hidden, but the button handler still takes the update path because existingMember
        // is non-null.
        if (existingMember == null || existingMember?.userId == "0") {
            findViewById<CesTextView>(R.id.titleView).text =
                resources.getString(R.string.createResident)
            findViewById<CesEditText>(R.id.createDobTextView).visibility = View.GONE
            findViewById<CesButton>(R.id.datePickerButton).visibility = View.GONE
            findViewById<CesButton>(R.id.createOrUpdateButton).text =
                resources.getString(R.string.createButtonText)
            findViewById<ImageView>(R.id.iv_update_resident_feedback).visibility = View.GONE
        } else {
            loadExistingMemberDetails()
            // This branch is only reached with a non-null member, so the !! holds.
            EventLogging.editResidentOpened(existingMember?.userId!!)
        }

        // Callers can ask for the photo sheet to open as soon as the screen appears.
        if (intent.getBooleanExtra("PROMPT_PHOTO", false)) {
            imagePickerTapped()
        }

        findViewById<CesButton>(R.id.pickImageButton).setOnClickListener { imagePickerTapped() }
        findViewById<CesButton>(R.id.datePickerButton).setOnClickListener { datePickerTapped() }
        findViewById<CesButton>(R.id.createOrUpdateButton).setOnClickListener { createOrUpdateButtonTapped() }
        findViewById<ImageView>(R.id.iv_update_resident_feedback).setOnClickListener { goToFeedbackScreen() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Canceled results are ignored, so the previous photo and flags stay as they were.
        if (resultCode != Activity.RESULT_CANCELED) {
            OneDayLog.d(TAG, "$requestCode :: $resultCode")
            // If neither branch assigns uri, reading it below throws; the catch logs this and
            // profilePhotoUpdated stays false.
            lateinit var uri: Uri
            try {
                if (requestCode == 1001 && resultCode == Activity.RESULT_OK && null != data) {
                    // Get the Image from data
                    OneDayLog.d(TAG, "Image from Photo Gallery")
                    uri = data.data ?: throw NullPointerException()

                } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK && null != data) {
                    OneDayLog.d(TAG, "Image from Camera")
                    // CameraImageActivity returns the Uri as a Parcelable extra keyed by the
                    // request code as text, "1004".
                    uri = data.extras?.getParcelable(requestCode.toString())
                        ?: throw NullPointerException()

                }
                Glide.with(this).load(uri).apply(RequestOptions.circleCropTransform())
                    .into(findViewById<ImageView>(R.id.addProfileImage))

                // Only reached after a Uri was assigned and handed to Glide.
                profilePhotoUpdated = true
                updateUri = uri
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.message.toString())
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Every listed code opens a picker whatever grantResults holds: 1002 and 1003 open the
        // gallery, 1004 the camera; other codes do nothing.
        when (requestCode) {
            1002 -> chooseFromGallery()
            1003 -> chooseFromGallery()
            1004 -> chooseFromCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        configureNotificationDot()
        // Registered here and removed in onPause, so attribute updates only reach this screen
        // while it is in the foreground.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Views are changed on the UI thread whichever thread delivers the attributes.
        runOnUiThread {
            findViewById<CesButton>(R.id.createOrUpdateButton).setBackgroundColor(attributes.mainActionButtonColor)
            findViewById<ImageView>(R.id.iv_update_resident_feedback).setColorFilter(attributes.mainActionButtonColor)
            // Logged-in users see the company header color; otherwise the default titleColor is
            // used.
            val headerColor =
                if (OneDayAccountSessionManager.instance.isUserLoggedIn) attributes.pageHeaderColor else ContextCompat.getColor(
                    this,
                    R.color.titleColor
                )
            findViewById<CesTextView>(R.id.titleView).setTextColor(headerColor)
            // The sheet is recolored with the static CompanyAttributes.newMemberColor, not the
            // attributes parameter.
            if (bottomSheetView != null) {
                bottomSheetView?.findViewById<ImageView>(R.id.cameraImageView)
                    ?.setColorFilter(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<TextView>(R.id.cameraTextView)
                    ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<ImageView>(R.id.galleryImageView)
                    ?.setColorFilter(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<TextView>(R.id.galleryTextView)
                    ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<Button>(R.id.cancelAction)
                    ?.setBackgroundColor(CompanyAttributes.newMemberColor)
            }

        }
    }

    private fun setupToolBar() {
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_arrow_back_black
            )
        )
        // The back arrow runs the superclass back handling.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            super.onBackPressed()
        }

    }

    private fun goToFeedbackScreen() {
        // Only a member with a non-empty id can open feedback; in create mode the tap does
        // nothing.
        if (!existingMember?.userId.isNullOrEmpty()) {
            val intent = Intent(this, StoryFeedbackActivity::class.java)
            intent.putExtra("memberNameKey", existingMember?.name.orEmpty())
            intent.putExtra("memberKey", existingMember?.userId.orEmpty())
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }

    }

    fun configureNotificationDot() {
        val unreadFeedbackResidentSet = FeedbackUtil.getUnreadFeedbackResidentSet()
        val ivNotificationDot = findViewById<ImageView>(R.id.iv_resident_feedback_unread)
        // In create mode userId is null, so the dot stays hidden unless the set contains null.
        ivNotificationDot.visibility =
            if (unreadFeedbackResidentSet.contains(existingMember?.userId)) View.VISIBLE else View.GONE
    }

    private fun imagePickerTapped() {
        if (mPickerTapped)
            return
        mPickerTapped = true

        // Inflated with no parent; the BottomSheetDialog supplies the container.
        bottomSheetView = layoutInflater.inflate(R.layout.photo_bottom_sheets, null)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(bottomSheetView!!)

        bottomSheetView?.findViewById<ImageView>(R.id.cameraImageView)
            ?.setColorFilter(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<TextView>(R.id.cameraTextView)
            ?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<ImageView>(R.id.galleryImageView)
            ?.setColorFilter(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<TextView>(R.id.galleryTextView)
            ?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<Button>(R.id.cancelAction)
            ?.setBackgroundColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<Button>(R.id.cameraButton)
            ?.setOnClickListener {
                // The sheet is dismissed before the picker launches, so it is gone when the result
                // comes back.
                bottomSheetDialog.dismiss()
                chooseFromCamera()
            }
        bottomSheetView?.findViewById<Button>(R.id.galleryButton)
            ?.setOnClickListener {
                bottomSheetDialog.dismiss()
                chooseFromGallery()
            }

        bottomSheetView?.findViewById<Button>(R.id.cancelAction)
            ?.setOnClickListener {
                bottomSheetDialog.cancel()
            }
        bottomSheetDialog.show()
        mPickerTapped = false
    }

    private fun datePickerTapped() {
        val c = Calendar.getInstance()
        // The picker opens on the last chosen date, or on today when none is set.
        if (selectedDate != null) {
            c.time = selectedDate
        }
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val cal = Calendar.getInstance()
                // Only year, month and day are replaced, and the current time of day is kept;
                // monthOfYear is zero-based, so 2 sets March.
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                selectedDate = cal.time
                val dob = DateUtil.formatDate(cal.time)
                findViewById<CesEditText>(R.id.createDobTextView).setText(dob)
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        )
        val datePicker = datePickerDialog.datePicker
        // Dates after now cannot be picked, so a birth date is never in the future.
        datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun createOrUpdateButtonTapped() {
        if (validName()) {
            // Disabled to block a second submit; only a failed server call or an invalid name
            // enables it again.
            findViewById<CesButton>(R.id.createOrUpdateButton)?.isEnabled = false
            findViewById<CesTextView>(R.id.validNameErrorTV).visibility = View.INVISIBLE
            // Update path: newMember is existingMember itself, so the name and date are written
            // onto the passed-in object.
            existingMember?.run {
                var newMember = this
                newMember.name = findViewById<CesEditText>(R.id.createNameTextView).text.toString()
                if (selectedDate != null)
                    // The date is sent in ISO form only when one was chosen or parsed from the
                    // stored value.
                    newMember.birthDate = DateUtil.formatIsoDate(selectedDate!!)
                updateMember(newMember)
            } ?: run {
                val newMember = MemberModel.createMember()
                newMember.name =
                    findViewById<CesEditText>(R.id.createNameTextView).text.toString()
                if (selectedDate != null)
                    newMember.birthDate = DateUtil.formatIsoDate(selectedDate!!)
                // Falls back to community 0 when no account is loaded.
                newMember.communityId =
                    OneDayAccountSessionManager.instance.account?.communityId ?: 0
                createMember(newMember)
            }
        } else {
            // An invalid name shows the error and leaves the button usable.
            findViewById<CesTextView>(R.id.validNameErrorTV).visibility = View.VISIBLE
            findViewById<CesButton>(R.id.createOrUpdateButton)?.isEnabled = true
        }
    }

    private fun createMember(member: MemberModel.Member) {

        // Create and update differ only in the loading text and the isExisting flag given to
        // doMemberCall.
        showLoadingDialog(
            resources.getString(R.string.createMemberHudCreatingResident),
            false
        )
        doMemberCall(member, false)
    }

    private fun updateMember(member: MemberModel.Member) {
        showLoadingDialog(
            resources.getString(R.string.createMemberHudUpdatingResident),
            false
        )
        doMemberCall(member, true)
    }

    private fun doMemberCall(member: MemberModel.Member, isExisting: Boolean) {

        val headerMap = OneDayAccountSessionManager.instance.authHeader()
        // Both create and update use the same createMember endpoint with the member's request map
        // and the session auth header.
        val call = OneDayAccountSessionManager.instance.api.createMember(
            headerMap,
            member.getRequestMap() as HashMap<String, Any>
        )
        val callback = object : RestCallback<String> {
            override fun onSuccess(data: String?) {
                // The response body is taken as the member's id; a null body only hides the
                // loading dialog.
                data?.let {
                    member.userId = it
                    // The screen continues before the event is logged; the event type depends on
                    // isExisting.
                    returnWithMember(member)
                    if (isExisting) {
                        EventLogging.residentModified(it)
                    } else {
                        EventLogging.residentCreated(it)
                    }
                } ?: run { hideLoadingDialog() }

            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                // A failure re-enables the button so the user can retry.
                findViewById<CesButton>(R.id.createOrUpdateButton)?.isEnabled = true
                OneDayLog.e(TAG, error.message.toString())
            }
        }
        OnedayApiManager.doCallOperation(call, callback)
    }

    private fun returnWithMember(member: MemberModel.Member) {
        // With a new photo the loading dialog stays up until the upload chain ends; without one it
        // is hidden here.
        if (profilePhotoUpdated) {
            var filePath = ""
            // A content Uri is resolved to a file path through MediaStore; when that lookup
            // returns null, filePath stays empty.
            if (updateUri != null && ContentResolver.SCHEME_CONTENT == updateUri?.scheme) {
                filePath = getPathForUri(updateUri as Uri)?.let {
                    it
                } ?: run { filePath }

            } else {
                // Any other Uri, such as a file Uri, gives its path directly.
                filePath = updateUri?.path ?: filePath
            }
            OneDayLog.d(TAG, "filePath =$filePath")
            member.photoFile = File(filePath)
            // Integer division rounds down: 1536 bytes logs as 1 KB, and a missing file logs 0.
            val fileSizeInKB = member.photoFile!!.length() / 1024

            OneDayLog.d(
                TAG,
                "File Path : " + member.photoFile?.path + ", File size : " + fileSizeInKB + " KB"
            )
            saveProfilePhoto(member)
        } else {
            hideLoadingDialog()
            completeUpdate(member)
        }
    }

    /**
     * Get the path for the current URI.
     */
    private fun getPathForUri(uriToGetPath: Uri): String? {
        // Only the DATA column is read; the other two are requested alongside it.
        val projection = arrayOf(MediaStore.MediaColumns.DATA, "picasa_id", "_display_name")
        val cursorLoader =
            CursorLoader(this, uriToGetPath, projection, null, null, null)
        // The query runs synchronously on the calling thread.
        val cursorFromLoader = cursorLoader.loadInBackground()
        // The activity now manages the cursor's lifecycle.
        startManagingCursor(cursorFromLoader)
        // A null cursor gives index 0 and a null result; a cursor without the DATA column throws
        // here.
        val columnIndex = cursorFromLoader?.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA) ?: 0
        cursorFromLoader?.moveToFirst()
        return cursorFromLoader?.getString(columnIndex)
    }

    private fun saveProfilePhoto(member: MemberModel.Member) {

        val saveImageCallback = object : RestCallback<Any> {
            override fun onSuccess(data: Any?) {
                OneDayLog.d(TAG, "saveImageCallback success")
                completeUpdate(member)
            }

            // A failed save hides the loading dialog and logs; the screen stays open.
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.d(TAG, "saveImageCallback failure")
            }
        }

        // The photo goes to AWS first, and only then is it saved to the member through the session
        // manager.
        val uploadImageCallback = object : AWSCallback<String> {
            override fun onSuccess(data: String) {
                // completeUpdate runs only after both the upload and the save succeed.
                OneDayAccountSessionManager.instance.saveProfilePhoto(member, saveImageCallback)
                OneDayLog.d(TAG, "uploadImageCallback  onSuccess inside saveProfilePhoto")
            }

            override fun onProgress(percentage: Int) {
                //FIXME implement progress loader
            }

            override fun onFailure(error: Error) {
                // A failed upload hides the dialog and the screen stays open.
                hideLoadingDialog()
                OneDayLog.d(TAG, "uploadImageCallback  onFailure inside saveProfilePhoto")
            }
        }

        OneMovieUploadManager.saveMemberPhotoAws(
            member,
            uploadImageCallback
        )
    }

    private fun completeUpdate(member: MemberModel.Member) {
        // Only a new resident that did not come from the share flow moves on to record a story.
        if (!fromShare) {
            if (existingMember == null) {
                // Check setting
                if (getDefaultAboutMeFirstStory(getPreferences()) == getString(
                        R.string.on
                    )
                ) {
                    // Set to about me, show that
                    val aboutMe = AssetsUtil.getStoryFor("About Me")

                    // If it is found, the camera opens on it directly; otherwise the story picker
                    // is shown.
                    if (aboutMe != null) {
                        // Move on and show it
                        gotoCameraActivity(aboutMe, member)
                    } else {
                        // Show the list
                        val intent = Intent(this, NewStoryPickerActivity::class.java)
                        intent.putExtra("memberKey", member)
                        startActivity(intent)
                    }
                } else {
                    //show the list
                    val intent = Intent(this, NewStoryPickerActivity::class.java)
                    intent.putExtra("memberKey", member)
                    startActivity(intent)
                }
            }
        }

        // In the share flow the saved member is returned to the caller with RESULT_OK.
        if (fromShare) {
            var returnIntent = Intent()
            returnIntent.putExtra("INTENT_EXTRA_RESIDENT", member)
            setResult(Activity.RESULT_OK, returnIntent)
        }
        // The screen always finishes, so any screen started above replaces it.
        finish()
    }

    private fun gotoCameraActivity(storyModel: StoryModel, member: MemberModel.Member) {
        val intent = Intent(this, CameraVideoActivity::class.java)
        // The story travels as a JSON string; the member travels both whole and as its separate id
        // and name.
        val myJson: String = Gson().toJson(storyModel)
        intent.putExtra("Story", myJson)
        intent.putExtra("iSFromCreateResident", true)
        intent.putExtra("memberModel", member)
        intent.putExtra("memberKey", member.userId)
        intent.putExtra("memberNameKey", member.name)
        // Empty ids for the story and moment.
        intent.putExtra("UNIQUE_STORY_ID", "")
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        intent.putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Resident)
        startActivity(intent)
    }

    private fun validName(): Boolean {
        // The keyboard is hidden before the name is checked, whether the name is valid or not.
        hideKeyboard()
        val name = findViewById<CesEditText>(R.id.createNameTextView).text.toString()
        OneDayLog.d(TAG, OneDayAccount.isValidName(name).toString())
        return OneDayAccount.isValidName(name)
    }

    private fun hideKeyboard() {
        // Without a focused view there is no window token, so nothing is done.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun chooseFromCamera() {
        val intent = Intent(this, CameraImageActivity::class.java)
        // Result code 1004 matches the camera branch in onActivityResult.
        startActivityForResult(intent, 1004)
    }

    private fun chooseFromGallery() {
        // Picks from external images through a chooser; result code 1001 matches the gallery
        // branch.
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(
            Intent.createChooser(pickPhoto, "Choose Photo"),
            1001
        )
    }


    private fun loadExistingMemberDetails() {
        findViewById<CesTextView>(R.id.titleView).text =
            resources.getString(R.string.editResident)
        findViewById<CesButton>(R.id.createOrUpdateButton).text =
            resources.getString(R.string.updateButtonText)
        findViewById<CesEditText>(R.id.createDobTextView).visibility = View.VISIBLE
        findViewById<CesButton>(R.id.datePickerButton).visibility = View.VISIBLE

        // Only called when existingMember is non-null.
        val member = existingMember!!
        findViewById<CesEditText>(R.id.createNameTextView).setText(member.name)
        if (member.photoPath != null)
            // The photo is loaded only when the member has a stored photoPath.
            displayMemberPhoto()

        if (member.birthDate != null) {
            var date: Date? = null
            try {
                // A date that fails to parse leaves selectedDate null, so birthDate is not
                // overwritten unless the user picks a new date.
                date = DateUtil.formatIsoDateStr(member.birthDate)
            } catch (e: Exception) {
                date = null
            }
            selectedDate = date
        }
        // The field shows the member's formatted date even when parsing failed.
        findViewById<CesEditText>(R.id.createDobTextView).setText(member.formattedDob)
    }

    private fun displayMemberPhoto() {
        // This URL is only logged; the image is loaded from the local photoFilePath.
        val imageUrl = "https:" + existingMember!!.photoPath
        OneDayLog.d(TAG, "image url in displayMemberPhoto = $imageUrl")

        Picasso.get()
            .load(File((existingMember?.photoFilePath)))
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .placeholder(R.drawable.loader_animation)
            .transform(CircleTransform())
            .into(
                findViewById<ImageView>(R.id.addProfileImage),
                object : com.squareup.picasso.Callback {
                    override fun onSuccess() {}
                    // If loading fails, the default member icon is shown.
                    override fun onError(exception: Exception) {
                        findViewById<ImageView>(R.id.addProfileImage)
                            .setImageResource(R.drawable.icon_share_member)
                    }
                })
    }
}
