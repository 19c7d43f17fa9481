/*
 * Serializable holder of a list of WeekItem entries, set and read through one setter and getter
 * pair.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class Week implements Serializable {
    private List<WeekItem> weekItems;

    public List<WeekItem> getWeekItems() {
        return weekItems;
    }

    public void setWeekItems(List<WeekItem> weekItems) {
        this.weekItems = weekItems;
    }
}
