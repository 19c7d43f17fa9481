/*
 * Serializable record of sunrise and sunset as plain strings, and of moonrise and moonset as
 * MoonTime objects that each add a date string to the time. WeatherData holds one as sun.
 */
package app.weather.core.model;

import java.io.Serializable;

public class Sun implements Serializable {
    private String sunrise;
    private String sunset;
    private MoonTime moonrise;
    private MoonTime moonset;

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public MoonTime getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(MoonTime moonrise) {
        this.moonrise = moonrise;
    }

    public MoonTime getMoonset() {
        return moonset;
    }

    public void setMoonset(MoonTime moonset) {
        this.moonset = moonset;
    }
}
