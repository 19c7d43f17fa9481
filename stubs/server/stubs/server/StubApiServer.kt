// Stands in for the app's API hosts (api.weather.example, news.weather.example and
// app.weatherapi.example) in tests and local runs: set the System property weather.api.url to
// "http://127.0.0.1:PORT/" and ApiService.baseUrl sends every request here. The data is
// stub-data.json on the classpath; readings are laid back from the current hour (or fixedNow).
package stubs.server

import app.weather.common.model.Article
import app.weather.common.model.NotificationItem
import app.weather.common.model.PostSummary
import app.weather.core.model.AirQuality
import app.weather.core.model.AirQualityContent
import app.weather.core.model.AqiForecast
import app.weather.core.model.BackupPoint
import app.weather.core.model.HalfDayItem
import app.weather.core.model.MoonTime
import app.weather.core.model.Now
import app.weather.core.model.NowBackups
import app.weather.core.model.RainBackup
import app.weather.core.model.Rank
import app.weather.core.model.RankHistory
import app.weather.core.model.Sun
import app.weather.core.model.TempBackup
import app.weather.core.model.TwoDays
import app.weather.core.model.TwoDaysItem
import app.weather.core.model.WeatherData
import app.weather.core.model.Week
import app.weather.core.model.WeekItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torvinix.weather.model.LocationInfo

import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.cos
import kotlin.math.roundToInt

class StubApiServer {
    /** Every request as "METHOD /path?rawQuery", in arrival order. */
    val requests = CopyOnWriteArrayList<String>()
    /** The decoded query of each sendLog call, e.g. "id=null&ifGPS=false&lat=0.0&...". */
    val logs = CopyOnWriteArrayList<String>()
    /** The names of each postSearchedLocations call. */
    val searchedLocations = CopyOnWriteArrayList<List<String>>()
    /** The time the readings are laid back from; null means the current time. */
    var fixedNow: LocalDateTime? = null
    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"

