/*
 * Runs a form for creating or editing a sampling record: an item and kind, one or more ranges of
 * 10-digit codes, and photos sorted into one grid per picture type. The mode comes from the
 * detailData extra. initData fills the form, checks the device's distance to the site and requests
 * the item's preview pictures; their observer builds the grids and, when editing, fetches the
 * stored photos. A photo goes from startCamera to onActivityResult, which asks the view model for
 * an upload path; that response's observer inserts the photo at tgtPos in grid gridIdx, records
 * its name in savePhotoList and puts the file into OSS on a worker thread. createNew gathers
 * codeSet and the photo names into a JSON payload for the view model's create or update call, and
 * datas, savePhotoList and gridList share grid indices, with position 0 of each type list holding
 * the example picture.
 */
package com.quaromex.xieshi.module.construction;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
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
import com.good.permission.annotation.PermissionNeed;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.DynamicLayout;
import com.quaromex.xieshi.module.construction.adapter.GridviewSamplingAddImgesAdpter;
import com.quaromex.xieshi.module.construction.viewmodel.AddSampleActivity2ViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 *
 * 添加样本信息
 */
public class AddSampleActivity2 extends BaseVMActivity<AddSampleActivity2ViewModel> {
    /**
     * Shows the chosen test item name; it is filled from detailData when editing or from the
     * intent or onNewIntent extras otherwise, and blanked by clearText.
     */
    @BindView(R.id.itemName)
    EditText itemName;
    @BindView(R.id.kindName)
    EditText kindName;
    /**
     * The main code range row, looked up in initLinearLayout rather than bound. The end field is
     * disabled and only written by code as start plus amount minus one, so a start of 1000000000
     * with amount 3 shows 1000000002.
     */
    EditText coreCodeStart, coreCodeEnd, amnt;
    private String itemId, kindId;
    /**
     * FileProvider URI of the file the camera writes to, set in startCamera; the upload-path
     * request and the grid insertion that follows both use this same URI.
     */
    private Uri mImageUri;
    private String mImagePath;
    /**
     * Position in the current grid where the next uploaded photo is inserted. A click on the last
     * cell sets it to that cell's position, and the retake action sets it to the position of the
     * photo it removed; -1 marks that no position is pending.
     */
    private int tgtPos = -1;

    private final String TAG = "Camera123";
    /**
     * Request codes matched in onActivityResult: TAKE_PHOTO for the camera intent from
     * startCamera, CHOOSE_PHOT0 for a picked image.
     */
    private final int TAKE_PHOTO = 1;
    final int CHOOSE_PHOT0 = 2;
    /**
     * bdLoc is the device position as "longitude,latitude" from initLocation and stays null if no
     * location was found; it is sent as samplingCoordinates and as picCoordinates of each photo.
     * projectCoordinates is the reference point, in the same format, that initLocation measures
     * against.
     */
    private String bdLoc, samplingCoordinates, projectCoordinates;
    private String recordId;
    /**
     * Non-null only when an existing record is being edited; the edit-versus-create branches in
     * this class test it.
     */
    private JSONObject detailData;
    private JSONArray detailDataPics;
    /**
     * Record id sent with a new record; in edit mode initData sets it to recordId.
     */
    private String newCreateId;
    private int dist;
    /**
     * One list per picture grid. Element 0 of each type list is the example picture from the
     * preview response, so taken photos start at index 1; in edit mode a list of type-0 photos may
     * be appended after the type lists.
     */
    private List<List<Uri>> datas = new ArrayList<>();
    private GridviewSamplingAddImgesAdpter adapter;
    /**
     * Maximum distance in meters from the site at which photos may be taken. initData defaults it
     * to -1.1 when the extra is missing, and because a distance is never negative, hasLoc then
     * stays false.
     */
    private Double distLmt;
    /**
     * Number of codes in the main range. -1 means no item or kind has been chosen yet and makes
     * the range watchers show an alert; 0 is turned into 1 once a full start code is typed.
     */
    private int limit = -1;
    private boolean isAlertDialogShown;
    /**
     * Code ranges collected for submission, one object with samplingCorecodeBegin and
     * samplingCorecodeEnd per range. Index 0 comes from the main row, and later entries come from
     * the DynamicLayout rows in child order.
     */
    List<JSONObject> codeSet = new ArrayList<>();
    /**
     * The current camera output file. Its name is the time in milliseconds plus ".jpg", and its
     * first 13 characters are the timestamp that createNew and the delete action use to match a
     * local photo to its uploaded name.
     */
    private File mImageFile;
    private String mImageName;
    /**
     * Project context passed on to MakeSampleActivity after a successful save and to
     * AddSampleSearch when the item or kind is changed.
     */
    String projId, pjName, pjAddress;
    private String iName, kName;
    /**
     * Index of the grid last clicked, read from the GridView tag. The camera flow, the upload
     * observer and the delete and retake actions all use it, so it must still name the right grid
     * when the upload response arrives.
     */
    private int gridIdx = -1;
    /**
     * Per-grid names of photos uploaded in this session, each the last path segment of the
     * server's fileName. There is no entry for the example picture, so the name of the photo at
     * grid position p sits at index p - 1.
     */
    private List<List<String>> savePhotoList = new ArrayList<>();
    /**
     * Holds the read-only DynamicLayout rows for the extra code ranges.
     */
    @BindView(R.id.defaultLO)
    LinearLayout defaultLO;

    private int[] gridLongIdx;
    GridView gridVw;
    /**
     * GridViews by grid index, the same index used by datas and savePhotoList; initGridView fills
     * it from fixed layout ids.
     */
    GridView[] gridList;
    private List<Integer> coreCodeEndFlg = new ArrayList<>();

    /**
     * True only when initLocation found the device strictly closer to the site than distLmt;
     * taking and retaking photos is refused while it is false.
     */
    private boolean hasLoc = false;
    /**
     * Number of picture types in the preview response, which is also the index where the type-0
     * grid is placed.
     */
    private int totalGrid = -1;
    /**
     * photoList holds the stored paths of the edited record's photos for fetchImageUrl; picName
     * holds the type name shown by each grid's adapter.
     */
    private String[] photoList, picName;
    /**
     * Type string for each old photo, read index by index against the URLs fetched for photoList;
     * "0" puts a photo in the extra grid, and any other value n puts it in grid n - 1.
     */
    private ArrayList<String> typeList;
    /**
     * Set once the type-0 grid exists; it changes how clicks map positions and blocks edits in
     * that grid.
     */
    private boolean hasOldImg = false;
    private ImageView imgReview;

    /**
     * Click handlers built in observerData and attached to each grid by initGridView.
     */
    private AdapterView.OnItemLongClickListener gridViewLongClicker;
    private AdapterView.OnItemClickListener gridViewClicker;

