/*
 * Serializable forecast entry with temp and pop as nullable Doubles and wx and chineseTime as
 * strings; TwoDays lists these. Unlike HalfDayItem, it has a single temp field instead of maxT and
 * minT.
 */
package app.weather.core.model;

import java.io.Serializable;

public class TwoDaysItem implements Serializable {
    private Double temp;
    private Double pop;
    private String wx;
    private String chineseTime;

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Double getPop() {
        return pop;
    }

    public void setPop(Double pop) {
        this.pop = pop;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getChineseTime() {
        return chineseTime;
    }

    public void setChineseTime(String chineseTime) {
        this.chineseTime = chineseTime;
    }
}
