/*
 * Serializable top-level result of ApiService.getWeather, gathering current conditions, air
 * quality, forecasts, sun and moon times, and backups into one object. It holds now and
 * nowLocation; aqi, with aqiBackups and allAirSites as AirQuality lists; twoDays; week; the
 * halfDayForecast list; sun; and nowBackups. Every field is a reference that may be null, so each
 * level needs a null check before a caller reads deeper, for example from nowBackups to rain to
 * h24r.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {
    private Now now;
    private String nowLocation;
    private AirQuality aqi;
    /**
     * These lists hold the same AirQuality type as aqi, so entries from either list can be shown
     * by AirSiteAdapter.
     */
    private List<AirQuality> aqiBackups;
    private List<AirQuality> allAirSites;
    private TwoDays twoDays;
    private Week week;
    private List<HalfDayItem> halfDayForecast;
    private Sun sun;
    /**
     * Holds the rain and temperature backups together; each part may be null on its own even when
     * this field is set.
     */
    private NowBackups nowBackups;

    public Now getNow() {
        return now;
    }

    public void setNow(Now now) {
        this.now = now;
    }

    public String getNowLocation() {
        return nowLocation;
    }

    public void setNowLocation(String nowLocation) {
        this.nowLocation = nowLocation;
    }

    public AirQuality getAqi() {
        return aqi;
    }

    public void setAqi(AirQuality aqi) {
        this.aqi = aqi;
    }

    public List<AirQuality> getAqiBackups() {
        return aqiBackups;
    }

    public void setAqiBackups(List<AirQuality> aqiBackups) {
        this.aqiBackups = aqiBackups;
    }

    public List<AirQuality> getAllAirSites() {
        return allAirSites;
    }

    public void setAllAirSites(List<AirQuality> allAirSites) {
        this.allAirSites = allAirSites;
    }

    public TwoDays getTwoDays() {
        return twoDays;
    }

    public void setTwoDays(TwoDays twoDays) {
        this.twoDays = twoDays;
    }

    public Week getWeek() {
        return week;
    }

    public void setWeek(Week week) {
        this.week = week;
    }

    public List<HalfDayItem> getHalfDayForecast() {
        return halfDayForecast;
    }

    public void setHalfDayForecast(List<HalfDayItem> halfDayForecast) {
        this.halfDayForecast = halfDayForecast;
    }

    public Sun getSun() {
        return sun;
    }

    public void setSun(Sun sun) {
        this.sun = sun;
    }

    public NowBackups getNowBackups() {
        return nowBackups;
    }

    public void setNowBackups(NowBackups nowBackups) {
        this.nowBackups = nowBackups;
    }
}
