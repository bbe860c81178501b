/*
 * Binds FeedbackFamily entries to RecyclerView rows showing title, unread marker, story request,
 * recipient with relative time, description and thumbnail. Thumbnails are cached under the app's
 * files folder in "OneDay". A bind loads the local file when the path resolves inside that folder
 * and exists. Otherwise it downloads from the external URL with caches bypassed and, once shown,
 * writes the bitmap to the local path on a background thread so later binds read the file. Taps on
 * three row areas go to the listener, and updateFeedbackList swaps the data and redraws every row.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

class FeedbackAdapter(
    val context: Context,
    var feebackList: ArrayList<FeedbackFamily>,
    val listener: (View, FeedbackFamily) -> Unit
) : RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder>() {

    val TAG = FeedbackAdapter::class.java.name
    /**
     * Ends with a separator so thumbNailPath is appended directly, e.g. filesDir ".../files" gives
     * ".../files/OneDay/" and "a.jpg" gives ".../files/OneDay/a.jpg".
     */
    val baseThumbnailPath = File(context.filesDir, "OneDay").path + File.separator

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackHolder {
        return FeedbackHolder(parent.inflate(R.layout.feedback_single_item, false))
    }

    override fun getItemCount(): Int {
        return feebackList.size
    }

    override fun onBindViewHolder(holder: FeedbackHolder, position: Int) {

        // logging local and external thumbnail paths
        val feed = feebackList[position]
        OneDayLog.d(TAG, "\nthumbnail path = ${feed.thumbNailPath}, \nexternal thumbnail path = ${feed.externalThumbNailPath}")


        // setting video title
        holder.tv_title.text = feed.video

        // setting notification status
        if (!feed.isRead) {
            holder.img_notification.visibility = ImageView.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so read and unread rows line up
            // alike.
            holder.img_notification.visibility = ImageView.INVISIBLE
        }


        // displaying story request only if its real value
        if (feed.title != null && feed.title!!.isNotEmpty()) {
            holder.tv_story_request.text = context.getString(R.string.story_request) + " " + feed.title
            holder.tv_story_request.setTextColor(CompanyAttributes.storyColor)
        } else {
            // Cleared explicitly because holders are recycled and would otherwise keep a previous
            // row's request text.
            holder.tv_story_request.text = ""
        }

        // date logic
        val date = DateUtil.parseISO8601(feed.createdDate)
        val times = date.time
        // The parsed date's millisecond time feeds getTimeAgo, and the resulting string is
        // appended after the recipient below.
        val timestamp = DateUtil.getTimeAgo(times)


        // recipient and time ago
        if (feed.recipient != null && feed.recipient!!.isNotEmpty()) {
            // The first non-empty value wins, in the order recipient, email, phone. Html.fromHtml
            // renders &#8226; as a bullet between the value and the time.
            holder.datetime.text = Html.fromHtml("${feed.recipient}  &#8226;  $timestamp")
        } else if (feed.recipientEmail != null && feed.recipientEmail!!.isNotEmpty()) {
            holder.datetime.text = Html.fromHtml("${feed.recipientEmail}  &#8226;  $timestamp")
        } else {
            holder.datetime.text = Html.fromHtml("${feed.recipientPhNumber}  &#8226;  $timestamp")
        }


        // description
        holder.description.visibility = View.VISIBLE
        // Visibility is reset to VISIBLE first because a recycled holder may still be GONE. Both
        // texts present join with a newline, one present shows alone, and neither hides the view.
        if (feed.whyEnjoyed != null && feed.whyEnjoyed!!.isNotEmpty()) {
            if (feed.otherComments != null && feed.otherComments!!.isNotEmpty()) {
                holder.description.text = feed.whyEnjoyed + "\n" + feed.otherComments
            } else {
                holder.description.text = feed.whyEnjoyed
            }
        } else {
            if (feed.otherComments != null && feed.otherComments!!.isNotEmpty()) {
                holder.description.text = feed.otherComments
            } else {
                holder.description.visibility = View.GONE
            }
        }


        // The same listener serves all three areas and receives the tapped view, so the caller can
        // tell which area was hit.
        holder.ll_feedback_title.setOnClickListener {
            listener(it, feed)
        }

        holder.ll_feedback_desc.setOnClickListener {
            listener(it, feed)
        }

        holder.ll_feedback_time.setOnClickListener {
            listener(it, feed)
        }

        val finalPath = baseThumbnailPath + feed.thumbNailPath
        // A thumbNailPath such as "../x.jpg" resolves outside the folder and gives false, so that
        // path is never read, deleted or written, though the image is still downloaded and shown.
        val insideBase = isInsideBaseFolder(finalPath)

        if (insideBase && FileUtils.doesFileExist(finalPath)) {
            // if file exists - just load file from the path
            val file = File(finalPath)
            Picasso.get().load(file).placeholder(R.drawable.placeholder).into(holder.img_thumbnail)
        } else {
            // if file doesnt exist, load image from url and save the image
            val url = "https:${feed.externalThumbNailPath}"
            val file = File(finalPath)
            // before saving delete file if exists
            if (insideBase && file.exists()) {
                // Removes a file that exists but failed the existence check, so the download
                // writes it fresh.
                file.delete()
            }
            Picasso.get().load(url).placeholder(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_thumbnail, object : Callback {
                override fun onSuccess() {
                    // Paths outside the base folder are only displayed, never written to disk.
                    if (!insideBase) {
                        OneDayLog.d(TAG, "thumbnail save failure")
                        return
                    }
                    try {
                        // Takes the bitmap Picasso just placed in the ImageView. A drawable that
                        // is not a BitmapDrawable throws here and is logged by the outer catch.
                        val bitmap: Bitmap = (holder.img_thumbnail.getDrawable() as BitmapDrawable).getBitmap()
                        // The file write runs off the main thread, and its own errors are logged
                        // inside the thread.
                        Thread(Runnable {
                            try {
                                // Create a file to save the image file
                                FileUtils.createFile(file)
                                val out = FileOutputStream(file)
                                // Saved as JPEG at quality 75, regardless of the source format.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                                out.close()

                            } catch (ge: Exception) {
                                OneDayLog.d(TAG, "thumbnail save failure")
                            }

                        }).start()
                    } catch(e : Exception) {
                        OneDayLog.d(TAG, e.message.toString())
                    }
                }

                override fun onError(e: Exception) {
                    // Nothing is saved on error, so the file stays missing and the next bind tries
                    // the download again.
                    OneDayLog.d(TAG, e.message.toString())
                }
            })
        }
    }

    fun updateFeedbackList(feedbacks: ArrayList<FeedbackFamily>) {
        // Keeps the passed list itself, and notifyDataSetChanged rebinds every visible row.
        feebackList = feedbacks
        notifyDataSetChanged()
    }

    private fun isInsideBaseFolder(path: String): Boolean {
        return try {
            val base = File(baseThumbnailPath).canonicalFile
            val target = File(path).canonicalFile
            // The trailing separator keeps a sibling such as ".../OneDayOld/x" from matching
            // ".../OneDay", and it also rejects the base folder itself.
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            // canonicalFile can throw IOException, and any such failure counts as outside the
            // folder.
            false
        }
    }

    /**
     * Looks up each row's views once at creation so binds reuse them instead of calling
     * findViewById again.
     */
    inner class FeedbackHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_notification = itemView.findViewById<ImageView>(R.id.iv_feedback_unread)
        val img_thumbnail = itemView.findViewById<ImageView>(R.id.iv_feedback_thumbnail)
        val tv_title = itemView.findViewById<CesTextView>(R.id.tv_feedback_title)
        val tv_story_request = itemView.findViewById<CesTextView>(R.id.tv_story_request)
        val description = itemView.findViewById<CesTextView>(R.id.tv_feedback_description)
        val datetime = itemView.findViewById<CesTextView>(R.id.tv_feedback_datetime)
        val ll_feedback_title = itemView.findViewById<LinearLayout>(R.id.ll_title_feedback)
        val ll_feedback_desc = itemView.findViewById<LinearLayout>(R.id.ll_feedback_description)
        val ll_feedback_time = itemView.findViewById<LinearLayout>(R.id.ll_feedback_datetime)
    }
}
