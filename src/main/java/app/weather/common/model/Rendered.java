/*
 * Wraps a single text field; Article uses it for its title and its content.
 */
package app.weather.common.model;

import java.io.Serializable;

public class Rendered implements Serializable {
    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
