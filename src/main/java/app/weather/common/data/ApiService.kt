/*
 * Retrofit interface for the backend calls: weather for a point, logging, searched locations,
 * air-quality site data, notifications, and WordPress posts. Each method returns an RxJava
 * Observable.
 */
package app.weather.common.data

import app.weather.common.model.Article
import app.weather.common.model.NotificationItem
import app.weather.common.model.PostSummary
import app.weather.core.model.AirQuality
import app.weather.core.model.WeatherData
import com.torvinix.weather.model.LocationInfo

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryName

interface ApiService {

    /**
     * Sends lat and lng as query parameters and the map of number arrays as the request body.
     */
    @POST("weather")
    fun getWeather(@Query("lat") lat: String, @Query("lng") lng: String, @Body body: Map<String, Array<Double>>): Observable<WeatherData>

    /**
     * The whole string is added as a bare query name with no further encoding, so the caller must
     * pass it already encoded; for example, "a=1&b=2" requests log?a=1&b=2.
     */
    @GET("log")
    fun sendLog(@QueryName(encoded = true) query: String): Observable<ResponseBody>

    @POST("searched-locations")
    fun postSearchedLocations(@Body body: HashMap<String, List<String>>): Observable<List<LocationInfo>>

    @POST("v1/aqi/site")
    fun getSiteData(@Body body: Map<String, String>): Observable<AirQuality>

    /**
     * The id is substituted into the path, so "42" requests wp-json/wp/v2/posts/42.
     */
    @GET("wp-json/wp/v2/posts/{id}")
    fun fetchPost(@Path("id") postId: String): Observable<Article>

    @GET("wp-json/wp/v2/posts")
    fun fetchPosts(): Observable<List<PostSummary>>

    @GET("notifications")
    fun getNotifications(): Observable<List<NotificationItem>>

    companion object {
        /**
         * The System property "weather.api.url" (e.g. "http://127.0.0.1:8080/") replaces every
         * base URL, so runs and tests reach the local stub server instead of the given hosts.
         */
        fun baseUrl(default: String): String = System.getProperty("weather.api.url") ?: default
    }
}
