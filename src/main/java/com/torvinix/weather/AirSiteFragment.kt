/*
 * Shows one air-quality monitoring site's readings on a screen. newInstance stores the site name
 * in the arguments and onCreate reads it back. onCreateView inflates the layout, and onStart
 * requests the site's data through Retrofit and RxJava. onStop disposes that request, so each
 * onStart/onStop pair makes and cancels one request. The response goes to a SiteDataConsumer that
 * is given this fragment and its root view. bindSiteData fills the AQI, pollutant, rank and
 * covered-area sections, skipping each section whose data is null, and takes the area text from
 * the fixed countyTownships map.
 */
package com.torvinix.weather

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.weather.core.ErrorHandler
import app.weather.core.SiteDataConsumer
import app.weather.common.data.ApiService
import app.weather.core.util.AqiIconResolver
import app.weather.common.data.AqiLevelFormatter
import app.weather.core.model.AirQuality
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class AirSiteFragment : Fragment() {

    companion object {
        /**
         * Stores the site name under the "siteName" argument key, and onCreate reads the same key,
         * so the two must change together. A fragment created without this method has no
         * arguments, so siteName stays null and fetchSiteData makes no request.
         */
        fun newInstance(siteName: String): AirSiteFragment {
            val fragment = AirSiteFragment()
            fragment.arguments = Bundle().apply {
                putString("siteName", siteName)
            }
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate. fetchSiteData does nothing while it is null, and
     * bindSiteData uses it as the key into countyTownships.
     */
    var siteName: String? = null
    var siteData: AirQuality? = null
    /**
     * Set in onCreateView. onStart fetches only when it is non-null, and it is handed to the
     * consumer along with this fragment, so results are bound into this view.
     */
    var rootView: View? = null
    /** The request of the current onStart, disposed in onStop. */
    private var siteRequest: Disposable? = null
    /**
     * Touched only by clearViewCache, which leaves a null map alone.
     */
    private var viewCache: HashMap<Any, Any>? = null

    // MARK: - URL
    var apiUrl = "https://app.weatherapi.example/v1/aqi"

    // MARK: - AQI Color
    private var aqiHelper = AqiLevelFormatter()

    // MARK: - Site to county/township map
    private val countyTownships = JSONObject(
            """{"二林": [{"county": "彰化縣", "township": ["溪湖鎮", "埔鹽鄉", "永靖鄉", "北斗鎮", "二林鎮", "田尾鄉", "埤頭鄉", "芳苑鄉", "大城鄉", "竹塘鄉", "溪州鄉"]}],"三義": [{"county": "苗栗縣", "township": ["苑裡鎮", "通霄鎮", "後龍鎮", "卓蘭鎮", "大湖鄉", "公館鄉", "銅鑼鄉", "三義鄉"]}, {"county": "臺中市", "township": ["外埔區"]}],"土城": [{"county": "新北市", "township": ["樹林區", "土城區"]}],"士林": [{"county": "臺北市", "township": ["士林區", "北投區"]}],"大同": [{"county": "臺北市", "township": ["大同區"]}],"大里": [{"county": "臺中市", "township": ["東區", "南區", "霧峰區", "太平區", "大里區"]}],"大園": [{"county": "桃園市", "township": ["大園區"]}],"大寮": [{"county": "屏東縣", "township": ["萬丹鄉", "新園鄉"]}],"小港": [{"county": "高雄市", "township": ["小港區"]}],"中山": [{"county": "臺北市", "township": ["中山區"]}],"中壢": [{"county": "桃園市", "township": ["中壢區", "八德區"]}],"仁武": [{"county": "高雄市", "township": ["仁武區"]}],"斗六": [{"county": "雲林縣", "township": ["斗六市", "斗南鎮", "古坑鄉", "莿桐鄉"]}, {"county": "嘉義縣", "township": ["梅山鄉"]}],"冬山": [{"county": "宜蘭縣", "township": ["羅東鎮", "蘇澳鎮", "冬山鄉", "五結鄉", "南澳鄉"]}],"古亭": [{"county": "臺北市", "township": ["大安區"]}],"左營": [{"county": "高雄市", "township": ["左營區"]}],"平鎮": [{"county": "桃園市", "township": ["楊梅區", "平鎮區"]}],"永和": [{"county": "新北市", "township": ["中和區", "永和區"]}],"安南": [{"county": "臺南市", "township": ["佳里區", "西港區", "七股區", "永康區", "安南區"]}],"朴子": [{"county": "雲林縣", "township": ["口湖鄉"]}, {"county": "嘉義縣", "township": ["太保市", "朴子市", "布袋鎮", "六腳鄉", "東石鄉", "鹿草鄉"]}],"汐止": [{"county": "新北市", "township": ["汐止區", "石碇區", "坪林區", "平溪區"]}],"竹山": [{"county": "彰化縣", "township": ["二水鄉"]}, {"county": "南投縣", "township": ["竹山鎮", "集集鎮", "鹿谷鄉", "水里鄉", "信義鄉"]}, {"county": "雲林縣", "township": ["林內鄉"]}],"竹東": [{"county": "新竹縣", "township": ["竹東鎮", "芎林鄉", "橫山鄉", "北埔鄉", "峨眉鄉", "尖石鄉", "五峰鄉"]}],"西屯": [{"county": "臺中市", "township": ["西屯區"]}],"沙鹿": [{"county": "臺中市", "township": ["梧棲區", "大甲區", "清水區", "沙鹿區", "大雅區", "大安區", "龍井區"]}],"宜蘭": [{"county": "宜蘭縣", "township": ["宜蘭市", "頭城鎮", "礁溪鄉", "壯圍鄉", "員山鄉", "三星鄉", "大同鄉"]}],"忠明": [{"county": "臺中市", "township": ["中區", "西區", "北區", "南屯區", "北屯區", "烏日區"]}],"松山": [{"county": "臺北市", "township": ["松山區", "信義區", "南港區", "內湖區"]}, {"county": "新北市", "township": ["深坑區"]}],"板橋": [{"county": "新北市", "township": ["板橋區"]}],"林口": [{"county": "新北市", "township": ["林口區"]}],"林園": [{"county": "高雄市", "township": ["林園區"]}, {"county": "屏東縣", "township": ["東港鎮", "林邊鄉", "琉球鄉"]}],"花蓮": [{"county": "花蓮縣", "township": ["花蓮市", "鳳林鎮", "新城鄉", "吉安鄉", "壽豐鄉", "光復鄉", "豐濱鄉", "秀林鄉", "萬榮鄉"]}],"金門": [{"county": "金門縣", "township": ["金城鎮", "金沙鎮", "金湖鎮", "金寧鄉", "烈嶼鄉", "烏坵鄉"]}],"前金": [{"county": "高雄市", "township": ["鹽埕區", "鼓山區", "三民區", "新興區", "前金區", "旗津區"]}],"前鎮": [{"county": "高雄市", "township": ["前鎮區"]}],"南投": [{"county": "彰化縣", "township": ["田中鎮", "社頭鄉"]}, {"county": "南投縣", "township": ["南投市", "草屯鎮", "名間鄉", "中寮鄉"]}],"屏東": [{"county": "高雄市", "township": ["大樹區"]}, {"county": "屏東縣", "township": ["屏東市", "長治鄉", "麟洛鄉", "九如鄉", "里港鄉", "鹽埔鄉", "內埔鄉", "竹田鄉", "三地門鄉", "瑪家鄉"]}],"恆春": [{"county": "屏東縣", "township": ["恆春鎮", "車城鄉", "滿州鄉", "獅子鄉", "牡丹鄉"]}, {"county": "臺東縣", "township": ["達仁鄉", "蘭嶼鄉"]}],"美濃": [{"county": "臺南市", "township": ["南化區"]}, {"county": "高雄市", "township": ["旗山區", "美濃區", "六龜區", "甲仙區", "杉林區", "內門區", "茂林區", "桃源區"]}, {"county": "屏東縣", "township": ["高樹鄉", "霧臺鄉"]}],"苗栗": [{"county": "苗栗縣", "township": ["苗栗市", "頭屋鄉", "西湖鄉", "獅潭鄉", "泰安鄉"]}],"埔里": [{"county": "南投縣", "township": ["埔里鎮", "魚池鄉", "國姓鄉", "仁愛鄉"]}],"桃園": [{"county": "新北市", "township": ["鶯歌區", "三峽區"]}, {"county": "桃園市", "township": ["桃園區", "蘆竹區", "龜山區"]}],"馬公": [{"county": "澎湖縣", "township": ["馬公市", "湖西鄉", "白沙鄉", "西嶼鄉", "望安鄉", "七美鄉"]}],"馬祖": [{"county": "連江縣", "township": ["南竿鄉", "北竿鄉", "莒光鄉", "東引鄉"]}],"基隆": [{"county": "基隆市", "township": ["中正區", "七堵區", "暖暖區", "仁愛區", "安樂區", "信義區"]}, {"county": "新北市", "township": ["瑞芳區", "雙溪區", "貢寮區"]}],"崙背": [{"county": "雲林縣", "township": ["虎尾鎮", "西螺鎮", "土庫鎮", "二崙鄉", "崙背鄉"]}],"淡水": [{"county": "新北市", "township": ["淡水區", "八里區"]}],"麥寮": [{"county": "雲林縣", "township": ["麥寮鄉", "褒忠鄉"]}],"善化": [{"county": "臺南市", "township": ["麻豆區", "官田區", "大內區", "將軍區", "新化區", "善化區", "新市區", "安定區", "山上區", "玉井區", "楠西區", "左鎮區"]}],"富貴角": [{"county": "新北市", "township": ["三芝區", "石門區"]}],"復興": [{"county": "高雄市", "township": ["苓雅區"]}],"湖口": [{"county": "新竹縣", "township": ["新埔鎮", "湖口鄉", "新豐鄉"]}],"菜寮": [{"county": "新北市", "township": ["三重區", "蘆洲區"]}],"新竹": [{"county": "新竹市", "township": ["東區", "北區", "香山區"]}, {"county": "新竹縣", "township": ["竹北市", "寶山鄉"]}],"新店": [{"county": "臺北市", "township": ["文山區"]}, {"county": "新北市", "township": ["新店區", "烏來區"]}],"新莊": [{"county": "新北市", "township": ["新莊區", "五股區", "泰山區"]}],"新港": [{"county": "雲林縣", "township": ["北港鎮", "大埤鄉", "元長鄉", "水林鄉"]}, {"county": "嘉義縣", "township": ["大林鎮", "民雄鄉", "溪口鄉", "新港鄉"]}],"新營": [{"county": "嘉義縣", "township": ["義竹鄉"]}, {"county": "臺南市", "township": ["新營區", "鹽水區", "白河區", "柳營區", "後壁區", "東山區", "下營區", "六甲區", "學甲區", "北門區"]}],"楠梓": [{"county": "高雄市", "township": ["楠梓區", "大社區"]}],"萬里": [{"county": "基隆市", "township": ["中山區"]}, {"county": "新北市", "township": ["金山區", "萬里區"]}],"萬華": [{"county": "臺北市", "township": ["中正區", "萬華區", "總統府"]}],"嘉義": [{"county": "嘉義市", "township": ["東區", "西區"]}, {"county": "嘉義縣", "township": ["水上鄉", "中埔鄉", "竹崎鄉", "番路鄉", "大埔鄉", "阿里山鄉"]}, {"county": "高雄市", "township": ["那瑪夏區"]}],"彰化": [{"county": "彰化縣", "township": ["彰化市", "秀水鄉", "花壇鄉", "芬園鄉", "員林市", "大村鄉", "埔心鄉"]}],"臺西": [{"county": "雲林縣", "township": ["東勢鄉", "臺西鄉", "四湖鄉"]}],"臺東": [{"county": "臺東縣", "township": ["臺東市", "卑南鄉", "太麻里鄉", "綠島鄉", "金峰鄉"]}],"臺南": [{"county": "臺南市", "township": ["仁德區", "歸仁區", "關廟區", "龍崎區", "東區", "南區", "北區", "安平區", "中西區"]}, {"county": "高雄市", "township": ["湖內區", "茄萣區"]}],"鳳山": [{"county": "高雄市", "township": ["鳳山區", "大寮區", "鳥松區"]}],"潮州": [{"county": "屏東縣", "township": ["潮州鎮", "萬巒鄉", "新埤鄉", "枋寮鄉", "崁頂鄉", "南州鄉", "佳冬鄉", "枋山鄉", "泰武鄉", "來義鄉", "春日鄉"]}, {"county": "臺東縣", "township": ["大武鄉"]}],"線西": [{"county": "臺中市", "township": ["大肚區"]}, {"county": "彰化縣", "township": ["鹿港鎮", "和美鎮", "線西鄉", "伸港鄉", "福興鄉"]}],"橋頭": [{"county": "高雄市", "township": ["岡山區", "橋頭區", "燕巢區", "田寮區", "阿蓮區", "路竹區", "永安區", "彌陀區", "梓官區"]}],"頭份": [{"county": "苗栗縣", "township": ["竹南鎮", "頭份市", "南庄鄉", "造橋鄉", "三灣鄉"]}],"龍潭": [{"county": "桃園市", "township": ["大溪區", "龍潭區", "復興區"]}, {"county": "新竹縣", "township": ["關西鎮"]}],"豐原": [{"county": "臺中市", "township": ["豐原區", "東勢區", "后里區", "神岡區", "潭子區", "新社區", "石岡區", "和平區"]}],"關山": [{"county": "臺東縣", "township": ["成功鎮", "關山鎮", "鹿野鄉", "池上鄉", "東河鄉", "長濱鄉", "海端鄉", "延平鄉"]}, {"county": "花蓮縣", "township": ["玉里鎮", "瑞穗鄉", "富里鄉", "卓溪鄉"]}],"觀音": [{"county": "桃園市", "township": ["新屋區", "觀音區"]}]}"""

    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.air_site_fragment, container, false)
        val backBtn = rootView!!.findViewById<Button>(R.id.back_btn)
        // Pops the activity's fragment back stack. activity!! throws if a click arrives while the
        // fragment is not attached.
        backBtn.setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            siteName = it.getString("siteName")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Runs every time the fragment becomes started, so the data is requested again on each return
     * to the screen and not only on first creation. rootView is null only if onCreateView has
     * produced no view, and then nothing is fetched.
     */
    override fun onStart() {
        super.onStart()
        rootView?.let {
            fetchSiteData(it)
        }
    }

    /**
     * Disposes the request that the matching onStart made, so a response that arrives after the
     * fragment stops is not delivered to the consumer or the error handler.
     */
    override fun onStop() {
        super.onStop()
        siteRequest?.dispose()
    }

    /**
     * Sends siteName as the only entry of the request body. The request is subscribed on the IO
     * scheduler and its result is observed on the main thread, so the consumer and the error
     * handler run where views may be changed. A new Retrofit instance and service are built on
     * each call. With a null siteName nothing is sent and siteRequest keeps its previous value.
     */
    fun fetchSiteData(rootView: View) {
        siteName?.let {
            val requestBody = mapOf("siteName" to it)

            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiService.baseUrl("https://app.weatherapi.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()

            val service = retrofit.create(ApiService::class.java)
            // Keeping the Disposable is what lets onStop cancel the request, and each call
            // overwrites the value the previous call stored.
            siteRequest = service.getSiteData(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            SiteDataConsumer(this, rootView),
                            ErrorHandler.onError
                    )
        }
    }

    /**
     * Fills the screen from one AirQuality response, and a null siteData leaves every view as it
     * was. A reading of -99 shows as "--", but it is still passed to the status, icon or colour
     * lookup. The title uses the response's own site name, while the area section uses the
     * fragment's siteName. The local val shadows that field, which is why this.siteName is used
     * further down.
     */
    fun bindSiteData(rootView: View, siteData: AirQuality?) {
        val context = rootView.context
        // MARK: - Aqi icon
        val aqiIconResolver = AqiIconResolver(context)

        if (siteData == null) return

        val siteName = siteData.siteName
        val content = siteData.content
        val rank = siteData.rank

        // MARK: - Site Data
        siteName?.let {
            rootView.findViewById<TextView>(R.id.title_label).text = it
        }
        // A null content skips the AQI and every pollutant block and leaves their views untouched,
        // while rank and area are still bound.
        if (content != null) {
            // MARK: AQI
            val aqiValue = content.aqiValue?.toInt()
            val aqiTxt = rootView.findViewById<TextView>(R.id.aqi_label)
            val aqiStatusTxt = rootView.findViewById<TextView>(R.id.aqi_status_label)
            val airStatusImg = rootView.findViewById<ImageView>(R.id.air_status_img)

            // Binding
            aqiValue?.let {
                // -99 marks a missing reading and is shown as "--". It is still passed to
                // getAqiStatus and getIconName below, so both must accept -99.
                if (it == -99) {
                    aqiTxt.text = "--"
                } else {
                    aqiTxt.text = "$it"
                }
                // Status text
                aqiStatusTxt.text = aqiHelper.getAqiStatus(it)
                // Status icon
                val aqiIconName = aqiIconResolver.getIconName(it)
                // getIdentifier looks up the drawable by the name the resolver returns, and it
                // yields 0 when no drawable has that name.
                val aqiIconID = context.resources.getIdentifier(aqiIconName, "drawable", context.packageName)
                Glide.with(context).load(aqiIconID).into(airStatusImg)
            }

            // PM2.5
            val pm25Value = content.pm25?.toInt()
            val pm25Txt = rootView.findViewById<TextView>(R.id.pm25_label)
            val pm25BVw = rootView.findViewById<View>(R.id.pm25_view)
            // Binding
            pm25Value?.let {
                // value
                if (it == -99) {
                    pm25Txt.text = "--"
                } else {
                    pm25Txt.text = "$it"
                }
                // bg
                pm25BVw.background.setColorFilter(aqiHelper.getPm25Color(context,it), PorterDuff.Mode.SRC_ATOP)
            }

            // PM10
            val pm10Value = content.pm10?.toInt()
            val pm10Txt = rootView.findViewById<TextView>(R.id.pm10_label)
            val pm10BVw = rootView.findViewById<View>(R.id.pm10_view)
            // Binding
            pm10Value?.let {
                // value
                if (it == -99) {
                    pm10Txt.text = "--"
                } else {
                    pm10Txt.text = "$it"
                }
                // bg
                pm10BVw.background.setColorFilter(aqiHelper.getPm10Color(context,it), PorterDuff.Mode.SRC_ATOP)
            }

            // O3
            val o3Value = content.o3?.toDouble()
            val o3Txt = rootView.findViewById<TextView>(R.id.o3_label)
            val o3BVw = rootView.findViewById<View>(R.id.o3_view)
            // Binding
            o3Value?.let {
                // value
                if (it == -99.0) {
                    o3Txt.text = "--"
                } else {
                    o3Txt.text = it.roundToInt().toString()
                }
                // bg
                o3BVw.background.setColorFilter(aqiHelper.getGasColor(context,it.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            }

            // SO2
            val so2Value = content.so2?.toDouble()
            val so2Txt = rootView.findViewById<TextView>(R.id.so2_label)
            val so2BVw = rootView.findViewById<View>(R.id.so2_view)
            // Binding
            so2Value?.let {
                // value
                if (it == -99.0) {
                    so2Txt.text = "--"
                } else {
                    so2Txt.text = "$it"
                }
                // bg
                so2BVw.background.setColorFilter(aqiHelper.getSo2Color(context, it.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            }

            // NO2
            val no2Value = content.no2?.toDouble()
            val no2Txt = rootView.findViewById<TextView>(R.id.no2_label)
            val no2BVw = rootView.findViewById<View>(R.id.no2_view)
            // Binding
            no2Value?.let {
                // value
                if (it == -99.0) {
                    no2Txt.text = "--"
                } else {
                    no2Txt.text = "$it"
                }
                // bg
                no2BVw.background.setColorFilter(aqiHelper.getNo2Color(context,it.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            }

            // CO
            val coValue = content.co?.toDouble()
            val coTxt = rootView.findViewById<TextView>(R.id.co_label)
            val coBVw = rootView.findViewById<View>(R.id.co_view)
            // Binding
            coValue?.let {
                // value
                if (it == -99.0) {
                    coTxt.text = "--"
                } else {
                    // Shown unrounded like SO2. The colour uses getGasColor, the same scale as O3.
                    coTxt.text = "$it"
                }
                // bg
                coBVw.background.setColorFilter(aqiHelper.getGasColor(context,it.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            }
        }

        // MARK: - Rank
        if (rank != null) {
            val rankTxt = rootView.findViewById<TextView>(R.id.rank_label)
            val rankStatusTxt = rootView.findViewById<TextView>(R.id.rank_status_label)
            val rankImg = rootView.findViewById<ImageView>(R.id.rank_img)

            // Binding
            val currentRank = rank.current ?: 0
            val lastRank = rank.last ?: 0
            val rankTotal = rank.total ?: 0

            if (currentRank == 0) {
                rankTxt.text = "全國排名：不計入排名"
            } else {
                rankTxt.text = String.format("全國排名：第%d名", currentRank)
            }

            if (lastRank != 0 && currentRank != 0) {
                // A smaller rank number is a better place, so last minus current is positive for a
                // rise. For example, last 10 and current 7 give 3, which shows the rise text and
                // the up icon. Last 5 and current 8 give -3, which absoluteValue shows as a drop
                // of 3.
                val compare = lastRank - currentRank
                if (compare > 0) {
                    rankStatusTxt.text = String.format("共%d名，比前一小時上升%d名", rankTotal, compare.absoluteValue)
                    // The rank icons are looked up by fixed drawable names, and a missing one
                    // makes getIdentifier return 0.
                    val rankImgID = context.resources.getIdentifier("rank_up", "drawable", context.packageName)
                    Glide.with(context).load(rankImgID).into(rankImg)
                } else if (compare < 0) {
                    rankStatusTxt.text = String.format("共%d名，比前一小時下降%d名", rankTotal, compare.absoluteValue)
                    val rankImgID = context.resources.getIdentifier("rank_down", "drawable", context.packageName)
                    Glide.with(context).load(rankImgID).into(rankImg)
                } else {
                    rankStatusTxt.text = String.format("共%d名", rankTotal)
                    val rankImgID = context.resources.getIdentifier("rank_equal", "drawable", context.packageName)
                    Glide.with(context).load(rankImgID).into(rankImg)
                }
            } else {
                // This blanks the status text, but the rank icon keeps whatever was loaded into it
                // before.
                rankStatusTxt.text = ""
            }
        }

        // MARK: - Area
        // County labels
        val countyLabel1 = rootView.findViewById<TextView>(R.id.county_label1)
        val countyLabel2 = rootView.findViewById<TextView>(R.id.county_label2)
        val countyLabel3 = rootView.findViewById<TextView>(R.id.county_label3)
        val countyLabels = arrayListOf(countyLabel1, countyLabel2, countyLabel3)

        // Area names
        val areaNameTxt1 = rootView.findViewById<TextView>(R.id.area_label1)
        val areaNameTxt2 = rootView.findViewById<TextView>(R.id.area_label2)
        val areaNameTxt3 = rootView.findViewById<TextView>(R.id.area_label3)
        val areaNamesList = arrayListOf(areaNameTxt1, areaNameTxt2, areaNameTxt3)

        this.siteName?.let {
            // optJSONArray returns null for a site that is not in the map. Then only the first
            // county label is set, to 無, and the area labels are left untouched.
            val regions = countyTownships.optJSONArray(it)
            regions?.let { regionsJsonArr ->
                // The layout has three county/area label pairs
                for (i in 0 until regionsJsonArr.length()) {
                    val region = regions.optJSONObject(i)
                    val countyZh = region.optString("county")
                    val townshipJsonArr = region.optJSONArray("township")
                    // join quotes each string element, so ["a","b"] becomes "a"、"b", and the
                    // replace below strips the double quotes to give a、b.
                    val township = townshipJsonArr.join("、")
                    countyLabels[i].text = countyZh
                    // Labels become visible only when they are filled. Pairs beyond the site's
                    // region count keep whatever visibility the layout gives them.
                    countyLabels[i].visibility = View.VISIBLE
                    areaNamesList[i].text = township.replace(""""""", "")
                    areaNamesList[i].visibility = View.VISIBLE
                }
            } ?: run {
                countyLabels[0].text = "無"
            }
        }
    }

    /**
     * A null cache means there is nothing to clear, so the method returns without doing anything.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
