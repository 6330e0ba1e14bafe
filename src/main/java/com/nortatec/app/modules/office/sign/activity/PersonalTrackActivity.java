/*
 * Shows one user's movement track for a day on a Baidu map. onCreate initialises the map SDK,
 * centres the map and calls initParams, which sends the track query for the window between
 * startTime and endTime. TrackResponseHandler refills trackList with the returned points and then
 * calls drawTrackLine and showTrackEndpoints, in that order. Tapping the title opens
 * TrackCalendarPopup, which hands the popup and this activity to the calendar listeners. trackList
 * is created once in onCreate and afterwards only cleared and refilled, so drawTrackLine reads it
 * without a null check.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.TrackList;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalTrackActivity extends Activity{
       private  Context context;
       private QKYApplication app;
       /**
        * Built once in onCreate and reused by every initParams call, which puts the same keys into
        * it again.
        */
       private AbRequestParams requestParams;
       /**
        * Holds the most recent calendar popup; each tap on the title creates a new one.
        */
       protected TrackCalendarPopup popupWindow;
       
       private LinearLayout titleLayout;
       @ViewInject(R.id.title)
       TextView titleView;
       private MapView mapView;
       BaiduMap baiduMap;
       public Dialog progressDialog;
       /**
        * Working coordinates shared by both markers in showTrackEndpoints; they start at 0.0 and
        * keep their last value when a location fails to parse.
        */
       double lat;
       double lng;

       /**
        * The points that are drawn; always the same list object, emptied and refilled by the
        * response handler.
        */
       private List<TrackList> trackList;
       /**
        * Parse result of the last response; replaced by the list fastjson returns and then copied
        * into trackList.
        */
       private List<TrackList> trackListResult; 

       /**
        * Expected as year-month-day with dashes, because the calendar popup splits it on the
        * dashes to pick the month to show.
        */
       String currentDate;
       
       /**
        * Query window as epoch seconds held in strings; when either one is empty, initParams fills
        * both with today's midnight up to now, otherwise they are sent unchanged.
        */
       String startTime = "";
       String endTime = "";
       
    /**
     * Puts the start marker on the last element of trackList and the finish marker on the first,
     * so the list is treated as newest first. Each location array holds longitude at index 0 and
     * latitude at index 1. The map is centred on the start and then on the finish, so the finish
     * point is the one left in view.
     */
    private void showTrackEndpoints() {
    	   if(null != trackList && trackList.size()>0){
              try{
                  lat = Double.parseDouble(trackList.get(trackList.size()-1).getLocation()[1]);
                  lng = Double.parseDouble(trackList.get(trackList.size()-1).getLocation()[0]);
              } catch(Exception ex){
              	
              }
              // If parsing failed, lat and lng still hold their previous values, so the marker
              // lands on the last point that parsed or on 0,0 the first time.
              LatLng startPoint = new LatLng(lat, lng);
  	        OverlayOptions startDotOption = new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.track_start));
  	        baiduMap.addOverlay(startDotOption);
  	        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startPoint)); 
  	            
              try{
                  lat = Double.parseDouble(trackList.get(0).getLocation()[1]);
            	  lng = Double.parseDouble(trackList.get(0).getLocation()[0]);
              } catch(Exception ex){
              
              }
              LatLng endPoint = new LatLng(lat, lng);
  	        OverlayOptions endDotOption = new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.track_finish));
  	        baiduMap.addOverlay(endDotOption);
  	        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endPoint));  
    	   } 
    }

	
	/**
	 * Clears every overlay, then draws one polyline through all points in list order. A single
	 * location that cannot be parsed sends the whole loop into the catch, so no line is drawn for
	 * that response.
	 */
	private void drawTrackLine() {
		 List<LatLng> points = new ArrayList<LatLng>();
		 if (baiduMap != null) {
	     		baiduMap.clear();
	        }
		 if (trackList.size() > 0) {
			 try {
				 for (int i = 0; i < trackList.size(); i++) {
					   double longitude = Double.parseDouble(trackList.get(i).getLocation()[0]);
					   double latitude = Double.parseDouble(trackList.get(i).getLocation()[1]);
					   LatLng latLng = new LatLng(latitude, longitude);
					   points.add(latLng);
				   }
				 // A polyline needs at least two points, and lists of 10000 points or more are
				 // skipped. A response with exactly one point therefore shows only the markers.
				 if(null != points && points.size()>=2 && points.size()<10000){
					 OverlayOptions polygonOption = new PolylineOptions().width(10).color(getResources().getColor(R.color.map_line)).points(points);
				     baiduMap.addOverlay(polygonOption);
				 }
			  } catch (Exception e) {
			  }
		 }
	 }

	@OnClick(R.id.ab_title_logo)
	private void clickTitleBack(View view){
        finish();
	}
	
	@OnClick(R.id.title_layout)
	private void clickTitleName(View view){
		// The popup shows itself from its constructor, so creating it is all the tap needs to do.
		popupWindow=new TrackCalendarPopup(context,titleLayout);
	}
	
	@OnClick(R.id.tv_personal_track_other)
	private void clickTitleRight(View view){
        startActivity(new Intent(context, LookupReportLocationActivity.class));
	}
	
   	/**
   	 * Builds the track query and sends it; the handler redraws the map when the response arrives.
   	 * The identity list is loaded from the local database only when the application does not
   	 * already hold it, and listid and entity_name are added only when those parts exist.
   	 */
   	public void initParams(){
   		if(null == app.identityList){
   			app.identityList = DbUtil.getIdentityList(context);
   		}
   		if(null != app.identityList && null != app.identityList.getSocial()){
   			requestParams.put("listid",app.identityList.getSocial().getListid());
   		}
   		if(null != app.identityList && null != app.identityList.getIdentity()){
   			requestParams.put("entity_name",app.identityList.getIdentity().getSysid());
   		}
	    // The default window runs from local midnight today up to now. At 14:30:15 local time,
	    // endTime is the current epoch second and startTime is 14*3600 + 30*60 + 15 = 52215
	    // seconds earlier. Milliseconds are never reset, but dividing by 1000 truncates them away.
	    if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
	   	    Calendar now = Calendar.getInstance();
	   	    endTime = String.valueOf(now.getTime().getTime()/1000);
	   	    now.set(Calendar.HOUR_OF_DAY,0);
	   	    now.set(Calendar.MINUTE, 0);
	   	    now.set(Calendar.SECOND, 0);
		   	startTime = String.valueOf(now.getTime().getTime()/1000);
	    }
        requestParams.put("end_time",endTime);
        requestParams.put("start_time",startTime);
        requestParams.put("is_processed","1");
        requestParams.put("page_size","2880");
        LogUtils.i("PersonalTrackActivity","requestParams = "+requestParams.getParamString()); 
        app.httpConfig.qkyGetSigninTrackFromBd(requestParams, new TrackResponseHandler(context));
    }
   	
   	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		// The map SDK is initialised before setContentView inflates the MapView, and the no-title
   		// feature has to be requested before any content is set.
   		SDKInitializer.initialize(getApplication());
   		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
   		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_personal_track);
   		// Binds the @ViewInject field and the @OnClick methods; titleView stays null until this
   		// call.
   		ViewUtils.inject(this);
   		context = this;
   		app = (QKYApplication)getApplicationContext();
   		requestParams = new AbRequestParams();
   		titleLayout = (LinearLayout)findViewById(R.id.ll_title);
   		mapView = (MapView) findViewById(R.id.trackSelectMapView);
        baiduMap = mapView.getMap();
        // Zoom 13 is applied whether or not a saved default location exists; without one, only the
        // zoom changes.
        LatLng defaultLocation  = AppPrefsUtil.getDefaultLatLng(context);
        MapStatusUpdate mapStatusUpdate = null;
        if(null != defaultLocation){
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(defaultLocation, 13);
        } else {
            mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13);
        }
        if (baiduMap != null) {
          baiduMap.animateMapStatus(mapStatusUpdate);
  		  baiduMap.clear();
        }
        trackList = new ArrayList<TrackList>();
        trackListResult = new ArrayList<TrackList>();

   		// The title starts at today's date, which matches the default window that initParams uses.
   		currentDate = DateUtils.getCurrDate();
   		titleView.setText(currentDate);
   		initParams();
    }
   	
	 @Override
	 protected void onResume() {
		 super.onResume();
		 mapView.onResume();
	 }

	 @Override
	 protected void onPause() {
		 super.onPause();
		 mapView.onPause();
	 }

	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 if (baiduMap != null) {
		     baiduMap.clear();
		 }
		 mapView.onDestroy();
	 }
	 
	 
	 /**
	  * Shows the progress dialog around the request and applies a successful response to the map.
	  * Failures are handled entirely by the parent listener.
	  */
	 private class TrackResponseHandler extends NetworkErrorListener {

     		public TrackResponseHandler(Context context) {
     			super(context);
     		}

     		@Override
     		public void onFailure(int statusCode, String content,
     				Throwable error) {
     			super.onFailure(statusCode, content, error);
     		}

     		@Override
     		public void onFinish() {
     			// Any error from dismissing the dialog is swallowed so it cannot escape the
     			// callback.
     			try {
     				if (progressDialog != null)
     					progressDialog.dismiss();
     			} catch (Exception e) {

     			}
     		}

     		@Override
     		public void onStart() {
     			// The dialog is created on the first request and reused by later ones.
     			if (progressDialog == null) {
     				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
     				progressDialog.show();
     			} else if (!progressDialog.isShowing()) {
     				progressDialog.show();
     			}
     		}
     		@Override
     		public void onSuccess(int statusCode, final String content) {
     			    LogUtils.i("PersonalTrackActivity","requestParams = "+requestParams.getParamString()); 
     			    JSONObject json  = JSON.parseObject(content);
      		    	if(null != json){
	      		    	// Only a status of "0" replaces the points. For any other status,
	      		    	// trackList keeps its previous contents, and those are drawn again.
	      		    	if(!"1".equals(json.getString("status")) && "0".equals(json.getString("status"))){
	      		    		 JSONArray jsonArray = json.getJSONArray("points");
	  	      		    	 // When the response has no points array, trackListResult stays empty,
	  	      		    	 // trackList is emptied, and the map ends up cleared.
	  	      		    	 trackListResult.clear();
	  	      		    	 if(null != jsonArray){
	  	      		    		trackListResult = JSON.parseArray(jsonArray.toString(), TrackList.class);
	  	      		    	 }
	      		    		 trackList.clear();
	      		    		 if(null != trackListResult && trackListResult.size()>0){
	      		    			 trackList.addAll(trackListResult);
	      		    		 }
	      		    	}
	      		        // drawTrackLine clears the map first, so the markers must be added after
	      		        // it or they would be wiped out.
	      		        drawTrackLine();
	      		        showTrackEndpoints();
      		    	}
     		 
     		}
     }
	 
     /**
      * Calendar popup for choosing the day. The constructor builds, styles and shows the popup,
      * then wires the calendar and the month buttons to listeners that receive this popup and the
      * activity.
      */
     public class TrackCalendarPopup extends PopupWindow{
         public TrackCalendarPopup(Context context,View parent){
       	   View view = View.inflate(context,R.layout.fragment_popupwindow_calendar, null);
           view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
      	   LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  
           ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));
           setWidth(LayoutParams.MATCH_PARENT);  
           setHeight(LayoutParams.WRAP_CONTENT);  
           // A non-null background, together with setOutsideTouchable, lets a touch outside the
           // popup dismiss it.
           setBackgroundDrawable(new BitmapDrawable());  
           setFocusable(true);  
           setOutsideTouchable(true);  
           setContentView(view);  
           showAtLocation(parent, Gravity.CENTER, 0, 30);  
           update();
    	   final TextView  popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month); 
    	   final KCalendar  calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
    	   // The label starts from the calendar's own month and is replaced below when currentDate
    	   // is set.
    	   popupwindow_calendar_month.setText(calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
           if(currentDate != null){
        	   // The year is the text before the first dash and the month is the text between the
        	   // first and last dash. parseInt drops a leading zero, so a month written 07 shows
        	   // as 7.
        	   int year = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
               int month = Integer.parseInt(currentDate.substring(currentDate.indexOf("-")+1, currentDate.lastIndexOf("-")));
        	   popupwindow_calendar_month.setText(year + "-" + month);
        	   calendar.showCalendar(year, month);
        	   calendar.setCalendarDayBgColor(currentDate, R.drawable.calendar_date_focused);
           }
          
    	   calendar.setOnCalendarClickListener(new PersonalTrackCalendarClickListener(this,PersonalTrackActivity.this,calendar));
    	   calendar.setOnCalendarDateChangedListener(new PersonalTrackDateChangeListener(this,PersonalTrackActivity.this,popupwindow_calendar_month));
    	   RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view  
    			   .findViewById(R.id.popupwindow_calendar_last_month);  
    	   popupwindow_calendar_last_month.setOnClickListener(new PrevMonthClickListener(this,PersonalTrackActivity.this,calendar));
    	   RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view  
    			   .findViewById(R.id.popupwindow_calendar_next_month); 
    	   popupwindow_calendar_next_month.setOnClickListener(new NextMonthClickListener(this,PersonalTrackActivity.this,calendar));
        }
     }
}