    /**
     * Chooses the mode from the detailData extra: when the extra is present its JSON is parsed and
     * kept and the title says the record is being changed; otherwise the title says a new one is
     * being created.
     */
    @Override
    protected void initView() {
        String str = getIntent().getStringExtra("detailData");
        if (str != null) {
            setTitle("修改取样制样记录");
            detailData = JSONObject.parseObject(str);
        } else {
            setTitle("新建取样制样记录");
        }
        initLinearLayout();
    }

    /**
     * Looks up the main range row and wires its focus listeners. clearText calls this again, and
     * setOnFocusChangeListener replaces the earlier listeners rather than adding a second pair.
     */
    private void initLinearLayout() {
        coreCodeStart = findViewById(R.id.coreCodeStart);
        coreCodeEnd = findViewById(R.id.coreCodeEnd);
        amnt = findViewById(R.id.amnt);
        coreCodeStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        coreCodeEnd.setEnabled(false);
        amnt.setInputType(InputType.TYPE_CLASS_NUMBER);
        coreCodeEndFlg.add(0);
        // Each focus change creates a fresh TextWatcher, and gaining focus attaches it, so typing
        // fills in the end code and amount as soon as the start reaches 10 digits.
        coreCodeStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextWatcher w = new TextWatcher() {
                    String previousValue = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Shown on each edit while limit is still -1, that is, before an item and
                        // kind have been chosen.
                        if (limit == -1) LSAlert.showAlert(AddSampleActivity2.this, "错误", "请先选择检测大类和检测项目");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!s.toString().equals(previousValue)) {
                            String tmp = s.toString().trim();
                            // Input longer than 10 characters is cut back to its first 10. That
                            // setText runs this watcher again with the 10-character text, which
                            // then takes the branch below and fills the end code.
                            if (tmp.length() > 10) {
                                LSAlert.showAlert(AddSampleActivity2.this, "标识号错误", "标识号为10位数字，请检查确认输入无误");
                                String s_ = coreCodeStart.getText().toString().substring(0, 10);
                                coreCodeStart.setText(s_);
                                previousValue = "";
                                return;
                            }
                            if (!tmp.isEmpty()) {
                                // Only a complete 10-digit start fills the other fields. For
                                // example, start 1000000000 with limit 4 gives end 1000000003 and
                                // amount 4; with limit 0 the end equals the start, amount shows 1
                                // and limit becomes 1.
                                if (tmp.length() == 10) {
                                    long codeStart = Long.parseLong(tmp);
                                    long codeEnd = limit > 0 ? codeStart + limit - 1 : codeStart;
                                    coreCodeEnd.setText(String.valueOf(codeEnd));
                                    if (limit == 0) {
                                        amnt.setText("1");
                                        limit = 1;
                                    } else {
                                        amnt.setText(String.valueOf(limit));
                                    }
                                }
                            } else {
                                // Emptying the start also empties the end, so addSet and
                                // handleCode do not see a half-filled range.
                                coreCodeEnd.setText("");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                if (hasFocus) {
                    coreCodeStart.addTextChangedListener(w);
                } else {
                    coreCodeStart.removeTextChangedListener(w);
                }
            }
        });

