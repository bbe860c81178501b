/*
 * Runs one text-entry screen in one of four modes, chosen by a flag in the launching intent:
 * renaming a stored clip ("Moments"), retitling a stored video ("Story"), or composing a new
 * moment or prompt that goes back to the caller as a result. onCreate reads the extras. It then
 * calls setupToolBar to wire the confirm icon for the mode, then a process method to set the
 * length limit and starting text, and only then registers the activity as its own text watcher.
 * Database reads and writes run on new background threads, which post view changes and finish
 * through runOnUiThread. onTextChanged applies each mode's line and character rules, restoring the
 * snapshot taken in beforeTextChanged whenever an edit is rejected.
 */
package com.allafen.mystory.oneday.ui.message

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.util.Locale

class MessageActivity : OneDayBaseActivity(), TextWatcher {
 private val TAG = MessageActivity::class.java.simpleName
 private var mVideo: Video? = null
 /**
  * Text as it was just before the current edit, captured in beforeTextChanged so that a rejected
  * edit can be rolled back.
  */
 private var oldText = ""
 /**
  * Prompts the caller already has, used only to reject a duplicate in PROMPT_ADD mode; it stays
  * empty when the extra is absent.
  */
 private var promptsBufferList = arrayListOf<PromptRecord>()

 /**
  * Assigned in onCreate before any thread or listener reads it; it becomes an empty string when
  * the STORY_ID extra is missing.
  */
 lateinit var mVideoUniqueId: String
 /**
  * Filled from the CLIP_UNIQUE_ID extra when the clip is loaded and again on each confirm tap in
  * Moments mode.
  */
 var mClipUniqueId: String? = null
 /**
  * Mode flag that selects the toolbar wiring, the initial setup and the text rules; an unknown or
  * missing value matches no branch, so the confirm icon gets no click listener.
  */
 private var key = ""
 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  setContentView(R.layout.activity_message)

  key = intent?.extras?.getString("INTENT_EXTRA_MESSAGE_FLAG") ?: ""
  mVideoUniqueId = intent?.extras?.getString("STORY_ID") ?: ""

  // Read only if present, so a launch without a buffer keeps the empty list.
  if (intent.hasExtra("intent_extra_prompts_buffer")) {
   @Suppress("UNCHECKED_CAST")
   promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
  }


