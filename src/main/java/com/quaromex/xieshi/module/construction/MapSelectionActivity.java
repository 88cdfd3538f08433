/*
 * Lets the user place, review and save one map coordinate for a project, kept as a
 * "longitude,latitude" string. initData reads the project id, name and address from the intent and
 * asks the view model for the saved coordinates. The site observer then either marks the saved
 * point or geocodes the project address. The user can also geocode the search text by tapping the
 * field's right-hand icon, or double-tap the map. A double-tap both marks the point and offers an
 * immediate save. Geocode results, marker placement and the save button share cordinates,
 * updateLog, updateLat and isSearched, and the update observer reports the save result.
 */
package com.quaromex.xieshi.module.construction;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.good.permission.annotation.PermissionDenied;
import com.good.permission.annotation.PermissionNeed;
import com.good.permission.util.PermissionSettingPage;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.construction.viewmodel.MapSelectionViewModel;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.valvirel.Pro.lib_map.BaiduMapLifecycle;

/**
 * Map screen bound to MapSelectionViewModel, which loads the saved site and stores new coordinates
 * through LiveData read in observerData.
 */
public class MapSelectionActivity extends BaseVMActivity<MapSelectionViewModel> {


    @BindView(R.id.imgMap)
    MapView mMapView;
    @BindView(R.id.pjName)
    TextView pjName;
    @BindView(R.id.pjAddress)
    TextView pjAddress;
    @BindView(R.id.searchEt)
    EditText searchEt;

    /**
     * Sent with every coordinate update, so it must be set by initData before any save.
     */
    String projId;
    private String projName;
    private String projAddress;


    private BaiduMap mBaiduMap;
    private BaiduMapLifecycle baiduMapLifecycle;
    private LatLng myLocation;
    private Marker curMarker; // 当前点位标记
    private boolean isFirstLoc = true;
    /**
     * Stay -1 until the saved coordinates are parsed in the site observer.
     */
    private double siteLog = -1;
    private double siteLat = -1;
    /**
     * Filled by the location listener; until the first fix arrives they stay -1, so recentering
     * before then targets (-1, -1).
     */
    private double selfLat = -1;
    private double selfLog = -1;
    private LatLng selfPoint;
    private GeoCoder mGeoCoder;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Written by each successful geocode and each map double-tap, and read by the save button once
     * isSearched is not 0.
     */
    private double updateLog=-1;
    private double updateLat=-1;
    /**
     * Current "longitude,latitude" string; rewritten by the saved-site parse, every geocode result
     * and makeMarkListAtMap with flag 1.
     */
    private String cordinates;
    private String convertedAddress;

