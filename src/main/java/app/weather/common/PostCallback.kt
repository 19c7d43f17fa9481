/*
 * Rx consumer that stores a fetched article on the activity and then has the activity display it.
 */
package app.weather.common

import app.weather.common.model.Article
import com.torvinix.weather.ArticleActivity
import io.reactivex.functions.Consumer

class PostCallback(val activity: ArticleActivity) : Consumer<Article> {
    override fun accept(article: Article) {
        activity.article = article
        activity.bindArticle(article)
    }
}
