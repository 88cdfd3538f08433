/*
 * Runs one foundation-pile detection task on screen: it shows the task passed in the intent, links
 * a handheld instrument chosen in the spinner, stores each hammer's data on the server, and
 * manages the task's photos. initData fills the fields from the intent's first task entry, reads a
 * last known location and requests the task detail. observerData reacts to every view-model
 * result. Instrument data reaches mOnConnectListener.onReceive, which saves each hammer record at
 * once when online or appends it to a local cache file. Ending the exam first uploads any cached
 * lines. Photo capture goes through the camera, an upload-path request, an object-storage upload
 * on a worker thread and finally savePhoto.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quavilia.connection.OnConnectListener;
import cn.com.quavilia.connection.RailWayOnReceiveListener;
import cn.com.quavilia.connection.RsClient;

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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.obnetro.zbljar.ZBLDevicConnListener;
import com.obnetro.zbljar.ZBLDevice;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.quaromex.xieshi.module.onsiteExam.adapter.GridViewAddImgesAdpter;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamDetailViewModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Request methods on mViewModel return nothing here; their results come back through the observers
 * registered in observerData, so most flows span a request call and a later callback.
 */
public class FoundationPileExamDetailActivity extends BaseVMActivity<FoundationPileExamDetailViewModel> {
    @BindView(R.id.projName)
    TextView projName;
    @BindView(R.id.entrustNum)
    TextView entrustNum;
    @BindView(R.id.examQunt)
    TextView examQunt;
    @BindView(R.id.planStartTime)
    TextView planStartTime;
    @BindView(R.id.planEndTime)
    TextView planEndTime;
    @BindView(R.id.projAddress)
    TextView projAddress;
    @BindView(R.id.examStartTime)
    TextView examStartTime;
    @BindView(R.id.examEndTime)
    TextView examEndTime;
    @BindView(R.id.actualExamQunt)
    TextView actualExmQunt;
    @BindView(R.id.startExam)
    Button startExam;
    @BindView(R.id.stopExam)
    Button stopExam;
    @BindView(R.id.deviceSpinner)
    Spinner deviceSpinner;

    /**
     * Filled once in initData from the last known fix only. Without a fix or without permission
     * both stay 0.0, so every location string sent is "0.0,0.0".
     */
    private double lat;
    private double lon;
    @BindView(R.id.gw)
    GridView imageGrid;

    /**
     * Set by createImageFile before each camera launch. The upload observer reads mImageName and
     * mImagePath when the upload-path response arrives, so a newer capture overwrites the values
     * an earlier pending upload would use.
     */
    private File mImageFile;    //相片文件
    private Uri mImageUri;      //相片文件路径
    private String mImageName;  //相片文件名称
    private String mImagePath;  //相片路径
    /**
     * Backing list for the photo grid. The click handlers treat the grid's last position as the
     * add cell and every earlier position as an index into this list.
     */
    private List<Uri> datas = new ArrayList<>();
    private GridViewAddImgesAdpter adapter;
    /**
     * Grid position that a pending capture, retake or delete applies to; -1 means none. The camera
     * result resets it to -1.
     */
    private int tgtPos = -1;
    private ImageView imgReview;
    private final String TAG = "Camera123";//LOG打印
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picked image.
     */
    private final int TAKE_PHOTO = 0x01; //启动相机操作
    final int CHOOSE_PHOT0 = 2;
    private static final long SAVE_WAVE_DATA_INTERVAL = 5000; // 5秒
    private static final String LOG_TAG = "TAG_PILEEXAM";
    /**
     * The pile count shown is 1 once the first pile's first hammer is saved.
     */
    private int FPcnt = 0;


    @BindView(R.id.totalFP)
    TextView totalFP;
    /**
     * Pile number from the most recent type-11 message; null until the first one arrives, which
     * makes that first message count as a new pile.
     */
    private String curFP;
    private String ttlFP;

    @BindView(R.id.curFPNo)
    TextView curFPNo;
    private String curHit;
    @BindView(R.id.curHitNo)
    TextView curHitNo;

    /**
     * Numeric and string forms of the same task id, both taken from the first entry of the
     * intent's task list.
     */
    private int tskId;

    private SharedPreferences sharedPreferences;
    private String taskId = "";
    protected LocationManager locationManager;

