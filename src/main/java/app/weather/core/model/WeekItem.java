/*
 * Serializable bean for one forecast entry: two time strings, boxed high and low temperatures, and
 * a wx string, each behind a plain getter and setter.
 */
package app.weather.core.model;

import java.io.Serializable;

public class WeekItem implements Serializable {
    private String chineseTime;
    private String date;
    /**
     * Boxed Double, so a missing temperature can stay null instead of 0.0, and unboxing that null
     * throws.
     */
    private Double maxT;
    private Double minT;
    private String wx;

    public String getChineseTime() {
        return chineseTime;
    }

    public void setChineseTime(String chineseTime) {
        this.chineseTime = chineseTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getMaxT() {
        return maxT;
    }

    public void setMaxT(Double maxT) {
        this.maxT = maxT;
    }

    public Double getMinT() {
        return minT;
    }

    public void setMinT(Double minT) {
        this.minT = minT;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
