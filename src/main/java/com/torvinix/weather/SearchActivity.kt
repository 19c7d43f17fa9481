/*
 * Lets the user choose a location, either by tapping a row of a passed-in list of LocationInfo
 * entries or by typing part of a district name, and hands the choice back to the calling activity
 * as an activity result. onCreate reads the "searchData" extra and builds the main list. A local
 * broadcast with action "onSearchDataComplete" can later build or refresh that same list. Typed
 * text filters the districts array into a second ListView. Every pick is turned into a coordinate
 * pair by getCoordinates and returned under the "searchLocation" and "locationName" extras before
 * finish(). Picks made from the typed search are also stored through FavoriteRepository in a
 * background coroutine.
 */
package com.torvinix.weather

import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.adapter.SearchSiteAdapter
import com.torvinix.weather.model.LocationInfo
import weather.app.core.data.favorite.FavoriteRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The activity is its own SearchView listener, so typing, submitting and closing the search box
 * all route to the override methods in this class. The shared state is adapter, listView and the
 * districts table.
 */
class SearchActivity : AppCompatActivity(), androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener {

    // Firebase
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    // 定位資料
    var adapter: SearchSiteAdapter? = null
        /**
         * Other classes can read adapter, but only this class can assign it, and the only
         * assignment is in setupListView. It stays null until setupListView receives a non-null
         * list, and the broadcast receiver uses that null to decide between building the list and
         * refreshing it.
         */
        private set
    /**
     * Holds whichever FavoriteRepository the most recent add or remove coroutine created. Each of
     * those calls builds a fresh repository and overwrites this field, so it never carries state
     * from one call to the next.
     */
    private var repository: FavoriteRepository? = null

