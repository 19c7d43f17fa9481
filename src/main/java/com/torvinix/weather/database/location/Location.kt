package com.torvinix.weather.database.location

/**
 * One row of the Location table.
 */
data class Location(val id: Int, val lat: Double, val lng: Double)
