/*
 * Serializable ranking record: current, last and total as nullable Integers, plus a history list
 * of RankHistory entries, each holding a date and an average AQI. AirQuality holds one as its
 * rank.
 */
package app.weather.core.model;

import java.io.Serializable;
import java.util.List;

public class Rank implements Serializable {
    private Integer current;
    private Integer last;
    private Integer total;
    private List<RankHistory> history;

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getLast() {
        return last;
    }

    public void setLast(Integer last) {
        this.last = last;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<RankHistory> getHistory() {
        return history;
    }

    public void setHistory(List<RankHistory> history) {
        this.history = history;
    }
}
