/*
 * Shows one project's sampling records as a paged list with thumbnails, and gates adding a new
 * record behind identity checks. initData reads the stored token and the project extras, then
 * requests a JWT. The JWT observer stores it and loads the first page. The list observer merges
 * each page into sampleListDetailList and asks for thumbnail URLs, and the URL observer rebuilds
 * the adapter and installs scroll-to-bottom paging. The add button requests a vtoken, which leads
 * to one of three paths: opening OnSiteSamplingActivity directly, running face verification, or
 * taking a camera photo whose Base64 is compared. The callbacks share startIdx, total, searchStr
 * and the record list.
 */
package com.quaromex.xieshi.module.construction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.module.login.api.ZIMCallback;
import com.quaromex.xieshi.module.login.bean.ZIMFacade;
import com.quaromex.xieshi.module.login.bean.ZIMFacadeBuilder;
import com.quaromex.xieshi.module.login.api.ZIMResponse;
import com.good.permission.annotation.PermissionNeed;
import com.quaromex.navigation.BarButtonItem;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.SampleListDetail;
import com.quaromex.xieshi.module.construction.adapter.MakeSampleAdapter;
import com.quaromex.xieshi.module.construction.viewmodel.MakeSampleViewModel;
import com.quaromex.xieshi.utils.DeviceUtil;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 制样记录主页面
 */
