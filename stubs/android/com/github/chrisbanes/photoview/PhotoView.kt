// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView: the library has no artifact
// in the registry served here. A plain image view without zoom; the layout inflates it and Glide
// loads into it.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
