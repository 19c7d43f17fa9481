/*
 * Serializable pair grouping the rain and temperature backup records that WeatherData holds;
 * either one may be null.
 */
package app.weather.core.model;

import java.io.Serializable;

public class NowBackups implements Serializable {
    private RainBackup rain;
    private TempBackup temp;

    public RainBackup getRain() {
        return rain;
    }

    public void setRain(RainBackup rain) {
        this.rain = rain;
    }

    public TempBackup getTemp() {
        return temp;
    }

    public void setTemp(TempBackup temp) {
        this.temp = temp;
    }
}
