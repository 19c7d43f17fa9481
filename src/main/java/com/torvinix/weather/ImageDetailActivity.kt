/*
 * Shows one image in a zoomable PhotoView, loaded by Glide as a bitmap from the "url" string extra
 * of the launching intent.
 */
package com.torvinix.weather

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.chrisbanes.photoview.PhotoView
import com.bumptech.glide.Glide

class ImageDetailActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)
        val photoView = findViewById<PhotoView>(R.id.photoView)

        val extras = intent?.extras

        val url = extras?.getString("url")

        // Without a url extra the view stays empty and no error is shown.
        url?.let {
            // load the url into the photo view
            Glide.with(this).asBitmap().load(it).into(photoView)
        }


    }
}