  // The toolbar must be set up before the process methods, because disableConfirmButton in
  // MOMENT_ADD overrides the primary tint applied there with gray.
  setupToolBar()
  when (key) {
   "Moments" -> {
    processMomentName()
   }

   "Story" -> {
    processStoryTitle()
   }

   "MOMENT_ADD" -> {
    processAddMoment()
   }

   "PROMPT_ADD" -> {
    processAddPrompt()
   }
  }
  // Registered after the process methods call setText, so their initial text does not run through
  // onTextChanged. Text set later by the background loaders does pass through it.
  findViewById<EditText>(R.id.et_message).addTextChangedListener(this)
 }

 override fun onStart() {
  super.onStart()
  // Focuses the field and asks for the soft keyboard each time the screen becomes visible, not
  // only on first creation.
  findViewById<EditText>(R.id.et_message).requestFocus()
  window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
  showKeyboard()
 }

 private fun processMomentName() {
  // Moment names are capped at 125 characters, which matches the "/125 characters" counter written
  // here and in onTextChanged.
  findViewById<EditText>(R.id.et_message).setEditTextMaxLength(125, true)
  findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint = resources.getString(R.string.edit_moment_text_length)

  // The clip lookup runs off the main thread, and the view updates are posted back with
  // runOnUiThread. If no clip is found, the field stays empty.
  Thread {
   mClipUniqueId = intent.getStringExtra("CLIP_UNIQUE_ID")
   val clip =
    OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(
     mVideoUniqueId, mClipUniqueId ?: ""
    )
   clip?.let {
    runOnUiThread {
     // A clip with no name yet shows the add title instead of the edit title set in setupToolBar.
     if (it.clipName.isEmpty()) findViewById<CesTextView>(R.id.titleView).text =
      resources.getString(R.string.add_prompt)
     findViewById<EditText>(R.id.et_message).setText(it.clipName)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
     // Shows the loaded name's length, for example a 12-character name gives "12/125 characters".
     findViewById<CesTextView>(R.id.tv_character_remaining).hint =
      "${it.clipName.length}/125 characters"
    }
   }
  }.start()
 }


 private fun processAddMoment() {
  findViewById<EditText>(R.id.et_message).setEditTextMaxLength(125, true)
  findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint = resources.getString(R.string.edit_moment_text_length)
  findViewById<EditText>(R.id.et_message).setText("")
  // A new moment starts empty, so the confirm icon stays disabled (gray) until onTextChanged sees
  // at least one character.
  disableConfirmButton()
 }

 private fun processAddPrompt() {
  findViewById<EditText>(R.id.et_message).setEditTextMaxLength(100, true)
  findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint = resources.getString(R.string.edit_prompt_text_length)
  findViewById<EditText>(R.id.et_message).setText("")
  // A new prompt is capped at 100 characters, and its confirm icon stays hidden until the text
  // contains a non-blank character.
  hideConfirmButton()
 }

 private fun processStoryTitle() {
  // Story titles are capped at 30 characters, and the stored title is loaded on a background
  // thread as in processMomentName.
  findViewById<EditText>(R.id.et_message).setEditTextMaxLength(30, true)
  findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint = resources.getString(R.string.edit_story_title_length)
  Thread {
   val video =
    OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
   video?.let {
    runOnUiThread {
     findViewById<EditText>(R.id.et_message).setText(it.videoName)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
     findViewById<CesTextView>(R.id.tv_character_remaining).hint =
      "${it.videoName?.length}/30 characters"
    }
   }
  }.start()
 }


 private fun setupToolBar() {
  when (key) {
   "Moments" -> {
    findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.edit_moment_text)
    // Saves the edited moment name to the stored clip, then finishes. Nothing happens if either ID
    // is empty, the clip is missing, or the text is null.
    findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).setOnClickListener { view ->
     mClipUniqueId = intent.getStringExtra("CLIP_UNIQUE_ID")
     val momentTextMessage = findViewById<EditText>(R.id.et_message).text?.toString()
     Thread {
      if (mVideoUniqueId.isNotEmpty() && !mClipUniqueId.isNullOrEmpty()) {
       val clip = OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(mVideoUniqueId, mClipUniqueId ?: "")
       // Non-blank text becomes the clip name and clears isMomentLess. clipId is set to -1 before
       // the update, and isComposed is cleared on the owning video.
       if (clip != null && momentTextMessage != null && momentTextMessage.trim().isNotEmpty()) {
        clip.clipName = momentTextMessage
        clip.isMomentLess = false
        clip.clipId = -1
        OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(clip)
        val video = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
        video?.let { vdo ->
         vdo.isComposed = false
         OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(vdo)
        }

        runOnUiThread { finish() }
       }
       // Blank text, for example "   ", empties the name and marks the clip moment-less, with the
       // same clipId and video updates as the non-blank branch.
       if (clip != null && momentTextMessage != null && momentTextMessage.trim().isEmpty()) {
        clip.clipName = ""
        clip.isMomentLess = true
        clip.clipId = -1
        val video = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
        video?.let { vdo ->
         vdo.isComposed = false
         OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(vdo)
        }
        OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(clip)
        runOnUiThread { finish() }
       }
      }
     }.start()
    }
   }

   "Story" -> {
    findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.edit_video_title)
    // Saves a non-blank title to the stored video and finishes. A blank title keeps the screen
    // open and shows the error label.
    findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).setOnClickListener { view ->
     Thread {
      val video = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
      val newTitleTextMessage = findViewById<EditText>(R.id.et_message).text?.toString()
      if (video != null && newTitleTextMessage != null && newTitleTextMessage.trim().isNotEmpty()) {
       findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE
       video.videoName = newTitleTextMessage
       OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
       runOnUiThread { finish() }
      } else if (video != null && newTitleTextMessage != null && newTitleTextMessage.trim().isEmpty()) {
       runOnUiThread {
        findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.VISIBLE
       }
      }
     }.start()
    }
   }

   "MOMENT_ADD" -> {
    findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.add_prompt)
    // Returns the text as typed. The button is disabled only at length 0, so whitespace-only text
    // can still be sent.
    findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).setOnClickListener {
     val promptTextMessage = findViewById<EditText>(R.id.et_message).text?.toString()
     sendNewMomentInResult(promptTextMessage)
    }
   }

   "PROMPT_ADD" -> {
    findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.add_prompt)
    findViewById<CesTextView>(R.id.titleView).isAllCaps = true
    findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).setOnClickListener {
     val promptTextMessage = findViewById<EditText>(R.id.et_message).text?.toString()
     // Blank text is ignored here, so no result is sent and the screen stays open.
     if (!promptTextMessage.isNullOrBlank()) {
      val isExist = promptsBufferList.find {
       // The duplicate check trims and lowercases both sides, so " Walk" matches an existing
       // "walk" and shows a toast instead of returning.
       it.promptTitle.lowercase(Locale.US).trim() == promptTextMessage.lowercase(Locale.US).trim()
      }
      if (isExist != null && promptsBufferList.contains(isExist)) {
       showToast(R.string.prompt_already_exist)
      } else {
       sendNewMomentInResult(promptTextMessage)
      }
     }
    }
   }
  }
  // The close icon goes back without calling setResult, so the caller receives a canceled result.
  findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
   ContextCompat.getDrawable(
    this, R.drawable.baseline_close_black_24
   )
  )

  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).setImageResource(R.drawable.baseline_done_black_24)
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).imageTintList =
   ColorStateList.valueOf(ContextCompat.getColor(this, R.color.sales_primary))
  findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
   super.onBackPressed()
  }
 }

 override fun afterTextChanged(s: Editable?) {
 }

 override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  // Snapshot used by the rollback branches in onTextChanged.
  oldText = s.toString()
 }

 override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  when (key) {
   "MOMENT_ADD", "Moments" -> {

    // Rejects any edit that makes the text wrap past 5 laid-out lines or contain "Share Gif:", by
    // restoring the snapshot and moving the cursor to the end. The setText call runs this watcher
    // again on the restored text.
    if ((findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0) > 5 || findViewById<EditText?>(R.id.et_message)?.text?.contains(
      "Share Gif:"
     ) == true
    ) {
     findViewById<EditText?>(R.id.et_message)?.setText(oldText)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
    }
    val str = findViewById<EditText>(R.id.et_message).text?.toString()
    // Collapses four consecutive newlines to three, so "a\n\n\n\nb" becomes "a\n\n\nb", which caps
    // blank-line runs.
    if (str?.contains("\n\n\n\n") == true) {
     val strReplaced = str.replace("\n\n\n\n", "\n\n\n")
     findViewById<EditText>(R.id.et_message).setText(strReplaced)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
    }

    // Only length 0 disables confirming, because whitespace counts as content in these modes.
    if (findViewById<EditText>(R.id.et_message).text.length == 0) {
     disableConfirmButton()
    } else {
     enableConfirmButton()
    }
    findViewById<CesTextView>(R.id.tv_character_remaining).hint =
     "${findViewById<EditText>(R.id.et_message).text.length}/125 characters"
   }

   "PROMPT_ADD" -> {

    if ((findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0) > 5 || findViewById<EditText?>(R.id.et_message)?.text?.contains(
      "Share Gif:"
     ) == true
    ) {
     findViewById<EditText?>(R.id.et_message)?.setText(oldText)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
    }
    val str = findViewById<EditText>(R.id.et_message).text?.toString()
    if (str?.contains("\n\n\n\n") == true) {
     val strReplaced = str.replace("\n\n\n\n", "\n\n\n")
     findViewById<EditText>(R.id.et_message).setText(strReplaced)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
    }
    // Unlike the moment modes, this uses trimmed text, so whitespace-only input hides the confirm
    // icon.
    if (findViewById<EditText>(R.id.et_message).text.trim().isEmpty()) {
     hideConfirmButton()
    } else {
     showConfirmButton()
    }
    findViewById<CesTextView>(R.id.tv_character_remaining).hint =
     "${findViewById<EditText>(R.id.et_message).text.length}/100 characters"
   }

   "Story" -> {

    findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE


    // lineCount counts laid-out lines, so a newline or a title that wraps beyond one line is
    // rolled back.
    if ((findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0) > 1) {
     findViewById<EditText?>(R.id.et_message)?.setText(oldText)
     findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
    }

    // The error label shows only while the field is empty.
    if (findViewById<EditText>(R.id.et_message)?.text?.isNotEmpty() == true && findViewById<EditText>(R.id.et_message).text.length > 0) {
     findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE
    } else {
     findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.VISIBLE
    }

    findViewById<CesTextView>(R.id.tv_character_remaining).hint =
     "${findViewById<EditText>(R.id.et_message).text?.length}/30 characters"
   }
  }
 }

 private fun disableConfirmButton() {
  // Disabling alone does not gray the icon, so the tint is changed to match.
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isEnabled = false
  // Update the button's appearance to indicate it is disabled
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).imageTintList =
   ColorStateList.valueOf(Color.GRAY)
 }

 /**
  * GONE also removes the icon from the toolbar layout, not only from view.
  */
 private fun hideConfirmButton() {
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).visibility = View.GONE
 }

 private fun showConfirmButton() {
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
 }

 private fun enableConfirmButton() {
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isEnabled = true
  // Update the button's appearance to indicate it is enabled
  findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).imageTintList =
   ColorStateList.valueOf(Color.BLACK)
 }

 /**
  * Always returns RESULT_OK and finishes. The "modifiedText" extra is added only for non-null,
  * non-empty text, so the caller must handle a result that has no extra.
  */
 private fun sendNewMomentInResult(promptTextMessage: String?) {
  val intent = Intent()
  if (!promptTextMessage.isNullOrEmpty()) intent.putExtra("modifiedText", promptTextMessage)
  setResult(RESULT_OK, intent)
  finish()
 }
}
