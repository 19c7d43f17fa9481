/*
 * Serializable half-day forecast entry with chineseTime, wx and desc as strings, and maxT, minT
 * and pop as nullable Doubles. A missing number is null rather than zero. WeatherData holds these
 * in its halfDayForecast list.
 */
package app.weather.core.model;

import java.io.Serializable;

public class HalfDayItem implements Serializable {
    private String chineseTime;
    private String wx;
    private Double maxT;
    private Double minT;
    private Double pop;
    private String desc;

    public String getChineseTime() {
        return chineseTime;
    }

    public void setChineseTime(String chineseTime) {
        this.chineseTime = chineseTime;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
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

    public Double getPop() {
        return pop;
    }

    public void setPop(Double pop) {
        this.pop = pop;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
