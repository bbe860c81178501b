/*
 * Draws a thumbnail file into the activity's thumbnail view with Picasso. ThumbnailUpdateRunnable
 * posts this to the UI thread. A null path or a missing file leaves the view unchanged.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.widget.ImageView
import com.allafen.mystory.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File

        class ThumbnailDisplayRunnable(private val parent: ThumbnailUpdateRunnable, val filePath: String?): Runnable {
            override fun run() {
                val file = File(filePath ?: return)
                if (file.exists()) {
                    Picasso.get()
                        .load(file)
                        .placeholder(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(parent.activity.findViewById<ImageView>(R.id.thumbnailImageView))
                }
            }
        }
