/*
 * Serializable point made of a date string and an hour held as a Double; RainBackup and TempBackup
 * each use one for their start and one for their end.
 */
package app.weather.core.model;

import java.io.Serializable;

public class BackupPoint implements Serializable {
    private Double hour;
    private String date;

    public Double getHour() {
        return hour;
    }

    public void setHour(Double hour) {
        this.hour = hour;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
