/*
 * Serializable wrapper that holds only the list of TwoDaysItem entries for WeatherData's twoDays
 * field.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class TwoDays implements Serializable {
    private List<TwoDaysItem> twoDaysItems;

    public List<TwoDaysItem> getTwoDaysItems() {
        return twoDaysItems;
    }

    public void setTwoDaysItems(List<TwoDaysItem> twoDaysItems) {
        this.twoDaysItems = twoDaysItems;
    }
}
