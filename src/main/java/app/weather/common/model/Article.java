/*
 * Serializable model of one WordPress post as returned by ApiService.fetchPost. It holds the id, a
 * date string, the category ids, and the title and content, each wrapped in a Rendered object that
 * carries the text. It has plain getters and setters, and any field may be null.
 */
package app.weather.common.model;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    private Integer id;
    private Rendered title;
    private Rendered content;
    private String date;
    private List<Integer> categories;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Rendered getTitle() {
        return title;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public Rendered getContent() {
        return content;
    }

    public void setContent(Rendered content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }
}
