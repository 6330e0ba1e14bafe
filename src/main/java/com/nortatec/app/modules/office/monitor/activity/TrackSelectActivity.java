/*
 * Shows one user's movement track for a chosen day on a Baidu map. onCreate reads the user id and
 * name from the intent, wires the back, refresh and date controls, and calls initParams at once.
 * initParams shows a progress dialog and queries the track for startTime to endTime, which default
 * to today so far. TrackListCallback replaces trackList with the returned points and redraws the
 * line and end markers. Picking a day in CalendarPopup resets the range and calls initParams
 * again, so selectedDate, startTime and endTime are state shared with the calendar listeners.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.TrackList;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrackSelectActivity extends Activity {

    private MapView mapView;
    private LinearLayout backLayout;
    private LinearLayout refreshLayout;
    private LinearLayout timeLayout;
    private TextView nameText;
    /**
     * Package-private so CalendarDayClickListener can write the chosen date into it.
     */
    TextView timeText;
    private String userId;
    private String userName;
    private Context context;
    private QKYApplication app;
    public Dialog progressDialog;
    private AbRequestParams requestParams;
    protected CalendarPopup calendarPopup;
    /**
     * One list instance for the activity's life, cleared and refilled on each successful "0"
     * response; the drawing methods read it.
     */
    private List<TrackList> trackList; //保存轨迹数据
    /**
     * Replaced by the list JSON.parseArray returns whenever a response carries a points array.
     */
    private List<TrackList> parsedTracks; //解析返回的轨迹临时数据
    LinearLayout titleLayout;
    /**
     * Unix seconds as decimal strings; when either is empty, initParams fills in today's range.
     */
    String startTime = ""; //查询开始时间
    String endTime = ""; //查询结束时间
    /**
     * Year-month-day text written by the calendar listener; while null, the popup opens on the
     * calendar's own current month.
     */
    String selectedDate = null; //当前选择的日期
    /**
     * Scratch values for drawStartAndEndMarkers; when a point fails to parse, the previous values
     * remain, starting at 0.0.
     */
    double latitude; //纬度
    double longitude; //经度

    BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK must be initialised before setContentView inflates the MapView, and the
        // title feature must be requested before content is set.
        SDKInitializer.initialize(getApplication());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_select);
        context = this;
        app = (QKYApplication) getApplicationContext();
        requestParams = new AbRequestParams();
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userid");
            userName = intent.getStringExtra("userName");
        }
        backLayout = (LinearLayout) findViewById(R.id.ll_track_select_back);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        timeLayout = (LinearLayout) findViewById(R.id.ll_track_select_time);
        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        backLayout.setOnClickListener(new TrackBackClickListener(this));
        refreshLayout.setOnClickListener(new TrackRefreshClickListener(this));
        mapView = (MapView) findViewById(R.id.trackSelectMapView);
        baiduMap = mapView.getMap();

        // Zoom 13 is applied once here; later recentring only moves the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
        if (baiduMap != null) {
            baiduMap.animateMapStatus(msu);
            baiduMap.clear();
        }
        trackList = new ArrayList<>();
        parsedTracks = new ArrayList<>();
		// The first query runs with empty startTime and endTime, so it covers midnight today up to
		// now.
		initParams(); //请求轨迹数据查询接口
        timeLayout.setOnClickListener(new CalendarPopupClickListener(this));
        // The header shows today's date until a day is picked in the calendar.
        timeText.setText(DateUtils.getCurrDate());
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        } else {
            nameText.setText(R.string.unknown_name);
        }
    }

    public void initParams() {
        // One dialog is created lazily and reused; later calls only reshow it, and the callback's
        // onFinish dismisses it.
        if (progressDialog == null) {
            progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // With an empty user id no request is made.
        if (!TextUtils.isEmpty(userId)) {
            requestParams.put("entity_name", userId);

            // If either bound is missing both are recomputed: the end is now and the start is
            // today at 00:00:00, both in seconds. For example, at 09:30 the range spans 34200
            // seconds.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                Calendar cal = Calendar.getInstance();
                endTime = String.valueOf(cal.getTime().getTime() / 1000);

                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = String.valueOf(cal.getTime().getTime() / 1000);
            }
            // The same requestParams object is reused across calls, so each put overwrites the
            // value from the previous query.
            requestParams.put("end_time", endTime);
            requestParams.put("start_time", startTime);
            requestParams.put("is_processed", "1");
            requestParams.put("page_size", "2880");
            LogUtils.i("TrackSelectActivity", "requestParams = " + requestParams.getParamString());
            // The response arrives asynchronously in TrackListCallback.
            app.httpConfig.qkyGetSigninTrackFromBd(requestParams, new TrackListCallback(context));
        }
    }

    /**
     * Handles the track response for the activity, reading and writing its trackList, parsedTracks
     * and progressDialog directly.
     */
    private class TrackListCallback extends NetworkErrorListener {

        public TrackListCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // Exceptions from dismissing are swallowed so onFinish never throws.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("TrackSelectActivity", "requestParams = " + requestParams.getParamString());
            // A body that parses to null draws nothing; otherwise the map is redrawn after either
            // status branch.
            JSONObject json = JSON.parseObject(content);
            if (json != null) {
                // Status "1" and any status other than "0" keep the previous points, which are
                // still redrawn below; status "0" replaces them.
                if ("1".equals(json.getString("status"))) {
                    //状态为 1 时不更新轨迹数据
                } else if ("0".equals(json.getString("status"))) {
                    JSONArray array = json.getJSONArray("points");
                    parsedTracks.clear();
                    if (array != null) {
                        // A missing points array leaves trackList empty, so the map is cleared and
                        // nothing is drawn.
                        parsedTracks = JSON.parseArray(array.toString(), TrackList.class);
                    }
                    trackList.clear();
                    if (parsedTracks != null && parsedTracks.size() > 0) {
                        trackList.addAll(parsedTracks);
                    }
                }
                // The line goes first because drawTrackLine clears the map and would remove
                // markers added before it.
                drawTrackLine(); //绘制轨迹线
                drawStartAndEndMarkers(); //绘制起点和终点
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed together with the activity so its map resources are released.
        super.onDestroy();
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Clears every overlay, then joins the points of trackList into one polyline; each location
     * array holds longitude at index 0 and latitude at index 1.
     */
    private void drawTrackLine() {
        int points_size = 0; //点数
        List<LatLng> points = new ArrayList<LatLng>();
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (trackList.size() > 0) {
            // One bad coordinate sends the whole loop to the catch, so no line is drawn for that
            // response.
            try {
                for (int i = 0; i < trackList.size(); i++) {
                    double lon = Double.parseDouble(trackList.get(i).getLocation()[0]);
                    double lat = Double.parseDouble(trackList.get(i).getLocation()[1]);
                    LatLng ll = new LatLng(lat, lon);
                    points.add(ll);
                }
                points_size = points.size(); //点数
                // A polyline needs at least two points; with one point, or with 10000 or more,
                // nothing is drawn.
                if (points_size >= 2 && points_size < 10000) {
                    PolylineOptions mOverlayOptions = new PolylineOptions()
                            .width(10).color(getResources().getColor(R.color.map_line)).points(points);
                    baiduMap.addOverlay(mOverlayOptions);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places the track_start icon at the last element of trackList and the track_finish icon at
     * the first, then recentres; the map ends centred on the first element.
     */
    private void drawStartAndEndMarkers() {
        LatLng startPointLatLng = null; //起点
        LatLng endPointLatLng = null; //终点
        if (trackList != null && trackList.size() > 0) {
            try {
                // If parsing fails, latitude and longitude keep their earlier values.
                latitude = Double.parseDouble(trackList.get(trackList.size() - 1).getLocation()[1]);
                longitude = Double.parseDouble(trackList.get(trackList.size() - 1).getLocation()[0]);
            } catch (Exception e) {
            }
            //绘制起点
            startPointLatLng = new LatLng(latitude, longitude);
            OverlayOptions overlayStartOptions = new MarkerOptions().position(startPointLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_start));
            baiduMap.addOverlay(overlayStartOptions);
            // This recentre is overridden by the one after the finish marker is placed.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startPointLatLng));
            try {
                latitude = Double.parseDouble(trackList.get(0).getLocation()[1]);
                longitude = Double.parseDouble(trackList.get(0).getLocation()[0]);
            } catch (Exception e) {
            }
            //绘制终点
            endPointLatLng = new LatLng(latitude, longitude);
            OverlayOptions overlayEndOptions = new MarkerOptions().position(endPointLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_finish));
            baiduMap.addOverlay(overlayEndOptions);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endPointLatLng));
        }
    }

    /**
     * A popup whose constructor builds and shows it, so creating one opens it. The listeners
     * receive this popup so a day click can dismiss it.
     */
    public class CalendarPopup extends PopupWindow {

        public CalendarPopup(final Context context, View parent) {
            View view = View.inflate(context, R.layout.fragment_popupwindow_calendar, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // close it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown centred over parent, shifted 30 pixels vertically.
            showAtLocation(parent, Gravity.CENTER, 0, 30);
            update();

            TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            // The header starts on the calendar's own month and is replaced below when a date was
            // chosen earlier.
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());

            if (selectedDate != null) {
                // selectedDate is split at its first and last dash into year and month, so the
                // popup reopens on the month of the last chosen day with that day highlighted.
                int selectedYear = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
                int selectedMonth = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
                popupwindow_calendar_month.setText(selectedYear + "-" + selectedMonth);
                calendar.showCalendar(selectedYear, selectedMonth);
                calendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
            }
            // The day listener updates the activity's range and reloads; the date-change listener
            // keeps the month header in step.
            calendar.setOnCalendarClickListener(new CalendarDayClickListener(this, TrackSelectActivity.this, calendar));

            calendar.setOnCalendarDateChangedListener(new CalendarDateChangedListener(this, TrackSelectActivity.this, popupwindow_calendar_month));

            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);

            popupwindow_calendar_last_month.setOnClickListener(new LastMonthClickListener(this, TrackSelectActivity.this, calendar));

            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);

            popupwindow_calendar_next_month.setOnClickListener(new NextMonthClickListener(this, TrackSelectActivity.this, calendar));
        }
    }
}
