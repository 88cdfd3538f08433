/*
 * Shows the photos recorded for one inspection item of an outdoor facility and lets the user add,
 * retake, replace from the gallery or delete them. Intent extras fill the header and give the
 * entrustment-detail and test-item ids, and the view model then loads the saved list, which
 * rebuilds beanList and the grid. A new picture goes from the camera or gallery through
 * onActivityResult to getUploadPath, whose response carries STS credentials and object names.
 * UploadFile then puts the file to OSS on a worker thread and saves the bean, and the save result
 * reloads the list; tgtPos, set when a cell is tapped, picks the bean that save uses.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.onsiteExam.adapter.InspectPhotoAdapter;
import com.quaromex.xieshi.module.onsiteExam.adapter.InspectPhotoGridViewAdapter;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectPhotoBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardPhotoViewModel;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignboardPhotoActivity extends BaseVMActivity<SignboardPhotoViewModel> {

    private InspectPhotoAdapter inspectPhotoAdapter;
    private InspectPhotoGridViewAdapter gridAdapter;
    @BindView(R.id.photoGw)
    GridView photoGw;
    @BindView(R.id.photoTtl)
    TextView photoTtl;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.facilityAddress)
    TextView facilityAddress;
    @BindView(R.id.creator)
    TextView creator;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.photoCnt)
    TextView photoCnt;
    private String entrustmentDetailId;
    private String testItemId;
    private String itemId;
    /**
     * Item titles indexed by the titleNo extra in initView, so the caller must pass a value from 0
     * to 13; the default of -1 used when the extra is absent lies outside the array.
     */
    private String[] titleBox = {"基础或被依附体状况",
            "构件几何尺寸",
            "构件变形",
            "结构主体与基础或被依附体连接",
            "结构构件连接",
            "焊缝",
            "面板及维护",
            "结构及防腐",
            "电气供配电及控制装置",
            "线缆",
            "灯具",
            "接地电阻",
            "防雷装置",
            "结构复核"};

    /**
     * Set by createImageFile and startCamera for the current camera shot; mImageUri is what
     * onActivityResult hands to the view model when the camera returns.
     */
    private String mImagePath;
    private String mImageName;
    private File mImageFile;
    private Uri mImageUri;
    private final String TAG = "TAG_VALVIREL_cam";
    /**
     * onActivityResult tests the literals 1 and 2 rather than these fields, so changing a value
     * here needs the same change there.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOT0 = 2;
    private List<Uri> datas = new ArrayList<>();
    /**
     * Backing list of the grid adapter; while a new photo is pending, index 0 holds its bean with
     * id -1.
     */
    List<InspectPhotoBean> beanList = new ArrayList<>();
    private List<InspectPhotoBean> photoList;
    private String isStatus;
    private String isApproval;
    /**
     * False only between addPhoto inserting an unsaved bean and the next reload of the saved list.
     */
    private boolean isSaved = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_photo;
    }

    @Override
    protected void initView() {

        setTitle("户外设施问题照片");

        Intent titleNo = getIntent();
        // Missing extra yields -1, which indexes titleBox below.
        int no = titleNo.getIntExtra("titleNo", -1);
        Intent idIntent = getIntent();
        // initData also assigns this field, from the "id" extra, so whichever of the two runs last
        // decides the id used for every request.
        entrustmentDetailId = idIntent.getStringExtra("entrustmentDetailId");

        itemId = getIntent().getStringExtra("rootedId");
        photoTtl.setText(titleBox[no]);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        entrustmentDetailId = intent.getStringExtra("id");

        // The extra must be present, since equals is called on it; the "未检测" label is drawn at a
        // fixed 26 sp size, while other grades keep the layout's size.
        if (getIntent().getStringExtra("paramGrade").equals("未检测")) {
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        } else
            grade.setText(getIntent().getStringExtra("paramGrade"));
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));
        isStatus = getIntent().getStringExtra("status");
        isApproval = getIntent().getStringExtra("approval");
        itemId = getIntent().getStringExtra("rootedId");
        testItemId = getIntent().getStringExtra("testId");
        // Answer arrives in the getSavedPhotoList observer, which builds beanList and the grid.
        mViewModel.getSavedPhoto(entrustmentDetailId, testItemId);


    }

    @Override
    protected void observerData() {
        mViewModel.getResponseDetail().observe(this, rslObj -> {
            // equals(200) matches only an Integer, which is how fastjson parses a small JSON
            // number; a string "200" would skip the whole branch.
            if (rslObj.get("resultCode").equals(200)) {

                JSONObject dataObj = rslObj.getJSONObject("data");
                String accessKeyId = dataObj.get("accessKeyId").toString();
                String accessKeySecret = dataObj.get("accessKeySecret").toString();
                String securityToken = dataObj.get("securityToken").toString();
                String endPoint = dataObj.get("endPoint").toString();
                String bucket = dataObj.get("bucket").toString();
                String path = dataObj.get("path").toString();
                String fileName = dataObj.get("fileName").toString();
                String[] getImageName = fileName.split("/");
                // Writes the object key into the bean at index 0, the slot addPhoto uses for a new
                // photo; beans with a positive id get their path again in the upload's onSuccess.
                beanList.get(0).setPhotoPath(fileName);
                Toast.makeText(this, "照片上传成功! ", Toast.LENGTH_SHORT).show();
                // fileName becomes the object key in the bucket and path the local file the put
                // reads.
                new Thread(() -> UploadFile(accessKeyId, accessKeySecret, securityToken, endPoint, bucket, fileName, path)).start();
            }

        });
        //加载当前设施问题照片
        mViewModel.getSavedPhotoList().observe(this, rslObj -> {
            // The list is rebuilt from the server on every reload, which also drops the unsaved
            // bean at index 0, so a new one may be added again.
            beanList.clear();
            isSaved = true;
            // Count comes from the server list, so it excludes any unsaved bean.
            photoCnt.setText(String.valueOf(rslObj.size()));
            for (int i = 0; i < rslObj.size(); i++) {
                JSONObject json = JSONObject.parseObject(rslObj.get(i).toString());
                datas.add(Uri.parse(json.get("url").toString()));
                InspectPhotoBean bean = new InspectPhotoBean();
                if(json.get("description")!=null)
                    bean.setPhotoDescription(json.get("description").toString());
                if(json.get("suggestion")!=null)
                    bean.setPhotoSuggestion(json.get("suggestion").toString());
                bean.setPhotoPath(json.get("path").toString());
                bean.setPhotoUrl(Uri.parse(json.get("url").toString()));
                // The casts need these fields to parse as Integer; fastjson yields Long for values
                // outside int range, and the cast would then throw ClassCastException.
                bean.setId((int) json.get("id"));
                bean.setEntrustmentDetailId((int) json.get("entrustmentDetailId"));
                bean.setTestItemsId((int) json.get("testItemsId"));
                beanList.add(bean);

            }
            // A fresh adapter on each reload, so the grid always reflects the list just built; the
            // adapter also gets the view model for its own requests.
            gridAdapter = new InspectPhotoGridViewAdapter(beanList, SignboardPhotoActivity.this, photoGw, mViewModel);
            photoGw.setAdapter(gridAdapter);
            // A tap offers camera or gallery for that cell; either choice records the cell in
            // tgtPos before leaving the activity.
            photoGw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(SignboardPhotoActivity.this);
                    View sheetView = LayoutInflater.from(SignboardPhotoActivity.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button takePicBtn = sheetView.findViewById(R.id.selectTakePic);
                    Button choosePicBtn = sheetView.findViewById(R.id.selectChoosePic);
                    choosePicBtn.setVisibility(View.VISIBLE);
                    takePicBtn.setVisibility(View.VISIBLE);

                    takePicBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Must be set before startCamera, since the upload callback reads
                            // tgtPos once the picture comes back.
                            tgtPos = position;
                            startCamera();
                        }
                    });
                    choosePicBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records which bean the upload callback will update, as the camera
                            // path does.
                            tgtPos = position;
                            dialog.dismiss();
                            //图库选择图片
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setType("image/*");
                            // Result comes back in onActivityResult under request code 2.
                            startActivityForResult(intent, CHOOSE_PHOT0);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(sheetView);
                    dialog.show();
                }
            });
            // A long press offers retake or delete instead; the plain take button is hidden.
            photoGw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override

                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(SignboardPhotoActivity.this);
                    View sheetView = LayoutInflater.from(SignboardPhotoActivity.this).inflate(R.layout.dialog_buttom_add_sample, null);
                    Button takePic = sheetView.findViewById(R.id.selectTakePic);
                    takePic.setVisibility(View.GONE);
                    Button reTakePicBtn = sheetView.findViewById(R.id.ReTakePic);
                    reTakePicBtn.setVisibility(View.VISIBLE);
                    Button delPhotoBtn = sheetView.findViewById(R.id.delPhoto);
                    delPhotoBtn.setVisibility(View.VISIBLE);
                    delPhotoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Sends the bean's id as a string; the getDelRslt observer reloads the
                            // list on success.
                            mViewModel.delPhoto(String.valueOf(beanList.get(position).getId()));
                        }
                    });
                    reTakePicBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            tgtPos = position;
                            startCamera();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(sheetView);
                    dialog.show();
                    // Returning true consumes the long press, so releasing the finger fires no item
                    // click and a press on a cell's text field starts no text selection there.
                    return true;
                }
            });
        });
        //保存问题照片返回
        mViewModel.getSaveRslt().observe(this, rslObj -> {
            // A failed save keeps isSaved false, so addPhoto keeps refusing until a reload.
            if (!rslObj.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, rslObj.get("resultMessage").toString());
            } else {
                isSaved = true;
                // Reload rebuilds beanList from the server, replacing the bean that was just
                // saved.
                mViewModel.getSavedPhoto(entrustmentDetailId, testItemId);
            }
        });
        //删除问题照片返回
        mViewModel.getDelRslt().observe(this, rslObj -> {
            if (!rslObj.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, rslObj.get("resultMessage").toString());
            } else {
                LSAlert.showAlert(this, "问题照片删除成功!");
                mViewModel.getSavedPhoto(entrustmentDetailId, testItemId);
            }
        });

    }

    @OnClick(R.id.addPhoto)
    public void addPhoto() {
        // Editing is allowed when either the approval or status extra equals "0"; both must be
        // non-null for the equals calls.
        if (isApproval.equals("0") || isStatus.equals("0")) {
            // Only one unsaved bean is allowed at a time. isSaved goes back to true on each reload,
            // which follows a successful save or delete and drops the unsaved bean.
            if (!isSaved) {
                LSAlert.showAlert(this, "无法添加", "请先保存当前问题照片！");
                return;
            }
            InspectPhotoBean bean = new InspectPhotoBean();
            // Id -1 marks the bean as unsaved; onSuccess skips its path update for any id not
            // above zero, since the getResponseDetail observer already wrote it.
            bean.setId(-1);
            // Both ids must be numeric strings, or Integer.valueOf throws NumberFormatException.
            bean.setEntrustmentDetailId(Integer.valueOf(entrustmentDetailId));
            bean.setTestItemsId(Integer.valueOf(testItemId));
            isSaved = false;
            beanList.add(0, bean);
            // gridAdapter exists only after the saved photo list has been delivered once. Before
            // that there is nothing to notify: the load that creates it drops this bean and resets
            // isSaved.
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
        } else {
            LSAlert.showAlert(this, "无法添加", "当前委托已被审核或批准！");
        }

    }

    //用于记录需要更新的img下标
    int tgtPos = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing, leaving tgtPos and any unsaved bean as they were.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            handleImageBeforeKitKat(data);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.d(TAG, "返回成功。");
            Log.d(TAG, "请求码：" + requestCode + "  结果码：" + resultCode + "  data：" + data);
            // data is not used here: with EXTRA_OUTPUT the camera writes to the file behind
            // mImageUri set in startCamera.
            mViewModel.getUploadPath(entrustmentDetailId, testItemId, mImageUri);
        }
    }


    /*
     *  ---拿到照片后,上传到OSS...
     * */
    //OSS...
    public void UploadFile(String accessKeyId, String accessKeySecret, String securityToken,
                           String endPoint, String bucket, String dir, String path) {

        // Temporary STS credentials from the getUploadPath response, so each upload uses the token
        // the server just issued.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        //阿里云账户密钥和 STS Token
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // A new client per upload, built with the endpoint from the same response.
        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider, conf);
        String uploadFilePath = path;
        String testObject = dir;        //指定该文件在bucket中的名称
        String bucketName = bucket;
        // Uploads the local file at uploadFilePath under the object key testObject in the given
        // bucket.
        PutObjectRequest put = new PutObjectRequest(bucketName, testObject, uploadFilePath);
        //异步回调
        put.setProgressCallback(
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                }
        );
        // The callbacks run on an SDK thread and read beanList and tgtPos when they fire, not when
        // the upload started, so a reload or another tap in between changes which bean is saved.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("TAG_VALVIREL", "OSS onSuccess:  - " + beanList.size() + " and " + beanList.get(tgtPos).getPhotoPath());
                // Saved beans take the new object key here; the unsaved bean at index 0 already
                // got its key in the getResponseDetail observer.
                if (beanList.get(tgtPos).getId() > 0) {
                    beanList.get(tgtPos).setPhotoPath(testObject);
                }
                // Result goes to the getSaveRslt observer, which sets isSaved and reloads the
                // list.
                mViewModel.savePicBean(beanList.get(tgtPos));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d("TAG_VALVIREL", "OSS onFailure: ");
                // Toasts need the main thread, and this callback runs off it.
                runOnUiThread(() -> Toast.makeText(SignboardPhotoActivity.this, "照片上传失败!", Toast.LENGTH_LONG).show());
                // 请求异常
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    StringWriter stringWriter = new StringWriter();
                    clientException.printStackTrace(new PrintWriter(stringWriter, true));
                    Log.d("TAG_VALVIREL", "onFailure: " + stringWriter.toString());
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

        // 等待上传任务结束
        try {
            // Blocks the calling thread until the put finishes or fails. The LiveData observer
            // runs this on a thread of its own, since with 15 s timeouts and up to 2 retries the
            // wait can last several of those periods.
            task.waitUntilFinished();
        } catch (Exception e) {
            // Reached if the wait itself throws, such as on interruption; the same failure toast
            // is shown as for a failed put.
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter, true));
            Log.d("TAG_VALVIREL", "UploadFile: " + stringWriter.toString());
            runOnUiThread(() -> Toast.makeText(SignboardPhotoActivity.this, "照片上传失败!", Toast.LENGTH_LONG).show());
        }


    }

    /*
     * 相册读取
     */
    private void handleImageBeforeKitKat(Intent data) {
        // The picked image's content URI goes to the view model exactly as the camera's URI does,
        // so both paths share the same upload flow.
        mViewModel.getUploadPath(entrustmentDetailId, testItemId, data.getData());
    }

    /*
     *  ---启动相机...
     * */
    final void startCamera() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(TAG, "指定启动相机动作，完成。");
        // Must run before getUriForFile, which needs mImageFile set.
        createImageFile();
        Log.d(TAG, "创建图片文件结束。");
        // Lets the camera app access the FileProvider URI passed in EXTRA_OUTPUT.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d(TAG, "添加权限。");
        // The authority packageName + ".fileProvider" must match the provider declared in the
        // manifest, and the file's directory must be covered by its path configuration, or
        // getUriForFile throws IllegalArgumentException.
        mImageUri = FileProvider.getUriForFile(SignboardPhotoActivity.this, getApplicationContext().getPackageName()+".fileProvider", mImageFile);
        Log.d(TAG, "根据图片文件路径获取uri。");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        Log.d(TAG, "将uri加入启动相机的额外数据。");
        Log.d(TAG, "启动相机...");
        startActivityForResult(cameraIntent, TAKE_PHOTO);
        Log.d(TAG, "拍摄中...");
    }

    /*
     *  ---创建一个图片文件...
     * */
    /*---照片文件名生成...*/
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        // Named by the current time in milliseconds, so two shots within the same millisecond
        // would share a file name.
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);
        // Files go to the "valvirel" directory under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "valvirel");
        if (!dir.exists()){
            dir.mkdirs();
        }
        // mImagePath keeps the absolute path of this file, which is also logged below.
        mImageFile = new File(dir, mImageName);
        mImagePath = mImageFile.getAbsolutePath();

        Log.d("TAG_VALVIREL", "createImageFile: path "+mImagePath);
        mImageFile.getParentFile().mkdirs();
        mImageFile.setWritable(true);
        Log.d(TAG, "将图片文件设置可写。");
    }

}
