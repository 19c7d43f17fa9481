/*
 * Serializable pair of a time string and a date string; Sun uses one for moonrise and one for
 * moonset.
 */
package app.weather.core.model;

import java.io.Serializable;

public class MoonTime implements Serializable {
    private String time;
    private String date;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
