package app.weather.core.model;

import java.io.Serializable;

/**
 * Serializable history entry holding a date string and avgAqi as a nullable Double; Rank keeps a
 * list of these.
 */
public class RankHistory implements Serializable {
    private Double avgAqi;
    private String date;

    public Double getAvgAqi() {
        return avgAqi;
    }

    public void setAvgAqi(Double avgAqi) {
        this.avgAqi = avgAqi;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
