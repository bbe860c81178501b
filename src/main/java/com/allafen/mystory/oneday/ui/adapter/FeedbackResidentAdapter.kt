/*
 * Binds a list of residents to rows that show the resident's name, a feedback count badge and a
 * round profile photo, and reports taps on the row's two buttons through one callback. Each row's
 * count comes from the shared FeedbackUtil.feedbackMap, looked up by the resident ID as a string,
 * so that map must be filled before rows are bound. Photos are read from a per-resident JPEG under
 * the app's files directory when that file exists. Otherwise they are downloaded with Picasso, and
 * the displayed bitmap is written to that path on a separate thread so later binds load it from
 * disk.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream

/**
 * The list is held by reference, not copied, so callers that change it must notify the adapter.
 * The listener receives the clicked button along with its resident, so one lambda can tell the two
 * buttons apart.
 */
class FeedbackResidentAdapter(val context: Context,private val filteredFeedbackList : ArrayList<FeedbackFamily>,private val listener: (View, FeedbackFamily) -> Unit): RecyclerView.Adapter<FeedbackResidentAdapter.FeedbackResidentHolder>(){

    val TAG = FeedbackResidentAdapter::class.java.name

    inner class FeedbackResidentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView = itemView.findViewById<ImageView>(R.id.iv_profile_feedback)
        val memberNameTextView = itemView.findViewById<CesTextView>(R.id.tv_memberName_feedback)
        val countButton = itemView.findViewById<CesButton>(R.id.btn_feedback_count_individual)
        val textCountFeedback = itemView.findViewById<CesTextView>(R.id.tv_feedback_count_individual)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar_feedback)
        val selectResidentButton = itemView.findViewById<CesButton>(R.id.btn_selectResident_feedback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackResidentHolder {
        return FeedbackResidentHolder(parent.inflate(R.layout.list_feedback, false))
    }

    override fun getItemCount(): Int {
        return filteredFeedbackList.size
    }

    /**
     * Every visual property is set on every bind, in both branches, because holders are recycled
     * and would otherwise keep the previous resident's badge, listeners or photo.
     */
    override fun onBindViewHolder(residentHolder: FeedbackResidentHolder,position: Int) {
        val resident = filteredFeedbackList[position]
        val residentName = resident.resident
        val residentID = resident.residentID

        residentHolder.memberNameTextView.setText(residentName)

        // A resident with no map entry, or with a count of zero or less, gets an INVISIBLE badge,
        // which hides it but keeps its space in the row; for example, a stored 3 shows "3" tinted
        // with the story color.
        if(FeedbackUtil.feedbackMap.containsKey(residentID.toString())){
            if((FeedbackUtil.feedbackMap.get(residentID.toString()) ?: throw NullPointerException()) > 0){
                residentHolder.textCountFeedback.visibility = View.VISIBLE
                residentHolder.textCountFeedback.setText(FeedbackUtil.feedbackMap.get(residentID.toString()).toString())
                residentHolder.textCountFeedback.backgroundTintList = ColorStateList.valueOf(CompanyAttributes.getStoryColor())
            }
            else{
                residentHolder.textCountFeedback.visibility = View.INVISIBLE
            }
        }
        else{
            residentHolder.textCountFeedback.visibility = View.INVISIBLE
        }

        residentHolder.countButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener(residentHolder.countButton, resident)
            }
        })

        residentHolder.memberNameTextView.setTextColor(CompanyAttributes.getNewMemberColor())
        // The default icon is set before any photo load, so a recycled row doesn't show the
        // previous resident's picture while a new one loads or when this resident has no photo.
        residentHolder.profileImageView.setImageResource(R.drawable.icon_share_member)
        residentHolder.selectResidentButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener(residentHolder.selectResidentButton, resident)
            }
        })


        //get File path to save the profile photo on local storage
        val path = resident.residentPhotoPath
        // Photos are skipped for an empty or null path or a resident ID of 0; in both cases the
        // default icon stays.
        if(!path.isNullOrEmpty() && resident.residentID.toString() != "0") {
            // Each resident has one fixed cache file: for example, ID 42 maps to
            // <filesDir>/ProfilePhotos/42.jpeg. A changed photo for the same ID is fetched only
            // once that file is gone.
            val filePath = OneDayApplication.getSharedInstance().applicationContext.filesDir.absolutePath + "/ProfilePhotos/" + resident.residentID + ".jpeg"
            OneDayLog.d(TAG, "Loading image for ${resident.residentID} from " + filePath)
            //If file exists then don't download it
            if(FileUtils.doesFileExist(filePath)) {
                val file = File(filePath)
                Picasso.get().load(file).placeholder(R.drawable.loader_animation).resize(300,300).centerCrop().transform(CircleTransform()).into(residentHolder.profileImageView)
            //If file doesnt't exists then download and save it
            }else {
                // The stored path is joined to the bare "https:" scheme, so it is expected to
                // begin with //.
                val fullPhotoPath = "https:" + resident.residentPhotoPath
                OneDayLog.d(TAG, "loading image for ${resident.residentID} from " + fullPhotoPath)
                //get new file to save the new photo

                val residentFile = File(filePath)

                //delete older profile photo
                if (residentFile.exists()){
                    residentFile.delete()
                }

                // Memory and HTTP caching are bypassed so this load comes from the network. The
                // 300x300 center crop and circle transform are applied before display, so the
                // bitmap saved later is this processed image, not the original.
                Picasso.get().load(fullPhotoPath).placeholder(R.drawable.loader_animation).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).resize(300,300).centerCrop().transform(CircleTransform()).into( residentHolder.profileImageView ,object :Callback{
                    override fun onSuccess() {
                        try {
                            // The bitmap is taken from the ImageView after Picasso has set it. A
                            // failed cast lands in the catch below, and the photo is then simply
                            // not cached.
                            val mDrawable = residentHolder.profileImageView.getDrawable() as BitmapDrawable
                            val mBitmap = mDrawable.bitmap
                            // The file write runs off the main thread so compressing and saving
                            // don't block the UI; failures inside are only logged.
                            val thread = Thread(Runnable {
                                try {
                                    FileUtils.createFile(residentFile)
                                    val out = FileOutputStream(residentFile)
                                    mBitmap.compress(Bitmap.CompressFormat.JPEG,75,out)
                                    out.close()
                                }catch (e:Exception){
                                    OneDayLog.d(TAG, e.message.toString())
                                }
                            })
                            thread.start()
                        }catch (e:Exception){
                            OneDayLog.d(TAG, e.message.toString())
                        }
                    }

                    // On a download error nothing is written to disk, and the message is only
                    // logged.
                    override fun onError(e: Exception) {
                        OneDayLog.d(TAG,e.message.toString())
                    }

                })
            }

        }

    }

}