    private Boolean isLocationReceived = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_construction_mapselection;
    }

    @Override
    protected void initView() {
        // Runs first so mBaiduMap exists before any observer or geocode result calls
        // makeMarkListAtMap.
        initBaiduLocation();

        mSuggestionSearch = SuggestionSearch.newInstance();
        // Suggestion results are only logged; nothing on screen uses them.
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // 处理建议查询结果
                if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
                    Log.d("TAG_VALVIREL", "onGetSuggestionResult:123123 "+ suggestionResult);

                } else {
                    Log.d("TAG_VALVIREL", "No suggestions found.");
                }

            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TAG_VALVIREL", "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text of the field rather than the changed slice, so
                // every edit requests suggestions for the full keyword.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city("上海").keyword(searchEt.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city("上海").keyword(searchEt.getText().toString()));
            }
        });

    }

    @Override
    protected void initData() {

        // Missing extras come back as null; projId is passed straight to the view model and to
        // every save.
        projId = getIntent().getStringExtra("projId");
        projName = getIntent().getStringExtra("projName");
        projAddress = getIntent().getStringExtra("projAddress");

        pjName.setText(projName);
        pjAddress.setText(projAddress);
        // The answer arrives asynchronously through getSiteLoc, handled in observerData.
        mViewModel.getCordinates(projId);
    }

    @Override
    protected void observerData() {
        mViewModel.getSiteLoc().observe(this, jsonResponse -> {
            // A response without resultCode makes this call throw, and the check passes only when
            // the parsed value equals the Integer 200.
            if (jsonResponse.get("resultCode").equals(200)) {


                // When data parses to null, the project address is geocoded instead; when data
                // exists but has no coordinates, nothing is marked.
                JSONObject dataObject = JSON.parseObject(String.valueOf(jsonResponse.get("data")));
                if (dataObject != null) {
                    if (dataObject.get("coordinates") != null) {

                        String coordinatesStr = String.valueOf(dataObject.get("coordinates"));
                        cordinates = coordinatesStr;
                        // The stored value is "longitude,latitude", the order convertAddress builds. A
                        // value without a comma makes coordinates[1] throw, and a non-numeric part
                        // makes Double.valueOf throw.
                        String[] coordinates = coordinatesStr.split(",");
                        siteLog = Double.valueOf(coordinates[0]);
                        siteLat = Double.valueOf(coordinates[1]);
                        mBaiduMap.getMaxZoomLevel();


                        LatLng cameraPoint = new LatLng(siteLog, siteLat);
                        // Flag 0 keeps cordinates as the saved string instead of rebuilding it
                        // from the doubles.
                        makeMarkListAtMap(siteLog, siteLat,0);


                    }
                } else {
                    // Shows the address in the search box and geocodes it; the geocode callback
                    // then sets cordinates, updateLog and updateLat.
                    searchEt.setText(projAddress);
                    convertAddress(projAddress,0);
                }
            }

        });

        // On 200, confirming the alert opens FirstActivity; otherwise resultMessage must be
        // present, or toString throws.
        mViewModel.getUpdateRslt().observe(this,jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(MapSelectionActivity.this, "提示", "坐标保存成功!", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(MapSelectionActivity.this, FirstActivity.class);
                        startActivity(intent);

                    }
                });

                }else{
                LSAlert.showAlert(MapSelectionActivity.this, jsonObject.get("resultMessage").toString());
            }


        });
    }

    /**
     * Set to 1 only by a map double-tap and not reset here, so search-field geocodes leave it
     * unchanged.
     */
    int isSearched = 0;
            @OnTouch(R.id.searchEt)
    public void getInput() {

        // Each touch that reaches this method replaces the field's touch listener with this one.
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                Drawable drawable = searchEt.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null) {
                    return false;
                }
                // 如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Counts as an icon tap when x lies in the icon strip at the right edge; with
                // width 600, right padding 20 and icon width 48, any x above 532 qualifies.
                if (motionEvent.getX() > searchEt.getWidth()
                        - searchEt.getPaddingRight()
                        - drawable.getIntrinsicWidth()){
                    convertedAddress = searchEt.getText().toString();
                    convertAddress(convertedAddress, 1);


                }
                // Returns false so the EditText still receives the touch for focus and cursor
                // handling.
                return false;
            }
        });

    }

    /**
     * Flag is passed on to makeMarkListAtMap. The previous GeoCoder is destroyed first so only the
     * newest request has a live listener.
     */
    private void convertAddress(String address,int flag){

        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A null result or a result without a location changes nothing.
                if (geoCodeResult == null || geoCodeResult.getLocation() == null) {

                    return;
                }
                // 获取地理编码结果
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    updateLat = geoCodeResult.getLocation().latitude;
                    updateLog = geoCodeResult.getLocation().longitude;
                    // Rebuilt on every successful result, regardless of flag, with longitude
                    // first.
                    cordinates = String.valueOf(updateLog) + "," + String.valueOf(updateLat);
                    Log.d("TAG_VALVIREL", "onGetGeoCodeResult: "+ cordinates);
                    makeMarkListAtMap(updateLog, updateLat, flag);
                }
            }

    @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // 逆地理编码结果处理（此处不需要）
            }
        });

        // Asynchronous; the result arrives in the listener above.
        mGeoCoder.geocode(new GeoCodeOption().city("上海").address(address));
    }

    @OnClick(R.id.saveBtn)
    public void updateCordinates(){

        // With 0, the last value stored in cordinates is sent. Otherwise the last geocoded
        // or double-tapped longitude and latitude are sent.
        if(isSearched == 0){
            Log.d("TAG_VALVIREL", "updateCordinates: not Searched  "+cordinates);

            mViewModel.updateNewLocation(projId,cordinates);

        }else{
            // With updateLog 121.5 and updateLat 31.2 this sends "121.5,31.2".
            String newPoint = String.valueOf(updateLog) + "," + String.valueOf(updateLat);
            Log.d("TAG_VALVIREL", "updateCordinates: isSearched  "+ newPoint + " ----> " + cordinates );
            mViewModel.updateNewLocation(projId, newPoint);
        }


    }

    @OnClick(R.id.recenterButton)
    public void recenterMap(){
        LatLng cameraPoint = new LatLng(selfLat, selfLog);
        Log.d("TAG_VALVIREL", "recenterMap: "+ selfLog +" -- "+selfLat);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(cameraPoint);
        // Moves only the camera; no marker is added.
        mBaiduMap.animateMapStatus(mapStatusUpdate);

    }

    /**
     * 获取当前位置
     */
    @PermissionNeed(Manifest.permission.ACCESS_FINE_LOCATION)

    private void initBaiduLocation() {

        // mMapView must already be bound, because getMap is called on it here.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        baiduMapLifecycle = new BaiduMapLifecycle(this, mMapView);
        ProjectListMapLocationListener projectListMapLocationListener = new ProjectListMapLocationListener();
        baiduMapLifecycle.setBdLocationListener(projectListMapLocationListener);

        // Registering BaiduMapLifecycle as an observer ties it to this activity's lifecycle
        // events.
        getLifecycle().addObserver(baiduMapLifecycle);
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            @Override
            public void onMapDoubleClick(LatLng point) {
                Log.d("TAG_VALVIREL", "onMapDoubleClick:sdfsdf "+ point);
                Log.d("TAG_VALVIREL", "makeMarkListAtMap: 坐标点 "+ point);
                // From now on the save button sends updateLog and updateLat instead of cordinates.
                isSearched = 1;
                updateLog = point.longitude;
                updateLat = point.latitude;
                makeMarkListAtMap(point.longitude,point.latitude,1);
            // Confirming saves this point at once; cancelling keeps the marker and
            // updateLog/updateLat, so the save button still sends them.
            LSAlert.showDialog(MapSelectionActivity.this, "提示", "工程定位保存后不可修改,是否保存当前定位?", "确定","取消", new LSAlert.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        String coordinate = point.longitude+","+ point.latitude;
                        Log.d("TAG_VALVIREL", "makeMarkListAtMap: onConfirm "+projId +" && " + coordinate);
                        mViewModel.updateNewLocation(projId, coordinate);

                    }
                });
            }
        });

    }

    /**
     * 在地图添加标记
     *
     * @param log 经度
     * @param lat 纬度
     */
    final void makeMarkListAtMap(double log, double lat, int flag) {

        // LatLng takes latitude first, so the arguments are given as (lat, log).
        LatLng cameraPoint = new LatLng(lat, log);
            Log.d("TAG_VALVIREL", "makeMarkListAtMap: 坐标点撒大苏打的撒撒旦 " + cameraPoint );


        // Only flag 1 rewrites cordinates, for example 121.5 and 31.2 give "121.5,31.2".
        if(flag == 1){
            String tempString =  String.valueOf(log) + "," + String.valueOf(lat);
            cordinates = tempString;

        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.position_marker);
        MarkerOptions options = new MarkerOptions().position(cameraPoint).zIndex(0).icon(bitmapDescriptor);
        // clear removes every overlay on the map, not just the old marker, and runs only when a
        // marker already exists.
        if (curMarker != null) {
            curMarker.remove(); // 删除旧标记
            mBaiduMap.clear();
            curMarker = null;
        }
        // addOverlay's result is cast to Marker; a null result skips the camera move below.
        curMarker = (Marker) mBaiduMap.addOverlay(options); // 添加新标记

        if (curMarker != null) {
            LatLng newPosition = curMarker.getPosition();
            Log.d("TAG_VALVIREL", "New marker position: " + newPosition);
            MapStatus.Builder builder = new MapStatus.Builder();
            // Centers on the new marker at zoom level 16.
            builder.target(newPosition).zoom(16f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build())); // 动画移动到新位置

        } else {
            Log.d("TAG_VALVIREL", "Failed to add new marker.");
        }

    }

    /**
     * 位置监听
     */
    public class ProjectListMapLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive while the location or the map view is null are ignored.
            if(bdLocation == null || mMapView == null){
                return;
            }
            selfLog = bdLocation.getLongitude();
            selfLat = bdLocation.getLatitude();
            selfPoint = new LatLng(selfLog,selfLat);
            isLocationReceived = true;

            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();
            myLocation = new LatLng(longitude, latitude);
            // Accuracy comes from the fix radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 提示打开定位授权
     */
    @PermissionDenied
    private void shouldOpenLocation(int code) {
        // Only code 1 shows the dialog that leads to the system permission settings.
        if (code == 1) {
            LSAlert.showDialog(this, "提示", "地图功能需要定位权限，请在系统设置中打开权限！", "去设置", "不设置", () -> PermissionSettingPage.start(this, true));
        }
    }

    @Override
    protected void onDestroy() {
        // mGeoCoder exists only after at least one geocode, so both objects are checked before
        // destroy.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        super.onDestroy();
    }

}
