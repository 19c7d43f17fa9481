/*
 * Opens the tapped post in ArticleActivity, passing its id under the extra "postId". Rows that are
 * not a PostSummary, such as the ad row, are ignored, and so are posts with a null id.
 */
package app.weather.common

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import app.weather.common.adapter.ArticleAdapter
import app.weather.common.model.PostSummary
import com.torvinix.weather.ArticleActivity
import com.torvinix.weather.ArticleListFragment

class ArticleItemClickListener(val adapter: ArticleAdapter, val rootView: View, val listView: ListView,
                               val fragment: ArticleListFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The ad row has no post to open
        val post = adapter.getItem(position) as? PostSummary ?: return
        val postId = post.id ?: return
        val intent = Intent(rootView.context, ArticleActivity::class.java)
        // The id is sent as a string, so 42 becomes "42".
        intent.putExtra("postId", postId.toString())
        fragment.startActivity(intent)
    }
}
