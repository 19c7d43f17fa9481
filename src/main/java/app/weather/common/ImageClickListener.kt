/*
 * Click handler that opens ImageDetailActivity from the article screen and hands it the image
 * source given at construction under the extra "url".
 */
package app.weather.common

import android.content.Intent
import android.view.View
import com.torvinix.weather.ArticleActivity
import com.torvinix.weather.ImageDetailActivity

class ImageClickListener(val activity: ArticleActivity, val imgSrc: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, ImageDetailActivity::class.java)
        intent.putExtra("url", imgSrc)
        activity.startActivity(intent)
    }
}
