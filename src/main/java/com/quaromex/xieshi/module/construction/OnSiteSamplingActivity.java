/*
 * Checks that a sampler is on site before sampling a project: it takes one Baidu location fix,
 * loads the project site's coordinates, marks the site on the map and shows the distance between
 * the two, and lists the project's sampling personnel as buttons. Tapping a person adds a sampling
 * record, and the new record's id drives a check of whether a face comparison is required. If it
 * is, a camera photo is Base64-encoded and sent for personnel verification, and a successful
 * verification opens AddSampleSearch; otherwise AddSampleSearch opens at once with the same
 * extras. Fields carry the coordinates, ids and chosen person between these asynchronous
 * callbacks.
 */
package com.quaromex.xieshi.module.construction;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.good.permission.annotation.PermissionDenied;
import com.good.permission.annotation.PermissionNeed;
import com.good.permission.util.PermissionSettingPage;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.construction.viewmodel.OnSiteSampleViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.lib_map.BaiduMapLifecycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OnSiteSamplingActivity extends BaseVMActivity<OnSiteSampleViewModel> {

    /**
     * Created with the map view and the location listener, then registered as a lifecycle
     * observer; onDestroy removes it and sets it to null.
     */
    private BaiduMapLifecycle baiduMapLifecycle;
    private ProjectListMapLocationListener locationListener;
    /**
     * Limits the zoom and the site marker to the first site-location result.
     */
    private Boolean isFirstLoc = true;
    /**
     * Set from the first Baidu fix only and never moved by later fixes; the distance and the
     * coordinate passed to isRequiredCompare both read it.
     */
    private LatLng selfPoint;
    /**
     * Metres between site and device, truncated to an int; shown on screen and forwarded as
     * "dist".
     */
    int dis;
    /**
     * Both stay -1 until the site result arrives; the "coordinates" text puts longitude first.
     */
    double siteLog = -1;
    double siteLat = -1;
    /**
     * Both stay -1 until a fix arrives, then follow every later fix, so realCordinate can differ
     * from selfPoint.
     */
    double lat = -1;
    double log = -1;
    /**
     * Number of person buttons per row built by displayColumns.
     */
    private int column = 4;
    /**
     * Running position into btn and personNameList, advanced by every createLinear call across all
     * rows.
     */
    private int index = 0;
    private LatLng myLocation;
    /**
     * One button per person, in personNameList order; each button's tag holds its position.
     */
    private Button[] btn;
    /**
     * Taken from the intent (-1.1 when absent) and only forwarded to AddSampleSearch.
     */
    Double distLmt;

    private final String TAG = "Camera123";//log日志用提示关键词
    private final int TAKE_PHOTO = 1;//请求码

    private File mImageFile;//图片文件
    private Uri mImageUri;//图片路径
    private String mImageName;//图片名字
    private String jwt = "";

    /**
     * The person picked by the last button tap; sent with addRecord, isRequiredCompare and
     * verifyPersonnel.
     */
    String sName;
    String sgzh;

    @BindView(R.id.tvAdd)
    TextView projName;

    @BindView(R.id.siteDist)
    TextView dist;

    String pjName;
    String pjAddress;
    String projId;

    /**
     * Both hold the id of the record added for the chosen person.
     */
    String newCreateId;
    String recordId;

    /**
     * Built as "longitude , latitude" when the record is added, and forwarded to AddSampleSearch.
     */
    String siteCordinate;
    String realCordinate;

    /**
     * Each entry maps "name" and "samplerCerno" for one person; entries are appended on every
     * personnel result.
     */
    ArrayList<Map<String,String>> personNameList = new ArrayList<>();
    @BindView(R.id.imgMap)
    MapView mMapView;

    private BaiduMap mBaiduMap;
    private LinearLayout investorLayout;
    /**
     * "longitude,latitude" text of the device position, sent with the photo to verifyPersonnel.
     */
    private String locInfo;
    /**
     * Gate that keeps observerData polling until the first fix.
     */
    private Boolean isLocationReceived = false;
    /**
     * Once true, the listener only refreshes lat and log and skips the rest of its work.
     */
    private boolean LocFlag =false;
    /**
     * Same record id as newCreateId, passed to isRequiredCompare and verifyPersonnel.
     */
    private String samplingId;

    @Override
    protected void initView() {

        setTitle("现场定位认证");
        initBaiduLocation();
        investorLayout = findViewById(R.id.inverstorLayout);
    }

    @Override
    protected void initData() {
        projId = getIntent().getStringExtra("projId");
        pjName = getIntent().getStringExtra("projName");
        pjAddress = getIntent().getStringExtra("projAddress");
        // -1.1 is the fallback when the caller sent no limit.
        distLmt = getIntent().getDoubleExtra("distLmt", -1.1);
        projName.setText(pjName);

        // Both results come back through the LiveData that observerData observes.
        mViewModel.getSiteLocation(projId);
        mViewModel.samplingPersonnel(projId);
    }

    @Override
    protected void observerData() {

        // Site data and the distance both need selfPoint, so no observer is registered until the
        // first location fix arrives; until then this re-posts itself every 100 ms on the main
        // thread, as long as the screen is not destroyed.
        if(!isLocationReceived)
        {
            if(!isDestroyed()) new Handler().postDelayed(()-> observerData(),100);
            return;
        }

        ((OnSiteSampleViewModel)mViewModel).getSiteLoc().observe(this,result -> {
            // equals(200) matches only an Integer 200, so a code delivered as another type falls
            // through silently.
            if(result.get("resultCode").equals(200))
            {
                JSONObject data = JSON.parseObject(String.valueOf(result.get("data")));
                if(data == null || data.get("coordinates")==null){
                    return;
                }

                // 计算位置偏差
                String coordinates = String.valueOf(data.get("coordinates"));

                // For "116.40,39.91" this gives siteLog 116.40 and siteLat 39.91; a value without
                // a comma makes cordinate[1] throw.
                String[] cordinate = coordinates.split(",");
                siteLog = Double.valueOf(cordinate[0]);
                siteLat = Double.valueOf(cordinate[1]);

                float maxLevel =  mBaiduMap.getMaxZoomLevel();
                if(isFirstLoc)
                {
                    isFirstLoc = false;
                    // Centres on the device position, not the site, at two and a half levels below
                    // the maximum zoom, e.g. 21 gives 18.5.
                    LatLng points = new LatLng(lat, log);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(points,(float)(maxLevel - 2.5));
                    makeMarkListAtMap(siteLog,siteLat);
                    mBaiduMap.animateMapStatus(msu);
                }

                LatLng site = new LatLng(siteLat, siteLog);
                // DistanceUtil returns metres as a double, so 153.8 becomes 153.
                dis = (int)DistanceUtil.getDistance(site, selfPoint);

                dist.setText(String.valueOf(dis));

            }

        });

        ((OnSiteSampleViewModel)mViewModel).getPersonnelInfo().observe(this, result -> {
            if(result.size() > 0){
                for(Object personInfo : result){
                    // Each element's text is parsed as JSON; its "fname" and "sgzh" fields become
                    // "name" and "samplerCerno".
                    JSONObject object = JSONObject.parseObject(personInfo.toString());
                    Map<String ,String> data = new HashMap<>();
                    data.put("name", object.getString("fname"));
                    data.put("samplerCerno", object.getString("sgzh"));
                    personNameList.add(data);
                }
                // displayColumns fills this array, so it must run before the loop below attaches
                // listeners.
                btn = new Button[personNameList.size()];
                displayColumns(personNameList.size());

                for(int i=0;i<personNameList.size();i++){

                    btn[i].setTag(i);
                    btn[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tag, not the view id, identifies the person, because ids repeat
                            // across rows.
                            int index = (int) v.getTag();

                            sgzh = personNameList.get(index).get("samplerCerno");
                            sName = personNameList.get(index).get("name");

                            ((OnSiteSampleViewModel)mViewModel).addRecord(projId, pjName, sName, sgzh, pjAddress);
                        }
                    });
                }
            }
        });

        ((OnSiteSampleViewModel)mViewModel).getAddRecordDetail().observe(this,result -> {
            if(result.get("resultCode").equals(200)){

                siteCordinate = siteLog +" , "+ siteLat;
                realCordinate = log +" , "+ lat;
                // The record's "id" is read three times into newCreateId, recordId and samplingId.
                final JSONObject data = JSONObject.parseObject(result.get("data").toString());
                newCreateId = data.get("id").toString();
                recordId = (String) result.getJSONObject("data").get("id");

                samplingId = data.get("id").toString();

                // Uses the frozen first fix, whereas realCordinate above uses the latest lat and
                // log.
                String currentCoordinate = selfPoint.longitude+","+selfPoint.latitude;

                ((OnSiteSampleViewModel)mViewModel).isRequiredCompare(projId, sgzh,currentCoordinate,samplingId);
            }else{
                LSAlert.showAlert(OnSiteSamplingActivity.this,"错误", result.get("resultMessage").toString());
            }

        });

        ((OnSiteSampleViewModel)mViewModel).getVerifyPersonnelDetaill().observe(this, result ->{
            if(result.get("resultCode").equals(200)){
                // Success is reached only after the photo from takePhoto has been verified;
                // confirming opens AddSampleSearch.
                LSAlert.showAlert(OnSiteSamplingActivity.this,"验证成功","请点击确定进行下一步", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(OnSiteSamplingActivity.this, AddSampleSearch.class);
                        //  将采样的最新信息传入在线识别
                        intent.putExtra("siteCordinate",siteCordinate);
                        intent.putExtra("realCordinate",realCordinate);
                        intent.putExtra("dist",dis);
                        intent.putExtra("projId",projId);
                        intent.putExtra("projName",pjName);
                        intent.putExtra("projAddress",pjAddress);
                        intent.putExtra("newCreateId",newCreateId);
                        intent.putExtra("recordId",recordId);
                        intent.putExtra("distLmt",distLmt);
                        startActivity(intent);
                    }
                });
            }else {
                LSAlert.showAlert(OnSiteSamplingActivity.this, "验证错误", result.get("resultMessage").toString());
            }
        });

        ((OnSiteSampleViewModel)mViewModel).getIsRequiredCompare().observe(this, result -> {
            if(result.get("resultCode").equals(200)){
                // The Boolean(String) constructor yields true only for the text "true", ignoring
                // case; anything else skips the photo.
                boolean isRequired = new Boolean(result.get("data").toString());
                if(isRequired){
                    // The photo returns through onActivityResult, which calls verifyPersonnel; its
                    // answer arrives in the observer above.
                    takePhoto();
                }else{
                    // These extras match the ones sent after a successful verification, so both
                    // lists must change together.
                    Intent intent = new Intent(OnSiteSamplingActivity.this, AddSampleSearch.class);
                    //  将采样的最新信息传入在线识别
                    intent.putExtra("siteCordinate", siteCordinate);
                    intent.putExtra("realCordinate", realCordinate);
                    intent.putExtra("dist", dis);
                    intent.putExtra("projId", projId);
                    intent.putExtra("projName", pjName);
                    intent.putExtra("projAddress", pjAddress);
                    intent.putExtra("newCreateId", newCreateId);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("distLmt", distLmt);
                    startActivity(intent);
                }
            }else{
                LSAlert.showAlert(OnSiteSamplingActivity.this, result.get("resultMessage").toString());
            }
        });
    }

    @PermissionNeed({ Manifest.permission.ACCESS_FINE_LOCATION })
    private void initBaiduLocation() {
        // Turns on the map's my-location layer and starts the location client right away; fixes
        // then reach ProjectListMapLocationListener.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        locationListener = new ProjectListMapLocationListener(this, mBaiduMap);
        locationListener.startLocation();
        baiduMapLifecycle = new BaiduMapLifecycle(this, mMapView);
        baiduMapLifecycle.setBdLocationListener(locationListener);
        getLifecycle().addObserver(baiduMapLifecycle);
    }

    /**
     * Acts on the first usable fix only: it stores selfPoint, opens the observerData gate, fills
     * locInfo and draws the device position; later fixes just refresh lat and log.
     */
    public class ProjectListMapLocationListener implements BDLocationListener {
        private LocationClient locationClient = null;

        private BaiduMap mBaiduMap;

        public ProjectListMapLocationListener(Context context, BaiduMap mainMap) {
            this.mBaiduMap = mainMap;
            //声明LocationClient类
            locationClient = new LocationClient(context);
            LocationClientOption locationOption = new LocationClientOption();
            locationOption.setIsNeedAddress(true);
            locationClient.setLocOption(locationOption);
            //注册监听函数
            locationClient.registerLocationListener(this);
        }

        @Override
        public void onReceiveLocation(BDLocation mapLocation) {

            if (mapLocation != null && mMapView != null) {
                log = mapLocation.getLongitude();
                lat = mapLocation.getLatitude();

                // Latitude and longitude are already refreshed before this check, so later fixes
                // still update them.
                if(LocFlag){
                    return;
                }

                selfPoint= new LatLng(lat, log);
                isLocationReceived = true;
                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true);
                // A fix with both values below 1, such as 0,0, counts as failed and goes to
                // initLocation instead of filling locInfo.
                if(selfPoint.latitude<1&&selfPoint.longitude<1) {
                    initLocation();
                }else {
                    locInfo = selfPoint.longitude+","+selfPoint.latitude;
                }

                //mapLocation.getLatitude()获取当前纬度
                double x = mapLocation.getLatitude();
                //mapLocation.getLongitude()获取当前经度
                double y = mapLocation.getLongitude();

                myLocation = new LatLng(x, y);

                // Accuracy comes from the fix radius; the heading is a fixed 100 degrees.
                MyLocationData locData = new MyLocationData.Builder()
                        //设置定位数据的精度信息，单位：米
                        .accuracy(mapLocation.getRadius())
                        //此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(mapLocation.getLatitude())
                        .longitude(mapLocation.getLongitude()).build();
                //设置定位数据
                mBaiduMap.setMyLocationData(locData);
                LocFlag = true;
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        // 启动百度地图定位
        public void startLocation() {
            if (locationClient != null)
                locationClient.start();
        }

        // 停止定位
        public void stopLocation() {
            if (locationClient != null)
                locationClient.stop();
        }
    }

    @PermissionDenied
    private void shouldOpenLocation(int requestCode) {
        // Only request code 1 offers the jump to the system settings page.
        if (requestCode == 1) {
            LSAlert.showDialog(OnSiteSamplingActivity.this, "提示", "地图功能需要定位权限，请在系统设置中打开权限！", "去设置", "不设置", () -> {
                //跳转到系统权限设置页面
                PermissionSettingPage.start(OnSiteSamplingActivity.this, true);
            });
        }
    }

    @PermissionNeed({Manifest.permission.ACCESS_FINE_LOCATION})
    private void initLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.d("TAG_VALVIREL", "initBaiduLocation: befrererererere ");

        // Without fine or coarse permission it returns quietly, leaving locInfo unset.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG_VALVIREL", "initLocation: no permission ");
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // selfPoint is rebuilt from the Baidu lat and log, not from the network location, so the
        // failure branch depends on the Baidu values.
        selfPoint= new LatLng(lat, log);
        if(selfPoint.latitude<1&&selfPoint.longitude<1) {
            LSAlert.showAlert(OnSiteSamplingActivity.this, "提示", "获取设备当前定位失败，请重试!", "确定", new LSAlert.AlertCallback() {
                @Override
                public void onConfirm() {
                    // After the failure alert is confirmed, the user is sent back to
                    // MakeSampleActivity with the project extras and this screen closes.
                    Intent intent = new Intent(OnSiteSamplingActivity.this, MakeSampleActivity.class);
                    intent.putExtra("projId", projId);
                    intent.putExtra("projName", pjName);
                    intent.putExtra("projAddress", pjAddress);
                    startActivity(intent);
                    finish();
                }
            });
        }else{
            LatLng oldPoint = new LatLng(location.getLatitude(), location.getLongitude());
            // Converts the network position from GPS coordinates into Baidu coordinates; only
            // locInfo takes the result, selfPoint keeps its value.
            LatLng newPoint = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(oldPoint).convert();
            locInfo = newPoint.longitude+","+newPoint.latitude;
            Toast.makeText(OnSiteSamplingActivity.this,"百度地图未获取经纬度"+", gps "+locInfo,Toast.LENGTH_LONG).show();
            Log.d("TAG_VALVIREL", "initLocation: pointtt " + locInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the field is nulled, and stopping the client afterwards
        // ends further location callbacks.
        getLifecycle().removeObserver(baiduMapLifecycle);
        baiduMapLifecycle = null;
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (locationListener != null) {
            locationListener.stopLocation();
        }
        super.onDestroy();
    }

    private void displayColumns(int nodeCount) {
        int i;
        if(nodeCount <= 0){
            return;
        }

        int col = column;
        // With 10 people and 4 columns this gives 2 full rows and a remainder of 2, so a third row
        // of 2 buttons; 8 people give exactly 2 rows.
        int row = nodeCount / col;
        int remainder = nodeCount % col;
        boolean rowIsZero = (remainder == 0);

        if(rowIsZero)
        {
            for(i=0;i<row;i++)
            {
                createLinear(col);
            }
        }else{
            for(i=0;i<row;i++)
            {
                createLinear(col);
            }
            createLinear(nodeCount % column);
        }
    }
    /**
     * Builds one horizontal row of col buttons, taking names from personNameList at the shared
     * index.
     */
    private void createLinear(int col)
    {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        llp.setMargins(10,10,0,0);
        linearLayout.setLayoutParams(llp);

        for(int i = 0;i < col;i++)
        {
            btn[index] = new Button(this);
            // The id is the position within the row, so the same ids appear in every row.
            btn[index].setId(i);
            btn[index].setText(personNameList.get(index).get("name"));
            linearLayout.addView(btn[index]);
            index++;
        }
        investorLayout.addView(linearLayout);
    }

    private void makeMarkListAtMap(double sLog, double sLat) {

        // LatLng takes latitude first, so the arguments are swapped back from the longitude-first
        // order used by callers.
        LatLng point = new LatLng(sLat, sLog);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        OverlayOptions option = new MarkerOptions()
            .position(point)
            .zIndex(0)
            .icon(bitmap);

        Marker marker = (Marker) mBaiduMap.addOverlay(option);
    }

    public void takePhoto() {
        // 重置虚拟机的 StrictMode 策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//无读写权限，开始请求权限
            Log.d("Camera", "无读写权限，开始请求权限。");
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200
            );
        } else {
            Log.d("Camera", "有读写权限，准备启动相机。");
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // takePhoto's storage request: once granted, the camera starts as it would have with it.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    /**
     * 启动相机。
     */
    private void startCamera() {
        Intent intent = new Intent();
        //调用的系统默认的启动相机功能
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(TAG, "指定启动相机动作，完成。"+sgzh);

        createImageFile();

        Log.d(TAG, "创建图片文件结束。");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d(TAG, "添加权限。");

        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        mImageUri = FileProvider.getUriForFile(OnSiteSamplingActivity.this,
                this.getApplicationContext().getPackageName() +".fileProvider",
                mImageFile);
        Log.d(TAG, "根据图片文件路径获取uri。");
        // With EXTRA_OUTPUT the camera writes the full image to mImageFile, which onActivityResult
        // reads back instead of the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        Log.d(TAG, "将uri加入启动相机的额外数据。");
        Log.d(TAG, "启动相机...");
        startActivityForResult(intent, TAKE_PHOTO);
        Log.d(TAG, "拍摄中...");
    }

    /**
     * 创建图片文件：命名方式以当前时间命名；该图片存放在外部存储的 valvirel 目录下。
     */
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        //所拍摄照片的名字，以拍摄时间戳为名字
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);
        // Photos go to a "valvirel" folder at the root of external storage, created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "valvirel");
        if(!file.exists()){
            file.mkdirs();
        }
        mImageFile = new File(file, mImageName);
        mImageFile.getParentFile().mkdirs();
        mImageFile.setWritable(true);
        Log.d(TAG, "将图片文件设置可写。");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; a cancelled or failed capture does nothing.
        if (resultCode != -1) {
            return;
        }
        Log.d(TAG, "返回成功。");
        Log.d(TAG, "请求码：" + requestCode + "  结果码：" + resultCode + "  data："+data);
        switch (requestCode) {
            case TAKE_PHOTO://返回请求码
                try {
                    FileInputStream fin =new FileInputStream(mImageFile);

                    inLoading(LoadState.WAITING);

                    // The buffer is sized to the file length and filled with a single read call.
                    byte[] bytes = new byte[(int) mImageFile.length()];
                    fin.read(bytes);
                    fin.close();

                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    String baseImage = Base64.encodeToString(bytes, Base64.DEFAULT);
                    // Sends the photo with the chosen person, locInfo and the record id; the reply
                    // goes to the verification observer.
                    mViewModel.verifyPersonnel(baseImage, sgzh, sName, projId, locInfo,samplingId);
                    Log.d(TAG, "根据uri设置bitmap。");
                } catch (IOException e) {
                    // On an IOException no verification is sent; the stack trace is only logged.
                    Log.d("TAG_VALVIREL", "onActivityResult: base 64 error ");

                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    e.printStackTrace(pw);
                    String error = sw.toString();
                    Log.d("TAG_VALVIREL", "onFailure: "+error);
                }
                Log.d(TAG, "结束。");
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sample_on_site;
    }
}
