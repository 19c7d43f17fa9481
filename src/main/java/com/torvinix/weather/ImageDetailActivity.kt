package com.torvinix.weather

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.chrisbanes.photoview.PhotoView
import d.b.a.c_2

class ImageDetailActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)
        val photoView = findViewById<PhotoView>(R.id.photoView)

        val extras = intent?.extras

        val url = extras?.getString("url")

        // Without a "url" extra nothing is requested and the photo view stays empty.
        url?.let {
            // load the url into the photo view
            val requestBuilder = c_2.a(this).c()
            requestBuilder.J = it
            requestBuilder.P = true
            requestBuilder.a(photoView)
        }


    }
}
