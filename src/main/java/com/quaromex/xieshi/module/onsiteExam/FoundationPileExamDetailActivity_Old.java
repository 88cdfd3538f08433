/*
 * Drives the screen for one foundation-pile inspection task: it shows the task passed in the
 * intent, lets the user start, cancel or stop the test, take site photos and take a person photo
 * for face comparison, and shows the distance from the device to the project site on a Baidu map.
 * Every server call goes through mViewModel, and each reply lands in an observer registered in
 * observerData. Shared fields link each request to its reply: dType tells the reply which action
 * it answers, tgtPos and reTake tell photo results where to act, and mImageName and mImagePath
 * carry a captured file to the upload. Site photos go from a grid tap to startCamera(TAKE_PHOTO),
 * onActivityResult, getUploadPath, UploadFile on a background thread, savePhoto and then
 * getAllpicById again. Map setup waits until the project coordinates come back, and the location
 * listener then keeps lat and log current for the location strings sent with requests.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.good.permission.annotation.PermissionDenied;
import com.good.permission.annotation.PermissionNeed;
import com.good.permission.aop.PermissionAspect;
import com.good.permission.util.PermissionSettingPage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.quaromex.xieshi.module.onsiteExam.adapter.GridViewAddImgesAdpter;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamDetail_OldViewModel;
import com.valvirel.Pro.lib_map.BaiduMapLifecycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Server requests are started through mViewModel in this class, but their results are only seen in
 * the observers in observerData, so any new request needs its state stored in a field before the
 * call.
 */
public class FoundationPileExamDetailActivity_Old extends BaseVMActivity<FoundationPileExamDetail_OldViewModel> {
    @BindView(R.id.actStartTime)
    TextView actStartTime;
    @BindView(R.id.actEndTime)
    TextView actEndTime;
    @BindView(R.id.actCnt)
    TextView actCnt;
    @BindView(R.id.stopExam)
    Button stopExam;
    @BindView(R.id.cancelStart)
    Button cancelStart;
    @BindView(R.id.startExam)
    Button startExam;
    @BindView(R.id.siteDist)
    TextView dist;
    @BindView(R.id.projName)
    TextView projName;
    @BindView(R.id.planEndTime)
    TextView planEndTime;
    @BindView(R.id.planStartTime)
    TextView planStartTime;
    @BindView(R.id.entrustNum)
    TextView entrustNum;
    @BindView(R.id.projAddress)
    TextView projAddress;
    @BindView(R.id.examQunt)
    TextView examQunt;
    /**
     * witnessLayout receives the rows of person buttons built by displayColumns, and witnessInfo
     * is hidden whenever the task is not yet finished.
     */
    private LinearLayout witnessLayout;
    private LinearLayout witnessInfo;
    /**
     * Sized in initData to personNameList and filled by createLinear; its elements are null until
     * displayColumns has run.
     */
    private Button btn[];
    @BindView(R.id.imgMap)
    MapView mMapView;
    private LatLng myLocation;
    private BaiduMap mBaiduMap;
    private BaiduMapLifecycle baiduMapLifecycle;
    /**
     * Cleared on the first initBaiduLocationBody run, so the initial camera move and the site
     * marker happen only once per activity.
     */
    private Boolean isFirstLoc = true;
    /**
     * column is the number of person buttons per row; index is the running slot in btn and
     * personNameList across all createLinear calls and is never reset, so the button grid can only
     * be built once.
     */
    private int column = 4;
    private int index = 0;
    private String witnessNo;
    private String witnessName;
    /**
     * Each map has the keys "witName" and "witNo"; it holds supervisors or the task's detect users
     * depending on the user type.
     */
    private ArrayList<Map<String, String>> personNameList = new ArrayList<>();
    /**
     * All four start at -1 until set. The start, stop and photo requests build their location
     * strings from lat and log even before any location fix, which then gives "-1.0,-1.0".
     */
    double siteLog = -1,siteLat = -1,lat = -1,log = -1;
    /**
     * Set on every received location.
     */
    private Boolean isLocationReceived = false;
    private ImageView imgReview;
    @BindView(R.id.tarfName)
    TextView tarfName;