    private val gson = Gson()
    private var server: HttpServer? = null
    private lateinit var data: StubData

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        this.port = s.address.port
        val text = javaClass.getResourceAsStream("/stub-data.json")!!.reader(Charsets.UTF_8).readText()
        data = gson.fromJson(text.replace("{base}", baseUrl), StubData::class.java)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery ?: ""
        requests.add("${ex.requestMethod} $path" + if (query == "") "" else "?$query")
        val body = gson.fromJson(ex.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java)
        val params = query.split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val at = (fixedNow ?: LocalDateTime.now()).truncatedTo(ChronoUnit.HOURS)
        val result: Any? = try {
            when {
                path == "/weather" -> weather(params["lat"]?.toDoubleOrNull(), params["lng"]?.toDoubleOrNull(), body, at)
                path == "/log" -> URLDecoder.decode(query, "UTF-8").also { logs.add(it) }
                path == "/searched-locations" -> body?.getAsJsonArray("searchedLocations")?.map { it.asString }
                    ?.also { searchedLocations.add(it) }?.map { LocationInfo().apply { locationName = it } }
                path == "/v1/aqi/site" -> data.sites.find { it.name == body?.get("siteName")?.asString }?.let { airQuality(it, at) }
                path == "/wp-json/wp/v2/posts" -> data.posts.map {
                    PostSummary().apply { id = it.id; title = it.title.rendered; date = it.date }
                }
                path.startsWith("/wp-json/wp/v2/posts/") -> data.posts.find { it.id.toString() == path.substringAfterLast('/') }
                path == "/notifications" -> data.notifications
                path.startsWith("/images/") -> javaClass.getResourceAsStream("/stub-images/" + path.substringAfterLast('/'))?.readBytes()
                else -> null
            }
        } catch (e: Exception) {
            e
        }
        val bytes = result as? ByteArray ?: gson.toJson(if (result is Exception) result.toString() else result ?: "not found").toByteArray()
        ex.responseHeaders.add("Content-Type", if (result is ByteArray) "image/png" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(when (result) { null -> 404; is Exception -> 500; else -> 200 }, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun district(lat: Double, lng: Double) =
        if (lat == 0.0 && lng == 0.0) data.districts.first() else nearest(data.districts, lat, lng)

    /**
     * lat 368.0 means lng is a district code; (0, 0), the app's "no location yet", gets the first
     * district, the default, in the query and in now_location alike; otherwise the district
     * nearest (lat, lng).
     */
    private fun weather(lat: Double?, lng: Double?, body: JsonObject?, at: LocalDateTime): WeatherData? {
        if (lat == null || lng == null) return null
        val d = (if (lat == 368.0) data.districts.find { it.code == lng } else district(lat, lng)) ?: return null
        val site = nearest(data.sites, d.lat, d.lng)!!
        val here = body?.getAsJsonArray("now_location")
        val slot0 = at.minusHours(at.hour % 3L)
        val fc = d.forecast
        return WeatherData().apply {
            now = Now().apply {
                locationName = d.name
                temp = d.temps.last()
                humd = d.humd
                wdsd = d.wdsd
                uviValue = d.uvi
                wdir = d.wdir
                time = at.format(MINUTE)
                datatime = time
            }
            nowLocation = if (here == null || here.size() < 2) "" else district(here[0].asDouble, here[1].asDouble)!!.name
            aqi = airQuality(site, at)
            aqiBackups = (23 downTo 0).map { reading(site, site.aqi.size - 1 - it, at.minusHours(it.toLong())) }
            allAirSites = data.sites.map { airQuality(it, at) }.sortedBy { it.rank.current.takeIf { c -> c > 0 } ?: Int.MAX_VALUE }
            twoDays = TwoDays().apply {
                twoDaysItems = fc.temp.indices.map { k ->
                    val t = slot0.plusHours(3L * k)
                    TwoDaysItem().apply {
                        temp = fc.temp[k]
                        pop = fc.pop[k]
                        wx = fc.wx[k] + if (t.hour >= 18 || t.hour < 6) "(晚上)" else ""
                        chineseTime = if (k == 0 || t.hour == 0) DAYS[days(at, t)] else t.format(HOUR)
                    }
                }
            }
            week = Week().apply {
                weekItems = d.week.maxT.indices.map { k ->
                    val day = at.plusDays(k.toLong())
                    WeekItem().apply {
                        chineseTime = if (k < 2) DAYS[k] else "星期" + "一二三四五六日"[day.dayOfWeek.value - 1]
                        date = day.format(DAY)
                        maxT = d.week.maxT[k]
                        minT = d.week.minT[k]
                        wx = d.week.wx[k]
                    }
                }
            }
            val firstHalf = at.toLocalDate().atTime(if (at.hour < 6) 18 else if (at.hour < 18) 6 else 18, 0)
                .minusDays(if (at.hour < 6) 1 else 0)
            halfDayForecast = (0..2).map { h ->
                val start = firstHalf.plusHours(12L * h)
                val ks = fc.temp.indices.filter { k ->
                    val t = slot0.plusHours(3L * k)
                    !t.isBefore(start) && t.isBefore(start.plusHours(12))
                }
                HalfDayItem().apply {
                    chineseTime = if (start.hour == 6) arrayOf("今天白天", "明天白天")[days(at, start)]
                        else arrayOf("今天凌晨", "今晚明晨", "明晚後晨")[days(at, start) + 1]
                    wx = fc.wx[ks[0]]
                    maxT = ks.maxOf { fc.temp[it] }
                    minT = ks.minOf { fc.temp[it] }
                    pop = ks.maxOf { fc.pop[it] }
                    desc = "%s，降雨機率 %d%%，溫度攝氏 %d 至 %d 度".format(wx, pop.toInt(), minT.toInt(), maxT.toInt())
                }
            }
            sun = Sun().apply {
                sunrise = "${at.toLocalDate()}T${d.sun.getValue("sunrise")}:00.000"
                sunset = "${at.toLocalDate()}T${d.sun.getValue("sunset")}:00.000"
                moonrise = MoonTime().apply { time = d.sun["moonrise"]; date = at.toLocalDate().toString() }
                moonset = MoonTime().apply {
                    time = d.sun["moonset"]
                    date = at.toLocalDate().plusDays(if (time < moonrise.time) 1 else 0).toString()
                }
            }
            nowBackups = backups(d, at)
        }
    }

    /** Day max/min and rain totals from the hourly series; -99 readings are left out. */
    private fun backups(d: District, at: LocalDateTime): NowBackups {
        val times = d.temps.indices.map { at.minusHours((d.temps.size - 1L - it)) }
        val today = times.indices.filter { times[it].toLocalDate() == at.toLocalDate() }
        fun valid(xs: List<Double>, idx: List<Int> = times.indices.toList()) = idx.map { xs[it] }.filter { it != -99.0 }
        fun point(t: LocalDateTime, missing: Boolean) =
            BackupPoint().apply { hour = if (missing) -1.0 else t.hour.toDouble(); date = t.format(DAY) }
        fun total(xs: List<Double>) = if (xs.isEmpty()) -99.0 else (xs.sum() * 10).roundToInt() / 10.0
        return NowBackups().apply {
            temp = TempBackup().apply {
                temps = valid(d.temps)
                todayMaxT = valid(d.temps, today).maxOrNull() ?: -99.0
                todayMinT = valid(d.temps, today).minOrNull() ?: -99.0
                maxT = temps.maxOrNull() ?: -99.0
                minT = temps.minOrNull() ?: -99.0
                start = point(times.first(), temps.isEmpty())
                end = point(times.last(), temps.isEmpty())
            }
            rain = RainBackup().apply {
                h24r = valid(d.rain)
                todayTotalH24r = total(valid(d.rain, today))
                todayMaxH24r = valid(d.rain, today).maxOrNull() ?: -99.0
                totalH24r = total(h24r)
                maxH24r = h24r.maxOrNull() ?: -99.0
                start = point(times.first(), h24r.isEmpty())
                end = point(times.last(), h24r.isEmpty())
            }
        }
    }

    /** The site's latest reading with its rank among all sites (lowest AQI first) and history. */
    private fun airQuality(s: Site, at: LocalDateTime): AirQuality {
        val i = s.aqi.size - 1
        return reading(s, i, at).apply {
            rank = Rank().apply {
                current = rankAt(s, i)
                last = rankAt(s, i - 1)
                total = data.sites.count { it.aqi[i] >= 0 }
                history = s.aqi.indices.groupBy { at.minusHours(i - it.toLong()).toLocalDate() }.entries.toList().takeLast(6)
                    .map { (day, idx) ->
                        val valid = idx.map { s.aqi[it] }.filter { it >= 0 }
                        RankHistory().apply {
                            date = day.format(DAY)
                            avgAqi = if (valid.isEmpty()) -99.0 else valid.average().roundToInt().toDouble()
                        }
                    }
            }
            forecast = s.forecast.mapIndexed { k, v -> AqiForecast().apply { date = at.plusDays(k + 1L).format(DAY); forecastAqi = v } }
        }
    }

    private fun reading(s: Site, i: Int, at: LocalDateTime) = AirQuality().apply {
        siteName = s.name
        time = at.format(MINUTE)
        content = AirQualityContent().apply {
            aqiValue = s.aqi[i]
            pm25 = s.pm25[i]
            pm10 = s.pm10[i]
            o3 = s.o3[i]
            so2 = s.so2[i]
            no2 = s.no2[i]
            co = s.co[i]
            pollutant = s.pollutant
        }
    }

    /** 0 = not ranked (a missing reading). */
    private fun rankAt(s: Site, i: Int) =
        if (s.aqi[i] < 0) 0 else 1 + data.sites.count { it.aqi[i] >= 0 && it.aqi[i] < s.aqi[i] }

    private fun <T : Place> nearest(places: List<T>, lat: Double, lng: Double) = places.minByOrNull {
        val dx = (it.lng - lng) * cos(Math.toRadians(lat))
        (it.lat - lat) * (it.lat - lat) + dx * dx
    }

    private fun days(from: LocalDateTime, to: LocalDateTime) = ChronoUnit.DAYS.between(from.toLocalDate(), to.toLocalDate()).toInt()

    companion object {
        private val MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        private val DAY = DateTimeFormatter.ofPattern("MM/dd")
        private val HOUR = DateTimeFormatter.ofPattern("HH時")
        private val DAYS = arrayOf("今天", "明天", "後天")
    }
}

interface Place {
    val lat: Double
    val lng: Double
}

class District(val code: Double, val name: String, override val lat: Double, override val lng: Double,
               val humd: Double, val wdsd: Double, val uvi: Double, val wdir: String,
               val temps: List<Double>, val rain: List<Double>, val forecast: Forecast, val week: WeekData,
               val sun: Map<String, String>) : Place

class Forecast(val temp: List<Double>, val pop: List<Double>, val wx: List<String>)

class WeekData(val maxT: List<Double>, val minT: List<Double>, val wx: List<String>)

class Site(val name: String, override val lat: Double, override val lng: Double, val pollutant: String,
           val forecast: List<Double>, val aqi: List<Double>, val pm25: List<Double>, val pm10: List<Double>,
           val o3: List<Double>, val so2: List<Double>, val no2: List<Double>, val co: List<Double>) : Place

class StubData(val districts: List<District>, val sites: List<Site>, val posts: List<Article>,
               val notifications: List<NotificationItem>)

/** Starts the server on the port given (default 8080) and blocks. */
fun main(args: Array<String>) {
    val port = StubApiServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stub API server on http://127.0.0.1:$port/")
    Thread.currentThread().join()
}
