/*
 * Provides static data-binding adapters that layout attributes use to fill an ImageView from a
 * drawable resource id, from a remote URL loaded through Glide, or from a local file path decoded
 * into a bitmap.
 */
package com.allafen.mystory.oneday.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.allafen.mystory.R

object DataBindingAdapterUtil {
    @BindingAdapter(value = ["android:setImageResource"])
    @JvmStatic
    fun setImageViewResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

    @BindingAdapter("android:setImageUrl")
    @JvmStatic
    fun setImageUrl(imageView: ImageView, imageUrl: String?) {
        // Glide shows the placeholder drawable while the image loads, and shows it again if the
        // load fails.
        Glide.with(imageView.context)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(imageView)
    }

    @BindingAdapter("android:setLocalImage")
    @JvmStatic
    fun setLocalImage(imageView: ImageView, imagePath: String) {
        // If the file does not exist, nothing is set, so the view keeps whatever image it already
        // shows.
        if (FileUtils.doesFileExist(imagePath)) {
            val bmp = BitmapFactory.decodeFile(imagePath)
            imageView.setImageBitmap(bmp)
        }
    }
}