        amnt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextWatcher w = new TextWatcher() {
                    String previousValue = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (limit == -1) LSAlert.showAlert(AddSampleActivity2.this, "错误", "请先选择检测大类和检测项目");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!s.toString().equals(previousValue)) {
                            String tmp = s.toString().trim();
                            // An amount of more than two characters is reported, but the text is
                            // left in place, and the focus-loss step below still parses whatever
                            // is there.
                            if (tmp.length() > 2) {
                                LSAlert.showAlert(AddSampleActivity2.this, "总数错误", "请检查确认输入无误!");
                                previousValue = "";
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // On losing focus, the amount becomes limit and the end is recomputed. For
                // example, start 1000000000 with amount 5 gives 1000000004. While either field is
                // empty, both are left as they are.
                if (!hasFocus && amnt.length() > 0 && coreCodeStart.length() > 0) {
                    // 失去焦点
                    limit = Integer.parseInt(amnt.getText().toString());
                    long codeStart = Long.parseLong(coreCodeStart.getText().toString());
                    long codeEnd = codeStart + limit - 1;
                    coreCodeEnd.setText(String.valueOf(codeEnd));
                }
            }
        });
    }

    @Override
    protected void observerData() {
        // Handles the upload-path response for a photo just taken. It carries temporary STS
        // credentials, the OSS endpoint and bucket, the object key in fileName, and the path for
        // the put; Objects.requireNonNull throws if any of these keys is missing. A null response
        // means the request failed, and only a toast is shown.
        mViewModel.getResponseDetail().observe(this, JSONObject -> {
            if (JSONObject != null) {
                String accessKeyId = Objects.requireNonNull(JSONObject.get("accessKeyId")).toString();
                String accessKeySecret = Objects.requireNonNull(JSONObject.get("accessKeySecret")).toString();
                String securityToken = Objects.requireNonNull(JSONObject.get("securityToken")).toString();
                String endPoint = Objects.requireNonNull(JSONObject.get("endPoint")).toString();
                String bucket = Objects.requireNonNull(JSONObject.get("bucket")).toString();
                String path = Objects.requireNonNull(JSONObject.get("path")).toString();
                String fileName = Objects.requireNonNull(JSONObject.get("fileName")).toString();
                // Only the last segment of the object key is kept as the photo name; for
                // dir/sub/x.jpg that is x.jpg.
                String[] tmp = fileName.split("/");
                // Ends the waiting state that onActivityResult started before requesting this
                // response.
                inSuccess(LoadState.SUCCESS);
                // The photo goes in at tgtPos; a retaken photo was already removed there by the
                // retake handler. Because tgtPos is reset to -1 right after, the branch below always
                // takes the append path.
                datas.get(gridIdx).add(tgtPos, mImageUri);
                tgtPos = -1;
                // Rebuilds the grid's adapter so the new photo shows at once, before the OSS
                // upload has run.
                updateAdapter(datas.get(gridIdx), gridIdx);
                if (tgtPos != -1) {
                    savePhotoList.get(gridIdx).remove(tgtPos);
                    savePhotoList.get(gridIdx).add(tgtPos, tmp[tmp.length - 1]);
                    tgtPos = -1;
                } else {
                    savePhotoList.get(gridIdx).add(tmp[tmp.length - 1]);
                }
                Toast.makeText(this, "照片上传成功!", Toast.LENGTH_SHORT).show();
                // UploadFile blocks the calling thread until the OSS put finishes or fails, so it
                // runs on a thread of its own. The success toast above is shown before that.
                new Thread(() -> UploadFile(accessKeyId, accessKeySecret, securityToken, endPoint, bucket, fileName, path)).start();
            } else {
                Toast.makeText(this, "照片上传失败!", Toast.LENGTH_LONG).show();
            }
        });
        // Handles the create result. resultCode is compared with equals(200), so only a value
        // parsed as the Integer 200 counts as success. On success, confirming the alert opens
        // MakeSampleActivity with the project extras and finishes this activity.
        mViewModel.getUploadInfo().observe(this, JSONObject -> {
            if (JSONObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "成功", "创建记录成功", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(AddSampleActivity2.this, MakeSampleActivity.class);
                        intent.putExtra("projName", pjName);
                        intent.putExtra("projId", projId);
                        intent.putExtra("projAddress", pjAddress);
                        intent.putExtra("distLmt", distLmt);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // handleCode appends to codeSet; createNew empties it before each submit, and a
                // failure empties it too.
                codeSet.clear();
                LSAlert.showAlert(this, "创建记录失败", JSONObject.get("resultMessage").toString());
            }
        });
        // Handles the result for an edited record the same way; this one comes from updateRecord.
        mViewModel.getUpdateInfo().observe(this, JSONObject -> {
            if (JSONObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "成功", "修改记录成功", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(AddSampleActivity2.this, MakeSampleActivity.class);
                        intent.putExtra("projName", pjName);
                        intent.putExtra("projId", projId);
                        intent.putExtra("projAddress", pjAddress);
                        intent.putExtra("distLmt", distLmt);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                codeSet.clear();
                LSAlert.showAlert(this, "修改记录失败", JSONObject.get("resultMessage").toString());
            }
        });
        // Edit mode only: receives the URLs of the record's stored photos, which are requested
        // after the type grids exist. For example, with typeList ["1", "3", "0"] and three types,
        // URL 0 goes to datas[0], URL 1 to datas[2] and URL 2 to a new list at index 3, and the
        // grids are then rebuilt with four entries.
        mViewModel.getImageUrlLiveData().observe(this, JSONArray -> {
            List<Uri> tmp = new ArrayList<>();
            List<Uri> others = new ArrayList<>();
            for (int index = 0; index < typeList.size(); index++) {
                JSONObject obj = JSONArray.getJSONObject(index);
                // tmp is reused for each URL; addAll copies its single element into the target
                // list, so clearing tmp afterwards leaves that list unchanged.
                tmp.clear();
                tmp.add(Uri.parse(obj.get("url").toString()));
                if (!typeList.get(index).equals("0")) {
                    // Parsing through double accepts both "2" and "2.0", and either one selects
                    // datas[1].
                    int subIdx = (int) Double.parseDouble(typeList.get(index));
                    datas.get(subIdx - 1).addAll(tmp);
                } else {
                    others.add(Uri.parse(obj.get("url").toString()));
                }
            }
            // Inserting at totalGrid places the type-0 list right after the type lists.
            if (others.size() > 0) datas.add(totalGrid, others);
            gridLongIdx = new int[datas.size()];
            for (int index = 0; index < datas.size(); index++) {
                if (datas.get(index) != null) gridLongIdx[index] = datas.get(index).size();
            }
            // Rebuilds every grid. With no type-0 photos the type count alone is used; otherwise
            // flag 1 sends the last list to the type-0 grid.
            if (!typeList.contains("0")) {
                gridList = new GridView[totalGrid];
                initGridView(datas, totalGrid, 0);
            } else if (typeList.contains("0")) {
                gridList = new GridView[totalGrid + 1];
                initGridView(datas, totalGrid + 1, 1);
            }
        });
        // Enters the loading state while the preview pictures are awaited.
        inLoading(LoadState.LOADING);
        // Handles the preview response for the chosen item: one entry per picture type, each with
        // its name and example picture. Each entry becomes a grid whose list starts with that
        // picture, and an empty array builds nothing. In edit mode the stored photos are requested
        // next, and the observer above adds them to these lists.
        mViewModel.getPreviewPic().observe(this, JSONArray -> {
            if (JSONArray.size() > 0) {
                picName = new String[JSONArray.size()];
                totalGrid = JSONArray.size();
                gridList = new GridView[totalGrid];
                for (int index = 0; index < JSONArray.size(); index++) {
                    JSONObject obj = JSONArray.getJSONObject(index);
                    List<Uri> tmp = new ArrayList<>();
                    picName[index] = obj.get("typeName").toString();
                    tmp.add(Uri.parse(obj.get("picUrl").toString()));
                    // onNewIntent clears datas before asking again, so these inserts start from
                    // index 0.
                    datas.add(index, tmp);
                }

                initGridView(datas, totalGrid, 0);
                if (detailData != null)
                    mViewModel.fetchImageUrl(photoList);
            }
        });
        // Handles a click on a grid cell. tmp says whether the position is still within the grid's
        // photo allowance: positions 0 to 1 in grid 0, 0 to 5 in other grids, and none in the
        // type-0 grid.
        gridViewClicker = (parent, view, position, id) -> {
            gridIdx = (int) parent.getTag();
            boolean tmp;
            if (gridIdx == 0) {
                tmp = position <= 1;
            } else {
                tmp = position <= 5;
                if ((typeList != null && typeList.contains("0")) && gridIdx == datas.size() - 1) {
                    tmp = false;
                }
            }
            // A click on the last visible child opens the capture sheet when tmp allows it. For
            // example, with the example picture, one photo and one more cell, grid 0 has three
            // children; the last one is at position 2, beyond 1, so no sheet opens there.
            if ((position == parent.getChildCount() - 1) && tmp) {
                final BottomSheetDialog dialog = new BottomSheetDialog(AddSampleActivity2.this);
                View inflate = LayoutInflater.from(AddSampleActivity2.this).inflate(R.layout.dialog_buttom_add_sample, null);
                Button actTakePic = inflate.findViewById(R.id.selectTakePic);
                actTakePic.setVisibility(View.VISIBLE);
                Button actSelectCancel = inflate.findViewById(R.id.selectCancel);
                actSelectCancel.setVisibility(View.VISIBLE);
                int tmp1 = position;
                actTakePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasLoc) {
                            dialog.dismiss();
                            // The new photo will be inserted at the clicked position, just before
                            // that last cell: with [example, p1] and a click at position 2, the
                            // list becomes [example, p1, new].
                            tgtPos = tmp1;
                            if (gridIdx > -1) startCamera();
                        } else {
                            LSAlert.showAlert(AddSampleActivity2.this, "定位错误", "请确保您当前所处位置在工地范围内!");
                        }
                    }
                });
                actSelectCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);       // 外部点击取消
                dialog.setContentView(inflate);
                dialog.show();
            } else if (tmp || hasOldImg) {
                Dialog dialog_ = new Dialog(AddSampleActivity2.this);
                dialog_.setContentView(R.layout.dialog_review);
                imgReview = dialog_.findViewById(R.id.imgReview);
                int idx = position;
                // In the type-0 grid, positions after 0 are shifted down by one before the lookup,
                // so position 1 shows element 0.
                if (hasOldImg && idx > 0 && gridIdx == datas.size() - 1) idx--;
                String url = datas.get(gridIdx).get(idx).toString();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                Glide.with(AddSampleActivity2.this).load(url).override(width, height).into(imgReview);
                dialog_.setCanceledOnTouchOutside(true);
                dialog_.show();
            }
        };
        // A long click on a photo offers retake and delete. Position 0, the example picture, is
        // excluded, and so is each cell of the type-0 grid once that grid exists; returning true
        // consumes the event so no click follows.
        gridViewLongClicker = (parent, view, position, id) -> {
            gridIdx = (int) parent.getTag();
            boolean tmpBool = position < datas.get(gridIdx).size() && ((!hasOldImg && position > 0) || (hasOldImg && ((int) parent.getTag() < totalGrid && position > 0)));
            if (tmpBool) {
                final BottomSheetDialog dialog = new BottomSheetDialog(AddSampleActivity2.this);
                View inflate = LayoutInflater.from(AddSampleActivity2.this).inflate(R.layout.dialog_buttom_add_sample, null);
                Button actTakePic = inflate.findViewById(R.id.selectTakePic);
                actTakePic.setVisibility(View.GONE);
                // Retake is offered only while hasLoc is true; otherwise a location alert is shown
                // and only delete remains.
                if (hasLoc) {
                    Button actReTakePic = inflate.findViewById(R.id.ReTakePic);
                    actReTakePic.setVisibility(View.VISIBLE);
                    actReTakePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The photo leaves datas at position, and its name leaves
                            // savePhotoList at position - 1 because names have no entry for the
                            // example picture; tgtPos makes the new shot take the same slot. For
                            // example, retaking position 2 removes datas index 2 and name index 1.
                            tgtPos = position;
                            datas.get(gridIdx).remove(position);
                            if (savePhotoList.get(gridIdx) != null && savePhotoList.get(gridIdx).size() > position - 1)
                                savePhotoList.get(gridIdx).remove(position - 1);
                            startCamera();
                        }
                    });
                } else {
                    LSAlert.showAlert(AddSampleActivity2.this, "定位错误", "无法获取当前定位!");
                }
                Button actSelectCancel = inflate.findViewById(R.id.selectCancel);
                actSelectCancel.setVisibility(View.GONE);

                Button actDelPhoto = inflate.findViewById(R.id.delPhoto);
                actDelPhoto.setVisibility(View.VISIBLE);
                actDelPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // In edit mode the photo may be a stored one, so when detailDataPics is
                        // long enough its entry at the same position is dropped too.
                        if (detailData != null) {
                            if (position < datas.get(gridIdx).size()) {
                                if (position < detailDataPics.size()) detailDataPics.remove(position);
                                // For a photo taken in this session, the removed URI's last
                                // segment is the local file name, which starts with the capture
                                // timestamp.
                                String removed = datas.get(gridIdx).remove(position).toString();
                                String removedName = removed.substring(removed.lastIndexOf("/") + 1);
                                // A photo taken in this session leaves savePhotoList too, matched by
                                // the 13-character timestamp prefix as on submit.
                                List<String> names = savePhotoList.get(gridIdx);
                                for (int idx = names.size() - 1; idx >= 0; idx--) {
                                    if (removedName.startsWith(names.get(idx).substring(0, 13))) names.remove(idx);
                                }
                                updateAdapter(datas.get(gridIdx), gridIdx);
                            } else {
                                int idx = position - detailDataPics.size();
                                savePhotoList.remove(idx);
                                datas.remove(position);
                                adapter = new GridviewSamplingAddImgesAdpter(datas.get(gridIdx), AddSampleActivity2.this, gridIdx, picName[gridIdx]);
                                updateAdapter(datas.get(gridIdx), gridIdx);
                                gridVw.setAdapter(adapter);
                            }
                        } else {
                            // In create mode each photo after the example picture is a session
                            // upload, so the name at position - 1 belongs to it.
                            datas.get(gridIdx).remove(position);
                            savePhotoList.get(gridIdx).remove(position - 1);
                            adapter = new GridviewSamplingAddImgesAdpter(datas.get(gridIdx), AddSampleActivity2.this, gridIdx, picName[gridIdx]);
                            updateAdapter(datas.get(gridIdx), gridIdx);
                            gridList[gridIdx].setAdapter(adapter);
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(true);       // 外部点击取消
                dialog.setContentView(inflate);
                dialog.show();
            }
            return true;
        };
    }

    /**
     * Puts one file into OSS with the temporary credentials from the upload-path response and
     * blocks until the request ends. The object key is the server's fileName, and the last
     * argument fills the PutObjectRequest slot that the SDK uses as the local file path. A new
     * client is built on each call.
     */
    public void UploadFile(String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String bucket, String ossObject, String callBackBody) {
        // 构造鉴权对象
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider, conf);
        // 构造上传请求: bucketName:文件上传到的目标bucket; ossObject:文件存到OSS的命名; uploadFilePath:待上传文件的本地路径
        PutObjectRequest put = new PutObjectRequest(bucket, ossObject, callBackBody);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // Success needs no action here because the grid and savePhotoList were updated before the
        // upload started; failure shows a toast on the UI thread and logs the client or service
        // error.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("TAG_VALVIREL", "OSS onFailure: ");
                runOnUiThread(() -> Toast.makeText(AddSampleActivity2.this, "照片上传失败!", Toast.LENGTH_LONG).show());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    StringWriter sw = new StringWriter();
                    clientExcepion.printStackTrace(new PrintWriter(sw, true));
                    Log.d("TAG_VALVIREL", "onFailure: " + sw.toString());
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
            // Blocks this worker thread until the asynchronous put completes; an exception while
            // waiting also ends in the failure toast.
            task.waitUntilFinished();
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            sw.toString();
            runOnUiThread(() -> Toast.makeText(AddSampleActivity2.this, "照片上传失败!", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Fills the form. In edit mode everything comes from detailData: the first code range fills
     * the main row, the other ranges become read-only rows, and the stored photo paths are kept
     * for fetchImageUrl. In create mode the values come from the intent. Both modes then check the
     * location and ask for the item's preview pictures, which builds the grids.
     */
    @Override
    protected void initData() {
        if (detailData != null) {
            itemName.setText(detailData.get("itemName").toString());
            kindName.setText(detailData.get("kindName").toString());
            JSONArray coreCodeRange = JSONArray.parseArray(detailData.get("projectSamplingCorecodeList").toString());
            // The record must have at least one stored range, because the first one is read by
            // getJSONObject(0).
            JSONObject coreCodeRangeObj = coreCodeRange.getJSONObject(0);
            projId = detailData.get("projectId").toString();
            pjName = detailData.get("projectName").toString();
            pjAddress = detailData.get("projectAddress").toString();
            coreCodeStart.setText(coreCodeRangeObj.get("samplingCorecodeBegin").toString());
            coreCodeEnd.setText(coreCodeRangeObj.get("samplingCorecodeEnd").toString());
            distLmt = getIntent().getDoubleExtra("distLmt", (double) -1.1);
            // defaultValue is parsed through double, so "3.0" gives limit 3; the amount field then
            // shows limit rather than the span of the first range.
            limit = (int) Double.parseDouble(detailData.get("defaultValue").toString());
            recordId = getIntent().getStringExtra("detailId");
            newCreateId = recordId;
            // In edit mode the record's own sampling coordinates are the reference point that
            // initLocation measures against.
            projectCoordinates = detailData.get("samplingCoordinates").toString();
            detailDataPics = JSONArray.parseArray(detailData.get("projectSamplingSamplepic").toString());
            itemId = detailData.get("itemId").toString();
            iName = detailData.get("itemName").toString();
            kName = detailData.get("kindName").toString();
            kindId = detailData.get("kindId").toString();
            typeList = getIntent().getStringArrayListExtra("typeList");

            amnt.setText(String.valueOf(limit));

            // Ranges after the first become read-only rows; flag 1 makes addDynamicLayout compute
            // their amount from begin and end.
            if (coreCodeRange.size() > 1) {
                for (int index = 1; index < coreCodeRange.size(); index++) {
                    JSONObject tmp = coreCodeRange.getJSONObject(index);
                    addDynamicLayout(1, tmp.get("samplingCorecodeBegin").toString(), tmp.get("samplingCorecodeEnd").toString());
                }
            }
            // The same field is parsed again to collect each photo's path, in order, for
            // fetchImageUrl.
            JSONArray jsonArray = JSONArray.parseArray(detailData.get("projectSamplingSamplepic").toString());
            photoList = new String[jsonArray.size()];
            if (jsonArray.size() > 0) {
                for (int index = 0; index < jsonArray.size(); index++) {
                    JSONObject tmp = jsonArray.getJSONObject(index);
                    photoList[index] = tmp.get("path").toString();
                }
            }
        } else {
            Intent intent = getIntent();
            recordId = intent.getStringExtra("recordId");
            samplingCoordinates = intent.getStringExtra("realCordinate");
            projectCoordinates = intent.getStringExtra("siteCordinate");
            dist = intent.getIntExtra("dist", -1);
            projId = intent.getStringExtra("projId");
            newCreateId = intent.getStringExtra("newCreateId");
            pjName = intent.getStringExtra("projName");
            pjAddress = intent.getStringExtra("projAddress");
            itemId = intent.getStringExtra("itemId");
            iName = intent.getStringExtra("itemName");
            kName = intent.getStringExtra("kindName");
            itemName.setText(iName);
            kindId = intent.getStringExtra("kindId");
            kindName.setText(intent.getStringExtra("kindName"));
            // A missing limit gives -1, which keeps the not-yet-chosen alerts active.
            limit = intent.getIntExtra("limit", -1);
            distLmt = getIntent().getDoubleExtra("distLmt", (double) -1.1);
        }
        // Must follow the assignments above, because it splits projectCoordinates to get the
        // reference point; it runs once here, so hasLoc reflects the position at the time the form
        // was filled.
        initLocation();
        if (itemId != null) {
            mViewModel.getPreviewPic(itemId);
        }
    }

    /**
     * Sizes a grid to show one or two rows of two columns. For example, 2 items give 1 row, 3 give
     * 2, and 7 give 4, which the cap cuts to 2; with a column width of 300 px and 10 px spacing,
     * two rows make 610 px.
     */
    private void updateGridViewHeight(GridView gv, int itemCount) {
        final int columnsPerRow = 2;
        int rows = (itemCount < 3) ? 1 : ((itemCount + columnsPerRow - 1) / columnsPerRow);
        rows = Math.min(rows, 2);                                  // 最多只顯示 2 列（最多 4 格）

        // 每列高度：優先用 GridView 的 columnWidth，否則用 140dp
        int itemMaxHeight;
        int colW = gv.getColumnWidth(); // 可能是 -1（NUM_AUTO_FIT）或非負
        if (colW > 0) {
            itemMaxHeight = colW; // 每列高度
        } else {
            itemMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        }

        int totalHeight = itemMaxHeight * rows + gv.getVerticalSpacing() * Math.max(0, rows - 1);

        ViewGroup.LayoutParams lp = gv.getLayoutParams();
        lp.height = totalHeight;
        gv.setLayoutParams(lp);

        // 立即重新 layout，清除舊快取
        gv.post(() -> {
            gv.requestLayout();
            gv.invalidate();
        });
    }

    /**
     * Replaces the adapter of grid idx with one over data and resizes the grid. The adapter gets
     * idx + 1, the same type number the payload uses for that grid, and picName[idx] as its title.
     */
    protected void updateAdapter(List<Uri> data, int idx) {
        adapter = new GridviewSamplingAddImgesAdpter(data, this, idx + 1, picName[idx]);
        gridList[idx].setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateGridViewHeight(gridList[idx], data.size());
    }

    /**
     * Receives a new item and kind while this activity is reused. The names, ids and limit are
     * replaced, and when an item id is present, datas is cleared and the preview pictures are
     * requested again, which rebuilds the grids.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        itemId = bundle.getString("itemId");
        iName = bundle.getString("itemName");
        kName = bundle.getString("kindName");
        itemName.setText(bundle.getString("itemName"));
        kindId = bundle.getString("kindId");
        kindName.setText(bundle.getString("kindName"));
        // limit must be present in the extras for this cast to int.
        limit = (int) bundle.get("limit");
        if (itemId != null) {
            datas.clear();
            mViewModel.getPreviewPic(itemId);
        }
    }

    /**
     * After confirmation, resets the form: the text fields, extra range rows, collected ranges and
     * photo names are cleared, and limit returns to -1. In create mode each grid keeps only its
     * example picture; in edit mode the photos stay.
     */
    @OnClick(R.id.clear)
    public void clearText() {
        LSAlert.showDialog(this, "提示", "是否要删除所有数据?", "确定", "取消", new LSAlert.DialogCallback() {
            @Override
            public void onConfirm() {
                itemName.setText("");
                kindName.setText("");
                coreCodeStart.setText("");
                coreCodeEnd.setText("");
                amnt.setText("");
                if (detailData == null) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).size() > 1) {
                            int count = datas.get(i).size();
                            // Removing index 1 count - 1 times leaves only element 0; a list of 4
                            // loses 3.
                            for (int j = 1; j < count; j++) datas.get(i).remove(1);
                        }
                        updateAdapter(datas.get(i), i);
                    }
                }
                if (codeSet.size() > 0) codeSet.clear();
                if (defaultLO.getChildCount() > 0) {
                    for (int count = defaultLO.getChildCount() - 1; count >= 0; count--) {
                        defaultLO.removeView(defaultLO.getChildAt(count));
                    }
                }
                for (int count = 0; count < savePhotoList.size(); count++) savePhotoList.get(count).clear();
                limit = -1;
                // Rewires the main row so its watchers see the reset limit.
                initLinearLayout();
            }
        });
    }

    /**
     * Submits the form. All ranges are collected into codeSet, and each begin and end must have at
     * least 10 characters; then either an update payload for the edited record or a create payload
     * is built and passed to the view model, whose result the observers above handle.
     */
    @OnClick(R.id.subUpload)
    public void createNew() {
        inLoading(LoadState.WAITING);
        codeSet.clear();
        handleCode(coreCodeStart.getText().toString(), coreCodeEnd.getText().toString(), 0);
        // Extra ranges are read from the DynamicLayout rows in child order, after the main row at
        // codeSet index 0.
        for (int index = 0; index < defaultLO.getChildCount(); index++) {
            View locatOnViewInCardLo = defaultLO.getChildAt(index);
            if (locatOnViewInCardLo instanceof DynamicLayout) {
                DynamicLayout dynamicLayout = (DynamicLayout) locatOnViewInCardLo;
                handleCode(dynamicLayout.getCoreCodeStart().getText().toString(), dynamicLayout.getCoreCodeEnd().getText().toString(), index + 1);
            }
        }
        boolean isCoreCodeValid = true;
        for (int index = 0; index < codeSet.size(); index++) {
            String codeFrom = codeSet.get(index).get("samplingCorecodeBegin").toString();
            String codeTo = codeSet.get(index).get("samplingCorecodeEnd").toString();
            if (codeFrom.length() < 10 || codeTo.length() < 10) {
                isCoreCodeValid = false;
            }
        }
        if (!isCoreCodeValid) {
            LSAlert.showAlert(this, "标识编号不能少于10位, 请确认输入的标识编号是否符合要求!");
        } else {
            int checkAllGrids = 0;
            if (detailData != null) {
                // Falls back to the record's item and kind when none was chosen in this session.
                if (itemId == null) {
                    itemId = detailData.get("itemId").toString();
                    iName = detailData.get("itemName").toString();
                    kindId = detailData.get("kindId").toString();
                    kName = detailData.get("kindName").toString();
                }
                JSONArray updateArray = new JSONArray();
                checkAllGrids = datas.size();
                // The type-0 grid is last in datas and is left out of the type loop below. It has
                // no example picture, so it is read from index 0, and each photo is named by the
                // part between the last / and the last ? of its URL, so dir/a.jpg?sig gives a.jpg.
                if (typeList.contains("0")) {
                    checkAllGrids--;
                    for (int index = 0; index < datas.get(datas.size() - 1).size(); index++) {
                        JSONObject photoList = new JSONObject();
                        String tmp1 = datas.get(datas.size() - 1).get(index).toString();
                        int tmp1_s = tmp1.lastIndexOf("/") + 1;
                        int tmp1_e = tmp1.lastIndexOf("?");
                        String tmp = tmp1.substring(tmp1_s, tmp1_e);
                        if (tmp1_s < tmp.length() && tmp1_e < tmp.length()) {
                            tmp = tmp.substring(tmp1_s, tmp1_e);
                        }
                        photoList.put("type", 0);
                        photoList.put("name", tmp);
                        photoList.put("picCoordinates", bdLoc);
                        updateArray.add(photoList);
                    }
                }
                for (int gridIdx = 0; gridIdx < checkAllGrids; gridIdx++) {
                    // Starting at index 1 skips the example picture.
                    for (int index = 1; index < datas.get(gridIdx).size(); index++) {
                        JSONObject photoList = new JSONObject();
                        String tmp1 = datas.get(gridIdx).get(index).toString();
                        int tmp1_s = tmp1.lastIndexOf("/") + 1;
                        int tmp1_e = tmp1.lastIndexOf("?");
                        String tmp;
                        // A URL without ? is the local file URI of a photo taken in this session.
                        // Its last segment is swapped for the uploaded name in savePhotoList whose
                        // first 13 characters match, that is, the one with the same timestamp.
                        if (tmp1_e < 0) {
                            tmp = tmp1.substring(tmp1_s);
                            for (int idx = 0; idx < savePhotoList.size(); idx++) {
                                if (savePhotoList.get(idx).size() > 0) {
                                    for (int idx_ = 0; idx_ < savePhotoList.get(idx).size(); idx_++) {
                                        String tmp_ = savePhotoList.get(idx).get(idx_).substring(0, 13);
                                        String tmp1_ = tmp.substring(0, 13);
                                        if (tmp_.equals(tmp1_)) tmp = savePhotoList.get(idx).get(idx_);
                                    }
                                }
                            }
                        } else tmp = tmp1.substring(tmp1_s, tmp1_e);
                        photoList.put("type", gridIdx + 1);
                        photoList.put("name", tmp);
                        photoList.put("picCoordinates", bdLoc);
                        // JSONObject equality compares contents, so contains drops an entry
                        // identical to one already added.
                        if (!updateArray.contains(photoList)) updateArray.add(photoList);
                    }
                }
                // Each uploaded name is added once more with its grid's type; entries already
                // produced above with the same name, type and coordinates are skipped by contains.
                for (int gridIdx = 0; gridIdx < savePhotoList.size(); gridIdx++) {
                    for (String str : savePhotoList.get(gridIdx)) {
                        if (str.length() > 0) {
                            JSONObject photoList = new JSONObject();
                            photoList.put("name", str);
                            photoList.put("picCoordinates", bdLoc);
                            photoList.put("type", gridIdx + 1);
                            if (!updateArray.contains(photoList)) updateArray.add(photoList);
                        }
                    }
                }
                JSONObject uploadJsonData = new JSONObject();
                try {
                    uploadJsonData.put("id", detailData.get("id"));
                    uploadJsonData.put("itemId", itemId);
                    uploadJsonData.put("itemName", iName);
                    uploadJsonData.put("kindId", kindId);
                    uploadJsonData.put("kindName", kName);
                    uploadJsonData.put("samplingCoordinates", bdLoc);
                    uploadJsonData.put("projectSamplingCorecodeVoList", codeSet);
                    uploadJsonData.put("fileInfos", updateArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mViewModel.updateRecord(uploadJsonData);
            } else {
                // For a new record the photos are only the session uploads in savePhotoList, each
                // tagged with type grid index + 1 and the current coordinates.
                JSONArray fileInfosArray = new JSONArray();
                for (int gridIdx = 0; gridIdx < savePhotoList.size(); gridIdx++) {
                    for (String str : savePhotoList.get(gridIdx)) {
                        JSONObject photoList = new JSONObject();
                        photoList.put("name", str); // 图片名
                        photoList.put("picCoordinates", bdLoc);
                        photoList.put("type", gridIdx + 1);
                        fileInfosArray.add(photoList);
                    }
                }
                JSONObject fileInfosVo = new JSONObject();
                fileInfosVo.put("fileInfos", fileInfosArray);
                JSONObject locateOnAndPicInfo = new JSONObject();
                try {
                    locateOnAndPicInfo.put("fileInfosVo", fileInfosVo);
                    locateOnAndPicInfo.put("id", newCreateId);
                    JSONObject locatOn = new JSONObject();
                    locatOn.put("itemId", itemId);
                    locatOn.put("itemName", iName);
                    locatOn.put("kindId", kindId);
                    locatOn.put("kindName", kName);
                    locatOn.put("projectCoordinates", projectCoordinates);
                    locatOn.put("samplingCoordinates", bdLoc);
                    // The distance from the intent is sent as a string, and it is -1 when the
                    // extra was missing.
                    locatOn.put("samplingStraightLineDistance", String.valueOf(dist));
                    locatOn.put("projectSamplingCorecodeVoList", codeSet);
                    locateOnAndPicInfo.put("otherProjectSamplingLocateVo", locatOn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mViewModel.createNewRecord(locateOnAndPicInfo);
            }
        }
    }

    /**
     * Touching either change button opens AddSampleSearch with the project and location context
     * and closes this form.
     */
    @OnTouch({R.id.chgKindBtn, R.id.chgItemBtn})
    public void startNew() {
        Intent intent = new Intent(this, AddSampleSearch.class);
        intent.putExtra("projId", projId);
        intent.putExtra("projName", pjName);
        intent.putExtra("projAddress", pjAddress);
        intent.putExtra("siteCordinate", projectCoordinates);
        intent.putExtra("realCordinate", samplingCoordinates);
        intent.putExtra("dist", dist);
        intent.putExtra("recordId", recordId);
        intent.putExtra("newCreateId", newCreateId);
        intent.putExtra("distLmt", distLmt);
        startActivity(intent);
        finish();
    }

    /**
     * Steps the range by one code. Plus raises both the amount and the end; minus lowers both but
     * never takes the amount below 1. For example, end 1000000004 with amount 5 becomes 1000000003
     * and 4, and at amount 1 minus does nothing; neither button acts while the end is empty.
     */
    @OnClick({R.id.addNum, R.id.subNum})
    public void changeNum(View v_) {
        String tmp = coreCodeEnd.getText().toString();
        if (tmp.length() > 0) {
            long codeTo = Long.parseLong(tmp);
            if (v_.getId() == R.id.addNum) {
                limit += 1;
                amnt.setText(String.valueOf(limit));
                coreCodeEnd.setText(String.valueOf(codeTo + 1));
            } else {
                codeTo -= 1;
                if (limit - 1 >= 1) {
                    limit -= 1;
                    amnt.setText(String.valueOf(limit));
                    coreCodeEnd.setText(String.valueOf(codeTo));
                }
            }
        }
    }

    /**
     * Moves the main row into a read-only extra row and clears it for the next range; this is
     * refused while the main row has no end code.
     */
    @OnClick(R.id.addSetBtn)
    public void addSet() {
        if (coreCodeEnd.getText().toString().isEmpty()) {
            LSAlert.showAlert(this, "请先添加第一组号段！");
        } else {
            addDynamicLayout(0, "", "");
            coreCodeStart.setText("");
            coreCodeEnd.setText("");
            amnt.setText("");
        }
    }

    /**
     * Adds a read-only range row to defaultLO. flag 0 copies the main row and limit; any other
     * flag takes the given begin and end and derives the amount, so 1000000010 to 1000000014 gives
     * 5. Those strings must be numeric for Long.valueOf.
     */
    public void addDynamicLayout(int flag, String codeStart, String codeEnd) {
        DynamicLayout dynamicLayout = new DynamicLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dynamicLayout.setLayoutParams(layoutParams);
        dynamicLayout.setId(View.generateViewId()); // 生成唯一的ID

        if (flag == 0) {
            dynamicLayout.getCoreCodeStart().setText(coreCodeStart.getText());
            dynamicLayout.getCoreCodeEnd().setText(coreCodeEnd.getText());
            dynamicLayout.getAmount().setText(String.valueOf(limit));
        } else {
            dynamicLayout.getCoreCodeStart().setText(codeStart);
            dynamicLayout.getCoreCodeEnd().setText(codeEnd);
            Long amnt = Long.valueOf(codeEnd) - Long.valueOf(codeStart) + 1;
            dynamicLayout.getAmount().setText(String.valueOf(amnt));
        }

        dynamicLayout.getCoreCodeStart().setEnabled(false);
        dynamicLayout.getCoreCodeEnd().setEnabled(false);

        // 设置动态布局的删除按钮点击事件同步删除对应的元素
        dynamicLayout.getDelActButton().setOnClickListener(v -> {
            LSAlert.showDialog(this, "提示", "是否确认删除该号段?", "确定", "取消", new LSAlert.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The row's child index is used as the codeSet index, and the codeSet removal
                    // is skipped when codeSet is shorter, as it is before any submit.
                    int tmp = defaultLO.indexOfChild(dynamicLayout);
                    if (codeSet.size() > tmp) codeSet.remove(tmp);
                    defaultLO.removeView(dynamicLayout);
                }
            });
        });
        // 将动态布局添加到defaultLO中
        defaultLO.addView(dynamicLayout);
    }

    /**
     * Creates one name list and binds one GridView per grid. Indices 0 to 6 map to fixed layout
     * ids; with flag 1 the last index uses gw7 as the type-0 grid, with adapter type 0 and its own
     * title, and sets hasOldImg. Each grid's tag holds its index for the click handlers.
     */
    private void initGridView(List<List<Uri>> datas_, int total, int flag) {
        // 初始化GridView和Adapter
        for (int count = 0; count < total; count++) {
            List<String> tmp = new ArrayList<>();
            savePhotoList.add(tmp);
            switch (count) {
                case 0:
                    gridList[0] = findViewById(R.id.gw);
                    break;
                case 1:
                    gridList[1] = findViewById(R.id.gw1);
                    break;
                case 2:
                    gridList[2] = findViewById(R.id.gw2);
                    break;
                case 3:
                    gridList[3] = findViewById(R.id.gw3);
                    break;
                case 4:
                    gridList[4] = findViewById(R.id.gw4);
                    break;
                case 5:
                    gridList[5] = findViewById(R.id.gw5);
                    break;
                case 6:
                    gridList[6] = findViewById(R.id.gw6);
                    break;
            }
            int subIdx = count;
            if (flag == 1 && count == total - 1) {
                gridList[count] = findViewById(R.id.gw7);
                Log.d("TAG_VALVIREL", "initGridView: size " + total + " idx " + count + " girdlen " + datas_.get(count));
                subIdx = count;
                adapter = new GridviewSamplingAddImgesAdpter(datas_.get(count), this, 0,"其他");
                updateGridViewHeight(gridList[count], datas_.get(count).size());
                hasOldImg = true;
            } else {
                adapter = new GridviewSamplingAddImgesAdpter(datas_.get(count), this, count + 1, picName[count]);
            }
            // Grids with three or more entries get a computed height; smaller ones keep the
            // layout's height until updateAdapter resizes them.
            if (datas.get(subIdx).size() >= 3) {
                updateGridViewHeight(gridList[subIdx], datas_.get(subIdx).size()); // 设置动态GridView高度
            }
            gridList[subIdx].setAdapter(adapter);
            gridList[subIdx].setTag(subIdx);
            gridList[subIdx].setVisibility(View.VISIBLE);
            gridList[subIdx].setOnItemClickListener(gridViewClicker);

            gridList[subIdx].setOnItemLongClickListener(gridViewLongClicker);
        }
    }

    /**
     * Adds one range to codeSet when both ends are non-empty, so a row with an empty end is left
     * out of the submission. An end below the start shows an alert and resets the main row's end
     * field to the start.
     */
    private void handleCode(String startCode, String endCode, int idx) {
        if (startCode.length() > 0 && endCode.length() > 0) {
            long codeStart = Long.parseLong(startCode);
            long codeEnd = Long.parseLong(endCode);
            if (codeEnd < codeStart) {
                LSAlert.showAlert(this, "标识尾号不能小于标识首号！");
                coreCodeEnd.setText(startCode);
            }
            JSONObject idxCode = new JSONObject();
            idxCode.put("samplingCorecodeBegin", startCode);
            idxCode.put("samplingCorecodeEnd", endCode);
            codeSet.add(idxCode);
        }
    }

    /**
     * resultCode -1 is RESULT_OK. After a photo is taken, the waiting state starts and an upload
     * path is requested for mImageUri; the response observer then inserts the photo and uploads
     * it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOT0 && resultCode == -1) {
            handleImageBeforeKitKat(data);
        } else if (requestCode == TAKE_PHOTO && resultCode == -1) {
            Log.d(TAG, "返回成功。");
            Log.d(TAG, "请求码：" + requestCode + "  结果码：" + resultCode + "  data：" + data);
            inLoading(LoadState.WAITING);
            mViewModel.getUploadPath(recordId, mImageUri);
        }
    }

    /**
     * Handles a picked image: removes the datas entry at tgtPos when a position is pending,
     * requests an upload path for the picked URI and rebinds the adapter.
     */
    private void handleImageBeforeKitKat(Intent data) {
        if (tgtPos != -1) datas.remove(tgtPos);
        Toast.makeText(this, "add photo " + data.getData(), Toast.LENGTH_SHORT).show();
        mViewModel.getUploadPath(recordId, data.getData());
        gridVw.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The output file is created before the URI is built. The URI comes from FileProvider with the
     * authority packageName + ".fileProvider", which must match the provider declared in the
     * manifest. The camera writes into that file, and mImageUri later names it for the upload.
     */
    private void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(TAG, "指定启动相机动作，完成。");
        createImageFile();
        Log.d(TAG, "创建图片文件结束。");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        Log.d(TAG, "添加权限。");
        mImageUri = FileProvider.getUriForFile(this, (getApplicationContext().getPackageName() + ".fileProvider"), mImageFile);
        Log.d(TAG, "根据图片文件路径获取uri。");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        Log.d(TAG, "将uri加入启动相机的额外数据。");
        Log.d(TAG, "启动相机...");
        startActivityForResult(intent, TAKE_PHOTO);
        Log.d(TAG, "拍摄中...");
    }

    /**
     * Names the file by the current time in milliseconds and places it in the valvirel directory
     * of external storage.
     */
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);
        File valvirelDir = new File(Environment.getExternalStorageDirectory(), "valvirel");
        if (!valvirelDir.exists()) {
            valvirelDir.mkdirs();
        }
        mImageFile = new File(valvirelDir, mImageName);
        mImagePath = mImageFile.getAbsolutePath();
        mImageFile.getParentFile().mkdirs();
        mImageFile.setWritable(true);
        Log.d(TAG, "将图片文件设置可写。");
    }

    /**
     * Decides hasLoc from the last known network location. Without a location permission, or
     * without such a location, it returns early and leaves hasLoc false and bdLoc null.
     * projectCoordinates must be "longitude,latitude"; for example, a site 120 m away with distLmt
     * 200 sets hasLoc, while exactly 200 m does not.
     */
    @PermissionNeed(Manifest.permission.ACCESS_FINE_LOCATION)
    private void initLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            return;
        }
        bdLoc = location.getLongitude() + "," + location.getLatitude();
        Location locSend = new Location("");
        String[] bdLoc_ = bdLoc.split(",");
        locSend.setLongitude(Double.parseDouble(bdLoc_[0]));
        locSend.setLatitude(Double.parseDouble(bdLoc_[1]));
        Location locRef = new Location("");
        String[] reLoc_ = projectCoordinates.split(",");
        locRef.setLongitude(Double.parseDouble(reLoc_[0]));
        locRef.setLatitude(Double.parseDouble(reLoc_[1]));
        // distanceTo returns meters; the trip through a string only turns the float into a Double.
        Double dist_ = Double.parseDouble(locSend.distanceTo(locRef) + "");
        Log.d("TAG_VALVIREL", "initLocation: " + distLmt + " --- " + dist_);
        if (dist_ < distLmt) {
            hasLoc = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * This layout must contain each view id looked up in this class, including gw to gw7 and the
     * range fields.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.sample_add_sample2;
    }
}