    /**
     * Handed to the Rs client as its receive listener; hammer data is handled in
     * mOnConnectListener, which is passed to the client's start call.
     */
    private final RailWayOnReceiveListener mRailWayOnReceiveListener = new RailWayOnReceiveListener();
    private RsClient mRsClient;
    private ZBLDevice mZBLDevice;
    /**
     * Maps a grid position to the server id of the photo shown there. It is rebuilt from each
     * task-detail response and shifted on delete.
     */
    private HashMap<Integer, String> idMap = new HashMap<>();
    /**
     * Holds the latest payload of each data type, keyed by the type as a string such as "11". It
     * is never cleared, so each type-12 save sends the newest value of every type received so far.
     */
    private HashMap<String, Object> receiveInfo = new HashMap<>();
    /**
     * Tells the delete-result observer what follows a successful delete: 0 opens the camera for a
     * retake, 1 removes the photo from the grid, -1 does neither.
     */
    private int reTake = -1;
    /**
     * Action code sent to examAction: 0 when starting, 1 when ending.
     */
    private int examType = -1;
    /**
     * Hammer count within the current pile. It rises on each successful save and resets to 0 on a
     * new pile number and on a confirmed stop.
     */
    private int dataCnt = 0;
    /**
     * Offline cache, one JSON record per line, appended in onReceive and read and deleted when the
     * exam ends.
     */
    private File dataCacheFile;
    private List<HashMap<String, Object>> cacheList = new ArrayList<>();
    /**
     * Created on the thread that builds the activity; the connect callback posts to it and the
     * disconnect callback removes everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Selected spinner position: -1 before a choice, 1 for the Rs client, 2 for the ZBL device.
     * Start is refused while it is not positive.
     */
    private int deviceVer = -1;
    /**
     * Set to 1 when a new pile number arrives; the next successful save adds one to the pile count
     * and sets it back to 0.
     */
    private int FPflg = 0;
    /**
     * Posted to handler when the instrument connects; disconnecting removes it together with any
     * other queued work.
     */
    private Runnable saveWaveDataRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void initView() {
        setTitle("任务执行信息");
        imageGrid = findViewById(R.id.gw);
        // The adapter is built on the shared datas list. Most later changes to datas are followed
        // by building a new adapter for the grid.
        adapter = new GridViewAddImgesAdpter(datas, this);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                // A tap on the last cell, the add cell, opens the capture sheet. Any other cell
                // previews datas.get(pos).
                if (pos == parent.getCount() - 1) {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(FoundationPileExamDetailActivity.this);
                    View dialogView = LayoutInflater.from(FoundationPileExamDetailActivity.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button selectTakePic = dialogView.findViewById(R.id.selectTakePic);
                    Button selectCancle = dialogView.findViewById(R.id.selectCancel);
                    selectTakePic.setVisibility(View.VISIBLE);
                    selectCancle.setVisibility(View.VISIBLE);
                    selectTakePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();
                            // When this position is not below datas.size(), onActivityResult
                            // inserts the new photo there instead of replacing an entry.
                            tgtPos = pos;
                            startCamera();
                        }
                    });
                    selectCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();
                        }
                    });
                    bottomSheetDialog.setCanceledOnTouchOutside(true);
                    bottomSheetDialog.setContentView(dialogView);
                    bottomSheetDialog.show();
                } else {
                    Dialog reviewDialog = new Dialog(FoundationPileExamDetailActivity.this);
                    reviewDialog.setContentView(R.layout.dialog_review);
                    imgReview = reviewDialog.findViewById(R.id.imgReview);
                    Uri imageUri = datas.get(pos);
                    // Server URLs and file URIs are loaded with Glide, scaled to fit within 1800
                    // by 2000. Content URIs, such as the FileProvider URI from the camera, are set
                    // on the view directly.
                    if (!"content".equals(imageUri.getScheme())) {
                        Glide.with(FoundationPileExamDetailActivity.this).load(imageUri).override(1800, 2000).fitCenter().into(imgReview);
                    } else {
                        imgReview.setImageURI(imageUri);
                    }
                    reviewDialog.setCanceledOnTouchOutside(true);
                    reviewDialog.show();
                }
            }
        });

        imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                                           final int pos, long id) {
                // A long press on the last cell, the add cell, does nothing. It still returns true,
                // which consumes the event, so no click follows it.
                if (pos != parent.getCount() - 1) {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(FoundationPileExamDetailActivity.this);
                    View dialogView = LayoutInflater.from(FoundationPileExamDetailActivity.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button selectTakePic = dialogView.findViewById(R.id.selectTakePic);
                    // The same bottom-sheet layout is reused; for an existing photo only the
                    // retake and delete buttons are shown.
                    selectTakePic.setVisibility(View.GONE);
                    Button RetakePic = dialogView.findViewById(R.id.ReTakePic);
                    RetakePic.setVisibility(View.VISIBLE);
                    Button selectCancle = dialogView.findViewById(R.id.selectCancel);
                    selectCancle.setVisibility(View.GONE);
                    Button delPhoto = dialogView.findViewById(R.id.delPhoto);
                    delPhoto.setVisibility(View.VISIBLE);
                    RetakePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();
                            tgtPos = pos;
                            Log.d(LOG_TAG, "onClick: retake " + pos + " id " + idMap.get(pos));
                            // The server delete comes first. The delete-result observer opens the
                            // camera only after it succeeds, and the camera result then replaces
                            // the entry at tgtPos.
                            reTake = 0;
                            mViewModel.delPhoto(idMap.get(pos));

                        }
                    });
                    delPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();
                            tgtPos = pos;
                            // Here the delete-result observer removes the entry at tgtPos from
                            // datas and shifts the ids in idMap down by one.
                            reTake = 1;
                            mViewModel.delPhoto(idMap.get(pos));
                        }
                    });
                    bottomSheetDialog.setCanceledOnTouchOutside(true);
                    bottomSheetDialog.setContentView(dialogView);
                    bottomSheetDialog.show();
                }
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        // Every task field below comes from the first element of the task list, so an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        FoundationPileExamBean pileExamBean = getIntent().getParcelableExtra("item");
        // This preference file holds FPNo, HitNo, totalFP and deviceVer. Ending the exam clears
        // all of its keys.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // deviceVer is still -1 at this point, so setSpinner installs the selection listener
        // rather than locking the spinner.
        setSpinner();
        projAddress.setText(pileExamBean.getContractProjectName());
        entrustNum.setText(pileExamBean.getFoundationpileSignNumber());
        planEndTime.setText(pileExamBean.getFoundationpileTaskVoList().get(0).getDetectionPlanEndTime());
        projName.setText(pileExamBean.getFoundationpileTaskVoList().get(0).getFoundationpileTaskName());
        examQunt.setText(String.valueOf(pileExamBean.getFoundationpileTaskVoList().get(0).getDetectionPlanQuantity()));
        planStartTime.setText(pileExamBean.getFoundationpileTaskVoList().get(0).getDetectionPlanStartTime());
        taskId = String.valueOf(pileExamBean.getFoundationpileTaskVoList().get(0).getId());
        tskId = pileExamBean.getFoundationpileTaskVoList().get(0).getId();
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        Log.d(LOG_TAG, "initData: detail activity yyy " + sp.getString("uType", ""));

        // Lives in internal storage and is deleted only when a stop finds it non-empty, so records
        // cached in an earlier session are uploaded at the next stop.
        dataCacheFile = new File(getFilesDir(), "dataCacheFile.txt"); // 获取应用程序的内部存储目录
        // Without either location permission the method stops here. lat and lon stay 0.0,
        // the cache file is not created here, and the task detail is never requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 获取最新的位置信息
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // getProvider prefers the network provider over GPS. Only a cached fix is read; no
        // location updates are requested, so lat and lon do not change later.
        String provider = getProvider(locationManager);
        Location mLastLocation = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        if (mLastLocation != null) {
            lat = mLastLocation.getLatitude();
            lon = mLastLocation.getLongitude();
        }

        // 检查缓存文件是否存在
        if (!dataCacheFile.exists()) {
            // createNewFile returns false if the file appeared in the meantime; either way appends
            // in onReceive can proceed.
            try {
                boolean created = dataCacheFile.createNewFile(); // 创建缓存文件
                if (!created) {
                    // 处理创建文件失败的情况
                    Log.d(LOG_TAG, "initData: create file failed");
                }
            } catch (IOException e) {
                // 处理创建文件失败的情况
                e.printStackTrace();
            }
        }
        // 执行网络请求的逻辑
        mViewModel.getTaskById(taskId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onsiteexam_foundationpileexamdetail;
    }

    @Override
    protected void observerData() {
        // Response to getUploadPath. It carries temporary storage credentials and a server path;
        // the object key is that path plus the current mImageName.
        mViewModel.getResponseDetail().observe(this, object -> {
            // equals(200) matches only an Integer 200, so a resultCode that arrives as the string
            // "200" is treated as failure.
            if (object.get("resultCode").equals(200)) {
                JSONObject data = object.getJSONObject("data");
                String accessKeyId = data.get("accessKeyId").toString();
                String accessKeySecret = data.get("accessKeySecret").toString();
                String securityToken = data.get("securityToken").toString();
                String endPoint = data.get("endPoint").toString();
                String bucket = data.get("bucket").toString();
                String objectKey = data.get("path").toString() + "/" + mImageName;
                String localPath = mImagePath;
                // UploadFile blocks until the upload ends, so it runs on a new thread instead of
                // the observer's thread.
                new Thread(() -> UploadFile(accessKeyId, accessKeySecret, securityToken, endPoint, bucket, localPath, objectKey)).start();
            }
        });
        // A successful response replaces the entries in datas and idMap. idMap keys are the index within
        // this response, and the long-press menu uses them to find the photo id for a grid
        // position.
        mViewModel.getTaskDetail().observe(this, object -> {
            // On failure, datas and idMap keep their old contents.
            if (object.get("resultCode").equals(200)) {
                JSONObject data = object.getJSONObject("data");
                JSONArray foundationpileOnSiteVo = data.getJSONArray("foundationpileOnSiteVo");
                datas.clear();
                idMap.clear();
                for (int i = 0; i < foundationpileOnSiteVo.size(); i++) {
                    JSONObject temJson = foundationpileOnSiteVo.getJSONObject(i);
                    Uri masJson = Uri.parse(temJson.get("url").toString());
                    datas.add(masJson);
                    idMap.put(i, temJson.get("id").toString());
                }
            }
            // The grid adapter is rebuilt only when the response produced at least one photo.
            if (datas.size() > 0) {
                adapter = new GridViewAddImgesAdpter(datas, this);
                imageGrid.setAdapter(adapter);
            }
        });

        mViewModel.getDelRslt().observe(this, object -> {
            if (object.get("resultCode").equals(200)) {
                // tgtPos still holds the long-pressed position, so the retaken photo lands in the
                // same grid slot.
                if (reTake == 0) {
                    startCamera();
                }
                if (reTake == 1) {
                    // Worked example: datas [a,b,c], idMap {0:A,1:B,2:C}, delete at 1. datas
                    // becomes [a,c], the loop sets idMap[1]=C, and removing key 2 leaves
                    // {0:A,1:C}.
                    datas.remove(tgtPos);
                    for (int i = tgtPos; i < datas.size(); i++) {
                        idMap.put(i, idMap.get(i + 1));
                    }
                    idMap.remove(datas.size());
                    adapter = new GridViewAddImgesAdpter(datas, this);
                    imageGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                LSAlert.showAlert(this, "照片删除失败", object.get("resultMessage").toString());
            }
        });

        // A successful start or stop action reloads the task detail, which refreshes the photo
        // grid.
        mViewModel.getExamRslt().observe(this, object -> {
            if (object.get("resultCode").equals(200)) {
                // 重新获取任务详情
                mViewModel.getTaskById(taskId);
            } else {
                Log.d(LOG_TAG, "observerData: examrslt ");
                LSAlert.showAlert(this, "错误", object.get("resultMessage").toString());
            }
        });

        mViewModel.getSaveRslt().observe(this, object -> {
            // Worked example: pile "6" arrives, so FPflg=1 and dataCnt=0. The first successful
            // save gives dataCnt 1 and adds one to FPcnt; a second save gives dataCnt 2 and leaves
            // FPcnt unchanged.
            if (object.get("resultCode").equals(200)) {

                Log.d(TAG, "observerData: receive infoofof  " + receiveInfo);
                dataCnt++;
                sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (FPflg == 1) {
                    FPcnt++;
                    totalFP.setText(String.valueOf(FPcnt));
                    editor.putString("totalFP", String.valueOf(FPcnt));
                    FPflg = 0;
                }
                editor.putString("HitNo", String.valueOf(dataCnt));
                editor.apply();

                curHitNo.setText(String.valueOf(dataCnt));
                Toast.makeText(this, "第" + dataCnt + "锤数据上传成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //开始检测 start
    @OnClick(R.id.startExam)
    public void startExamAction() {
        // A device must be chosen first. The start button is disabled and greyed after sending,
        // and nothing in this class enables it again.
        if (deviceVer > 0) {
            examType = 0;
            // For example, lat 30.5 and lon 114.3 give "30.5,114.3".
            String locString = lat + "," + lon;
            mViewModel.examAction(locString, examType, taskId);
            startExam.setClickable(false);
            startExam.setBackgroundColor(Color.GRAY);
        } else {
            LSAlert.showAlert(this, "错误", "无法开始，请先选择手持机型号");
        }
    }

    // 终止检测 end
    @OnClick(R.id.stopExam)
    public void stopExamAction() {
        // 检查当前手机状态是否有网络
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // Without an active connection, ending is refused outright, so cached records are never
        // uploaded offline.
        if (!isNetworkAvailable) {
            LSAlert.showAlert(this, "错误", "当前无网络连接，无法完成检测。请在恢复网络连接后重试！");
        } else {
            LSAlert.showAlert(this, "提示", "是否要结束检测？", "确定", "取消", false, new LSAlert.AlertCallback() {
                @Override
                public void onConfirm() {
                    // The hit counter is reset once the user confirms ending the exam.
                    dataCnt = 0;

                    // Stays null if reading the file throws, which sends the flow to the
                    // direct-end branch.
                    String[] data = null;
                    try {
                        // 读取缓存文件中的数据
                        BufferedReader reader = new BufferedReader(new FileReader(dataCacheFile));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line).append(System.lineSeparator());
                        }
                        reader.close();

                        // 按行拆分
                        String cachedData = stringBuilder.toString();
                        // Reading appended a line separator after every line, so this split yields
                        // one element per cached record. An empty file still gives one empty
                        // element, so the upload branch below runs only when the first element
                        // is not empty.
                        data = cachedData.split("\\r?\\n");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Cached branch: the file is deleted before any upload, so records whose save
                    // fails are not kept. The HashSet drops identical lines and does not keep file
                    // order, so three lines with two identical give two uploads.
                    if (data != null && data.length > 0 && !data[0].isEmpty()) {
                        boolean delete = dataCacheFile.delete();
                        Log.d(LOG_TAG, "stopExamAction: delete file " + delete);
                        Set<String> uniqueData = new HashSet<>(Arrays.asList(data));
                        // Created inside the confirm callback on the UI thread; the delayed post
                        // below therefore runs there.
                        Handler handler = new Handler();
                        // 将去重后的数据逐条上传
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String entry : uniqueData) {
                                    mViewModel.saveWaveData(entry, taskId);
                                }

                                // Ending is scheduled one second after the loop has issued every
                                // save request, and does not wait for their responses.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadHandler.sendMessage(uploadHandler.obtainMessage(0));

                                    }
                                }, 1000);

                            }
                        }).start();
                    } else {
                        // 检测状态标记为1
                        examType = 1;
                        // Same ending steps as uploadHandler's message 0. With deviceVer still -1,
                        // no instrument is closed.
                        if (deviceVer == 1) {
                            // 断开手持机连接
                            mRsClient.stop();
                        } else if (deviceVer == 2) {
                            mZBLDevice.close();
                        }
                        // Clears every key in the shared preference file, including deviceVer and
                        // the pile and hammer counters.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();

                        String locString = lat + "," + lon;
                        mViewModel.examAction(locString, examType, taskId);
                        stopExam.setClickable(false);
                        stopExam.setBackgroundColor(Color.GRAY);
                        LSAlert.showAlert(FoundationPileExamDetailActivity.this, "成功", "检测已结束，点击确认关闭对话框！");
                    }
                }

                @Override
                public void onCancel() {
                    LSAlert.AlertCallback.super.onCancel();
                }
            });

        }
    }

    /**
     * Used by the Rs client, and called directly by the ZBL callbacks with types 11 and 12. It may
     * therefore run off the UI thread, which is why view updates go through runOnUiThread.
     */
    private final OnConnectListener mOnConnectListener = new OnConnectListener() {

        @Override
        public void onStatusChanged(int lastStatus, String addr) {
            Log.d(LOG_TAG, "onStatusChanged: " + addr + " & " + lastStatus);
        }

        @Override
        public void onMachineConnected(int keepStatus, String addr) {
            Log.d(LOG_TAG, "onMachineConnected: " + addr + " & " + keepStatus);
            // 启动保存数据的任务
            handler.post(saveWaveDataRunnable);
        }

        @Override
        public void onMachineDisconnected(int keepStatus, String addr) {
            Log.d(LOG_TAG, "onMachineDisconnected: " + addr + " & " + keepStatus);
            // Passing null removes every callback and message queued on handler, not only
            // saveWaveDataRunnable.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onReceive(int receiveType, String addr, int dataType, Object data) {
            // Network state is checked for every message, so each hammer record is saved or cached
            // depending on the connection at that moment.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            int isNetworkAvailable = (activeNetwork != null && activeNetwork.isConnected()) ? 1 : 0; // 检查网络状态，1表示已连接网络，0表示未连接

            // Stored before the type checks, so a type-12 save includes this message's own
            // payload.
            receiveInfo.put(String.valueOf(dataType), data);

            // A type-11 payload must be a JSON string with a PileNo field; the cast and
            // get(...).toString() throw otherwise.
            if (dataType == 11) {
                JSONObject receiveInfoNeedJson = JSON.parseObject((String) data);
                sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Log.d(LOG_TAG, "onReceive: 111 " + receiveInfoNeedJson + " cfpppp " + curFP);
                // The preference write is applied below without waiting for the UI-thread block
                // that updates curFP.
                editor.putString("FPNo", receiveInfoNeedJson.get("PileNo").toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        curFPNo.setText(receiveInfoNeedJson.get("PileNo").toString());

                        // Worked example: PileNo "5" followed by "5" changes nothing; a following
                        // "6" sets FPflg to 1, makes "6" current and resets dataCnt to 0.
                        if (curFP == null || !curFP.equals(receiveInfoNeedJson.get("PileNo").toString())) {
                            FPflg = 1;
                            curFP = receiveInfoNeedJson.get("PileNo").toString();
                            dataCnt = 0;
                        }
                    }
                });
                editor.apply();
            }

            if (dataType == 12) {
                if (isNetworkAvailable == 1) {
                    // Online records go through fastjson; offline ones use Gson below. Gson's
                    // default output has no line breaks, so each record stays on one cache line.
                    mViewModel.saveWaveData(JSON.toJSONString(receiveInfo), taskId);
                } else {
                    // 将数据缓存到文件中
                    String cacheLine = new Gson().toJson(receiveInfo);
                    try {
                        // Append mode keeps the lines already cached.
                        BufferedWriter writer = new BufferedWriter(new FileWriter(dataCacheFile, true));
                        writer.write(cacheLine);
                        writer.newLine();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean onException(int ecode, String msg) {
            Log.d(LOG_TAG, "onException: " + msg + " & " + ecode);
            return false;
        }

    };

    private void startRSClient() {
        Log.d(LOG_TAG, "startClient: ");
        mRsClient = new RsClient(getApplicationContext(), "com.pileexam.Pro");
        mRsClient.setOnReceiveListener(mRailWayOnReceiveListener);
        // The device name comes from the xieshi.rsDevice system property when it is set, otherwise
        // from the default string given here.
        mRsClient.start(2, System.getProperty("xieshi.rsDevice", "WP2-2201103"), mOnConnectListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOT0 && resultCode == RESULT_OK) {
            // A picked image only updates the grid; unlike the camera path, no upload is
            // requested.
            handleImageBeforeKitKat(data);
        }
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            Log.d(TAG, "返回成功。");
            Log.d(TAG, "请求码：" + requestCode + "  结果码：" + resultCode + "  data：" + data);
            // A retake has tgtPos inside the list, so the photo replaces that entry; the add
            // cell's position is at the end, so the photo is inserted there.
            if (tgtPos < datas.size()) {
                datas.remove(tgtPos);
                datas.add(tgtPos, mImageUri);
                tgtPos = -1;
            } else {
                datas.add(tgtPos, mImageUri);
                tgtPos = -1;
            }
            // Starts the upload chain: the response observer uploads the file, and the upload
            // callback then calls savePhoto.
            mViewModel.getUploadPath(taskId);

            adapter = new GridViewAddImgesAdpter(datas, FoundationPileExamDetailActivity.this);
            imageGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    // 缓存数据上传后结束检测
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 动作类型
                examType = 1;
                if (deviceVer == 1) {
                    // 断开手持机连接
                    mRsClient.stop();
                } else if (deviceVer == 2) {
                    mZBLDevice.close();
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                String locString = lat + "," + lon;
                mViewModel.examAction(locString, examType, taskId);
                stopExam.setClickable(false);
                stopExam.setBackgroundColor(Color.GRAY);
                LSAlert.showAlert(FoundationPileExamDetailActivity.this, "成功", "检测已结束，点击确认关闭对话框！");
            }
        }
    };


    /**
     * Builds a path under the app's external files directory named with the pattern
     * yyyy_MM_dd_HH_mm, so calls within the same minute return the same path. The directory is not
     * created.
     */
    public String getFilePath() {
        Log.d(LOG_TAG, " file path starting : ");

        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(new Date());

        File targetDir = new File(getExternalFilesDir(null), String.valueOf(timeStamp));
        Log.d(LOG_TAG, " file path0: " + targetDir.getAbsolutePath());
        return targetDir.getAbsolutePath();
    }

    /**
     * Uses the temporary credentials from the upload-path response. On success it records the
     * object key and current location through savePhoto. Failures are only logged, after the SDK's
     * own retries, up to 2.
     */
    public void UploadFile(String keyId, String keySecret, String stsToken, String endPoint, String bucketName, String localFilePath, String objectKey) {
        String endpoint = endPoint;
        String bucket = bucketName;
        String accessKeyId = keyId;
        String accessKeyScret = keySecret;
        String securityToken = stsToken;

        // 使用STSToken上传文件。
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeyScret, securityToken);
        //ClientConfiguration 初始化 OSSClient 的可选配置，这里用于提供可选参数来网络访问。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试2次。
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        PutObjectRequest sample_put = new PutObjectRequest(bucket, objectKey, localFilePath);
        //设置进度条回调
        sample_put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        //OSSAsyncTask是用来获取上传任务操作结果的类，可以根据上传操作返回结果的时候调用其waitUntilFinished或cancel方法。
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(sample_put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 将照片的远程路径保存到服务器
                String locString = lat + "," + lon;
                // Runs on the storage SDK's callback thread, not the UI thread.
                mViewModel.savePhoto(objectKey, taskId, locString);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer, true);
                    clientException.printStackTrace(printWriter);
                    Log.d(LOG_TAG, "onFailure: " + writer.toString());

                }
                if (serviceException != null) {
                    // 服务异常。

                    Log.d(LOG_TAG, "errCode " + serviceException.getErrorCode());
                    Log.d(LOG_TAG, "requestId " + serviceException.getRequestId());
                    Log.d(LOG_TAG, "hostId" + serviceException.getHostId());
                    Log.d(LOG_TAG, "rawMsg" + serviceException.getRawMessage());
                }
            }
        });


        try {
            // Blocks the calling thread until the success or failure callback has run.
            task.waitUntilFinished(); // 阻塞直到上传完成。
        } catch (Exception e) {
            Writer writer0 = new StringWriter();
            PrintWriter printWriter0 = new PrintWriter(writer0, true);
            e.printStackTrace(printWriter0);
            Log.d(LOG_TAG, "UploadFile: " + writer0.toString());
        }


    }

    //获取Location Provider

    private static String getProvider(LocationManager locationManager) {
        // getProviders(true) lists only enabled providers; with neither network nor GPS enabled
        // the result is null.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * createImageFile must run before getUriForFile because it sets mImageFile. The authority must
     * match a FileProvider declared for this package.
     */
    private void startCamera() {
        Intent intent = new Intent();
        //制定启动动作
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(TAG, "指定启动相机动作，完成。");
        createImageFile();
        Log.d(TAG, "创建图片文件结束。");
        // Lets the camera app read through the content URI it is given as output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);    //添加权限
        Log.d(TAG, "添加权限。");
        //根据图片文件路径获取uri
        mImageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", mImageFile);
        Log.d(TAG, "根据图片文件路径获取uri。");
        //将uri加入启动相机的额外数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        Log.d(TAG, "将uri加入启动相机的额外数据。");
        Log.d(TAG, "启动相机...");
        startActivityForResult(intent, TAKE_PHOTO);
        Log.d(TAG, "拍摄中...");
    }

    /**
     * Names the file with the current time in milliseconds plus ".jpg" inside a pileexam folder at
     * the external storage root. Only the path is prepared; the camera writes the file itself.
     */
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        // 设置图片文件的名称
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";

        Log.d(TAG, "设置图片文件的名称为：" + mImageName);
        // 创建文件存储目录
        File root = new File(Environment.getExternalStorageDirectory(), "pileexam");
        if (!root.exists()) {
            root.mkdirs();
        }
        // 创建图片文件
        mImageFile = new File(root, mImageName);
        mImagePath = mImageFile.getAbsolutePath();

        Log.d(LOG_TAG, "createImageFile: path " + mImagePath);
        File parentFile = mImageFile.getParentFile();
        parentFile.mkdirs();
        mImageFile.setWritable(true);    //将文件设置可写
        Log.d(TAG, "将图片文件设置可写。");
    }

    /**
     * With tgtPos -1 the image is appended; otherwise it replaces the entry at tgtPos.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Log.d(LOG_TAG, "handleImageBeforeKitKat: " + data.getData());
        if (tgtPos != -1) {
            datas.remove(tgtPos);
            datas.add(tgtPos, data.getData());
        } else {
            datas.add(data.getData());
        }

        Toast.makeText(this, "add photo " + data.getData(), Toast.LENGTH_SHORT).show();
        adapter = new GridViewAddImgesAdpter(datas, this);
        imageGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Spinner position 0 is a placeholder and is ignored. That matters because a spinner reports
     * its initial selection too. Positions 1 and 2 become deviceVer and connect the matching
     * instrument. The spinner is then disabled, so the device cannot be changed during the exam.
     */
    public void setSpinner() {
        String[] deviceName = new String[]{"请选择", "武汉岩海", "北京智博联"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, deviceName);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        deviceSpinner.setAdapter(arrayAdapter);
        if (deviceVer > 0) {
            deviceSpinner.setSelection(deviceVer);
            deviceSpinner.setEnabled(false);
        } else {
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(LOG_TAG, "onItemSelected: " + position);
                    if (position > 0) {
                        deviceVer = position;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("deviceVer", String.valueOf(deviceVer));
                        editor.apply();

                        deviceSpinner.setEnabled(false);
                        // 连接所选的手持机
                        if (deviceVer == 1) {
                            startRSClient();
                        } else {
                            startZBLClient();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    // 将过长的日志分段输出
    public static void infoStr(String tag, String msg) {
        // Splits messages into chunks of 2001 minus the tag length. With a 3-character tag a
        // 5000-character message logs as 1998, 1998 and 1004 characters.
        int p = 2001 - tag.length();
        while (msg.length() > p) {
            String logContent = msg.substring(0, p);
            msg = msg.substring(p);
            Log.i(tag, logContent);
        }
        Log.i(tag, msg);
    }

    /**
     * 北京智博联: the receiver waits for the instrument on this phone. Its low-strain parameters
     * (with PileNo) and each hammer's data go the Rs client's way, as data types 11 and 12.
     */
    private void startZBLClient() {
        mZBLDevice = new ZBLDevice(getApplicationContext(), new ZBLDevicConnListener() {
            @Override
            public void onMassger(String var) {
                Log.d(LOG_TAG, "onMassger: " + var);
            }

            @Override
            public void onDataFinish(String var) {
                Log.d(LOG_TAG, "onDataFinish: " + var);
            }

            @Override
            public void onDeviceLogin(String modelStr) {
                Toast.makeText(FoundationPileExamDetailActivity.this, modelStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLowStrainData(String modelStr) {
                // onReceive does not use the type argument or the address, so deviceVer and null
                // only matter for logging.
                mOnConnectListener.onReceive(deviceVer, null, 12, modelStr);
            }

            @Override
            public void onLowStrainParam(String modelStr) {
                mOnConnectListener.onReceive(deviceVer, null, 11, modelStr);
            }

            // Sonic-wave callbacks are only logged; just the low-strain data is saved.
            @Override
            public void onSonicWaveData(String modelStr) {
                Log.d(LOG_TAG, "onSonicWaveData: " + modelStr);
            }

            @Override
            public void onSonicWaveParam(String modelStr) {
                Log.d(LOG_TAG, "onSonicWaveParam: " + modelStr);
            }

            @Override
            public void onSonicWaveSection(String modelStr) {
                Log.d(LOG_TAG, "onSonicWaveSection: " + modelStr);
            }
        });
        // Called once per spinner choice; the spinner is disabled afterwards, so the device is not
        // started twice from there.
        mZBLDevice.start();
    }
}
