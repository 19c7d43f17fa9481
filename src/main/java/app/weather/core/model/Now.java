/*
 * Serializable record of current conditions. It holds a location name; temp, humd, wdsd and
 * uviValue as nullable Doubles; wdir as a string; and two time strings, datatime and time.
 * WeatherData holds one as now, alongside a separate nowLocation string.
 */
package app.weather.core.model;

import java.io.Serializable;

public class Now implements Serializable {
    private String locationName;
    /**
     * Nullable, so a missing reading is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double temp;
    private Double humd;
    private Double wdsd;
    private Double uviValue;
    private String wdir;
    /**
     * datatime and time are separate fields, and both are kept as unparsed strings.
     */
    private String datatime;
    private String time;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Double getHumd() {
        return humd;
    }

    public void setHumd(Double humd) {
        this.humd = humd;
    }

    public Double getWdsd() {
        return wdsd;
    }

    public void setWdsd(Double wdsd) {
        this.wdsd = wdsd;
    }

    public Double getUviValue() {
        return uviValue;
    }

    public void setUviValue(Double uviValue) {
        this.uviValue = uviValue;
    }

    public String getWdir() {
        return wdir;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
