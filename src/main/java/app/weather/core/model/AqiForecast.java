/*
 * Serializable pair of a date string and a forecast AQI held as a nullable Double; AirQuality
 * carries a list of these.
 */
package app.weather.core.model;

import java.io.Serializable;

public class AqiForecast implements Serializable {
    private String date;
    private Double forecastAqi;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getForecastAqi() {
        return forecastAqi;
    }

    public void setForecastAqi(Double forecastAqi) {
        this.forecastAqi = forecastAqi;
    }
}