    //照片展示GridView
    @BindView(R.id.gw)
    GridView gw;
    /**
     * Photo URIs in grid order. The adapter shows one extra add cell after them, which is why a
     * clicked position equal to datas.size() means "add".
     */
    private List<Uri> datas = new ArrayList<>();
    private GridViewAddImgesAdpter adapter;
    /**
     * Grid position that the next camera result or delete reply acts on, or -1 when there is none.
     */
    private int tgtPos = -1;
    /**
     * Maps a grid position to the server id of that photo, used when a delete is requested.
     */
    private HashMap<Integer, String> idMap = new HashMap<>();
    /**
     * Selects what the delete reply does: 1 removes the deleted cell, 0 reopens the camera.
     */
    private int reTake = -1;
    @BindView(R.id.photoBox)
    LinearLayout photoBox;
    @BindView(R.id.infoBox)
    LinearLayout infoBox;
    @BindView(R.id.witnessBox)
    LinearLayout witnessBox;
    //    拍照相关
    private Uri mImageUri;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: TAKE_PHOTO
     * for a site photo, TAKE_PPL_Pic for a person photo sent for verification, CHOOSE_PHOT0 for a
     * picked image.
     */
    private final int TAKE_PHOTO = 1;
    private final int TAKE_PPL_Pic = 3;
    private final int CHOOSE_PHOT0 = 2;
    private final String TAG = "Camera123";
    /**
     * Overwritten by each createImageFile call and read later by the upload-path observer and the
     * person-photo branch of onActivityResult.
     */
    private String mImageName;
    private File mImageFile;
    private String mImagePath;
    private FoundationPileExamBean item;
    private FoundationPileExamBean.FoundationpileTaskVo taskVo;
    /**
     * Id of the selected task, sent with almost every request.
     */
    private String taskId = "";
    /**
     * sgzh and fName hold the number and name of the last tapped person and are sent with the face
     * verification.
     */
    private String sgzh = "";
    private String fName = "";
    /**
     * "0" for start, "1" for stop and "2" for cancel; the response observer reads it to decide
     * which UI change to make.
     */
    private String dType = "";
    /**
     * Actual quantity typed into the stop dialog, shown by the response observer once the stop
     * succeeds.
     */
    private String cnt = "";
    /**
     * Holds the "uType" preference; the value "检测" selects one role branch in initData and
     * observerData.
     */
    private String userId;
    private LatLng sitePoint;
    private LatLng selfPoint;
    /**
     * Distance from the device to the site truncated to an int; posted through uiHandler so the
     * TextView update runs on the main thread whatever thread delivers the location.
     */
    private int dis;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private int taskPos;
    private String fpItemId;

    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.banner2)
    TextView banner2;

    /**
     * Sets up the photo grid: a tap on the add cell offers the camera, a tap on a photo opens a
     * preview, and a long press on a photo offers deletion.
     */
    @Override
    protected void initView() {
        setTitle("任务执行信息");

        witnessLayout = findViewById(R.id.witnessLayout);
        witnessInfo = findViewById(R.id.wintessInfo);
        gw = (GridView) findViewById(R.id.gw);
        // The adapter wraps the same datas list, so later changes to datas appear once the adapter
        // is rebuilt or notified.
        adapter = new GridViewAddImgesAdpter(datas, this);
        gw.setAdapter(adapter);
//        点击GridView内的Item的事件设置(图片)
        gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cell after the last photo is the add tile: it offers the camera, and any
                // other cell opens a preview.
                if (position == datas.size()) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(FoundationPileExamDetailActivity_Old.this);
                    final View sheetView = LayoutInflater.from(FoundationPileExamDetailActivity_Old.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button takePic = (Button) sheetView.findViewById(R.id.selectTakePic);
                    Button exit = (Button) sheetView.findViewById(R.id.selectCancel);
                    takePic.setVisibility(View.VISIBLE);
                    exit.setVisibility(View.VISIBLE);
                    takePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Here position equals datas.size(), so the TAKE_PHOTO branch of
                            // onActivityResult appends the new photo at the end.
                            tgtPos = position;
//                            调用照相机
                            if (taskVo.getStatus().equals("检测中")) {
                                startCamera(TAKE_PHOTO);
                            } else {
                                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "任务未处于检测中");
                            }
                        }
                    });

                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(sheetView);
                    dialog.show();
                } else {
                    Dialog reviewDialog = new Dialog(FoundationPileExamDetailActivity_Old.this);
                    reviewDialog.setContentView(R.layout.dialog_review);
                    imgReview = (ImageView) reviewDialog.findViewById(R.id.imgReview);

                    Uri pic = datas.get(position);
                    // URIs that are not content URIs, such as the URLs from the photo list reply,
                    // go through Glide scaled to fit within 1800 by 2000; content URIs from the
                    // FileProvider are set directly.
                    if (!"content".equals(pic.getScheme())) {
                        Glide.with(FoundationPileExamDetailActivity_Old.this).load(pic).override(1800, 2000).fitCenter().into(imgReview);
                    } else {
                        imgReview.setImageURI(pic);
                    }

                    reviewDialog.setCanceledOnTouchOutside(true);
                    reviewDialog.show();
                }
            }
        });

        gw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.d("TAG_VALVIREL", "onItemLongClick: " + position + " -- " + (parent.getChildCount() - 1));

                // A long press on the add cell does nothing but still returns true, so the event
                // is consumed.
                if (position != datas.size()) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(FoundationPileExamDetailActivity_Old.this);
                    final View sheetView = LayoutInflater.from(FoundationPileExamDetailActivity_Old.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button takePic = (Button) sheetView.findViewById(R.id.selectTakePic);
                    Button cancel = (Button) sheetView.findViewById(R.id.selectCancel);
                    Button delPhoto = (Button) sheetView.findViewById(R.id.delPhoto);
                    takePic.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    delPhoto.setVisibility(View.VISIBLE);


                    delPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The position and reTake = 1 are stored before the request because
                            // the delete reply observer uses them to remove the cell. A position
                            // with no entry in idMap sends a null id.
                            tgtPos = position;
                            reTake = 1;
                            mViewModel.delPhoto(idMap.get(position), taskId);
                        }
                    });


                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(sheetView);
                    dialog.show();
                }
                return true;
            }
        });
    }


    static {
        // The static join point parts must exist before startCamera or initBaiduLocation is
        // called, because both build their join points from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FoundationPileExamDetailActivity_Old.java", FoundationPileExamDetailActivity_Old.class);
        startCameraJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "startCamera",
                "com.quaromex.xieshi.module.onsiteExam.FoundationPileExamDetailActivity_Old", "int", "photoCode", "", "void"), 755);

        initBaiduLocationJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initBaiduLocation",
                "com.quaromex.xieshi.module.onsiteExam.FoundationPileExamDetailActivity_Old", "", "", "", "void"), 877);
    }

    /**
     * Requires an intent with a parcelable "item" whose task list has an entry at index "pos"
     * (default 0); a missing item or index throws. Fills the task fields, picks the UI for the
     * user type and task status, builds the person buttons, then requests the photo list and the
     * project location.
     */
    @Override
    protected void initData() {
        //        从列表获取任务，展示任务信息
        Intent in = getIntent();
        item = in.getParcelableExtra("item");
        taskPos = in.getIntExtra("pos", 0);
        in.getParcelableArrayListExtra("taskVo");

        entrustNum.setText(item.getFoundationpileSignNumber());

        planEndTime.setText(item.getFoundationpileTaskVoList().get(taskPos).getDetectionPlanEndTime());
        projName.setText(item.getFoundationpileTaskVoList().get(taskPos).getFoundationpileTaskName());

        examQunt.setText(String.valueOf(item.getFoundationpileTaskVoList().get(taskPos).getDetectionPlanQuantity()));

        planStartTime.setText(item.getFoundationpileTaskVoList().get(taskPos).getDetectionPlanStartTime());
        taskId = item.getFoundationpileTaskVoList().get(taskPos).getFoundationpileTaskId();
        taskVo = item.getFoundationpileTaskVoList().get(taskPos);
        tvAdd.setText(item.getContractProjectName());

        Log.d("TAG_VALVIREL", "initData: in olddd   start " + taskVo.getActualStartTime() + " end " + item.getFoundationpileTaskVoList()
                .get(taskPos).getActualEndTime() + " stat " + taskVo.getStatus() + " itemId isss " + item.getFoundationpileTaskVoList()
                .get(taskPos).getActualQuantity());
        // Actual start, end and quantity are only written when the task already has them;
        // otherwise the layout text stays.
        if (item.getFoundationpileTaskVoList().get(taskPos).getActualStartTime() != null) actStartTime.setText(taskVo.getActualStartTime());
        if (item.getFoundationpileTaskVoList().get(taskPos).getActualEndTime() != null) actEndTime.setText(taskVo.getActualEndTime());
        if (item.getFoundationpileTaskVoList().get(taskPos).getActualQuantity() != null) actCnt.setText(taskVo.getActualQuantity());

        fpItemId = getIntent().getStringExtra("itemId");
        userId = getSharedPreferences("data", MODE_PRIVATE).getString("uType", "");
        // A finished task hides the start and stop buttons and the person picker; the banner names
        // the role of the other party.
        if (taskVo.getStatus().equals("已检测")) {
            startExam.setVisibility(View.INVISIBLE);
            stopExam.setVisibility(View.INVISIBLE);
            witnessLayout.setVisibility(View.GONE);
            if (userId.equals("检测")) {
                banner2.setText("见证人员");
            } else {
                banner2.setText("检测人员");
            }

        } else {
            witnessInfo.setVisibility(View.GONE);
            // For the "检测" user type the choices are the item's supervisors, and a task already
            // "检测中" shows cancel instead of start; the photo box is hidden.
            if (userId.equals("检测")) {
                if (item.getSupvsrs() != null) {
                    for (int i = 0; i < item.getSupvsrs().size(); i++) {
                        Map<String, String> witness = new HashMap<>();
                        witness.put("witName", item.getSupvsrs().get(i).getSupvsrName());
                        witness.put("witNo", item.getSupvsrs().get(i).getSupvsrNo());
                        personNameList.add(witness);
                    }
                }

                if (taskVo.getStatus().equals("检测中")) {
                    startExam.setVisibility(View.GONE);
                    cancelStart.setVisibility(View.VISIBLE);
                }
                banner2.setText("请选择见证人员");
                photoBox.setVisibility(View.GONE);
            } else {
                // For other user types the choices are the task's detect users, the action buttons
                // are hidden and the info box is hidden.
                if (item.getFoundationpileTaskVoList().get(taskPos).getDetectUsers() != null) {
                    List<FoundationPileExamBean.FoundationpileTaskVo.DetectUser> sps = item.getFoundationpileTaskVoList().get(taskPos).getDetectUsers();
                    for (int i = 0; i < sps.size(); i++) {
                        Map<String, String> witness = new HashMap<>();
                        witness.put("witName", sps.get(i).getNam());
                        witness.put("witNo", sps.get(i).getCertNo());
                        personNameList.add(witness);
                    }
                }

                startExam.setVisibility(View.INVISIBLE);
                stopExam.setVisibility(View.INVISIBLE);
                banner2.setText("请选择检测人员");
                infoBox.setVisibility(View.GONE);
            }
        }
        // displayColumns must run before the loop because it creates the Button objects; with an
        // empty list no buttons are built.
        if (personNameList.size() > 0) {
            btn = new Button[personNameList.size()];
            displayColumns(personNameList.size());
            for (int i = 0; i < personNameList.size(); i++) {
                btn[i].setTag(i);
                btn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the list index. Tapping copies that person into the
                        // witness and verification fields and then starts the person photo, whose
                        // result is sent to verifyPersonnel with sgzh and fName.
                        int currentIndex = Integer.parseInt(view.getTag().toString());
                        witnessNo = personNameList.get(currentIndex).get("witNo");
                        witnessName = personNameList.get(currentIndex).get("witName");
                        sgzh = personNameList.get(currentIndex).get("witNo");
                        fName = personNameList.get(currentIndex).get("witName");
                        takePhoto();
                        Log.d("TAG_VALVIREL", "bntntntntnt onClick: " + witnessName + " == " + witnessNo);
                    }
                });
            }
        }
        // Both replies arrive later through observerData; the map is set up only when the project
        // coordinates come back.
        mViewModel.getAllpicById(taskId);
        mViewModel.getProjLoc(item.getContractSignNumber());
        Log.d("TAG_VALVIREL", "initData: asdfasdfasdf " + selfPoint);
    }

    @Override
    protected void observerData() {
        // resultCode is compared with equals(200), so it must be an Integer 200; a string "200"
        // counts as failure. Photos under key "0" are appended to datas.
        mViewModel.getTaskDetail().observe(FoundationPileExamDetailActivity_Old.this, jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                JSONObject entry = jsonObject.getJSONObject("data");

                if (!(entry.getJSONArray("0") == null)) {
                    JSONArray array = entry.getJSONArray("0");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject cont = array.getJSONObject(i);
                        String pr = cont.get("url").toString();
                        Uri pic = Uri.parse(pr);
                        datas.add(pic);
                        // idMap keys count from 0 for this array, so they match grid positions
                        // only when datas was empty before the reload, which the save observer
                        // ensures by clearing it first.
                        idMap.put(i, cont.get("id").toString());
                    }
                }
                // The first entry of array "2" for the "检测" user type, or of array "1" otherwise,
                // supplies the name shown in tarfName.
                if (userId.equals("检测")) {
                    if (!(entry.getJSONArray("2") == null)) {
                        JSONObject c = entry.getJSONArray("2").getJSONObject(0);
                        tarfName.setText(c.get("tarFname").toString());
                    }
                } else {
                    if (!(entry.getJSONArray("1") == null)) {
                        JSONObject c = entry.getJSONArray("1").getJSONObject(0);
                        tarfName.setText(c.get("tarFname").toString());
                    }
                }
            }
            // With no photos the adapter from initView stays, which already wraps the same list.
            if (datas.size() > 0) {
                adapter = new GridViewAddImgesAdpter(datas, this);
                gw.setAdapter(adapter);
            }
        });

        // The reply carries temporary OSS credentials, endpoint, bucket and path. The object key
        // joins the path and the last file name, e.g. "a/b" and "123.jpg" give "a/b/123.jpg". The
        // upload runs on a new thread because UploadFile blocks until the transfer ends.
        mViewModel.getUploadPathInfo().observe(FoundationPileExamDetailActivity_Old.this, jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                JSONObject cont = jsonObject.getJSONObject("data");
                String accessKeyId = cont.get("accessKeyId").toString();
                String accessKeySecret = cont.get("accessKeySecret").toString();
                String securityToken = cont.get("securityToken").toString();
                String endPoint = cont.get("endPoint").toString();
                String bucket = cont.get("bucket").toString();
                String objectKey = cont.get("path").toString() + "/" + mImageName;
                String filePath = mImagePath;
                new Thread(() -> UploadFile(accessKeyId, accessKeySecret, securityToken, endPoint, bucket, filePath, objectKey)).start();
            } else {
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, jsonObject.get("resultMessage").toString());
                // On failure the whole grid is cleared, not only the new photo.
                datas.clear();
                adapter = new GridViewAddImgesAdpter(datas, this);
                gw.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        // dType decides the reaction: "0" shows the returned start time and swaps start for
        // cancel, "1" shows the typed quantity and the returned end time, and any other value
        // restores the start button.
        mViewModel.getResponseDetail().observe(FoundationPileExamDetailActivity_Old.this, jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                String info = "";
                if (dType.equals("0")) {
                    actStartTime.setText(jsonObject.get("data").toString());
                    info = "项目检测开始!";
                    startExam.setVisibility(View.GONE);
                    cancelStart.setVisibility(View.VISIBLE);
                } else if (dType.equals("1")) {
                    actCnt.setText(cnt);
                    actEndTime.setText(jsonObject.get("data").toString());
                    info = "项目检测结束!";
                } else {
                    startExam.setVisibility(View.VISIBLE);
                    cancelStart.setVisibility(View.GONE);
                    info = "项目取消开始检测!";
                }

                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, info);
            } else {
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, jsonObject.get("resultMessage").toString());
            }
        });

        // After a successful face comparison, confirming the alert makes the stop button
        // clickable.
        mViewModel.getVerifyPersonnelDetaill().observe(this, json -> {
            if (json.get("resultCode").equals(200)) {
                Log.d("TAG_VALVIREL", "getVerifyPersonnelDetaill " + json.get("data"));
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "提示", "人脸比对通过, 点击确定以继续!", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        stopExam.setClickable(true);
                    }
                });
            } else {
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, json.get("resultMessage").toString());
            }
        });

        // data is parsed from its string form. "coordinates" is longitude then latitude:
        // "116.4,39.9" gives siteLog 116.4 and siteLat 39.9, and sitePoint LatLng(39.9, 116.4).
        // Fewer than two parts or non-numeric parts throw. Each such reply runs initBaiduLocation
        // again.
        mViewModel.getProjLocInfo().observe(this, json -> {
            if (json.get("resultCode").equals(200)) {
                JSONObject payload = JSON.parseObject(String.valueOf(json.get("data")));
                if (payload != null) {
                    Log.d("TAG_VALVIREL", "getVerifyPersonnelDetaill isFirstLoc " + payload);
                    if (payload.get("coordinates") != null) {
                        String[] lc = String.valueOf(payload.get("coordinates")).split(",");
                        siteLog = Double.valueOf(lc[0]);
                        siteLat = Double.valueOf(lc[1]);
                        sitePoint = new LatLng(siteLat, siteLog);
                        Log.d("TAG_VALVIREL", "sitePoint isFirstLoc " + payload);
                        initBaiduLocation();
                    }

                }
            }
        });

        // On success, reTake 0 reopens the camera and reTake 1 removes the deleted cell; any
        // failure shows the server message.
        mViewModel.getDelRslt().observe(this, json -> {
            if (json.get("resultCode").equals(200)) {
                if (reTake == 0) startCamera(TAKE_PHOTO);
                if (reTake == 1) {
                    Log.d("TAG_VALVIREL", "getVerifyPersonnelDetaill " + json.get("data"));
                    LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "提示", "现场照片删除成功!");
                    datas.remove(tgtPos);
                    idMap.remove(tgtPos);
                    // Shifts ids down past the removed cell. With ids {0:a, 1:b, 2:c} and cell 1
                    // deleted, datas has size 2 and idMap is {0:a, 2:c}; the loop at i = 1 moves c
                    // to key 1, giving {0:a, 1:c}.
                    for (int i = tgtPos; i < datas.size(); i++) idMap.put(i, idMap.remove(i + 1));
                    adapter = new GridViewAddImgesAdpter(datas, this);
                    gw.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "错误", json.get("resultMessage").toString());
            }
        });

        // After a saved upload the grid is cleared and reloaded from the server so the URLs and
        // idMap match it; idMap itself is not cleared, the reload overwrites keys from 0 upward.
        mViewModel.getSavePhotoRslt().observe(this, json -> {
            if (json.get("resultCode").equals(200)) {
                LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "提示", "现场检测照片上传成功!");
                datas.clear();
                mViewModel.getAllpicById(taskId);
            }
        });
    }

    @OnClick(R.id.startExam)
    public void startExam() {
        // Longitude first here, while the upload and verification send latitude first.
        String location = log + "," + lat;

        Log.d("TAG_VALVIREL", "startExam: id " + item.getFoundationpileMethodId());
        // dType is set before the request so the response observer shows the start time and swaps
        // the buttons.
        dType = "0";
        mViewModel.start_stopDetection(item.getContractSignNumber(), "-1", dType, item.getFoundationpileMethodId(), taskId, location
                , fpItemId);
    }

    @OnClick(R.id.cancelStart)
    public void setCancelStart() {
        String location = log + "," + lat;
        // Cancel sends quantity "-1" like start, with the fixed method id "1".
        dType = "2";

        Log.d("TAG_VALVIREL", "setCancelStart: ");
        mViewModel.start_stopDetection(item.getContractSignNumber(), "-1", dType, "1", taskId, location, fpItemId);
    }

    @OnClick(R.id.stopExam)
    public void stopExam() {
        // Set before the dialog so the reply observer reads "1". The location string here puts
        // longitude first.
        dType = "1";
        String loc = log + "," + lat;

        AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(FoundationPileExamDetailActivity_Old.this);
        inputDialogBuilder.setTitle("输入实际检测数量");
        FrameLayout container = new FrameLayout(FoundationPileExamDetailActivity_Old.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(100, 80, 100, 48);
        final EditText input = new EditText(FoundationPileExamDetailActivity_Old.this);
        input.setBackground(getDrawable(R.drawable.edit_text));
        container.addView(input, params);
        inputDialogBuilder.setView(container);
        input.setBackground(getDrawable(R.drawable.edit_text));

        // A View can have only one parent, so the input is detached from the container before
        // being added again; a second addView on an attached child would throw.
        ViewParent viewParent = input.getParent();
        if (viewParent != null) ((ViewGroup) viewParent).removeView(input);
        container.addView(input, params);
        inputDialogBuilder.setView(container);

        inputDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // Empty input is rejected; non-numeric input makes Integer.valueOf throw. A count
                // below the plan asks for confirmation, and an equal or higher count is sent at once.
                if (input.getText().toString().isEmpty()) {
                    LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "请输入实际检测数量");
                    return;
                }
                if (Integer.valueOf(input.getText().toString()) < Integer.valueOf(item.getFoundationpileTaskVoList()
                        .get(taskPos)
                        .getDetectionPlanQuantity())) {
                    // With a plan of 10, entering 8 shows this alert and the stop is sent only
                    // after confirm; entering 10 or 12 takes the else branch.
                    LSAlert.showAlert(FoundationPileExamDetailActivity_Old.this, "提示", "实际检测数量与计划检测数量不一致,是否确定结束检测？", "确认", new LSAlert
                            .AlertCallback() {
                        @Override
                        public void onConfirm() {
                            // cnt is stored so the response observer can show the quantity once
                            // the stop succeeds.
                            cnt = input.getText().toString();
                            mViewModel.start_stopDetection(item.getContractSignNumber(), input.getText().toString(), dType, "1", taskId,
                                    loc, fpItemId);
                        }
                    });
                } else {
                    cnt = input.getText().toString();
                    mViewModel.start_stopDetection(item.getContractSignNumber(), input.getText().toString(), dType, "1", taskId, loc,
                            fpItemId);
                }
            }
        });
        inputDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        inputDialogBuilder.show();
    }


    /**
     * Starts the person photo. Without the storage write permission it only requests it with code
     * 200 and returns without opening the camera.
     */
    public void takePhoto() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy with no detections, replacing any existing one.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        if (ActivityCompat.checkSelfPermission(FoundationPileExamDetailActivity_Old.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            Log.d("Camera", "无读写权限，开始请求权限。");
            ActivityCompat.requestPermissions(FoundationPileExamDetailActivity_Old.this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 200);
        } else {
            Log.d("Camera", "有读写权限，准备启动相机。");
            //调用照相机
            startCamera(TAKE_PPL_Pic);
        }
    }

    /**
     * Builds an OSS client from the temporary credentials and uploads the local file under
     * objPath. It blocks in waitUntilFinished, so it must not run on the main thread. On success
     * savePhoto records the object with the current latitude-first location; failures are only
     * logged, and the local photo stays in the grid.
     */
    public void UploadFile(String AccessKeyId, String AccessKeySecret, String SecurityToken, String endPoint, String bucketPath, String
            fPath, String objPath) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        //oss是上传管理类
        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider, conf);

        PutObjectRequest put = new PutObjectRequest(bucketPath, objPath, fPath);
        // 下面是上传的进度回调函数
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        //异步上传的核心方法，开始上传，上传回调就在OSSCompletedCallback里面
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功之后保存照片记录
                String location = lat + "," + log;
                mViewModel.savePhoto(objPath, taskId, location, item.getFoundationpileSignNumber(), fpItemId);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                //上传失败之后的回调
                if (clientException != null) {
                    // 本地异常如网络异常等
                    StringWriter writer = new StringWriter();
                    clientException.printStackTrace(new PrintWriter(writer, true));
                    String s = writer.toString();
                    Log.d("TAG_VALVIREL", "onFailure: " + s);
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.d("TAG_VALVIREL", "errCode " + serviceException.getErrorCode());
                    Log.d("TAG_VALVIREL", "requestId " + serviceException.getRequestId());
                    Log.d("TAG_VALVIREL", "hostId" + serviceException.getHostId());
                    Log.d("TAG_VALVIREL", "rawMsg" + serviceException.getRawMessage());
                }
            }
        });
        try {
            task.waitUntilFinished(); // 等待直到任务完成
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer, true));
            String s = writer.toString();
            Log.d("TAG_VALVIREL", "UploadFile: " + s);
        }
    }

