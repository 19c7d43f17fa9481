/*
 * Serializable bean holding one location name, shown by SearchSiteAdapter as a row, and null until
 * it is set.
 */
package com.torvinix.weather.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String locationName;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
