/*
 * Serializable temperature backup record, laid out like RainBackup. It holds todayMaxT, todayMinT,
 * maxT and minT as nullable Doubles, a temps list, and start and end BackupPoints. NowBackups
 * holds it next to the rain record.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class TempBackup implements Serializable {
    /**
     * The today extremes and the overall extremes are stored separately and are not derived from
     * temps here.
     */
    private Double todayMaxT;
    private Double todayMinT;
    private Double maxT;
    private Double minT;
    /**
     * Boxed Doubles, so the list and each entry may be null, and nothing here ties the list's
     * length to start or end.
     */
    private List<Double> temps;
    private BackupPoint start;
    private BackupPoint end;

    public Double getTodayMaxT() {
        return todayMaxT;
    }

    public void setTodayMaxT(Double todayMaxT) {
        this.todayMaxT = todayMaxT;
    }

    public Double getTodayMinT() {
        return todayMinT;
    }

    public void setTodayMinT(Double todayMinT) {
        this.todayMinT = todayMinT;
    }

    public Double getMaxT() {
        return maxT;
    }

    public void setMaxT(Double maxT) {
        this.maxT = maxT;
    }

    public Double getMinT() {
        return minT;
    }

    public void setMinT(Double minT) {
        this.minT = minT;
    }

    public List<Double> getTemps() {
        return temps;
    }

    public void setTemps(List<Double> temps) {
        this.temps = temps;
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
