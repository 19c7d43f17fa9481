package app.weather.core.model;

import java.io.Serializable;

/**
 * Serializable set of readings for one site: AQI, PM2.5, PM10, O3, SO2, NO2 and CO, each a
 * nullable Double, plus a pollutant string.
 */
public class AirQualityContent implements Serializable {
    /**
     * AirSiteAdapter truncates this value to an Int and shows "--" when it is null or -99.
     */
    private Double aqiValue;
    /**
     * These readings are Doubles, while the AqiLevelFormatter methods for PM2.5, PM10, O3, SO2 and
     * NO2 take Int values.
     */
    private Double pm25;
    private Double pm10;
    private Double o3;
    private Double so2;
    private Double no2;
    /**
     * AqiLevelFormatter.formatCo takes CO as a Double, so its fractional bounds apply without
     * truncation.
     */
    private Double co;
    private String pollutant;

    public Double getAqiValue() {
        return aqiValue;
    }

    public void setAqiValue(Double aqiValue) {
        this.aqiValue = aqiValue;
    }

    public Double getPm25() {
        return pm25;
    }

    public void setPm25(Double pm25) {
        this.pm25 = pm25;
    }

    public Double getPm10() {
        return pm10;
    }

    public void setPm10(Double pm10) {
        this.pm10 = pm10;
    }

    public Double getO3() {
        return o3;
    }

    public void setO3(Double o3) {
        this.o3 = o3;
    }

    public Double getSo2() {
        return so2;
    }

    public void setSo2(Double so2) {
        this.so2 = so2;
    }

    public Double getNo2() {
        return no2;
    }

    public void setNo2(Double no2) {
        this.no2 = no2;
    }

    public Double getCo() {
        return co;
    }

    public void setCo(Double co) {
        this.co = co;
    }

    public String getPollutant() {
        return pollutant;
    }

    public void setPollutant(String pollutant) {
        this.pollutant = pollutant;
    }
}