//    申请照相机使用权限
    private static Annotation startCameraAnnotation;
    private static JoinPoint.StaticPart startCameraJoinPoint;

    /**
     * Routes the call through PermissionAspect with the PermissionNeed annotation; the capture
     * itself is in startCameraBody, reached through StartCameraClosure when the aspect proceeds.
     */
    @PermissionNeed({Manifest.permission.CAMERA})
    private void startCamera(int photoCode) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startCameraJoinPoint, this, this, Conversions.intObject(photoCode));
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            Annotation annotation = startCameraAnnotation;
            if (annotation == null) {
                annotation = FoundationPileExamDetailActivity_Old.class.getDeclaredMethod("startCamera", int.class)
                        .getAnnotation(PermissionNeed.class);
                startCameraAnnotation = annotation;
            }
            aspectOf.aroundJoinPoint(new StartCameraClosure(new Object[]{this, Conversions.intObject(photoCode), joinPoint})
                    .linkClosureAndJoinPoint(69648), ((PermissionNeed) annotation));
        } catch (Throwable th) {
            // Rethrows whatever the aspect throws unchanged, checked exceptions included, without
            // declaring them.
            throw sneakyThrow(th);
        }
    }

    private static Annotation initBaiduLocationAnnotation;
    private static JoinPoint.StaticPart initBaiduLocationJoinPoint;
