/*
 * Shows one outdoor signboard inspection, filling header text from the launching Intent and five
 * result rows from the view model. Each row has three text fields and a grade radio group, and
 * edits are written back to the same row objects on save. A gallery image can be attached as a
 * calculation-model picture. Its local path is resolved, upload credentials are requested, the
 * credentials observer uploads the file to Alibaba OSS on a new thread, and on success the object
 * path is saved through the view model. State is shared through fields: the detail observer fills
 * rsltList for saveAct, handleImageBeforeKitKat sets absPath for the upload observer, and two
 * observers set computePicID for the delete prompt.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.bumptech.glide.Glide;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.onsiteExam.bean.DefaultMsgBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardInspectDetailViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SignboardInspectDetailActivity_04 extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.facilityAddress)
    TextView facilityAddress;
    @BindView(R.id.creator)
    TextView creator;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.computePic)
    ImageView computePic;
    @BindView(R.id.computePicTtl)
    TextView computePicTtl;
    /**
     * Restoring a row maps a stored level n to child n-1 and level 0 to child 3. Saving maps the
     * grd*_a, _b and _c buttons to levels 1, 2 and 3, and any other check or no check to 0.
     */
    @BindView(R.id.rgpDet01) RadioGroup rgpDet01;
    @BindView(R.id.rgpDet02) RadioGroup rgpDet02;
    @BindView(R.id.rgpDet03) RadioGroup rgpDet03;
    @BindView(R.id.rgpDet04) RadioGroup rgpDet04;
    @BindView(R.id.rgpDet05) RadioGroup rgpDet05;
    /**
     * Row 0 uses rsltDet01 to rsltDet03, and row N (1 to 4) uses rsltDetN1 to rsltDetN3, in the
     * order calculationResult, unit, specificationLimit, for both loading and saving.
     */
    @BindView(R.id.rsltDet01) EditText rsltDet01;
    @BindView(R.id.rsltDet02) EditText rsltDet02;
    @BindView(R.id.rsltDet03) EditText rsltDet03;
    @BindView(R.id.rsltDet11) EditText rsltDet11;
    @BindView(R.id.rsltDet12) EditText rsltDet12;
    @BindView(R.id.rsltDet13) EditText rsltDet13;
    @BindView(R.id.rsltDet21) EditText rsltDet21;
    @BindView(R.id.rsltDet22) EditText rsltDet22;
    @BindView(R.id.rsltDet23) EditText rsltDet23;
    @BindView(R.id.rsltDet31) EditText rsltDet31;
    @BindView(R.id.rsltDet32) EditText rsltDet32;
    @BindView(R.id.rsltDet33) EditText rsltDet33;
    @BindView(R.id.rsltDet41) EditText rsltDet41;
    @BindView(R.id.rsltDet42) EditText rsltDet42;
    @BindView(R.id.rsltDet43) EditText rsltDet43;

    /**
     * Read from the "id" extra in initData and used as the key for the detail, upload-path,
     * saved-picture and save-picture requests.
     */
    private String enId;
    private String rootedId;
    /**
     * Scratch holder overwritten on each pass of getCurMsgBean's loop, so after a call it holds
     * the last entry of the array, not the matching one.
     */
    private JSONObject obj;
    /**
     * One JSON row per detail item, holding entrustmentDetailId and testItemsId, filled by the
     * detail-list observer in response order; saveAct adds the edited values to these same objects
     * and sends them.
     */
    private List<JSONObject> rsltList = new ArrayList<>();
    /**
     * After the detail list arrives this holds the testItemsId of the last row in the response;
     * getCurMsgBean matches message entries against it.
     */
    private int testedItemId = -1;
    private JSONArray msgArr = new JSONArray();
    /**
     * Request code sent with the gallery pick and matched in onActivityResult.
     */
    private final int CHOOSE_PHOT0 = 2;
    /**
     * Set from the saved-picture response and from the answer to saving a new picture. Until one
     * arrives it stays -1, and that is the id the delete prompt sends.
     */
    private int computePicID = -1;

    /**
     * Filesystem path of the most recently picked image, set before the upload credentials are
     * requested so the credentials observer can read it.
     */
    private String absPath;

    @Override
    public void initView() {
        setTitle("户外设施检测详情");
        inspecTtl.setText("结构复核");
    }

    @Override
    protected void initData() {
        // Getting the extras at this point makes the ids available before the three view-model
        // requests below are sent.
        enId = getIntent().getStringExtra("id");
        rootedId = getIntent().getStringExtra("rootedId");
        // The launcher must supply "paramGrade", because equals is called on it directly; only the
        // "未检测" value gets the larger text size of 26.
        if (getIntent().getStringExtra("paramGrade").equals("未检测")){
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        } else {
            grade.setText(getIntent().getStringExtra("paramGrade"));
        }
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));

        // Each request answers through LiveData observed in observerData, so the fields are filled
        // asynchronously and in whatever order the responses arrive.
        mViewModel.getInspectDetail(enId, rootedId);
        mViewModel.getMessage();

        mViewModel.getSavedComputePic(enId);


    }

    @Override
    protected void observerData() {
        // Upload-credential response, triggered by handleImageBeforeKitKat: the data object
        // supplies STS keys, endpoint, bucket and the object path. The same path string serves as
        // the OSS object key and as the value saved after a successful upload.
        mViewModel.getResponseDetail().observe(this, response -> {
            // equals(200) matches only when the parsed resultCode is an Integer 200; a Long or
            // String "200" falls through, and nothing happens.
            if (response.get("resultCode").equals(200)) {
                JSONObject jsonObject = response.getJSONObject("data");
                String accessKeyId = jsonObject.get("accessKeyId").toString();
                String accessKeySecret = jsonObject.get("accessKeySecret").toString();
                String securityToken = jsonObject.get("securityToken").toString();
                String endPoint = jsonObject.get("endPoint").toString();
                String bucket = jsonObject.get("bucket").toString();
                String path = jsonObject.get("path").toString();
                String uploadFilePath = jsonObject.get("path").toString();
                String[] splitEnd = uploadFilePath.split("/");
                Log.d("TAG_VALVIREL", "observerData: before upload " + path);
                // Copying absPath into a local fixes the path for this upload, even if the field
                // changes before the thread runs.
                String picPath = absPath;
                // A separate thread is needed because UploadFile blocks in waitUntilFinished until
                // the OSS request ends.
                new Thread(() -> UploadFile(accessKeyId, accessKeySecret, securityToken, endPoint, bucket, uploadFilePath, path, picPath)).start();

            }

        });

        // For each row i, a fresh object carrying only the two ids is stored at index i, and rows
        // 0 to 4 also restore their widgets. Rows past index 4 are stored but shown nowhere.
        mViewModel.getDetailList().observe(this, jsonArray -> {
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject curObj = JSONObject.parseObject(jsonArray.get(i).toString());
                // The (int) cast needs testItemsId to parse as an Integer; any other number type
                // throws ClassCastException.
                testedItemId = (int) curObj.get("testItemsId");
                Log.d("TAG_VALVIREL", "observerData:" + (i + 1) + " " + curObj.get("testItemsId"));
                JSONObject newObj = new JSONObject();
                newObj.put("entrustmentDetailId", curObj.get("entrustmentDetailId"));
                newObj.put("testItemsId", curObj.get("testItemsId"));
                Log.d("TAG_VALVIREL", "observerData: newObj is " + curObj);
                rsltList.add(i, newObj);
                // A row without detectionDetails leaves its text fields and radio group as they
                // are.
                if (curObj.get("detectionDetails") != null) {
                    JSONObject subDet01 = JSONObject.parseObject(curObj.get("detectionDetails").toString());

                     if (i == 0) {
                        if (subDet01.get("calculationResult") != null) rsltDet01.setText(subDet01.get("calculationResult").toString());
                        if (subDet01.get("unit") != null) rsltDet02.setText(subDet01.get("unit").toString());
                        if (subDet01.get("specificationLimit") != null) rsltDet03.setText(subDet01.get("specificationLimit").toString());
                        if (subDet01.get("level") != null) {
                            // Worked example: level "2" gives index 1, the second radio child.
                            // Level "0" gives -1, which is replaced by 3 so the fourth child is
                            // checked; the group must therefore have at least four RadioButton
                            // children.
                            int levelll01 = Integer.valueOf(subDet01.get("level").toString()) - 1;
                            Log.d("TAG_VALVIREL", "observerData:levelllll01 " + levelll01);
                            if (levelll01 < 0) levelll01 = 3;
                            RadioButton radioButton = (RadioButton) rgpDet01.getChildAt(levelll01);
                            rgpDet01.check(radioButton.getId());
                        }

                    } else if (i == 1){
                        if (subDet01.get("calculationResult") != null) rsltDet11.setText(subDet01.get("calculationResult").toString());
                        if (subDet01.get("unit") != null) rsltDet12.setText(subDet01.get("unit").toString());
                        if (subDet01.get("specificationLimit") != null) rsltDet13.setText(subDet01.get("specificationLimit").toString());
                        if (subDet01.get("level") != null) {
                            int levelll = Integer.valueOf(subDet01.get("level").toString()) - 1;
                            Log.d("TAG_VALVIREL", "observerData:levelllll 2 " + levelll);
                            if (levelll < 0) levelll = 3;
                            RadioButton radioButton = (RadioButton) rgpDet02.getChildAt(levelll);
                            rgpDet02.check(radioButton.getId());
                        }

                    } else if (i == 2){


                        if (subDet01.get("calculationResult") != null) rsltDet21.setText(subDet01.get("calculationResult").toString());
                        if (subDet01.get("unit") != null) rsltDet22.setText(subDet01.get("unit").toString());
                        if (subDet01.get("specificationLimit") != null) rsltDet23.setText(subDet01.get("specificationLimit").toString());
                        if (subDet01.get("level") != null) {
                            int levell = Integer.valueOf(subDet01.get("level").toString()) - 1;
                            Log.d("TAG_VALVIREL", "observerData:levelllll 3 " + levell);
                            if (levell < 0) levell = 3;
                            RadioButton radioButton = (RadioButton) rgpDet03.getChildAt(levell);
                            rgpDet03.check(radioButton.getId());
                        }

                    } else if (i == 3) {

                        if (subDet01.get("calculationResult") != null) rsltDet31.setText(subDet01.get("calculationResult").toString());
                        if (subDet01.get("unit") != null) rsltDet32.setText(subDet01.get("unit").toString());
                        if (subDet01.get("specificationLimit") != null) rsltDet33.setText(subDet01.get("specificationLimit").toString());
                        if (subDet01.get("level") != null) {
                            int levelllll = Integer.valueOf(subDet01.get("level").toString()) - 1;
                            Log.d("TAG_VALVIREL", "observerData:levelllll 4 " + levelllll);
                            if (levelllll < 0) levelllll = 3;
                            RadioButton radioButton = (RadioButton) rgpDet04.getChildAt(levelllll);
                            rgpDet04.check(radioButton.getId());
                        }

                    }

                    else if (i == 4) {

                        if (subDet01.get("calculationResult") != null) rsltDet41.setText(subDet01.get("calculationResult").toString());
                        if (subDet01.get("unit") != null) rsltDet42.setText(subDet01.get("unit").toString());
                        if (subDet01.get("specificationLimit") != null) rsltDet43.setText(subDet01.get("specificationLimit").toString());
                        if (subDet01.get("level") != null) {
                            int levelllll2 = Integer.valueOf(subDet01.get("level").toString()) - 1;
                            Log.d("TAG_VALVIREL", "observerData:levelllll 5 " + levelllll2);
                            if (levelllll2 < 0) levelllll2 = 3;
                            RadioButton radioButton = (RadioButton) rgpDet05.getChildAt(levelllll2);
                            rgpDet05.check(radioButton.getId());
                        }

                    }

                }

            }
        });

        // Save response: success shows a fixed confirmation alert; otherwise the server's
        // resultMessage is shown, which must be present, or toString throws.
        mViewModel.getSaveRslt().observe(this, response -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee " + response);
            if (response.get("resultCode").equals(200)) {
                LSAlert.showAlert(SignboardInspectDetailActivity_04.this, "检测详情保存成功！");
            } else {
                LSAlert.showAlert(SignboardInspectDetailActivity_04.this, response.get("resultMessage").toString());
        }

        });

        // Save-picture response, triggered from the OSS success callback: data is the new picture
        // id, which replaces computePicID so a later delete targets this picture.
        mViewModel.getComputePicRslt().observe(this, response -> {
            if (response.get("resultCode").equals(200)) {
                computePicID = response.getIntValue("data");
                Toast.makeText(SignboardInspectDetailActivity_04.this, "计算模型照片保存成功!", Toast.LENGTH_SHORT).show();
            }
        });


        // Saved-picture response for the entrustment: a 200 shows the image views even when data
        // is null. The id, the long-press listener and the Glide load are applied only when data
        // holds an "id" and a "url".
        mViewModel.getSavedPic().observe(this, response -> {
            if (response.get("resultCode").equals(200)) {
                computePic.setVisibility(View.VISIBLE);
                computePicTtl.setVisibility(View.VISIBLE);
                if (response.get("data") != null) {
                    JSONObject jsonObject = JSONObject.parseObject(response.get("data").toString());  // have "id", "url"
                    String imgPath = jsonObject.get("url").toString();
                    // Parsed from its string form, so both numeric and string ids are accepted
                    // here.
                    computePicID = Integer.valueOf(jsonObject.get("id").toString());
                    addListener();

                    Glide.with(SignboardInspectDetailActivity_04.this).load(imgPath).into(computePic);
                }

            }
        });


        // Delete response: on success both picture views are hidden; the field keeps the old id.
        mViewModel.getDelRslt().observe(this, response -> {
            if (response.get("resultCode").equals(200)) {
                Toast.makeText(SignboardInspectDetailActivity_04.this, "计算模型照片删除成功!", Toast.LENGTH_SHORT).show();
                computePic.setVisibility(View.GONE);
                computePicTtl.setVisibility(View.GONE);

            }
        });


    }


    /**
     * Opens a picker for any image type; the choice comes back through onActivityResult with the
     * CHOOSE_PHOT0 code.
     */
    @OnClick(R.id.addCompute)
    public void addCompute() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOT0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The matching case has no break, so control continues into default, which only breaks;
        // cancelled picks and other request codes do nothing.
        switch (requestCode) {
            case CHOOSE_PHOT0:
                if (resultCode == RESULT_OK) {
                    handleImageBeforeKitKat(data);
                }
            default:
                break;
        }
    }


    /**
     * Does nothing until the detail list has delivered at least five rows, because rows 0 to 4 are
     * read by index.
     */
    @OnClick(R.id.save)
    public void saveAct() {
        if (rsltList.size() < 5) {
            return;
        }
        JSONObject row0 = rsltList.get(0);
        // A text value is copied only when its field is non-empty, so clearing a field leaves the
        // row's earlier value, or no key at all, in the saved object.
        if (rsltDet01.getText().length()>0) {
            row0.put("calculationResult", rsltDet01.getText());
        }
        if (rsltDet02.getText().length() > 0) {
            row0.put("unit", rsltDet02.getText());
        }
        if (rsltDet03.getText().length() > 0) {
            row0.put("specificationLimit", rsltDet03.getText());
        }
        // Worked example: grd_b checked gives level 2; with nothing checked,
        // getCheckedRadioButtonId returns -1 and level 0 is written.
        if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
            row0.put("level", 1);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
            row0.put("level", 2);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
            row0.put("level", 3);
        } else {
            row0.put("level", 0);
        }


        JSONObject row1 = rsltList.get(1);
        if (rsltDet11.getText().length()>0) {
            row1.put("calculationResult", rsltDet11.getText());
        }
        if (rsltDet12.getText().length() > 0) {
            row1.put("unit", rsltDet12.getText());
        }
        if (rsltDet13.getText().length() > 0) {
            row1.put("specificationLimit", rsltDet13.getText());
        }
        if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
            row1.put("level", 1);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
            row1.put("level", 2);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
            row1.put("level", 3);
        } else {
            row1.put("level", 0);
        }

        JSONObject row2 = rsltList.get(2);
        if (rsltDet21.getText().length()>0) {
            row2.put("calculationResult", rsltDet21.getText());
        }
        if (rsltDet22.getText().length() > 0) {
            row2.put("unit", rsltDet22.getText());
        }
        if (rsltDet23.getText().length() > 0) {
            row2.put("specificationLimit", rsltDet23.getText());
        }
        if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_a) {
            row2.put("level", 1);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_b) {
            row2.put("level", 2);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_c) {
            row2.put("level", 3);
        } else {
            row2.put("level", 0);
        }

        JSONObject row3 = rsltList.get(3);

                        if (rsltDet31.getText().length()>0) {
                            row3.put("calculationResult", rsltDet31.getText());
                        }
                        if (rsltDet32.getText().length() > 0) {
                            row3.put("unit", rsltDet32.getText());
                        }
                        if (rsltDet33.getText().length() > 0) {
                            row3.put("specificationLimit", rsltDet33.getText());
                        }
        if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_a) {
            row3.put("level",1);
        } else if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_b) {
            row3.put("level", 2);
        } else if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_c) {
            row3.put("level", 3);
        } else {
            row3.put("level", 0);
        }

        Log.d("TAG_VALVIREL", "saveAct:boj2 " + row3);
        JSONObject row4 = rsltList.get(4);
                        Log.d("TAG_VALVIREL", "saveAct:get02 " + row4);

        if (rsltDet41.getText().length()>0) {
            row4.put("calculationResult", rsltDet41.getText());
        }
        if (rsltDet42.getText().length() > 0) {
            row4.put("unit", rsltDet42.getText());
        }
        if (rsltDet43.getText().length() > 0) {
            row4.put("specificationLimit", rsltDet43.getText());
        }
        if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_a) {
            row4.put("level", 1);
        } else if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_b) {
            row4.put("level", 2);
        } else if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_c) {
            row4.put("level", 3);
        } else {
            row4.put("level", 0);
        }


        // The list is rebuilt from the same five row objects in the same order, so any rows past
        // index 4 are dropped before sending. For example, six loaded rows leave five after the
        // first save.
        rsltList.clear();
        rsltList.add(0, row0);
        rsltList.add(1, row1);
        rsltList.add(2, row2);
        rsltList.add(3, row3);
        rsltList.add(4, row4);
        mViewModel.saveDetecRslt(rsltList);
        // The waiting state is set after the request has been sent.
        inLoading(LoadState.WAITING);
    }

    /**
     * Turns a picked image URI into a filesystem path and starts the upload chain. A null path
     * stops before any request or preview. Otherwise the upload-credential request goes out, and
     * the preview is shown from the URI at once, before the upload finishes.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();

        absPath = getRealPathFromURI(uri);
        if (absPath == null) {
            return;
        }
        mViewModel.getUploadPath(enId);

        computePic.setVisibility(View.VISIBLE);
        computePicTtl.setVisibility(View.VISIBLE);
        // Attaching the long-press here lets a freshly picked picture be offered for deletion; the
        // prompt sends whatever computePicID holds when it is confirmed.
        addListener();


        computePic.setImageURI(uri);
    }


    /**
     * Runs on a worker thread. It builds an STS credential provider and an OSS client for the
     * given endpoint, puts the local file absPath under the key uploadFilePath in bucket, and then
     * waits. The file parameter is the path reported to the view model on success.
     */
    public void UploadFile(String accessKeyId, String accessKeySecret, String securityToken,  String endPoint,
                           String bucket, String uploadFilePath,
                           String file, String absPath) {

        // The three values come from the credentials response, so each upload uses the token that
        // was current when that response arrived.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider, conf);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, uploadFilePath, absPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // asyncPutObject returns at once; the callbacks report the outcome, and success starts the
        // save-picture request whose answer lands in the getComputePicRslt observer.
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("TAG_VALVIREL", "OSS onSuccess:  - " + result);
                mViewModel.saveComputePic(enId, file);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("TAG_VALVIREL", "OSS onFailure: ");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    StringWriter writer = new StringWriter();
                    clientExcepion.printStackTrace(new PrintWriter(writer, true));
                    String stackTrace = writer.toString();
                    Log.d("TAG_VALVIREL", "onFailure: " + stackTrace);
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
        // Blocking keeps the worker thread alive until the task ends; any exception from waiting
        // is caught so the thread still finishes normally.
        try {
            task.waitUntilFinished(); // 等待直到任务完成
        } catch (Exception e) {
            // 使用StringWriter与PrintWriter将堆栈信息转为字符串
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter, true));
            String stackTrace = stringWriter.toString();
        }
    }

    /**
     * Resolves a content URI to the MediaStore DATA path of its first row, or null without that
     * column or row. loadInBackground runs the query synchronously on the calling thread, and the
     * cursor is closed before returning.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Only the DATA column is projected; its path is what UploadFile reads from disk.
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(),
                contentUri, proj, null, null,
                null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Scans msgArr for entries whose "id" equals testedItemId and copies their fields into a new
     * bean. A later match overwrites an earlier one, and no match returns a bean with no fields
     * set. A missing default0 becomes "/", while a missing defaultA, defaultB, defaultC or name
     * throws on toString.
     */
    public DefaultMsgBean getCurMsgBean(String list, JSONArray msgArr) {
        DefaultMsgBean bean = new DefaultMsgBean();
        for (int i = 0; i < msgArr.size(); ++i) {
            obj = JSONObject.parseObject(msgArr.get(i).toString());
            // The (int) cast needs "id" to parse as an Integer, like the casts on root and
            // parentId below.
            if ((int) obj.get("id") == testedItemId) {
                bean.setId((int) obj.get("id"));
                bean.setRoot((int)obj.get("root"));
                bean.setParentId((int) obj.get("parentId"));
                bean.setName(obj.get("name").toString());
                bean.setDefaultA(obj.get("defaultA").toString());
                bean.setDefaultB(obj.get("defaultB").toString());
                bean.setDefaultC(obj.get("defaultC").toString());
                bean.setDefault0(obj.get("default0") == null ? "/" : obj.get("default0").toString());
            }
        }

        return bean;
    }


    /**
     * Each call replaces the picture's single long-click listener, so calling it from both the
     * saved-picture observer and image picking never stacks prompts.
     */
    private void addListener() {
        computePic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LSAlert.showAlert(SignboardInspectDetailActivity_04.this, "提示", "是否要删除计算模型照片?", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        // computePicID is read at confirm time, so it reflects the latest saved or
                        // loaded picture id, or -1 if none has arrived.
                        mViewModel.delPhoto(computePicID);
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_04;
    }
}
