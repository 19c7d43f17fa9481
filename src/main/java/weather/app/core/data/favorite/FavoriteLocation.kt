package weather.app.core.data.favorite

/**
 * One row of the FavoriteLocation table: a district the user picked in search.
 */
data class FavoriteLocation(val id: Int, val name: String)