//    申请位置权限
    @PermissionNeed({Manifest.permission.ACCESS_FINE_LOCATION})
    private void initBaiduLocation() {
        try {
            JoinPoint joinPoint = Factory.makeJP(initBaiduLocationJoinPoint, this, this);
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            Annotation annotation = initBaiduLocationAnnotation;
            if (annotation == null) {
                annotation = FoundationPileExamDetailActivity_Old.class.getDeclaredMethod("initBaiduLocation")
                        .getAnnotation(PermissionNeed.class);
                initBaiduLocationAnnotation = annotation;
            }
            aspectOf.aroundJoinPoint(new InitBaiduLocationClosure(new Object[]{this, joinPoint})
                    .linkClosureAndJoinPoint(69648), ((PermissionNeed) annotation));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is; the declared
     * return type lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }


    //创建保存拍摄图片的文件
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        // The name is the current time in milliseconds, e.g. 123 gives "123.jpg" under external
        // storage "valvirel". Two captures in the same millisecond share a file. Each capture
        // overwrites mImageName, mImageFile and mImagePath, which the upload reads later.
        Calendar ca = Calendar.getInstance();
        long timeInMilles = ca.getTimeInMillis();
        mImageName = timeInMilles + ".jpg";  //命名文件名称，格式为时间.jpg
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);
        // Files go to a "valvirel" folder in external storage, created on first use.
        File pathFile = new File(Environment.getExternalStorageDirectory(), "valvirel");

        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        mImageFile = new File(pathFile, mImageName);    //生成图片文件
        mImagePath = mImageFile.getAbsolutePath(); //将图片的存储路径赋值给全局变量mImagePath
        Log.d("TAG_VALVIREL", "createImageFile: path " + mImagePath);
        mImageFile.getParentFile().mkdirs();    //递归创建父目录

        mImageFile.setWritable(true);   //设置图片文件可写
        Log.d(TAG, "将图片文件设置可写。");
    }

    /**
     * The file must exist before getUriForFile, so createImageFile runs first. The content URI
     * uses the authority package name plus ".fileProvider" and is passed as EXTRA_OUTPUT, so the
     * camera writes the full image into mImageFile; the result comes back to onActivityResult
     * under photoCode.
     */
    static final void startCameraBody(FoundationPileExamDetailActivity_Old foundationPileExamDetailActivityOld, int photoCode, JoinPoint
            joinPoint4) {


        Intent takePicture = new Intent();
        takePicture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(foundationPileExamDetailActivityOld.TAG, "指定启动相机动作，完成。");
        foundationPileExamDetailActivityOld.createImageFile();
        Log.d("Camera123", "创建图片文件结束。");
        takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("Camera123", "添加权限。");
        foundationPileExamDetailActivityOld.mImageUri = FileProvider.getUriForFile(foundationPileExamDetailActivityOld, foundationPileExamDetailActivityOld
                .getApplicationContext().getPackageName() + ".fileProvider", foundationPileExamDetailActivityOld.mImageFile);

        Log.d("Camera123", "根据图片文件路径获取uri。");
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, foundationPileExamDetailActivityOld.mImageUri);
        Log.d("Camera123", "将uri加入启动相机的额外数据。");
        Log.d("Camera123", "启动相机...");
        foundationPileExamDetailActivityOld.startActivityForResult(takePicture, photoCode);    //启动相机
        Log.d("Camera123", "拍摄中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or a non-OK result does nothing, and tgtPos keeps its value.
        if (requestCode == CHOOSE_PHOT0 && resultCode == RESULT_OK) {
            handleImageBeforeKitKat(data);
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    //拍照成功后，requestCode对应的值
                    case TAKE_PHOTO:
                        Log.d(TAG, "返回成功。");
                        Log.d(TAG, "请求码：" + requestCode + "  结果码：" + resultCode + "  data：" + data);
                        Log.d("TAG_VALVIREL", tgtPos + " ---：" + datas.size() + " @@@@ " + taskVo.getStatus());
                        // With 3 photos and a tap on the add cell, tgtPos is 3, so the else branch
                        // inserts at 3 and the grid has 4 photos; a smaller tgtPos replaces that
                        // cell. The upload then waits for the getUploadPath reply, which reads
                        // mImageName and mImagePath.
                        if (tgtPos < datas.size()) {
                            datas.remove(tgtPos);
                            datas.add(tgtPos, mImageUri);
                            tgtPos = -1;

                        } else {
                            datas.add(tgtPos, mImageUri);
                            tgtPos = -1;
                        }
                        mViewModel.getUploadPath(taskId);
                        adapter = new GridViewAddImgesAdpter(datas, this);
                        gw.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        break;
                    case TAKE_PPL_Pic:
                        // Reads the captured file into a buffer of the file's length,
                        // Base64-encodes it with DEFAULT flags (line-wrapped output) and sends it
                        // with the latitude-first location to verifyPersonnel; an IOException is
                        // only logged.
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(mImageFile);
                            byte[] ysfilebyte = new byte[(int) mImageFile.length()];

                            fis.read(ysfilebyte);
                            fis.close();
                            String location = lat + "," + log;
                            String encoded = Base64.encodeToString(ysfilebyte, Base64.DEFAULT);
                            mViewModel.verifyPersonnel(item.getContractSignNumber(), sgzh, fName, taskId, encoded, location, item
                                    .getFoundationpileSignNumber(), fpItemId);
                            Toast.makeText(FoundationPileExamDetailActivity_Old.this, "请稍后", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Log.d("TAG_VALVIREL", "onActivityResult: base 64 error ");
                            StringWriter writer = new StringWriter();
                            e.printStackTrace(new PrintWriter(writer, true));
                            writer.toString();
                        }
                        Log.d(TAG, "结束。");
                }
            }
        }
    }

    //Android 4.4以下图片处理
    private void handleImageBeforeKitKat(Intent intent) {
        Log.d("TAG_VALVIREL", "handleImageBeforeKitKat: " + intent.getData());
        if (tgtPos != -1) {
            datas.remove(tgtPos);
            datas.add(tgtPos, intent.getData());
        } else {
            datas.add(intent.getData());
        }
        Toast.makeText(FoundationPileExamDetailActivity_Old.this, "add photo " + intent.getData(), Toast.LENGTH_SHORT).show();
        adapter = new GridViewAddImgesAdpter(datas, this);
        gw.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Gets the map, enables the my-location layer and attaches a BaiduMapLifecycle that feeds
     * ProjectListMapLocationListener and follows the activity lifecycle. On the first run only it
     * centres on lat and log, which are still -1 if no fix came yet, at the max zoom minus 2.5,
     * e.g. 21 gives 18.5, and marks the site.
     */
    static final void initBaiduLocationBody(FoundationPileExamDetailActivity_Old foundationPileExamDetailActivityOld, JoinPoint joinPoint) {
        foundationPileExamDetailActivityOld.mBaiduMap = foundationPileExamDetailActivityOld.mMapView.getMap();
        foundationPileExamDetailActivityOld.mBaiduMap.setMyLocationEnabled(true);
        foundationPileExamDetailActivityOld.baiduMapLifecycle = new BaiduMapLifecycle(foundationPileExamDetailActivityOld, foundationPileExamDetailActivityOld.mMapView);
        ProjectListMapLocationListener listener = foundationPileExamDetailActivityOld.new ProjectListMapLocationListener();
        foundationPileExamDetailActivityOld.baiduMapLifecycle.setBdLocationListener(listener);
        foundationPileExamDetailActivityOld.getLifecycle().addObserver(foundationPileExamDetailActivityOld.baiduMapLifecycle);
        float zoomLevel = foundationPileExamDetailActivityOld.mBaiduMap.getMaxZoomLevel();

        if (foundationPileExamDetailActivityOld.isFirstLoc) {
            foundationPileExamDetailActivityOld.isFirstLoc = false;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(foundationPileExamDetailActivityOld.lat,
                    foundationPileExamDetailActivityOld.log), (float) (zoomLevel - 2.5));
            foundationPileExamDetailActivityOld.makeMarkListAtMap(foundationPileExamDetailActivityOld.siteLog,foundationPileExamDetailActivityOld.siteLat);
            foundationPileExamDetailActivityOld.mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Called by the permission library on denial; only request code 1 offers a dialog that opens
     * the app's system settings.
     */
    @PermissionDenied
    private void shouldOpenLocation(int requestCode) {
        if (requestCode == 1) {
            LSAlert.showDialog(this,"提示","地图功能需要定位权限，请在系统设置中打开权限！","去设置", "不设置",()->{
                //跳转到设置界面
                PermissionSettingPage.start(FoundationPileExamDetailActivity_Old.this, true);
            });
        }
    }

    /**
     * Each fix updates log, lat and selfPoint, recomputes the distance once sitePoint is known,
     * feeds the map's location layer with a fixed direction of 100, and recentres the map on the
     * device at zoom 18.
     */
    public class ProjectListMapLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null) return;
            log = location.getLongitude();
            lat = location.getLatitude();
            selfPoint = new LatLng(lat, log);

            Log.d("TAG_VALVIREL", "onReceiveLocation: disttttt " + sitePoint + " = >> " + selfPoint);
            if ((sitePoint != null) && (selfPoint != null)) {
                dis = (int) DistanceUtil.getDistance(sitePoint, selfPoint);
                Log.d("TAG_VALVIREL", "observerData: disttttt " + sitePoint + " = >> " + selfPoint);
                uiHandler.post(() -> {
                    dist.setText(String.valueOf(dis));
                });
            } else Log.d("TAG_VALVIREL", "observerData: disttttt emptyyy " + sitePoint + " = >> " + selfPoint);
            isLocationReceived = true;
            double aLog = location.getLongitude();
            double aLat = location.getLatitude();

            myLocation = new LatLng(aLog, aLat);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);

            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    //在项目经纬度处添加标记
    private void makeMarkListAtMap(double siteX, double siteY) {
        LatLng latlng = new LatLng(siteY, siteX);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.position_marker);

        MarkerOptions option = new MarkerOptions().position(latlng).zIndex(0).icon(bitmap);
        Marker marker = (Marker) (mBaiduMap.addOverlay(option));
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(baiduMapLifecycle);
        baiduMapLifecycle = null;
        // mBaiduMap is only set once the project location reply has run initBaiduLocation, hence
        // the null check.
        if (mBaiduMap != null) mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        finish();
    }

    /**
     * Builds full rows of column buttons plus one shorter row for the remainder. With 10 people
     * and 4 columns, totalRow is 2 and the remainder is 2, giving rows of 4, 4 and 2; with 8
     * people, two rows of 4.
     */
    private void displayColumns(int personNumber) {
        if (personNumber <= 0) return;
        int totalRow = personNumber / column;
        if (personNumber % column == 0) {
            for (int i = 0; i < totalRow; i++) {
                createLinear(column);
            }
        } else {
            for (int i = 0; i < totalRow; i++) {
                createLinear(column);
            }
            createLinear(personNumber % column);
        }
    }

    /**
     * Creates lastColumn buttons at consecutive index slots, named from personNameList. setId(i)
     * restarts at 0 in each row, so ids repeat across rows; the click handler tells buttons apart
     * by their tag instead.
     */
    private void createLinear(int lastColumn) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutParams.setMargins(10, 10, 0, 0);
        linearLayout.setLayoutParams(linearLayoutParams);

        for (int i = 0; i < lastColumn; i++) {
            btn[index] = new Button(this);
            btn[index].setId(i);
            btn[index].setText(personNameList.get(index).get("witName"));
            linearLayout.addView(btn[index]);
            index++;
        }
        witnessLayout.addView(linearLayout);
    }

    @Override
    public void onBackPressed() {
        Log.d("TAG_VALVIREL", "onBackPressed: fundationOld12312312");
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), FoundationPileExamActivity.class);
        in.putExtra("flag", "Old");
        in.putExtra("itemId", fpItemId);
        startActivity(in);
        finish();
    }

    @Override
    protected void leftNavBarClick() {
        Log.d("TAG_VALVIREL", "leftNavBarClick: gooo backkk ");
        Intent in = new Intent(getApplicationContext(), FoundationPileExamActivity.class);
        in.putExtra("flag", "Old");
        in.putExtra("itemId", fpItemId);
        startActivity(in);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onsiteexam_foundationpileexamdetail_old;
    }
}