public class MakeSampleActivity extends BaseVMActivity<MakeSampleViewModel> {
    /**
     * Stays empty until the JWT observer fills it with a "Bearer " prefix. It is then passed to
     * getVToken and verifyVtoken.
     */
    String jwt = "";
    @BindView(R.id.rv_sampleList)
    RecyclerView recyclerView;
    @BindView(R.id.makeSampleSearch)
    EditText sampleSearch;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nestedSView)
    NestedScrollView nestedSView;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    /**
     * mxRtn is the page size and startIdx the offset of the next page. The first load, the search
     * and the reload after a delete pass a literal 10, which equals mxRtn.
     */
    int mxRtn = 10;
    int startIdx = 0;
    String vtoken;
    /**
     * Set by the getTotalSamples observer. Paging stops once startIdx reaches it, and onResume
     * compares against it.
     */
    int total;
    private MakeSampleAdapter makeSampleAdapter;
    String projId;
    private String projName;
    private String projAddress;
    /**
     * Read from the intent, or -1.1 when the extra is absent. It is forwarded unchanged to the
     * adapter and to OnSiteSamplingActivity.
     */
    private double distLmt;
    /**
     * Holds every page loaded so far and is null before the first page arrives. Refresh, search
     * and delete clear it in place, and each new adapter receives this same list.
     */
    List<SampleListDetail> sampleListDetailList;
    private String[] data;
    /**
     * Rebuilt from the image URL response, in the order the returned array lists its entries.
     */
    private ArrayList<String> urlSet;
    /**
     * Created by createImageFile before the camera starts and read back in onActivityResult, so it
     * must keep its value between those calls.
     */
    private File mImageFile;
    private String mImageName;
    private Uri mImageUri;

    private final String TAG = "TAG_VALVIREL";     //日志标签
    /**
     * onActivityResult checks the literal 1, which must stay equal to this value.
     */
    private final int TAKE_PHOTO = 1;            //拍照请求标识

    @Override
    protected void observerData() {
        // equals compares against a boxed Integer, so resultCode must arrive as an Integer. 60001
        // forces a logout after the dialog, 200 continues the load, and any other code leaves the
        // loading state showing.
        mViewModel.getResponseDetail().observe(this, result -> {
            if (result.get("resultCode").equals(60001)) {
                Log.d(TAG, "get jwt: fail ");
                new AlertDialog.Builder(this)
                        .setTitle("需要重新登录")
                        .setMessage(result.get("resultMessage").toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //退出登录
                                DeviceUtil.loginOut(MakeSampleActivity.this);
                            }
                        }).create().show();
            } else if(result.get("resultCode").equals(200)){
                jwt = "Bearer " + result.getJSONObject("data").get("jwt").toString();
                Log.d(TAG, "get jwt: ok");
                SPUtil.setSPLSUtil("jwt_key", jwt);

                // First page: offset 0, 10 rows, no search term.
                mViewModel.getMakeSampleList(0, 10, "", projId );
            }
        });

        mViewModel.getSampleList().observe(this, list -> {
            // Merge rule: the page is appended unless the current size plus the incoming size
            // exceeds total, in which case the list is cleared instead. Example: total 25 with 20
            // held and 5 incoming gives 25, so the page is appended; 10 incoming gives 30, so the
            // list is emptied.
            List<SampleListDetail> page = parseData(list.toString());
            if (sampleListDetailList == null) {
                sampleListDetailList = page;
            } else {
                if ((sampleListDetailList.size() + list.size()) > total) {
                    sampleListDetailList.clear();
                } else {
                    for (int i = 0; i < page.size(); i++) {
                        sampleListDetailList.add(page.get(i));
                    }
                }
            }
            // Thumbnail paths for the whole accumulated list, not only the new page, one per
            // record in list order.
            data = new String[sampleListDetailList.size()];
            for (int i = 0; i < sampleListDetailList.size(); i++) {
                data[i] = sampleListDetailList.get(i).getSamplingRecentThumbnailPath();
            }
            mViewModel.fetchImageUrl(data);
        });

        mViewModel.getTotalSamples().observe(this, result -> {
            total = result;
        });

        // Runs only for a non-empty array. Each time it rebuilds the URL list, ends loading,
        // creates a fresh adapter and layout manager over the full list, and re-registers the
        // scroll listener.
        mViewModel.getImageUrlLiveData().observe(this, jsonArray -> {
            if (jsonArray.size() > 0) {
                urlSet = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    urlSet.add(jsonObject.getString("url"));
                }

                inSuccess(LoadState.SUCCESS);
                makeSampleAdapter = new MakeSampleAdapter(this, mViewModel, urlSet, sampleListDetailList, distLmt, projId, projName, projAddress);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(makeSampleAdapter);
                nestedSView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // 滑到底部时加载下一页
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            // The offset advances before the check. With total 25, offsets 10 and
                            // 20 load pages, and the next bottom hit makes it 30, so the toast
                            // shows instead.
                            startIdx += mxRtn;
                            if (startIdx < total) {
                                inLoading(LoadState.LOADING);
                                // Keeps the current search term so that appended pages match the
                                // filtered list.
                                if(searchStr.length() > 0) {
                                    mViewModel.getMakeSampleList(startIdx, mxRtn, searchStr, projId);
                                }else{
                                    mViewModel.getMakeSampleList(startIdx, mxRtn, "", projId);
                                }
                            } else {
                                Toast.makeText(MakeSampleActivity.this, "没有更多取样记录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // After a successful delete, confirming the alert empties the list and reloads from offset
        // 0 with no search term.
        mViewModel.getInvalidRslt().observe(this, result -> {
            if (result.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "操作成功", "该条记录删除成功！", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        // 清空当前列表，重新刷新
                        sampleListDetailList.clear();
                        mViewModel.getMakeSampleList(0, 10, "", projId);
                    }
                });
            } else {
                LSAlert.showAlert(this, "操作失败", result.get("resultMessage").toString(), "确定", null);
            }
        });

        // 70001 falls back to the camera. Any other non-200 code shows its message. A 200 either
        // opens sampling directly when isPassed is true or starts face verification with the
        // returned vtoken.
        mViewModel.getVtokenDetail().observe(this, result -> {
            if (result.get("resultCode").equals(70001)) {
                Log.d(TAG, "observerData: 6004 ===== ");
                startCamera();
            } else if(!result.get("resultCode").equals(200)){
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(result.get("resultMessage").toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                if (result.getJSONObject("data").get("isPassed").equals(true)) {
                    Intent intent = new Intent(this, OnSiteSamplingActivity.class);
                    intent.putExtra("projId", projId);
                    intent.putExtra("projName", projName);
                    intent.putExtra("projAddress", projAddress);
                    intent.putExtra("distLmt", distLmt);
                    startActivity(intent);
                } else {
                    vtoken = result.getJSONObject("data").get("vtoken").toString();

                    ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
                    Map<String, String> extParams = new HashMap<>();
                    extParams.put("ext_params_key_use_video", "true");// 使用视频录制模式进行人脸采集, 可选。
                    extParams.put("ext_params_key_face_progress_color", "#FF0000");// 自定义采集进度圈颜色, 可选。
                    zimFacade.verify(vtoken, true, extParams, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse Response) {
                            Log.d("TAG_VALVIREL", "response: 11 " + JSON.toJSONString(Response.code));
                            // 1000, 2006, 1001, a reason containing Z5113, and unlisted codes all
                            // re-check the vtoken on the server; only 1003 does not. Toasts go
                            // through showToastMsg, which switches to the UI thread when the
                            // callback arrives on another thread.
                            if (1000 == Response.code) {
                                mViewModel.verifyVtoken(jwt, vtoken);
                            } else {
                                if (2006 == Response.code || (Response.code == 1001) || Response.reason.contains("Z5113")) {
                                    mViewModel.verifyVtoken(jwt, vtoken);// 重新验证vtoken
                                    showToastMsg("刷脸失败( [" + Response.code + "] " + Response.reason + ")");
                                } else {
                                    if (1003 == Response.code) {
                                        showToastMsg("用户退出 ([" + Response.code + "] " + Response.reason + ")");
                                    } else {
                                        showToastMsg("其他错误。。。 [" + Response.code + "] " + Response.reason);
                                        mViewModel.verifyVtoken(jwt, vtoken);
                                    }
                                }
                            }
                            return true;
                        }
                    });

                }
            }
        });

        // Result of the server-side vtoken check; 200 opens the on-site sampling screen with the
        // project extras.
        mViewModel.getVerifyVtokenDetail().observe(this, result -> {
            if (!result.get("resultCode").equals(200)) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(result.get("resultMessage").toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                Intent intent = new Intent(this, OnSiteSamplingActivity.class);
                intent.putExtra("projId", projId);
                intent.putExtra("projName", projName);
                intent.putExtra("projAddress", projAddress);
                intent.putExtra("distLmt", distLmt);
                startActivity(intent);
            }
        });

        // Result of the photo comparison started in onActivityResult. A null value is ignored.
        mViewModel.getCompareFaceRslt().observe(this, result -> {
            if (result != null) {
                if (result.get("resultCode").equals(200)) {
                    Intent intent = new Intent(this, OnSiteSamplingActivity.class);
                    intent.putExtra("projId", projId);
                    intent.putExtra("projName", projName);
                    intent.putExtra("projAddress", projAddress);
                    intent.putExtra("distLmt", distLmt);
                    startActivity(intent);
                } else {
                    LSAlert.showAlert(this, "验证错误", result.get("resultMessage").toString());
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitle("取样制样记录");

        // ~ navigationBar
        BarButtonItem addItem = new BarButtonItem(this, R.drawable.quyangjia, "新增");
        // The button calls a method looked up by the string "addItem", so renaming addItem
        // requires changing this string.
        addItem.setOnClickMethod(this, "addItem");
        navigationBar.addRightBarItem(addItem);

        // Resets the offset, drops loaded records and reloads the first page with the active
        // search term. The spinner is stopped at once rather than when data arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startIdx = 0;
                if (sampleListDetailList != null) {
                    sampleListDetailList.clear();
                }
                if(searchStr.length() > 0) {
                    mViewModel.getMakeSampleList(startIdx, mxRtn, searchStr, projId);
                }else{
                    mViewModel.getMakeSampleList(startIdx, mxRtn, "", projId);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        super.initView();
    }

    @Override
    protected void initData() {
        // The stored token, user name and user id are sent to getJWT, whose observer starts the
        // whole loading chain.
        String AccessToken = SPUtil.getSPLSUtil("Token", "");

        String userName = SPUtil.getSPConfig("USERNAME", "");
        String userId = SPUtil.getSPConfig("user_id", "");
        projId = getIntent().getStringExtra("projId");
        projName = getIntent().getStringExtra("projName");
        projAddress = getIntent().getStringExtra("projAddress");
        distLmt = getIntent().getDoubleExtra("distLmt", -1.1);

        inLoading(LoadState.LOADING);

        mViewModel.getJWT(AccessToken, userName, userId);
    }

    /**
     * Shared by search, pull-to-refresh and scroll paging so that every page request uses the same
     * filter.
     */
    String searchStr = "";
    @OnClick(R.id.makeSampleBtn)
    public void searchAct() {
        // Empty input clears the filter and only rebuilds the adapter over the records and URLs
        // already held, with no new request. Otherwise the list and offset are reset and the first
        // filtered page is requested.
        if (sampleSearch.getText().toString().trim().length() == 0) {
            searchStr = "";
            makeSampleAdapter = new MakeSampleAdapter(this, mViewModel, urlSet, sampleListDetailList, distLmt, projId, projName, projAddress);
            recyclerView.setAdapter(makeSampleAdapter);
        } else {
            sampleListDetailList.clear();
            startIdx = 0;
            searchStr = sampleSearch.getText().toString().trim();
            mViewModel.getMakeSampleList(0, 10, searchStr, projId);
        }
    }

    @OnTouch(R.id.makeSampleSearch)
    public void clearText() {
        // Installs the real listener on touch. It returns false in every case so the field still
        // handles focus and the keyboard.
        sampleSearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without one, touches
                // pass through untouched.
                Drawable drawableRight = sampleSearch.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Only a lift inside the drawable's strip clears the text. Example: width 600,
                // right padding 20 and drawable width 48 give a threshold of x > 532.
                if (event.getX() > sampleSearch.getWidth() - sampleSearch.getPaddingRight()
                        - drawableRight.getIntrinsicWidth()) {
                    sampleSearch.setText("");
                }
                return false;
            }
        });
    }

    //隐式启动Activity的action
    private void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.d(TAG, "指定启动相机动作，完成。");

        // Must run before getUriForFile, which needs mImageFile. The ".fileProvider" authority
        // must match the provider declared for the app.
        createImageFile();
        Log.d(TAG, "创建图片文件结束。");

        // Grants URI read permission to the receiving camera app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d(TAG, "添加权限。");

        mImageUri = FileProvider.getUriForFile(MakeSampleActivity.this,
                getApplicationContext().getPackageName() + ".fileProvider", mImageFile);
        Log.d(TAG, "根据图片文件路径获取uri。");

        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);  // 使用前置摄像头
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);       //设置系统相机拍摄照片完成后图片文件的存放地址
        Log.d(TAG, "将uri加入启动相机的额外数据。");

        Log.d(TAG, "启动相机...");
        // The photo is written to mImageUri, and the result arrives in onActivityResult under code
        // 1.
        startActivityForResult(intent, TAKE_PHOTO);                //开始跳转到系统相机
        Log.d(TAG, "拍摄中...");
    }

    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        // The name uses the current time in milliseconds, so each capture gets a new file.
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);

        // Folder named "valvirel" under the external storage root, created if missing.
        File path = new File(Environment.getExternalStorageDirectory(), "valvirel");

        if (!path.exists()) {                          // 判断文件目录是否存在
            path.mkdirs();
        }
        mImageFile = new File(path, mImageName);       //  创建图片文件

        mImageFile.getParentFile().mkdirs();           //  创建父层目录
        mImageFile.setWritable(true);
        Log.d(TAG, "将图片文件设置可写。");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful capture for request 1 proceeds; a cancelled or failed capture does
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.d(TAG, "返回成功。");
            Log.d(TAG, "请求码：" + requestCode + "  " + "结果码：" + resultCode + "  data：" + intent);
            if (requestCode == 1) {
                try {
                    FileInputStream is = new FileInputStream(mImageFile);
                    inLoading(LoadState.WAITING);
                    // Reads the whole photo into a buffer sized by the file length with a single
                    // read call.
                    byte[] data = new byte[(int) mImageFile.length()];
                    is.read(data);
                    is.close();

                    // Base64.DEFAULT inserts line breaks into the output. The encoded string goes
                    // to compareFaceBackup, whose result reaches the getCompareFaceRslt observer.
                    String str = Base64.encodeToString(data, Base64.DEFAULT);
                    mViewModel.compareFaceBackup(str);
                    Log.d(TAG, "根据uri设置bitmap。");
                } catch (IOException e) {
                    // On a read failure, logs the stack trace, ends the waiting state and shows a
                    // toast instead of comparing.
                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer, true);
                    e.printStackTrace(printWriter);
                    Log.d(TAG, "onFailure: " + writer.toString());
                    inSuccess(LoadState.SUCCESS);
                    showToastMsg("照片读取失败");
                }
                Log.d(TAG, "结束。");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sample_fetch_and_make;
    }

    /**
     * Parses the page JSON array and maps each element's fields into a SampleListDetail in
     * constructor order. The local list shadows the field, so the result is a new list.
     */
    private List<SampleListDetail> parseData(String result) {
        List<SampleListDetail> sampleListDetailList = new ArrayList<>();
        try {
            JSONArray jsonArray = JSONArray.parseArray(result);
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is converted to text and parsed again as an object.
                JSONObject jsonObject = JSONObject.parseObject(jsonArray.get(i).toString());

                SampleListDetail sampleListDetail = new SampleListDetail(jsonObject.getString("samplingRecentThumbnailPath")
                        , jsonObject.getString("projectId")
                        , jsonObject.getString("samplingDatetime")
                        , jsonObject.getString("samplerName")
                        , jsonObject.getString("samplerCerno")
                        , jsonObject.getString("itemId")
                        , jsonObject.getString("itemName")
                        , jsonObject.getString("samplingCoordinates")
                        , jsonObject.getString("projectCoordinates")
                        , jsonObject.getString("kindName")
                        , jsonObject.getString("kindId")
                        , jsonObject.getString("projectAddress")
                        , jsonObject.getString("witnessName")
                        , jsonObject.getString("witnessCerno")
                        , jsonObject.getString("id")
                        , jsonObject.getString("projectName")
                        , jsonObject.getInteger("invalid")
                        , jsonObject.getInteger("status")
                        , jsonObject.getDouble("samplingStraightLineDistance")
                        , jsonObject.getString("samplingCorecodeBegin")
                        , jsonObject.getString("samplingCorecodeEnd")
                        , jsonObject.getInteger("isComplete")

                );
                sampleListDetailList.add(sampleListDetail);
            }
        } catch (JSONException e) {
            // On a parse error, the records built before the failure are still returned, possibly
            // none.
            e.printStackTrace();
        }
        return sampleListDetailList;
    }


    /**
     * 导航栏右侧按钮：获得相机权限后申请vtoken
     */
    @PermissionNeed(requestCode = 0, value = Manifest.permission.CAMERA)
    public void addItem() {
        // Shows the waiting state and requests a vtoken with the current JWT; the getVtokenDetail
        // observer handles the reply.
        inLoading(LoadState.WAITING);
        mViewModel.getVToken(jwt);
    }

    @Override
    protected void onResume() {
        // Reloads from scratch when paging ran past the end. Example: total 25 and startIdx 30
        // resets to 0 and refetches the first unfiltered page, but only if a list already exists.
        if(startIdx > total){
            startIdx = 0;
            if(sampleListDetailList != null) {
                sampleListDetailList.clear();
                mViewModel.getMakeSampleList(startIdx, 10, "", projId);
            }
        }
        super.onResume();
    }

    // 使用zoloz
    public void showToastMsg(String message){
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Matching loopers mean the call is already on the main thread; otherwise the toast is
        // posted to the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MakeSampleActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