    /**
     * Source list for the typed search. onQueryTextChange scans it from start to end and keeps
     * matches in this order, so this array order is the order the results appear in. A name shown
     * in the search results is passed as-is to getCoordinates, so it must match a branch there
     * character for character, or the pick falls through to [0.0, 0.0].
     */
    private val districts = arrayOf(
        "\u81fa\u5317\u5e02\u58eb\u6797\u5340", "\u81fa\u5317\u5e02\u5357\u6e2f\u5340",
        "\u81fa\u5317\u5e02\u4e2d\u5c71\u5340", "\u81fa\u5317\u5e02\u4e2d\u6b63\u5340",
        "\u81fa\u5317\u5e02\u5317\u6295\u5340", "\u81fa\u5317\u5e02\u6587\u5c71\u5340",
        "\u81fa\u5317\u5e02\u5927\u5b89\u5340", "\u81fa\u5317\u5e02\u5927\u540c\u5340",
        "\u81fa\u5317\u5e02\u842c\u83ef\u5340", "\u81fa\u5317\u5e02\u677e\u5c71\u5340",
        "\u81fa\u5317\u5e02\u4fe1\u7fa9\u5340", "\u81fa\u5317\u5e02\u5167\u6e56\u5340",
        "\u65b0\u5317\u5e02\u677f\u6a4b\u5340", "\u65b0\u5317\u5e02\u842c\u91cc\u5340",
        "\u65b0\u5317\u5e02\u571f\u57ce\u5340", "\u65b0\u5317\u5e02\u8ca2\u5bee\u5340",
        "\u65b0\u5317\u5e02\u4e09\u91cd\u5340", "\u65b0\u5317\u5e02\u4e2d\u548c\u5340",
        "\u65b0\u5317\u5e02\u6a39\u6797\u5340", "\u65b0\u5317\u5e02\u4e09\u829d\u5340",
        "\u65b0\u5317\u5e02\u745e\u82b3\u5340", "\u65b0\u5317\u5e02\u8606\u6d32\u5340",
        "\u65b0\u5317\u5e02\u5e73\u6eaa\u5340", "\u65b0\u5317\u5e02\u4e09\u5cfd\u5340",
        "\u65b0\u5317\u5e02\u9daf\u6b4c\u5340", "\u65b0\u5317\u5e02\u6797\u53e3\u5340",
        "\u65b0\u5317\u5e02\u77f3\u9580\u5340", "\u65b0\u5317\u5e02\u96d9\u6eaa\u5340",
        "\u65b0\u5317\u5e02\u6df1\u5751\u5340", "\u65b0\u5317\u5e02\u6cf0\u5c71\u5340",
        "\u65b0\u5317\u5e02\u65b0\u838a\u5340", "\u65b0\u5317\u5e02\u70cf\u4f86\u5340",
        "\u65b0\u5317\u5e02\u576a\u6797\u5340", "\u65b0\u5317\u5e02\u6c38\u548c\u5340",
        "\u65b0\u5317\u5e02\u516b\u91cc\u5340", "\u65b0\u5317\u5e02\u4e94\u80a1\u5340",
        "\u65b0\u5317\u5e02\u6de1\u6c34\u5340", "\u65b0\u5317\u5e02\u65b0\u5e97\u5340",
        "\u65b0\u5317\u5e02\u77f3\u7887\u5340", "\u65b0\u5317\u5e02\u6c50\u6b62\u5340",
        "\u65b0\u5317\u5e02\u91d1\u5c71\u5340", "\u6843\u5712\u5e02\u89c0\u97f3\u5340",
        "\u6843\u5712\u5e02\u5927\u5712\u5340", "\u6843\u5712\u5e02\u4e2d\u58e2\u5340",
        "\u6843\u5712\u5e02\u5927\u6eaa\u5340", "\u6843\u5712\u5e02\u9f8d\u6f6d\u5340",
        "\u6843\u5712\u5e02\u6843\u5712\u5340", "\u6843\u5712\u5e02\u5e73\u93ae\u5340",
        "\u6843\u5712\u5e02\u5fa9\u8208\u5340", "\u6843\u5712\u5e02\u8606\u7af9\u5340",
        "\u6843\u5712\u5e02\u65b0\u5c4b\u5340", "\u6843\u5712\u5e02\u694a\u6885\u5340",
        "\u6843\u5712\u5e02\u9f9c\u5c71\u5340", "\u6843\u5712\u5e02\u516b\u5fb7\u5340",
        "\u81fa\u4e2d\u5e02\u5927\u809a\u5340", "\u81fa\u4e2d\u5e02\u4e2d\u5340", "\u81fa\u4e2d\u5e02\u6771\u5340",
        "\u81fa\u4e2d\u5e02\u70cf\u65e5\u5340", "\u81fa\u4e2d\u5e02\u8c50\u539f\u5340",
        "\u81fa\u4e2d\u5e02\u6f6d\u5b50\u5340", "\u81fa\u4e2d\u5e02\u795e\u5ca1\u5340",
        "\u81fa\u4e2d\u5e02\u897f\u5c6f\u5340", "\u81fa\u4e2d\u5e02\u5927\u7532\u5340",
        "\u81fa\u4e2d\u5e02\u540e\u91cc\u5340", "\u81fa\u4e2d\u5e02\u68a7\u68f2\u5340",
        "\u81fa\u4e2d\u5e02\u5357\u5c6f\u5340", "\u81fa\u4e2d\u5e02\u5916\u57d4\u5340",
        "\u81fa\u4e2d\u5e02\u5927\u96c5\u5340", "\u81fa\u4e2d\u5e02\u5927\u91cc\u5340",
        "\u81fa\u4e2d\u5e02\u6e05\u6c34\u5340", "\u81fa\u4e2d\u5e02\u9727\u5cf0\u5340",
        "\u81fa\u4e2d\u5e02\u9f8d\u4e95\u5340", "\u81fa\u4e2d\u5e02\u548c\u5e73\u5340",
        "\u81fa\u4e2d\u5e02\u77f3\u5ca1\u5340", "\u81fa\u4e2d\u5e02\u5927\u5b89\u5340",
        "\u81fa\u4e2d\u5e02\u897f\u5340", "\u81fa\u4e2d\u5e02\u6771\u52e2\u5340",
        "\u81fa\u4e2d\u5e02\u5317\u5c6f\u5340", "\u81fa\u4e2d\u5e02\u5357\u5340",
        "\u81fa\u4e2d\u5e02\u6c99\u9e7f\u5340", "\u81fa\u4e2d\u5e02\u65b0\u793e\u5340",
        "\u81fa\u4e2d\u5e02\u592a\u5e73\u5340", "\u81fa\u4e2d\u5e02\u5317\u5340",
        "\u81fa\u5357\u5e02\u9f8d\u5d0e\u5340", "\u81fa\u5357\u5e02\u5c71\u4e0a\u5340",
        "\u81fa\u5357\u5e02\u4ec1\u5fb7\u5340", "\u81fa\u5357\u5e02\u65b0\u5e02\u5340",
        "\u81fa\u5357\u5e02\u4f73\u91cc\u5340", "\u81fa\u5357\u5e02\u5584\u5316\u5340",
        "\u81fa\u5357\u5e02\u6771\u5c71\u5340", "\u81fa\u5357\u5e02\u5de6\u93ae\u5340",
        "\u81fa\u5357\u5e02\u6771\u5340", "\u81fa\u5357\u5e02\u5357\u5316\u5340",
        "\u81fa\u5357\u5e02\u95dc\u5edf\u5340", "\u81fa\u5357\u5e02\u5317\u5340",
        "\u81fa\u5357\u5e02\u5b98\u7530\u5340", "\u81fa\u5357\u5e02\u7389\u4e95\u5340",
        "\u81fa\u5357\u5e02\u4e0b\u71df\u5340", "\u81fa\u5357\u5e02\u9e7d\u6c34\u5340",
        "\u81fa\u5357\u5e02\u6960\u897f\u5340", "\u81fa\u5357\u5e02\u5b78\u7532\u5340",
        "\u81fa\u5357\u5e02\u9ebb\u8c46\u5340", "\u81fa\u5357\u5e02\u516d\u7532\u5340",
        "\u81fa\u5357\u5e02\u5b89\u5357\u5340", "\u81fa\u5357\u5e02\u767d\u6cb3\u5340",
        "\u81fa\u5357\u5e02\u6c38\u5eb7\u5340", "\u81fa\u5357\u5e02\u4e2d\u897f\u5340",
        "\u81fa\u5357\u5e02\u5f8c\u58c1\u5340", "\u81fa\u5357\u5e02\u65b0\u5316\u5340",
        "\u81fa\u5357\u5e02\u5927\u5167\u5340", "\u81fa\u5357\u5e02\u6b78\u4ec1\u5340",
        "\u81fa\u5357\u5e02\u67f3\u71df\u5340", "\u81fa\u5357\u5e02\u897f\u6e2f\u5340",
        "\u81fa\u5357\u5e02\u4e03\u80a1\u5340", "\u81fa\u5357\u5e02\u65b0\u71df\u5340",
        "\u81fa\u5357\u5e02\u5317\u9580\u5340", "\u81fa\u5357\u5e02\u5b89\u5e73\u5340",
        "\u81fa\u5357\u5e02\u5357\u5340", "\u81fa\u5357\u5e02\u5b89\u5b9a\u5340",
        "\u81fa\u5357\u5e02\u5c07\u8ecd\u5340", "\u9ad8\u96c4\u5e02\u6960\u6893\u5340",
        "\u9ad8\u96c4\u5e02\u7f8e\u6fc3\u5340", "\u9ad8\u96c4\u5e02\u516d\u9f9c\u5340",
        "\u9ad8\u96c4\u5e02\u90a3\u746a\u590f\u5340", "\u9ad8\u96c4\u5e02\u9f13\u5c71\u5340",
        "\u9ad8\u96c4\u5e02\u8304\u8423\u5340", "\u9ad8\u96c4\u5e02\u5f4c\u9640\u5340",
        "\u9ad8\u96c4\u5e02\u8def\u7af9\u5340", "\u9ad8\u96c4\u5e02\u524d\u91d1\u5340",
        "\u9ad8\u96c4\u5e02\u9ce5\u677e\u5340", "\u9ad8\u96c4\u5e02\u4ec1\u6b66\u5340",
        "\u9ad8\u96c4\u5e02\u6797\u5712\u5340", "\u9ad8\u96c4\u5e02\u9e7d\u57d5\u5340",
        "\u9ad8\u96c4\u5e02\u7532\u4ed9\u5340", "\u9ad8\u96c4\u5e02\u65b0\u8208\u5340",
        "\u9ad8\u96c4\u5e02\u5927\u6a39\u5340", "\u9ad8\u96c4\u5e02\u6c38\u5b89\u5340",
        "\u9ad8\u96c4\u5e02\u5de6\u71df\u5340", "\u9ad8\u96c4\u5e02\u6843\u6e90\u5340",
        "\u9ad8\u96c4\u5e02\u6749\u6797\u5340", "\u9ad8\u96c4\u5e02\u5c0f\u6e2f\u5340",
        "\u9ad8\u96c4\u5e02\u65d7\u6d25\u5340", "\u9ad8\u96c4\u5e02\u8302\u6797\u5340",
        "\u9ad8\u96c4\u5e02\u7530\u5bee\u5340", "\u9ad8\u96c4\u5e02\u9cf3\u5c71\u5340",
        "\u9ad8\u96c4\u5e02\u6a4b\u982d\u5340", "\u9ad8\u96c4\u5e02\u4e09\u6c11\u5340",
        "\u9ad8\u96c4\u5e02\u5167\u9580\u5340", "\u9ad8\u96c4\u5e02\u71d5\u5de2\u5340",
        "\u9ad8\u96c4\u5e02\u5927\u5bee\u5340", "\u9ad8\u96c4\u5e02\u6893\u5b98\u5340",
        "\u9ad8\u96c4\u5e02\u963f\u84ee\u5340", "\u9ad8\u96c4\u5e02\u5927\u793e\u5340",
        "\u9ad8\u96c4\u5e02\u65d7\u5c71\u5340", "\u9ad8\u96c4\u5e02\u82d3\u96c5\u5340",
        "\u9ad8\u96c4\u5e02\u6e56\u5167\u5340", "\u9ad8\u96c4\u5e02\u524d\u93ae\u5340",
        "\u9ad8\u96c4\u5e02\u5ca1\u5c71\u5340", "\u57fa\u9686\u5e02\u4e2d\u5c71\u5340",
        "\u57fa\u9686\u5e02\u4ec1\u611b\u5340", "\u57fa\u9686\u5e02\u4fe1\u7fa9\u5340",
        "\u57fa\u9686\u5e02\u4e2d\u6b63\u5340", "\u57fa\u9686\u5e02\u6696\u6696\u5340",
        "\u57fa\u9686\u5e02\u5b89\u6a02\u5340", "\u57fa\u9686\u5e02\u4e03\u5835\u5340",
        "\u65b0\u7af9\u5e02\u5317\u5340", "\u65b0\u7af9\u5e02\u9999\u5c71\u5340", "\u65b0\u7af9\u5e02\u6771\u5340",
        "\u5609\u7fa9\u5e02\u897f\u5340", "\u5609\u7fa9\u5e02\u6771\u5340", "\u65b0\u7af9\u7e23\u4e94\u5cf0\u9109",
        "\u65b0\u7af9\u7e23\u5ce8\u7709\u9109", "\u65b0\u7af9\u7e23\u5c16\u77f3\u9109",
        "\u65b0\u7af9\u7e23\u5bf6\u5c71\u9109", "\u65b0\u7af9\u7e23\u65b0\u8c50\u9109",
        "\u65b0\u7af9\u7e23\u5317\u57d4\u9109", "\u65b0\u7af9\u7e23\u6a6b\u5c71\u9109",
        "\u65b0\u7af9\u7e23\u95dc\u897f\u93ae", "\u65b0\u7af9\u7e23\u7af9\u6771\u93ae",
        "\u65b0\u7af9\u7e23\u6e56\u53e3\u9109", "\u65b0\u7af9\u7e23\u828e\u6797\u9109",
        "\u65b0\u7af9\u7e23\u7af9\u5317\u5e02", "\u65b0\u7af9\u7e23\u65b0\u57d4\u93ae",
        "\u82d7\u6817\u7e23\u82d1\u88e1\u93ae", "\u82d7\u6817\u7e23\u901a\u9704\u93ae",
        "\u82d7\u6817\u7e23\u9285\u947c\u9109", "\u82d7\u6817\u7e23\u9020\u6a4b\u9109",
        "\u82d7\u6817\u7e23\u4e09\u7fa9\u9109", "\u82d7\u6817\u7e23\u5f8c\u9f8d\u93ae",
        "\u82d7\u6817\u7e23\u982d\u4efd\u5e02", "\u82d7\u6817\u7e23\u897f\u6e56\u9109",
        "\u82d7\u6817\u7e23\u6cf0\u5b89\u9109", "\u82d7\u6817\u7e23\u7af9\u5357\u93ae",
        "\u82d7\u6817\u7e23\u982d\u5c4b\u9109", "\u82d7\u6817\u7e23\u7345\u6f6d\u9109",
        "\u82d7\u6817\u7e23\u5927\u6e56\u9109", "\u82d7\u6817\u7e23\u82d7\u6817\u5e02",
        "\u82d7\u6817\u7e23\u516c\u9928\u9109", "\u82d7\u6817\u7e23\u4e09\u7063\u9109",
        "\u82d7\u6817\u7e23\u5353\u862d\u93ae", "\u82d7\u6817\u7e23\u5357\u5e84\u9109",
        "\u5f70\u5316\u7e23\u79c0\u6c34\u9109", "\u5f70\u5316\u7e23\u798f\u8208\u9109",
        "\u5f70\u5316\u7e23\u793e\u982d\u9109", "\u5f70\u5316\u7e23\u5927\u6751\u9109",
        "\u5f70\u5316\u7e23\u4e8c\u6797\u93ae", "\u5f70\u5316\u7e23\u5f70\u5316\u5e02",
        "\u5f70\u5316\u7e23\u4e8c\u6c34\u9109", "\u5f70\u5316\u7e23\u82ac\u5712\u9109",
        "\u5f70\u5316\u7e23\u5317\u6597\u93ae", "\u5f70\u5316\u7e23\u7530\u4e2d\u93ae",
        "\u5f70\u5316\u7e23\u57d4\u9e7d\u9109", "\u5f70\u5316\u7e23\u7dda\u897f\u9109",
        "\u5f70\u5316\u7e23\u4f38\u6e2f\u9109", "\u5f70\u5316\u7e23\u54e1\u6797\u5e02",
        "\u5f70\u5316\u7e23\u6eaa\u6e56\u93ae", "\u5f70\u5316\u7e23\u6c38\u9756\u9109",
        "\u5f70\u5316\u7e23\u9e7f\u6e2f\u93ae", "\u5f70\u5316\u7e23\u7af9\u5858\u9109",
        "\u5f70\u5316\u7e23\u6eaa\u5dde\u9109", "\u5f70\u5316\u7e23\u82b1\u58c7\u9109",
        "\u5f70\u5316\u7e23\u57e4\u982d\u9109", "\u5f70\u5316\u7e23\u548c\u7f8e\u93ae",
        "\u5f70\u5316\u7e23\u57d4\u5fc3\u9109", "\u5f70\u5316\u7e23\u7530\u5c3e\u9109",
        "\u5f70\u5316\u7e23\u82b3\u82d1\u9109", "\u5f70\u5316\u7e23\u5927\u57ce\u9109",
        "\u5357\u6295\u7e23\u7af9\u5c71\u93ae", "\u5357\u6295\u7e23\u6c34\u91cc\u9109",
        "\u5357\u6295\u7e23\u570b\u59d3\u9109", "\u5357\u6295\u7e23\u9e7f\u8c37\u9109",
        "\u5357\u6295\u7e23\u57d4\u91cc\u93ae", "\u5357\u6295\u7e23\u540d\u9593\u9109",
        "\u5357\u6295\u7e23\u8349\u5c6f\u93ae", "\u5357\u6295\u7e23\u4ec1\u611b\u9109",
        "\u5357\u6295\u7e23\u9b5a\u6c60\u9109", "\u5357\u6295\u7e23\u4fe1\u7fa9\u9109",
        "\u5357\u6295\u7e23\u4e2d\u5bee\u9109", "\u5357\u6295\u7e23\u96c6\u96c6\u93ae",
        "\u5357\u6295\u7e23\u5357\u6295\u5e02", "\u96f2\u6797\u7e23\u571f\u5eab\u93ae",
        "\u96f2\u6797\u7e23\u8912\u5fe0\u9109", "\u96f2\u6797\u7e23\u864e\u5c3e\u93ae",
        "\u96f2\u6797\u7e23\u6597\u516d\u5e02", "\u96f2\u6797\u7e23\u5143\u9577\u9109",
        "\u96f2\u6797\u7e23\u56db\u6e56\u9109", "\u96f2\u6797\u7e23\u9ea5\u5bee\u9109",
        "\u96f2\u6797\u7e23\u5d19\u80cc\u9109", "\u96f2\u6797\u7e23\u5927\u57e4\u9109",
        "\u96f2\u6797\u7e23\u897f\u87ba\u93ae", "\u96f2\u6797\u7e23\u83bf\u6850\u9109",
        "\u96f2\u6797\u7e23\u53e4\u5751\u9109", "\u96f2\u6797\u7e23\u5317\u6e2f\u93ae",
        "\u96f2\u6797\u7e23\u4e8c\u5d19\u9109", "\u96f2\u6797\u7e23\u6c34\u6797\u9109",
        "\u96f2\u6797\u7e23\u53e3\u6e56\u9109", "\u96f2\u6797\u7e23\u6797\u5167\u9109",
        "\u96f2\u6797\u7e23\u6771\u52e2\u9109", "\u96f2\u6797\u7e23\u6597\u5357\u93ae",
        "\u96f2\u6797\u7e23\u81fa\u897f\u9109", "\u5609\u7fa9\u7e23\u7af9\u5d0e\u9109",
        "\u5609\u7fa9\u7e23\u963f\u91cc\u5c71\u9109", "\u5609\u7fa9\u7e23\u9e7f\u8349\u9109",
        "\u5609\u7fa9\u7e23\u6c11\u96c4\u9109", "\u5609\u7fa9\u7e23\u5927\u57d4\u9109",
        "\u5609\u7fa9\u7e23\u6eaa\u53e3\u9109", "\u5609\u7fa9\u7e23\u6885\u5c71\u9109",
        "\u5609\u7fa9\u7e23\u6734\u5b50\u5e02", "\u5609\u7fa9\u7e23\u756a\u8def\u9109",
        "\u5609\u7fa9\u7e23\u4e2d\u57d4\u9109", "\u5609\u7fa9\u7e23\u592a\u4fdd\u5e02",
        "\u5609\u7fa9\u7e23\u6771\u77f3\u9109", "\u5609\u7fa9\u7e23\u65b0\u6e2f\u9109",
        "\u5609\u7fa9\u7e23\u5e03\u888b\u93ae", "\u5609\u7fa9\u7e23\u5927\u6797\u93ae",
        "\u5609\u7fa9\u7e23\u7fa9\u7af9\u9109", "\u5609\u7fa9\u7e23\u6c34\u4e0a\u9109",
        "\u5609\u7fa9\u7e23\u516d\u8173\u9109", "\u5c4f\u6771\u7e23\u5d01\u9802\u9109",
        "\u5c4f\u6771\u7e23\u7af9\u7530\u9109", "\u5c4f\u6771\u7e23\u4f73\u51ac\u9109",
        "\u5c4f\u6771\u7e23\u91cc\u6e2f\u9109", "\u5c4f\u6771\u7e23\u678b\u5c71\u9109",
        "\u5c4f\u6771\u7e23\u678b\u5bee\u9109", "\u5c4f\u6771\u7e23\u6771\u6e2f\u93ae",
        "\u5c4f\u6771\u7e23\u4e09\u5730\u9580\u9109", "\u5c4f\u6771\u7e23\u9727\u81fa\u9109",
        "\u5c4f\u6771\u7e23\u9e7d\u57d4\u9109", "\u5c4f\u6771\u7e23\u5357\u5dde\u9109",
        "\u5c4f\u6771\u7e23\u4e5d\u5982\u9109", "\u5c4f\u6771\u7e23\u6797\u908a\u9109",
        "\u5c4f\u6771\u7e23\u7345\u5b50\u9109", "\u5c4f\u6771\u7e23\u842c\u5dd2\u9109",
        "\u5c4f\u6771\u7e23\u65b0\u57e4\u9109", "\u5c4f\u6771\u7e23\u6eff\u5dde\u9109",
        "\u5c4f\u6771\u7e23\u4f86\u7fa9\u9109", "\u5c4f\u6771\u7e23\u8eca\u57ce\u9109",
        "\u5c4f\u6771\u7e23\u6cf0\u6b66\u9109", "\u5c4f\u6771\u7e23\u6046\u6625\u93ae",
        "\u5c4f\u6771\u7e23\u746a\u5bb6\u9109", "\u5c4f\u6771\u7e23\u9ad8\u6a39\u9109",
        "\u5c4f\u6771\u7e23\u6625\u65e5\u9109", "\u5c4f\u6771\u7e23\u842c\u4e39\u9109",
        "\u5c4f\u6771\u7e23\u5167\u57d4\u9109", "\u5c4f\u6771\u7e23\u65b0\u5712\u9109",
        "\u5c4f\u6771\u7e23\u6f6e\u5dde\u93ae", "\u5c4f\u6771\u7e23\u5c4f\u6771\u5e02",
        "\u5c4f\u6771\u7e23\u7409\u7403\u9109", "\u5c4f\u6771\u7e23\u9e9f\u6d1b\u9109",
        "\u5c4f\u6771\u7e23\u7261\u4e39\u9109", "\u5c4f\u6771\u7e23\u9577\u6cbb\u9109",
        "\u5b9c\u862d\u7e23\u8607\u6fb3\u93ae", "\u5b9c\u862d\u7e23\u7901\u6eaa\u9109",
        "\u5b9c\u862d\u7e23\u58ef\u570d\u9109", "\u5b9c\u862d\u7e23\u4e09\u661f\u9109",
        "\u5b9c\u862d\u7e23\u51ac\u5c71\u9109", "\u5b9c\u862d\u7e23\u982d\u57ce\u93ae",
        "\u5b9c\u862d\u7e23\u7f85\u6771\u93ae", "\u5b9c\u862d\u7e23\u5b9c\u862d\u5e02",
        "\u5b9c\u862d\u7e23\u5357\u6fb3\u9109", "\u5b9c\u862d\u7e23\u4e94\u7d50\u9109",
        "\u5b9c\u862d\u7e23\u54e1\u5c71\u9109", "\u5b9c\u862d\u7e23\u5927\u540c\u9109",
        "\u82b1\u84ee\u7e23\u58fd\u8c50\u9109", "\u82b1\u84ee\u7e23\u65b0\u57ce\u9109",
        "\u82b1\u84ee\u7e23\u79c0\u6797\u9109", "\u82b1\u84ee\u7e23\u5409\u5b89\u9109",
        "\u82b1\u84ee\u7e23\u82b1\u84ee\u5e02", "\u82b1\u84ee\u7e23\u5bcc\u91cc\u9109",
        "\u82b1\u84ee\u7e23\u8c50\u6ff1\u9109", "\u82b1\u84ee\u7e23\u745e\u7a57\u9109",
        "\u82b1\u84ee\u7e23\u5149\u5fa9\u9109", "\u82b1\u84ee\u7e23\u842c\u69ae\u9109",
        "\u82b1\u84ee\u7e23\u7389\u91cc\u93ae", "\u82b1\u84ee\u7e23\u9cf3\u6797\u93ae",
        "\u82b1\u84ee\u7e23\u5353\u6eaa\u9109", "\u81fa\u6771\u7e23\u91d1\u5cf0\u9109",
        "\u81fa\u6771\u7e23\u81fa\u6771\u5e02", "\u81fa\u6771\u7e23\u9e7f\u91ce\u9109",
        "\u81fa\u6771\u7e23\u6d77\u7aef\u9109", "\u81fa\u6771\u7e23\u7da0\u5cf6\u9109",
        "\u81fa\u6771\u7e23\u6c60\u4e0a\u9109", "\u81fa\u6771\u7e23\u5351\u5357\u9109",
        "\u81fa\u6771\u7e23\u9577\u6ff1\u9109", "\u81fa\u6771\u7e23\u592a\u9ebb\u91cc\u9109",
        "\u81fa\u6771\u7e23\u862d\u5dbc\u9109", "\u81fa\u6771\u7e23\u6771\u6cb3\u9109",
        "\u81fa\u6771\u7e23\u95dc\u5c71\u93ae", "\u81fa\u6771\u7e23\u6210\u529f\u93ae",
        "\u81fa\u6771\u7e23\u9054\u4ec1\u9109", "\u81fa\u6771\u7e23\u5ef6\u5e73\u9109",
        "\u81fa\u6771\u7e23\u5927\u6b66\u9109", "\u6f8e\u6e56\u7e23\u671b\u5b89\u9109",
        "\u6f8e\u6e56\u7e23\u6e56\u897f\u9109", "\u6f8e\u6e56\u7e23\u99ac\u516c\u5e02",
        "\u6f8e\u6e56\u7e23\u897f\u5dbc\u9109", "\u6f8e\u6e56\u7e23\u767d\u6c99\u9109",
        "\u6f8e\u6e56\u7e23\u4e03\u7f8e\u9109", "\u9023\u6c5f\u7e23\u5357\u7aff\u9109",
        "\u9023\u6c5f\u7e23\u8392\u5149\u9109", "\u9023\u6c5f\u7e23\u5317\u7aff\u9109",
        "\u9023\u6c5f\u7e23\u6771\u5f15\u9109", "\u91d1\u9580\u7e23\u70c8\u5dbc\u9109",
        "\u91d1\u9580\u7e23\u91d1\u57ce\u93ae", "\u91d1\u9580\u7e23\u91d1\u6e56\u93ae",
        "\u91d1\u9580\u7e23\u91d1\u6c99\u93ae", "\u91d1\u9580\u7e23\u91d1\u5be7\u9109",
        "\u91d1\u9580\u7e23\u70cf\u5775\u9109")


