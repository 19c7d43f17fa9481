/*
 * Serializable list entry for one post, holding the id, title and date string.
 * ApiService.fetchPosts returns these and ArticleAdapter shows them; ArticleItemClickListener
 * ignores a tap on an entry whose id is null.
 */
package app.weather.common.model;

import java.io.Serializable;

public class PostSummary implements Serializable {
    private Integer id;
    private String title;
    private String date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
