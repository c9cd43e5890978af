/*
 * Loads an image URL into an ImageView through Glide, tied to the context's lifecycle.
 */
package com.norvilor.artcall.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

object GlideUtils {
    fun load(context: Context, url: String, imageView: ImageView) = Glide.with(context).load(url).into(imageView)
}