    /**
     * Listens for the "onSearchDataComplete" local broadcast so a list that arrives after the
     * activity has opened can still be shown. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        // LocalBroadcastManager delivers to receivers on the main thread, so this code can touch
        // the adapter and the ListView directly. It also cannot interleave with the click
        // handlers.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("abc", "get complete search data")
            // The cast is as?, so a missing extra or a value that is not an ArrayList becomes null
            // rather than throwing. Because of generic erasure, only the ArrayList type is checked
            // at run time. The element type LocationInfo is not checked.
            val completeData = intent.extras?.getSerializable("completeSearchData") as? ArrayList<LocationInfo>
            // A broadcast without a usable payload is ignored, and the list keeps whatever it
            // showed before.
            if (completeData != null) {
                // If onCreate had no "searchData", no adapter exists yet. The first complete
                // broadcast then goes through setupListView, so the row click and long-click
                // listeners are attached too. Assigning items alone would not attach them.
                if (adapter == null) {
                    setupListView(completeData)
                } else{
                    // The null check just above and this line both run on the main thread, and
                    // adapter is only assigned inside this class, so the !! finds the adapter that
                    // was just checked. The existing adapter and its listeners are kept, and only
                    // the backing list is swapped.
                    adapter!!.items = completeData
                    // Replacing items does not redraw rows by itself. The ListView rebuilds its
                    // visible rows from the new list only after this notification.
                    adapter!!.notifyDataSetChanged()
                }

            }

        }
    }

    /**
     * Assigned in onCreate before the receiver is registered. That order means setupListView,
     * whether called from onCreate or from a broadcast, never reads it while it is still
     * uninitialised.
     */
    lateinit var listView: ListView
    /**
     * The order here matters. The views and analytics are set up first, then the receiver is
     * registered, then the list is built from the launch extras. Any later broadcast then finds
     * listView already assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain both R.id.search_list and R.id.search_result_list. Later
        // findViewById calls use these non-null ListView types and would fail if either id were
        // missing.
        this.setContentView(R.layout.activity_search)
        // Must run before onSupportNavigateUp. firebaseAnalytics is lateinit, and reading it
        // unassigned throws UninitializedPropertyAccessException.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // supportActionBar is null when the theme has no action bar. In that case the whole block
        // below is skipped, and no up button or title is set.
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowHomeEnabled(true)
            // Replaces the default up arrow with a close icon. onSupportNavigateUp still handles
            // the tap.
            actionbar.setHomeAsUpIndicator(R.drawable.baseline_close_black_24)
            // The title is the literal "地區管理" as written here.
            actionbar.title = "地區管理"
        }
        // This is the list of passed-in sites. The typed search results use a separate view,
        // R.id.search_result_list, so the two lists never share an adapter.
        listView = findViewById(R.id.search_list)

        // This reads the extra with as?, so a launch without "searchData", or with a value of
        // another type, yields null. In that case setupListView below does nothing, and the list
        // waits for the completion broadcast.
        val data = intent?.extras?.getSerializable("searchData") as? ArrayList<LocationInfo>

        // The action string must match, exactly, the one used by whatever code sends the
        // completion broadcast. Registration happens before setupListView, so a broadcast that
        // arrives right after creation is still caught.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, IntentFilter("onSearchDataComplete"))
        // With null data this call leaves adapter null and attaches no listeners.
        setupListView(data)
    }

    /**
     * This builds a new SearchSiteAdapter and wires both the tap handler and the long-press
     * handler to listView. It does nothing at all when data is null. It is public so the broadcast
     * receiver can call it. Calling it again replaces the adapter and both listeners.
     */
    fun setupListView(data: ArrayList<LocationInfo>?) {
        if (data != null) {
            // The adapter gets the application context rather than the activity.
            adapter = SearchSiteAdapter(applicationContext, data)
            listView?.adapter = adapter
            // Row taps end the activity with RESULT_OK. Row 0 is treated differently from every
            // other row.
            listView?.onItemClickListener = object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Example: tapping row 3 reads items[3].locationName and looks up its pair.
                    // Tapping row 0 skips the lookup and returns the fixed pair [0.0, 0.0] with
                    // the name "載入中".
                    if (position != 0) {
                        // Any null in this chain, whether no adapter, no items or no name, leaves
                        // the tap without effect. The activity then stays open with no result set.
                        val name = adapter?.items?.get(position)?.locationName
                        if (name != null) {
                            // A name with no branch in getCoordinates comes back as [0.0, 0.0],
                            // which is the same pair row 0 sends.
                            val info: ArrayList<Double> = getCoordinates(name)
                            // This intent has no target component. It only carries the two extras
                            // back to the caller.
                            val returnIntent = Intent()
                            returnIntent.putExtra("searchLocation", info)
                            returnIntent.putExtra("locationName", name)
                            // setResult has to come before finish(). The result is delivered to
                            // the caller only when the activity finishes, using the last value
                            // set.
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                        }
                    } else {
                        // This is the fixed pair sent for row 0. It is the same value
                        // getCoordinates gives for "現在位置" and for any unknown name.
                        val info: ArrayList<Double> = arrayListOf(0.0, 0.0)
                        // The result uses the same two extra keys as the other branch, so the
                        // caller can read both kinds of pick the same way.
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.putExtra("searchLocation", info)
                        intent.putExtra("locationName", "載入中")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }
            }
            // The long-press handler is given this activity. The companion removeSearch function
            // takes a SearchActivity as well, so code outside this class can reach the private
            // removeSearchResult through it.
            listView?.onItemLongClickListener = SiteLongClickListener(this)
        }
    }

    /**
     * Inflates the search menu and connects its SearchView to this activity. Typing then reaches
     * onQueryTextChange, submitting reaches onQueryTextSubmit, and closing the box reaches
     * onClose.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        // Get the SearchView and set the searchable configuration
        val searchItem: MenuItem = menu.findItem(R.id.search)
        // The menu item's action view must be an androidx.appcompat SearchView. If the item
        // declares another class, or no action view at all, this non-null cast throws.
        val searchView: androidx.appcompat.widget.SearchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // Passing this activity's componentName gives the SearchView the searchable configuration
        // declared for this activity. SearchView then uses it for default submit handling and
        // suggestions.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // The hint is the literal "搜尋地區" as written here.
        searchView.queryHint = "搜尋地區"
        // With refinement enabled, SearchView shows a button on each suggestion that copies that
        // suggestion into the query box instead of submitting it.
        searchView.isQueryRefinementEnabled = true

        // Registering this activity as both listeners routes typing to onQueryTextChange and the
        // close button to onClose.
        searchView.setOnQueryTextListener(this)
        searchView.setOnCloseListener(this)

        // The search box starts collapsed to an icon. The result list stays hidden until the user
        // expands the box and types.
        searchView.setIconifiedByDefault(true)
        // Activity's own implementation returns true, so the inflated menu is displayed.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Unregistering here pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this, LocalBroadcastManager would keep a reference to the receiver, and through
        // it to this destroyed activity, and would keep calling it on later broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    /**
     * Handles the close icon set in onCreate. No result is set on this path, so the caller
     * receives whatever result, if any, was set earlier.
     */
    override fun onSupportNavigateUp(): Boolean {
        // onBackPressed starts finishing the activity, but this method keeps running, so the
        // analytics event below is still logged.
        onBackPressed()
        firebaseAnalytics.logEvent("closeSearchView", null)
        // Returning true tells the framework that the up navigation has been handled here.
        return true
    }

    /**
     * Submitting does not pick a result. Only tapping a row in the filtered list or in the main
     * list does.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false lets SearchView carry out its default submit action, which uses the
        // searchable info set in onCreateOptionsMenu.
        return false
    }

    /**
     * Runs on every edit of the query text. It rebuilds the filtered district list and wires a new
     * tap handler to it.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        // For null or empty text nothing changes. The result list keeps its last contents and
        // visibility, and the method still returns true below.
        if (newText != null && newText.isNotEmpty()) {
            // A new list is made on each call, so results from earlier keystrokes never mix in.
            var queryList = ArrayList<String>()
            for (district in districts) {
                // The query has "台" replaced with "臺" before matching. A query typed with the
                // first character can therefore match entries spelled with the second. The match
                // is a plain substring test, so text found anywhere in a name counts. Example: for
                // any query q, every entry of districts that contains q after the replacement is
                // kept, in array order.
                if (district.contains(newText.replace("台", "臺"))) {
                    queryList.add(district)
                }
            }
            // The view is looked up on every change. The same view is hidden again by onClose.
            val searchListView: ListView = findViewById(R.id.search_result_list)
            // This local adapter shadows the property of the same name. The tap handler below
            // therefore reads the filtered district strings, not the SearchSiteAdapter rows.
            var adapter = ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, queryList)
            searchListView.adapter = adapter
            // The result list is shown even when queryList is empty, which leaves an empty list on
            // screen.
            searchListView.visibility = View.VISIBLE
            // Each change installs a new handler bound to this change's adapter, so a tap always
            // resolves against the list that is currently shown.
            searchListView.onItemClickListener = object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // getItem returns the district string at the tapped row. That string is used
                    // both as the name returned to the caller and as the key for getCoordinates.
                    val name = adapter.getItem(position)
                    if (name != null) {
                        // Only names that match a getCoordinates branch exactly get a non-zero
                        // pair. Example: a name with no branch returns [0.0, 0.0].
                        val info = getCoordinates(name)
                        val returnIntent = Intent()
                        returnIntent.putExtra("searchLocation", info)
                        returnIntent.putExtra("locationName", name)
                        setResult(Activity.RESULT_OK, returnIntent)
                        // Only picks from the typed search are saved. Taps on the main list never
                        // call addSearchResult. The save runs in GlobalScope, which is not tied to
                        // this activity, so it can still finish after finish() on the next line
                        // closes the activity.
                        addSearchResult(name)
                        finish()
                    }


                }
            }
        }

        // Returning true marks the text change as handled by this listener.
        return true
    }

    /**
     * Called when the user closes the SearchView. It hides the filtered results so the main list
     * is no longer covered.
     */
    override fun onClose(): Boolean {
        val searchListView: ListView = findViewById(R.id.search_result_list)
        // INVISIBLE hides the list but keeps its space in the layout. GONE would release that
        // space.
        searchListView.visibility = View.INVISIBLE
        // Returning true overrides SearchView's default close behaviour of clearing the text and
        // collapsing the view.
        return true
    }

    /**
     * Saves a district name through FavoriteRepository unless the repository already returns a
     * match for that name. It returns immediately, and the work runs in a coroutine.
     */
    private fun addSearchResult(location: String) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the database
        // calls stay off the main thread.
        GlobalScope.launch {
            val context = this@SearchActivity
            // The database is requested with the Application object rather than the activity.
            val favoriteDao = FavoriteRoomDatabase.getDatabase(context.application).favoriteDao()
            // This overwrites the shared repository field on every call. removeSearchResult does
            // the same.
            repository = FavoriteRepository(favoriteDao)

            // The insert happens only when findByName returns an empty result. The == true
            // comparison turns a null repository or a null result into false, so no insert is made
            // in those cases. Example: if the repository already returns one match for the name,
            // nothing is written, which keeps repeated picks of one district from being stored
            // twice.
            if (repository?.findByName(location)?.isEmpty() == true) {
                repository?.insert(location)
            }
        }
    }

    /**
     * Deletes a saved district name in a background coroutine, the same way addSearchResult saves
     * one. Within this class it is reached only through the companion removeSearch function.
     */
    private fun removeSearchResult(location: String) {
        GlobalScope.launch {
            val context = this@SearchActivity
            val favoriteDao = FavoriteRoomDatabase.getDatabase(context.application).favoriteDao()
            repository = FavoriteRepository(favoriteDao)
            // The delete is issued without checking first whether the name exists. Its result is
            // not observed, so callers get no signal of success.
            repository?.deleteByName(location)

        }


    }

    /**
     * Lets code outside the class ask a given SearchActivity instance to run its private removal.
     * It returns immediately, because the delete itself runs in a coroutine.
     */
    companion object { fun removeSearch(activity: SearchActivity, location: String) = activity.removeSearchResult(location) }

    // Known districts map to [368.0, district code]; anything else maps to [0.0, 0.0].
    private fun getCoordinates(locationName: String): ArrayList<Double> {
        // The when compares locationName by exact string equality, and the first matching branch
        // decides the result. A name with a stray space or a different character variant falls to
        // else. Each listed name except "現在位置" yields 368.0 as its first value. The second values
        // are not all whole numbers: a few are 300.1, 300.2 and 600.1, so callers should not
        // assume integers.
        val coordinates: ArrayList<Double> = when (locationName) {
            "\u96f2\u6797\u7e23\u4e8c\u5d19\u9109" -> arrayListOf(368.0, 649.0)
            "\u96f2\u6797\u7e23\u5143\u9577\u9109" -> arrayListOf(368.0, 655.0)
            "\u96f2\u6797\u7e23\u5317\u6e2f\u93ae" -> arrayListOf(368.0, 651.0)
            "\u96f2\u6797\u7e23\u53e4\u5751\u9109" -> arrayListOf(368.0, 646.0)
            "\u96f2\u6797\u7e23\u53e3\u6e56\u9109" -> arrayListOf(368.0, 653.0)
            "\u96f2\u6797\u7e23\u571f\u5eab\u93ae" -> arrayListOf(368.0, 633.0)
            "\u96f2\u6797\u7e23\u56db\u6e56\u9109" -> arrayListOf(368.0, 654.0)
            "\u96f2\u6797\u7e23\u5927\u57e4\u9109" -> arrayListOf(368.0, 631.0)
            "\u96f2\u6797\u7e23\u5d19\u80cc\u9109" -> arrayListOf(368.0, 637.0)
            "\u96f2\u6797\u7e23\u6597\u516d\u5e02" -> arrayListOf(368.0, 640.0)
            "\u96f2\u6797\u7e23\u6597\u5357\u93ae" -> arrayListOf(368.0, 630.0)
            "\u96f2\u6797\u7e23\u6771\u52e2\u9109" -> arrayListOf(368.0, 635.0)
            "\u96f2\u6797\u7e23\u6797\u5167\u9109" -> arrayListOf(368.0, 643.0)
            "\u96f2\u6797\u7e23\u6c34\u6797\u9109" -> arrayListOf(368.0, 652.0)
            "\u96f2\u6797\u7e23\u81fa\u897f\u9109" -> arrayListOf(368.0, 636.0)
            "\u96f2\u6797\u7e23\u83bf\u6850\u9109" -> arrayListOf(368.0, 647.0)
            "\u96f2\u6797\u7e23\u864e\u5c3e\u93ae" -> arrayListOf(368.0, 632.0)
            "\u96f2\u6797\u7e23\u8912\u5fe0\u9109" -> arrayListOf(368.0, 634.0)
            "\u96f2\u6797\u7e23\u897f\u87ba\u93ae" -> arrayListOf(368.0, 648.0)
            "\u96f2\u6797\u7e23\u9ea5\u5bee\u9109" -> arrayListOf(368.0, 638.0)
            "\u65b0\u7af9\u7e23\u4e94\u5cf0\u9109" -> arrayListOf(368.0, 311.0)
            "\u65b0\u7af9\u7e23\u5317\u57d4\u9109" -> arrayListOf(368.0, 314.0)
            "\u65b0\u7af9\u7e23\u5bf6\u5c71\u9109" -> arrayListOf(368.0, 308.0)
            "\u65b0\u7af9\u7e23\u5c16\u77f3\u9109" -> arrayListOf(368.0, 313.0)
            "\u65b0\u7af9\u7e23\u5ce8\u7709\u9109" -> arrayListOf(368.0, 315.0)
            "\u65b0\u7af9\u7e23\u65b0\u57d4\u93ae" -> arrayListOf(368.0, 305.0)
            "\u65b0\u7af9\u7e23\u65b0\u8c50\u9109" -> arrayListOf(368.0, 304.0)
            "\u65b0\u7af9\u7e23\u6a6b\u5c71\u9109" -> arrayListOf(368.0, 312.0)
            "\u65b0\u7af9\u7e23\u6e56\u53e3\u9109" -> arrayListOf(368.0, 303.0)
            "\u65b0\u7af9\u7e23\u7af9\u5317\u5e02" -> arrayListOf(368.0, 302.0)
            "\u65b0\u7af9\u7e23\u7af9\u6771\u93ae" -> arrayListOf(368.0, 310.0)
            "\u65b0\u7af9\u7e23\u828e\u6797\u9109" -> arrayListOf(368.0, 307.0)
            "\u65b0\u7af9\u7e23\u95dc\u897f\u93ae" -> arrayListOf(368.0, 306.0)
            "\u81fa\u5317\u5e02\u4e2d\u5c71\u5340" -> arrayListOf(368.0, 104.0)
            "\u81fa\u5317\u5e02\u4e2d\u6b63\u5340" -> arrayListOf(368.0, 100.0)
            "\u81fa\u5317\u5e02\u4fe1\u7fa9\u5340" -> arrayListOf(368.0, 110.0)
            "\u81fa\u5317\u5e02\u5167\u6e56\u5340" -> arrayListOf(368.0, 114.0)
            "\u81fa\u5317\u5e02\u5317\u6295\u5340" -> arrayListOf(368.0, 112.0)
            "\u81fa\u5317\u5e02\u5357\u6e2f\u5340" -> arrayListOf(368.0, 115.0)
            "\u81fa\u5317\u5e02\u5927\u540c\u5340" -> arrayListOf(368.0, 103.0)
            "\u81fa\u5317\u5e02\u5927\u5b89\u5340" -> arrayListOf(368.0, 106.0)
            "\u81fa\u5317\u5e02\u58eb\u6797\u5340" -> arrayListOf(368.0, 111.0)
            "\u81fa\u5317\u5e02\u6587\u5c71\u5340" -> arrayListOf(368.0, 116.0)
            "\u81fa\u5317\u5e02\u677e\u5c71\u5340" -> arrayListOf(368.0, 105.0)
            "\u81fa\u5317\u5e02\u842c\u83ef\u5340" -> arrayListOf(368.0, 108.0)
            "\u81fa\u5357\u5e02\u4e0b\u71df\u5340" -> arrayListOf(368.0, 735.0)
            "\u81fa\u5357\u5e02\u4ec1\u5fb7\u5340" -> arrayListOf(368.0, 717.0)
            "\u81fa\u5357\u5e02\u4e03\u80a1\u5340" -> arrayListOf(368.0, 724.0)
            "\u81fa\u5357\u5e02\u4e2d\u897f\u5340" -> arrayListOf(368.0, 700.0)
            "\u81fa\u5357\u5e02\u4f73\u91cc\u5340" -> arrayListOf(368.0, 722.0)
            "\u81fa\u5357\u5e02\u516d\u7532\u5340" -> arrayListOf(368.0, 734.0)
            "\u81fa\u5357\u5e02\u5357\u5316\u5340" -> arrayListOf(368.0, 716.0)
            "\u81fa\u5357\u5e02\u5317\u9580\u5340" -> arrayListOf(368.0, 727.0)
            "\u81fa\u5357\u5e02\u5584\u5316\u5340" -> arrayListOf(368.0, 741.0)
            "\u81fa\u5357\u5e02\u5927\u5167\u5340" -> arrayListOf(368.0, 742.0)
            "\u81fa\u5357\u5e02\u5b89\u5357\u5340" -> arrayListOf(368.0, 709.0)
            "\u81fa\u5357\u5e02\u5b89\u5b9a\u5340" -> arrayListOf(368.0, 745.0)
            "\u81fa\u5357\u5e02\u5b89\u5e73\u5340" -> arrayListOf(368.0, 708.0)
            "\u81fa\u5357\u5e02\u5c71\u4e0a\u5340" -> arrayListOf(368.0, 743.0)
            "\u81fa\u5357\u5e02\u5b78\u7532\u5340" -> arrayListOf(368.0, 726.0)
            "\u81fa\u5357\u5e02\u5b98\u7530\u5340" -> arrayListOf(368.0, 720.0)
            "\u81fa\u5357\u5e02\u5c07\u8ecd\u5340" -> arrayListOf(368.0, 725.0)
            "\u81fa\u5357\u5e02\u5f8c\u58c1\u5340" -> arrayListOf(368.0, 731.0)
            "\u81fa\u5357\u5e02\u5de6\u93ae\u5340" -> arrayListOf(368.0, 713.0)
            "\u81fa\u5357\u5e02\u65b0\u5316\u5340" -> arrayListOf(368.0, 712.0)
            "\u81fa\u5357\u5e02\u65b0\u5e02\u5340" -> arrayListOf(368.0, 744.0)
            "\u81fa\u5357\u5e02\u65b0\u71df\u5340" -> arrayListOf(368.0, 730.0)
            "\u81fa\u5357\u5e02\u6771\u5c71\u5340" -> arrayListOf(368.0, 733.0)
            "\u81fa\u5357\u5e02\u67f3\u71df\u5340" -> arrayListOf(368.0, 736.0)
            "\u81fa\u5357\u5e02\u6960\u897f\u5340" -> arrayListOf(368.0, 715.0)
            "\u81fa\u5357\u5e02\u6b78\u4ec1\u5340" -> arrayListOf(368.0, 711.0)
            "\u81fa\u5357\u5e02\u6c38\u5eb7\u5340" -> arrayListOf(368.0, 710.0)
            "\u81fa\u5357\u5e02\u7389\u4e95\u5340" -> arrayListOf(368.0, 714.0)
            "\u81fa\u5357\u5e02\u767d\u6cb3\u5340" -> arrayListOf(368.0, 732.0)
            "\u81fa\u5357\u5e02\u897f\u6e2f\u5340" -> arrayListOf(368.0, 723.0)
            "\u81fa\u5357\u5e02\u95dc\u5edf\u5340" -> arrayListOf(368.0, 718.0)
            "\u81fa\u5357\u5e02\u9e7d\u6c34\u5340" -> arrayListOf(368.0, 737.0)
            "\u81fa\u5357\u5e02\u9f8d\u5d0e\u5340" -> arrayListOf(368.0, 719.0)
            "\u81fa\u5357\u5e02\u9ebb\u8c46\u5340" -> arrayListOf(368.0, 721.0)
            "\u82b1\u84ee\u7e23\u5149\u5fa9\u9109" -> arrayListOf(368.0, 976.0)
            "\u82b1\u84ee\u7e23\u5353\u6eaa\u9109" -> arrayListOf(368.0, 982.0)
            "\u82b1\u84ee\u7e23\u5409\u5b89\u9109" -> arrayListOf(368.0, 973.0)
            "\u82b1\u84ee\u7e23\u58fd\u8c50\u9109" -> arrayListOf(368.0, 974.0)
            "\u82b1\u84ee\u7e23\u5bcc\u91cc\u9109" -> arrayListOf(368.0, 983.0)
            "\u82b1\u84ee\u7e23\u65b0\u57ce\u9109" -> arrayListOf(368.0, 971.0)
            "\u82b1\u84ee\u7e23\u7389\u91cc\u93ae" -> arrayListOf(368.0, 981.0)
            "\u82b1\u84ee\u7e23\u745e\u7a57\u9109" -> arrayListOf(368.0, 978.0)
            "\u82b1\u84ee\u7e23\u79c0\u6797\u9109" -> arrayListOf(368.0, 972.0)
            "\u82b1\u84ee\u7e23\u82b1\u84ee\u5e02" -> arrayListOf(368.0, 970.0)
            "\u82b1\u84ee\u7e23\u842c\u69ae\u9109" -> arrayListOf(368.0, 979.0)
            "\u82b1\u84ee\u7e23\u8c50\u6ff1\u9109" -> arrayListOf(368.0, 977.0)
            "\u82b1\u84ee\u7e23\u9cf3\u6797\u93ae" -> arrayListOf(368.0, 975.0)
            "\u57fa\u9686\u5e02\u4e03\u5835\u5340" -> arrayListOf(368.0, 206.0)
            "\u57fa\u9686\u5e02\u4e2d\u5c71\u5340" -> arrayListOf(368.0, 203.0)
            "\u57fa\u9686\u5e02\u4e2d\u6b63\u5340" -> arrayListOf(368.0, 202.0)
            "\u57fa\u9686\u5e02\u4ec1\u611b\u5340" -> arrayListOf(368.0, 200.0)
            "\u57fa\u9686\u5e02\u4fe1\u7fa9\u5340" -> arrayListOf(368.0, 201.0)
            "\u57fa\u9686\u5e02\u5b89\u6a02\u5340" -> arrayListOf(368.0, 204.0)
            "\u57fa\u9686\u5e02\u6696\u6696\u5340" -> arrayListOf(368.0, 205.0)
            "\u5f70\u5316\u7e23\u4e8c\u6797\u93ae" -> arrayListOf(368.0, 526.0)
            "\u5f70\u5316\u7e23\u4e8c\u6c34\u9109" -> arrayListOf(368.0, 530.0)
            "\u5f70\u5316\u7e23\u4f38\u6e2f\u9109" -> arrayListOf(368.0, 509.0)
            "\u5f70\u5316\u7e23\u5317\u6597\u93ae" -> arrayListOf(368.0, 521.0)
            "\u5f70\u5316\u7e23\u54e1\u6797\u5e02" -> arrayListOf(368.0, 510.0)
            "\u5f70\u5316\u7e23\u548c\u7f8e\u93ae" -> arrayListOf(368.0, 508.0)
            "\u5f70\u5316\u7e23\u57d4\u5fc3\u9109" -> arrayListOf(368.0, 513.0)
            "\u5f70\u5316\u7e23\u5927\u57ce\u9109" -> arrayListOf(368.0, 527.0)
            "\u5f70\u5316\u7e23\u5927\u6751\u9109" -> arrayListOf(368.0, 515.0)
            "\u5f70\u5316\u7e23\u57e4\u982d\u9109" -> arrayListOf(368.0, 523.0)
            "\u5f70\u5316\u7e23\u57d4\u9e7d\u9109" -> arrayListOf(368.0, 516.0)
            "\u5f70\u5316\u7e23\u5f70\u5316\u5e02" -> arrayListOf(368.0, 500.0)
            "\u5f70\u5316\u7e23\u6c38\u9756\u9109" -> arrayListOf(368.0, 512.0)
            "\u5f70\u5316\u7e23\u6eaa\u5dde\u9109" -> arrayListOf(368.0, 524.0)
            "\u5f70\u5316\u7e23\u6eaa\u6e56\u93ae" -> arrayListOf(368.0, 514.0)
            "\u5f70\u5316\u7e23\u7530\u4e2d\u93ae" -> arrayListOf(368.0, 520.0)
            "\u5f70\u5316\u7e23\u7530\u5c3e\u9109" -> arrayListOf(368.0, 522.0)
            "\u5f70\u5316\u7e23\u79c0\u6c34\u9109" -> arrayListOf(368.0, 504.0)
            "\u5f70\u5316\u7e23\u798f\u8208\u9109" -> arrayListOf(368.0, 506.0)
            "\u5f70\u5316\u7e23\u7af9\u5858\u9109" -> arrayListOf(368.0, 525.0)
            "\u5f70\u5316\u7e23\u793e\u982d\u9109" -> arrayListOf(368.0, 511.0)
            "\u5f70\u5316\u7e23\u7dda\u897f\u9109" -> arrayListOf(368.0, 507.0)
            "\u6f8e\u6e56\u7e23\u4e03\u7f8e\u9109" -> arrayListOf(368.0, 883.0)
            "\u5f70\u5316\u7e23\u82ac\u5712\u9109" -> arrayListOf(368.0, 502.0)
            "\u5f70\u5316\u7e23\u82b1\u58c7\u9109" -> arrayListOf(368.0, 503.0)
            "\u5f70\u5316\u7e23\u82b3\u82d1\u9109" -> arrayListOf(368.0, 528.0)
            "\u6f8e\u6e56\u7e23\u671b\u5b89\u9109" -> arrayListOf(368.0, 882.0)
            "\u5f70\u5316\u7e23\u9e7f\u6e2f\u93ae" -> arrayListOf(368.0, 505.0)
            "\u6f8e\u6e56\u7e23\u6e56\u897f\u9109" -> arrayListOf(368.0, 885.0)
            "\u6f8e\u6e56\u7e23\u767d\u6c99\u9109" -> arrayListOf(368.0, 884.0)
            "\u6f8e\u6e56\u7e23\u897f\u5dbc\u9109" -> arrayListOf(368.0, 881.0)
            "\u5c4f\u6771\u7e23\u4e09\u5730\u9580\u9109" -> arrayListOf(368.0, 901.0)
            "\u6f8e\u6e56\u7e23\u99ac\u516c\u5e02" -> arrayListOf(368.0, 880.0)
            "\u9ad8\u96c4\u5e02\u4e09\u6c11\u5340" -> arrayListOf(368.0, 807.0)
            "\u9ad8\u96c4\u5e02\u4ec1\u6b66\u5340" -> arrayListOf(368.0, 814.0)
            "\u9ad8\u96c4\u5e02\u5167\u9580\u5340" -> arrayListOf(368.0, 845.0)
            "\u9ad8\u96c4\u5e02\u516d\u9f9c\u5340" -> arrayListOf(368.0, 844.0)
            "\u9ad8\u96c4\u5e02\u524d\u91d1\u5340" -> arrayListOf(368.0, 801.0)
            "\u9ad8\u96c4\u5e02\u524d\u93ae\u5340" -> arrayListOf(368.0, 806.0)
            "\u9ad8\u96c4\u5e02\u5927\u5bee\u5340" -> arrayListOf(368.0, 831.0)
            "\u9ad8\u96c4\u5e02\u5927\u6a39\u5340" -> arrayListOf(368.0, 840.0)
            "\u9ad8\u96c4\u5e02\u5927\u793e\u5340" -> arrayListOf(368.0, 815.0)
            "\u9ad8\u96c4\u5e02\u5ca1\u5c71\u5340" -> arrayListOf(368.0, 820.0)
            "\u9ad8\u96c4\u5e02\u5c0f\u6e2f\u5340" -> arrayListOf(368.0, 812.0)
            "\u9ad8\u96c4\u5e02\u5de6\u71df\u5340" -> arrayListOf(368.0, 813.0)
            "\u9ad8\u96c4\u5e02\u5f4c\u9640\u5340" -> arrayListOf(368.0, 827.0)
            "\u9ad8\u96c4\u5e02\u65d7\u5c71\u5340" -> arrayListOf(368.0, 842.0)
            "\u9ad8\u96c4\u5e02\u65d7\u6d25\u5340" -> arrayListOf(368.0, 805.0)
            "\u9ad8\u96c4\u5e02\u65b0\u8208\u5340" -> arrayListOf(368.0, 800.0)
            "\u9ad8\u96c4\u5e02\u6797\u5712\u5340" -> arrayListOf(368.0, 832.0)
            "\u9ad8\u96c4\u5e02\u6749\u6797\u5340" -> arrayListOf(368.0, 846.0)
            "\u9ad8\u96c4\u5e02\u6893\u5b98\u5340" -> arrayListOf(368.0, 826.0)
            "\u9ad8\u96c4\u5e02\u6843\u6e90\u5340" -> arrayListOf(368.0, 848.0)
            "\u9ad8\u96c4\u5e02\u6960\u6893\u5340" -> arrayListOf(368.0, 811.0)
            "\u9ad8\u96c4\u5e02\u6c38\u5b89\u5340" -> arrayListOf(368.0, 828.0)
            "\u9ad8\u96c4\u5e02\u6a4b\u982d\u5340" -> arrayListOf(368.0, 825.0)
            "\u9ad8\u96c4\u5e02\u6e56\u5167\u5340" -> arrayListOf(368.0, 829.0)
            "\u9ad8\u96c4\u5e02\u71d5\u5de2\u5340" -> arrayListOf(368.0, 824.0)
            "\u9ad8\u96c4\u5e02\u7532\u4ed9\u5340" -> arrayListOf(368.0, 847.0)
            "\u9ad8\u96c4\u5e02\u7530\u5bee\u5340" -> arrayListOf(368.0, 823.0)
            "\u9ad8\u96c4\u5e02\u7f8e\u6fc3\u5340" -> arrayListOf(368.0, 843.0)
            "\u9ad8\u96c4\u5e02\u8302\u6797\u5340" -> arrayListOf(368.0, 851.0)
            "\u9ad8\u96c4\u5e02\u8304\u8423\u5340" -> arrayListOf(368.0, 852.0)
            "\u9ad8\u96c4\u5e02\u82d3\u96c5\u5340" -> arrayListOf(368.0, 802.0)
            "\u9ad8\u96c4\u5e02\u8def\u7af9\u5340" -> arrayListOf(368.0, 821.0)
            "\u9ad8\u96c4\u5e02\u963f\u84ee\u5340" -> arrayListOf(368.0, 822.0)
            "\u9ad8\u96c4\u5e02\u9cf3\u5c71\u5340" -> arrayListOf(368.0, 830.0)
            "\u9ad8\u96c4\u5e02\u9ce5\u677e\u5340" -> arrayListOf(368.0, 833.0)
            "\u9ad8\u96c4\u5e02\u9e7d\u57d5\u5340" -> arrayListOf(368.0, 803.0)
            "\u9ad8\u96c4\u5e02\u9f13\u5c71\u5340" -> arrayListOf(368.0, 804.0)
            "\u81fa\u6771\u7e23\u5351\u5357\u9109" -> arrayListOf(368.0, 954.0)
            "\u81fa\u6771\u7e23\u5927\u6b66\u9109" -> arrayListOf(368.0, 965.0)
            "\u81fa\u6771\u7e23\u5ef6\u5e73\u9109" -> arrayListOf(368.0, 953.0)
            "\u81fa\u6771\u7e23\u6210\u529f\u93ae" -> arrayListOf(368.0, 961.0)
            "\u81fa\u6771\u7e23\u6771\u6cb3\u9109" -> arrayListOf(368.0, 959.0)
            "\u81fa\u6771\u7e23\u6c60\u4e0a\u9109" -> arrayListOf(368.0, 958.0)
            "\u81fa\u6771\u7e23\u6d77\u7aef\u9109" -> arrayListOf(368.0, 957.0)
            "\u81fa\u6771\u7e23\u7da0\u5cf6\u9109" -> arrayListOf(368.0, 951.0)
            "\u81fa\u6771\u7e23\u81fa\u6771\u5e02" -> arrayListOf(368.0, 950.0)
            "\u81fa\u6771\u7e23\u862d\u5dbc\u9109" -> arrayListOf(368.0, 952.0)
            "\u81fa\u6771\u7e23\u9054\u4ec1\u9109" -> arrayListOf(368.0, 966.0)
            "\u81fa\u6771\u7e23\u91d1\u5cf0\u9109" -> arrayListOf(368.0, 964.0)
            "\u81fa\u6771\u7e23\u95dc\u5c71\u93ae" -> arrayListOf(368.0, 956.0)
            "\u81fa\u6771\u7e23\u9577\u6ff1\u9109" -> arrayListOf(368.0, 962.0)
            "\u81fa\u6771\u7e23\u9e7f\u91ce\u9109" -> arrayListOf(368.0, 955.0)
            "\u65b0\u7af9\u5e02\u5317\u5340" -> arrayListOf(368.0, 300.1)
            "\u65b0\u7af9\u5e02\u6771\u5340" -> arrayListOf(368.0, 300.0)
            "\u9ad8\u96c4\u5e02\u90a3\u746a\u590f\u5340" -> arrayListOf(368.0, 849.0)
            "\u5357\u6295\u7e23\u4e2d\u5bee\u9109" -> arrayListOf(368.0, 541.0)
            "\u5357\u6295\u7e23\u4ec1\u611b\u9109" -> arrayListOf(368.0, 546.0)
            "\u5357\u6295\u7e23\u4fe1\u7fa9\u9109" -> arrayListOf(368.0, 556.0)
            "\u5357\u6295\u7e23\u5357\u6295\u5e02" -> arrayListOf(368.0, 540.0)
            "\u5357\u6295\u7e23\u540d\u9593\u9109" -> arrayListOf(368.0, 551.0)
            "\u5357\u6295\u7e23\u570b\u59d3\u9109" -> arrayListOf(368.0, 544.0)
            "\u5357\u6295\u7e23\u57d4\u91cc\u93ae" -> arrayListOf(368.0, 545.0)
            "\u5357\u6295\u7e23\u6c34\u91cc\u9109" -> arrayListOf(368.0, 553.0)
            "\u5357\u6295\u7e23\u7af9\u5c71\u93ae" -> arrayListOf(368.0, 557.0)
            "\u5357\u6295\u7e23\u8349\u5c6f\u93ae" -> arrayListOf(368.0, 542.0)
            "\u5357\u6295\u7e23\u96c6\u96c6\u93ae" -> arrayListOf(368.0, 552.0)
            "\u5357\u6295\u7e23\u9b5a\u6c60\u9109" -> arrayListOf(368.0, 555.0)
            "\u5357\u6295\u7e23\u9e7f\u8c37\u9109" -> arrayListOf(368.0, 558.0)
            "\u6843\u5712\u5e02\u4e2d\u58e2\u5340" -> arrayListOf(368.0, 320.0)
            "\u6843\u5712\u5e02\u516b\u5fb7\u5340" -> arrayListOf(368.0, 334.0)
            "\u6843\u5712\u5e02\u5927\u5712\u5340" -> arrayListOf(368.0, 337.0)
            "\u6843\u5712\u5e02\u5927\u6eaa\u5340" -> arrayListOf(368.0, 335.0)
            "\u6843\u5712\u5e02\u5e73\u93ae\u5340" -> arrayListOf(368.0, 324.0)
            "\u6843\u5712\u5e02\u5fa9\u8208\u5340" -> arrayListOf(368.0, 336.0)
            "\u6843\u5712\u5e02\u65b0\u5c4b\u5340" -> arrayListOf(368.0, 327.0)
            "\u6843\u5712\u5e02\u6843\u5712\u5340" -> arrayListOf(368.0, 330.0)
            "\u6843\u5712\u5e02\u694a\u6885\u5340" -> arrayListOf(368.0, 326.0)
            "\u6843\u5712\u5e02\u8606\u7af9\u5340" -> arrayListOf(368.0, 338.0)
            "\u6843\u5712\u5e02\u89c0\u97f3\u5340" -> arrayListOf(368.0, 328.0)
            "\u6843\u5712\u5e02\u9f9c\u5c71\u5340" -> arrayListOf(368.0, 333.0)
            "\u6843\u5712\u5e02\u9f8d\u6f6d\u5340" -> arrayListOf(368.0, 325.0)
            "\u5b9c\u862d\u7e23\u4e09\u661f\u9109" -> arrayListOf(368.0, 266.0)
            "\u5b9c\u862d\u7e23\u4e94\u7d50\u9109" -> arrayListOf(368.0, 268.0)
            "\u5b9c\u862d\u7e23\u51ac\u5c71\u9109" -> arrayListOf(368.0, 269.0)
            "\u5b9c\u862d\u7e23\u5357\u6fb3\u9109" -> arrayListOf(368.0, 272.0)
            "\u5b9c\u862d\u7e23\u54e1\u5c71\u9109" -> arrayListOf(368.0, 264.0)
            "\u5b9c\u862d\u7e23\u58ef\u570d\u9109" -> arrayListOf(368.0, 263.0)
            "\u5b9c\u862d\u7e23\u5927\u540c\u9109" -> arrayListOf(368.0, 267.0)
            "\u5b9c\u862d\u7e23\u5b9c\u862d\u5e02" -> arrayListOf(368.0, 260.0)
            "\u5b9c\u862d\u7e23\u7901\u6eaa\u9109" -> arrayListOf(368.0, 262.0)
            "\u5b9c\u862d\u7e23\u7f85\u6771\u93ae" -> arrayListOf(368.0, 265.0)
            "\u5b9c\u862d\u7e23\u8607\u6fb3\u93ae" -> arrayListOf(368.0, 270.0)
            "\u5b9c\u862d\u7e23\u982d\u57ce\u93ae" -> arrayListOf(368.0, 261.0)
            "\u5609\u7fa9\u5e02\u6771\u5340" -> arrayListOf(368.0, 600.0)
            "\u5609\u7fa9\u5e02\u897f\u5340" -> arrayListOf(368.0, 600.1)
            "\u5609\u7fa9\u7e23\u4e2d\u57d4\u9109" -> arrayListOf(368.0, 606.0)
            "\u5609\u7fa9\u7e23\u516d\u8173\u9109" -> arrayListOf(368.0, 615.0)
            "\u5609\u7fa9\u7e23\u592a\u4fdd\u5e02" -> arrayListOf(368.0, 612.0)
            "\u5609\u7fa9\u7e23\u5927\u57d4\u9109" -> arrayListOf(368.0, 607.0)
            "\u5609\u7fa9\u7e23\u5927\u6797\u93ae" -> arrayListOf(368.0, 622.0)
            "\u5609\u7fa9\u7e23\u5e03\u888b\u93ae" -> arrayListOf(368.0, 625.0)
            "\u5609\u7fa9\u7e23\u65b0\u6e2f\u9109" -> arrayListOf(368.0, 616.0)
            "\u5609\u7fa9\u7e23\u6734\u5b50\u5e02" -> arrayListOf(368.0, 613.0)
            "\u5609\u7fa9\u7e23\u6771\u77f3\u9109" -> arrayListOf(368.0, 614.0)
            "\u5609\u7fa9\u7e23\u6885\u5c71\u9109" -> arrayListOf(368.0, 603.0)
            "\u5609\u7fa9\u7e23\u6c34\u4e0a\u9109" -> arrayListOf(368.0, 608.0)
            "\u5609\u7fa9\u7e23\u6c11\u96c4\u9109" -> arrayListOf(368.0, 621.0)
            "\u5609\u7fa9\u7e23\u6eaa\u53e3\u9109" -> arrayListOf(368.0, 623.0)
            "\u5609\u7fa9\u7e23\u756a\u8def\u9109" -> arrayListOf(368.0, 602.0)
            "\u5609\u7fa9\u7e23\u7af9\u5d0e\u9109" -> arrayListOf(368.0, 604.0)
            "\u5609\u7fa9\u7e23\u7fa9\u7af9\u9109" -> arrayListOf(368.0, 624.0)
            "\u5609\u7fa9\u7e23\u9e7f\u8349\u9109" -> arrayListOf(368.0, 611.0)
            "\u9023\u6c5f\u7e23\u5317\u7aff\u9109" -> arrayListOf(368.0, 210.0)
            "\u9023\u6c5f\u7e23\u5357\u7aff\u9109" -> arrayListOf(368.0, 209.0)
            "\u9023\u6c5f\u7e23\u6771\u5f15\u9109" -> arrayListOf(368.0, 212.0)
            "\u9023\u6c5f\u7e23\u8392\u5149\u9109" -> arrayListOf(368.0, 211.0)
            "\u82d7\u6817\u7e23\u4e09\u7063\u9109" -> arrayListOf(368.0, 352.0)
            "\u82d7\u6817\u7e23\u4e09\u7fa9\u9109" -> arrayListOf(368.0, 367.0)
            "\u82d7\u6817\u7e23\u516c\u9928\u9109" -> arrayListOf(368.0, 363.0)
            "\u82d7\u6817\u7e23\u5357\u5e84\u9109" -> arrayListOf(368.0, 353.0)
            "\u82d7\u6817\u7e23\u5353\u862d\u93ae" -> arrayListOf(368.0, 369.0)
            "\u82d7\u6817\u7e23\u5927\u6e56\u9109" -> arrayListOf(368.0, 364.0)
            "\u82d7\u6817\u7e23\u5f8c\u9f8d\u93ae" -> arrayListOf(368.0, 356.0)
            "\u82d7\u6817\u7e23\u6cf0\u5b89\u9109" -> arrayListOf(368.0, 365.0)
            "\u82d7\u6817\u7e23\u7345\u6f6d\u9109" -> arrayListOf(368.0, 354.0)
            "\u82d7\u6817\u7e23\u7af9\u5357\u93ae" -> arrayListOf(368.0, 350.0)
            "\u82d7\u6817\u7e23\u82d7\u6817\u5e02" -> arrayListOf(368.0, 360.0)
            "\u82d7\u6817\u7e23\u82d1\u88e1\u93ae" -> arrayListOf(368.0, 358.0)
            "\u82d7\u6817\u7e23\u897f\u6e56\u9109" -> arrayListOf(368.0, 368.0)
            "\u82d7\u6817\u7e23\u9020\u6a4b\u9109" -> arrayListOf(368.0, 361.0)
            "\u82d7\u6817\u7e23\u901a\u9704\u93ae" -> arrayListOf(368.0, 357.0)
            "\u82d7\u6817\u7e23\u9285\u947c\u9109" -> arrayListOf(368.0, 366.0)
            "\u82d7\u6817\u7e23\u982d\u4efd\u5e02" -> arrayListOf(368.0, 351.0)
            "\u82d7\u6817\u7e23\u982d\u5c4b\u9109" -> arrayListOf(368.0, 362.0)
            "\u5609\u7fa9\u7e23\u963f\u91cc\u5c71\u9109" -> arrayListOf(368.0, 605.0)
            "\u65b0\u5317\u5e02\u4e2d\u548c\u5340" -> arrayListOf(368.0, 235.0)
            "\u65b0\u5317\u5e02\u4e09\u5cfd\u5340" -> arrayListOf(368.0, 237.0)
            "\u65b0\u5317\u5e02\u4e09\u829d\u5340" -> arrayListOf(368.0, 252.0)
            "\u65b0\u5317\u5e02\u4e94\u80a1\u5340" -> arrayListOf(368.0, 248.0)
            "\u65b0\u5317\u5e02\u4e09\u91cd\u5340" -> arrayListOf(368.0, 241.0)
            "\u65b0\u5317\u5e02\u516b\u91cc\u5340" -> arrayListOf(368.0, 249.0)
            "\u65b0\u5317\u5e02\u571f\u57ce\u5340" -> arrayListOf(368.0, 236.0)
            "\u65b0\u5317\u5e02\u576a\u6797\u5340" -> arrayListOf(368.0, 232.0)
            "\u65b0\u5317\u5e02\u5e73\u6eaa\u5340" -> arrayListOf(368.0, 226.0)
            "\u65b0\u5317\u5e02\u65b0\u5e97\u5340" -> arrayListOf(368.0, 231.0)
            "\u65b0\u5317\u5e02\u65b0\u838a\u5340" -> arrayListOf(368.0, 242.0)
            "\u65b0\u5317\u5e02\u6797\u53e3\u5340" -> arrayListOf(368.0, 244.0)
            "\u65b0\u5317\u5e02\u677f\u6a4b\u5340" -> arrayListOf(368.0, 220.0)
            "\u65b0\u5317\u5e02\u6a39\u6797\u5340" -> arrayListOf(368.0, 238.0)
            "\u65b0\u5317\u5e02\u6c38\u548c\u5340" -> arrayListOf(368.0, 234.0)
            "\u65b0\u5317\u5e02\u6c50\u6b62\u5340" -> arrayListOf(368.0, 221.0)
            "\u65b0\u5317\u5e02\u6cf0\u5c71\u5340" -> arrayListOf(368.0, 243.0)
            "\u65b0\u5317\u5e02\u6df1\u5751\u5340" -> arrayListOf(368.0, 222.0)
            "\u65b0\u5317\u5e02\u6de1\u6c34\u5340" -> arrayListOf(368.0, 251.0)
            "\u65b0\u5317\u5e02\u70cf\u4f86\u5340" -> arrayListOf(368.0, 233.0)
            "\u65b0\u5317\u5e02\u745e\u82b3\u5340" -> arrayListOf(368.0, 224.0)
            "\u65b0\u5317\u5e02\u77f3\u7887\u5340" -> arrayListOf(368.0, 223.0)
            "\u65b0\u5317\u5e02\u77f3\u9580\u5340" -> arrayListOf(368.0, 253.0)
            "\u81fa\u4e2d\u5e02\u5317\u5c6f\u5340" -> arrayListOf(368.0, 406.0)
            "\u81fa\u4e2d\u5e02\u5357\u5c6f\u5340" -> arrayListOf(368.0, 408.0)
            "\u81fa\u4e2d\u5e02\u548c\u5e73\u5340" -> arrayListOf(368.0, 424.0)
            "\u65b0\u5317\u5e02\u842c\u91cc\u5340" -> arrayListOf(368.0, 207.0)
            "\u65b0\u5317\u5e02\u8606\u6d32\u5340" -> arrayListOf(368.0, 247.0)
            "\u81fa\u4e2d\u5e02\u540e\u91cc\u5340" -> arrayListOf(368.0, 421.0)
            "\u81fa\u4e2d\u5e02\u5916\u57d4\u5340" -> arrayListOf(368.0, 438.0)
            "\u81fa\u4e2d\u5e02\u5927\u5b89\u5340" -> arrayListOf(368.0, 439.0)
            "\u81fa\u4e2d\u5e02\u592a\u5e73\u5340" -> arrayListOf(368.0, 411.0)
            "\u81fa\u4e2d\u5e02\u5927\u7532\u5340" -> arrayListOf(368.0, 437.0)
            "\u81fa\u4e2d\u5e02\u5927\u809a\u5340" -> arrayListOf(368.0, 432.0)
            "\u81fa\u4e2d\u5e02\u5927\u91cc\u5340" -> arrayListOf(368.0, 412.0)
            "\u81fa\u4e2d\u5e02\u5927\u96c5\u5340" -> arrayListOf(368.0, 428.0)
            "\u65b0\u5317\u5e02\u8ca2\u5bee\u5340" -> arrayListOf(368.0, 228.0)
            "\u65b0\u5317\u5e02\u91d1\u5c71\u5340" -> arrayListOf(368.0, 208.0)
            "\u65b0\u5317\u5e02\u96d9\u6eaa\u5340" -> arrayListOf(368.0, 227.0)
            "\u81fa\u4e2d\u5e02\u65b0\u793e\u5340" -> arrayListOf(368.0, 426.0)
            "\u81fa\u4e2d\u5e02\u6771\u52e2\u5340" -> arrayListOf(368.0, 423.0)
            "\u81fa\u4e2d\u5e02\u68a7\u68f2\u5340" -> arrayListOf(368.0, 435.0)
            "\u65b0\u5317\u5e02\u9daf\u6b4c\u5340" -> arrayListOf(368.0, 239.0)
            "\u81fa\u4e2d\u5e02\u6e05\u6c34\u5340" -> arrayListOf(368.0, 436.0)
            "\u81fa\u4e2d\u5e02\u6c99\u9e7f\u5340" -> arrayListOf(368.0, 433.0)
            "\u81fa\u4e2d\u5e02\u6f6d\u5b50\u5340" -> arrayListOf(368.0, 427.0)
            "\u81fa\u4e2d\u5e02\u70cf\u65e5\u5340" -> arrayListOf(368.0, 414.0)
            "\u81fa\u4e2d\u5e02\u77f3\u5ca1\u5340" -> arrayListOf(368.0, 422.0)
            "\u81fa\u4e2d\u5e02\u795e\u5ca1\u5340" -> arrayListOf(368.0, 429.0)
            "\u81fa\u4e2d\u5e02\u897f\u5c6f\u5340" -> arrayListOf(368.0, 407.0)
            "\u81fa\u4e2d\u5e02\u8c50\u539f\u5340" -> arrayListOf(368.0, 420.0)
            "\u81fa\u4e2d\u5e02\u9727\u5cf0\u5340" -> arrayListOf(368.0, 413.0)
            "\u81fa\u4e2d\u5e02\u9f8d\u4e95\u5340" -> arrayListOf(368.0, 434.0)
            "\u91d1\u9580\u7e23\u70cf\u5775\u9109" -> arrayListOf(368.0, 896.0)
            "\u91d1\u9580\u7e23\u70c8\u5dbc\u9109" -> arrayListOf(368.0, 894.0)
            "\u91d1\u9580\u7e23\u91d1\u57ce\u93ae" -> arrayListOf(368.0, 893.0)
            "\u91d1\u9580\u7e23\u91d1\u5be7\u9109" -> arrayListOf(368.0, 892.0)
            "\u91d1\u9580\u7e23\u91d1\u6c99\u93ae" -> arrayListOf(368.0, 890.0)
            "\u91d1\u9580\u7e23\u91d1\u6e56\u93ae" -> arrayListOf(368.0, 891.0)
            "\u81fa\u4e2d\u5e02\u4e2d\u5340" -> arrayListOf(368.0, 400.0)
            "\u81fa\u4e2d\u5e02\u5317\u5340" -> arrayListOf(368.0, 404.0)
            "\u81fa\u4e2d\u5e02\u5357\u5340" -> arrayListOf(368.0, 402.0)
            "\u81fa\u4e2d\u5e02\u6771\u5340" -> arrayListOf(368.0, 401.0)
            "\u81fa\u4e2d\u5e02\u897f\u5340" -> arrayListOf(368.0, 403.0)
            "\u81fa\u6771\u7e23\u592a\u9ebb\u91cc\u9109" -> arrayListOf(368.0, 963.0)
            "\u81fa\u5357\u5e02\u5317\u5340" -> arrayListOf(368.0, 704.0)
            "\u81fa\u5357\u5e02\u5357\u5340" -> arrayListOf(368.0, 702.0)
            "\u81fa\u5357\u5e02\u6771\u5340" -> arrayListOf(368.0, 701.0)
            "\u5c4f\u6771\u7e23\u4e5d\u5982\u9109" -> arrayListOf(368.0, 904.0)
            "\u5c4f\u6771\u7e23\u4f73\u51ac\u9109" -> arrayListOf(368.0, 931.0)
            "\u5c4f\u6771\u7e23\u4f86\u7fa9\u9109" -> arrayListOf(368.0, 922.0)
            "\u5c4f\u6771\u7e23\u5167\u57d4\u9109" -> arrayListOf(368.0, 912.0)
            "\u5c4f\u6771\u7e23\u5357\u5dde\u9109" -> arrayListOf(368.0, 926.0)
            "\u5c4f\u6771\u7e23\u5c4f\u6771\u5e02" -> arrayListOf(368.0, 900.0)
            "\u5c4f\u6771\u7e23\u5d01\u9802\u9109" -> arrayListOf(368.0, 924.0)
            "\u5c4f\u6771\u7e23\u6046\u6625\u93ae" -> arrayListOf(368.0, 946.0)
            "\u5c4f\u6771\u7e23\u65b0\u5712\u9109" -> arrayListOf(368.0, 932.0)
            "\u5c4f\u6771\u7e23\u65b0\u57e4\u9109" -> arrayListOf(368.0, 925.0)
            "\u5c4f\u6771\u7e23\u6625\u65e5\u9109" -> arrayListOf(368.0, 942.0)
            "\u5c4f\u6771\u7e23\u678b\u5bee\u9109" -> arrayListOf(368.0, 940.0)
            "\u5c4f\u6771\u7e23\u678b\u5c71\u9109" -> arrayListOf(368.0, 941.0)
            "\u5c4f\u6771\u7e23\u6771\u6e2f\u93ae" -> arrayListOf(368.0, 928.0)
            "\u5c4f\u6771\u7e23\u6797\u908a\u9109" -> arrayListOf(368.0, 927.0)
            "\u5c4f\u6771\u7e23\u6cf0\u6b66\u9109" -> arrayListOf(368.0, 921.0)
            "\u5c4f\u6771\u7e23\u6eff\u5dde\u9109" -> arrayListOf(368.0, 947.0)
            "\u5c4f\u6771\u7e23\u6f6e\u5dde\u93ae" -> arrayListOf(368.0, 920.0)
            "\u5c4f\u6771\u7e23\u7261\u4e39\u9109" -> arrayListOf(368.0, 945.0)
            "\u5c4f\u6771\u7e23\u7345\u5b50\u9109" -> arrayListOf(368.0, 943.0)
            "\u5c4f\u6771\u7e23\u746a\u5bb6\u9109" -> arrayListOf(368.0, 903.0)
            "\u5c4f\u6771\u7e23\u7409\u7403\u9109" -> arrayListOf(368.0, 929.0)
            "\u5c4f\u6771\u7e23\u7af9\u7530\u9109" -> arrayListOf(368.0, 911.0)
            "\u5c4f\u6771\u7e23\u842c\u4e39\u9109" -> arrayListOf(368.0, 913.0)
            "\u5c4f\u6771\u7e23\u842c\u5dd2\u9109" -> arrayListOf(368.0, 923.0)
            "\u5c4f\u6771\u7e23\u8eca\u57ce\u9109" -> arrayListOf(368.0, 944.0)
            "\u5c4f\u6771\u7e23\u91cc\u6e2f\u9109" -> arrayListOf(368.0, 905.0)
            "\u5c4f\u6771\u7e23\u9577\u6cbb\u9109" -> arrayListOf(368.0, 908.0)
            "\u5c4f\u6771\u7e23\u9727\u81fa\u9109" -> arrayListOf(368.0, 902.0)
            "\u5c4f\u6771\u7e23\u9ad8\u6a39\u9109" -> arrayListOf(368.0, 906.0)
            "\u5c4f\u6771\u7e23\u9e7d\u57d4\u9109" -> arrayListOf(368.0, 907.0)
            "\u5c4f\u6771\u7e23\u9e9f\u6d1b\u9109" -> arrayListOf(368.0, 909.0)
            "\u65b0\u7af9\u5e02\u9999\u5c71\u5340" -> arrayListOf(368.0, 300.2)
            "現在位置" -> arrayListOf(0.0, 0.0)
            else -> arrayListOf(0.0, 0.0)
        }
        // A new list is built on each call, so a caller can change the returned list without
        // affecting later lookups.
        return coordinates
    }
}
