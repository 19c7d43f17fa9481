/*
 * Serializable air-quality record for one site: its name, a time string, readings in
 * AirQualityContent, rank data and a list of AQI forecasts. WeatherData holds one as its main
 * reading and lists of them for the backup sites and all sites, and ApiService.getSiteData returns
 * one directly.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * One record serves as a single site's reading and as an entry in the site lists, and
 * AirSiteAdapter shows each entry by its siteName.
 */
public class AirQuality implements Serializable {
    private String siteName;
    private String time;
    private AirQualityContent content;
    private Rank rank;
    private List<AqiForecast> forecast;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public AirQualityContent getContent() {
        return content;
    }

    public void setContent(AirQualityContent content) {
        this.content = content;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public List<AqiForecast> getForecast() {
        return forecast;
    }

    public void setForecast(List<AqiForecast> forecast) {
        this.forecast = forecast;
    }
}
