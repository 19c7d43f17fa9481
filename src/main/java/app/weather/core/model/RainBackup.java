/*
 * Serializable rain backup record. It holds four summary numbers (todayTotalH24r, todayMaxH24r,
 * totalH24r and maxH24r), a list of h24r values, and start and end BackupPoints. Every number is a
 * nullable Double.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class RainBackup implements Serializable {
    /**
     * The today-prefixed values are stored separately from totalH24r and maxH24r, and none of them
     * is computed from the list here.
     */
    private Double todayTotalH24r;
    private Double todayMaxH24r;
    private Double totalH24r;
    private Double maxH24r;
    /**
     * A list of boxed Doubles, so the list itself and any single entry may be null.
     */
    private List<Double> h24r;
    private BackupPoint start;
    private BackupPoint end;

    public Double getTodayTotalH24r() {
        return todayTotalH24r;
    }

    public void setTodayTotalH24r(Double todayTotalH24r) {
        this.todayTotalH24r = todayTotalH24r;
    }

    public Double getTodayMaxH24r() {
        return todayMaxH24r;
    }

    public void setTodayMaxH24r(Double todayMaxH24r) {
        this.todayMaxH24r = todayMaxH24r;
    }

    public Double getTotalH24r() {
        return totalH24r;
    }

    public void setTotalH24r(Double totalH24r) {
        this.totalH24r = totalH24r;
    }

    public Double getMaxH24r() {
        return maxH24r;
    }

    public void setMaxH24r(Double maxH24r) {
        this.maxH24r = maxH24r;
    }

    public List<Double> getH24r() {
        return h24r;
    }

    public void setH24r(List<Double> h24r) {
        this.h24r = h24r;
    }

    public BackupPoint getStart() {
        return start;
    }

    public void setStart(BackupPoint start) {
        this.start = start;
    }

    public BackupPoint getEnd() {
        return end;
    }

    public void setEnd(BackupPoint end) {
        this.end = end;
    }
}
