/*
 * Runs the device borrowing screen. It shows the member's device records, lets the user scan a
 * code to borrow a device or confirm its return, and searches devices by text. initView reads the
 * user id, a four-character member code and the return flags from preferences, then asks the view
 * model for the list. Each view-model request is answered through a LiveData observed in
 * observerData, which turns the JSON into beans for the adapters or opens confirmation dialogs
 * that start the next request. memberCode and userId are read once in initView and reused by every
 * later request.
 */
package com.quaromex.xieshi.module.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.navigation.BarButtonItem;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.DeviceList;
import com.quaromex.xieshi.bean.DeviceSearchResult;
import com.quaromex.xieshi.module.device.adapter.DeviceManagementAdapter;
import com.quaromex.xieshi.module.device.adapter.SearchDeviceAdapter;
import com.quaromex.xieshi.module.device.viewmodel.DeviceManagementViewModel;
import com.quaromex.xieshi.module.scan.ScanActivity;
import com.valvirel.Pro.common.Util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagmentActivity extends BaseVMActivity<DeviceManagementViewModel>
        implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_machine_borrowed)
    TextView machineBorrowed;    //待确认
    @BindView(R.id.tv_search_machine)
    TextView searchMachine;   //仪器查询
    @BindView(R.id.tv_machine_management)
    TextView machineManagement;   //仪器管理
    @BindView(R.id.rv_machine)
    RecyclerView recyclerView;
    private DeviceManagementAdapter myAdapter;
    /**
     * Replaced by a new list on every parseData call, so an adapter built earlier keeps its own
     * list.
     */
    private List<DeviceList> deviceList = new ArrayList<>();
    /**
     * Unlike deviceList, this one list object is cleared and refilled for each search response.
     */
    private List<DeviceSearchResult> rsltList = new ArrayList<>();
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    String memberCode;
    String userId;
    @BindView(R.id.search_Layout)
    LinearLayout searchLayout;
    @BindView(R.id.makeSampleSearch)
    EditText sampleSearch;
    @BindView(R.id.rv_searchMachine)
    RecyclerView rvSearchMachine;
    private SearchDeviceAdapter searchDeviceAdapter;
    /**
     * Matched in onActivityResult to pick out the scanner's result.
     */
    private final int REQUEST_CODE_SCAN = 1;
    /**
     * Starts false and is set only by the machine-info observer, never reset; until then, borrow
     * responses are not shown.
     */
    private boolean infoExecuted = false;
    /**
     * Compared with the exact text "true" in onActivityResult; the empty default counts as not
     * true.
     */
    private String isConfirm;
    private String isApply;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_management;
    }

    @Override
    protected void initView() {
        setTitle("设备借用");
        // The tab shown in blue is the current panel; the tab handlers below switch colors the
        // same way.
        machineManagement.setTextColor(Color.rgb(0, 0, 238));
        BarButtonItem buttonItem = new BarButtonItem(this, R.drawable.scan, "扫描");
        // The handler is passed by name as a string, which matches scanButtonDidClick below.
        buttonItem.setOnClickMethod(this,"scanButtonDidClick");
        navigationBar.setRightBarItem(buttonItem);
        swipeRefreshLayout.setOnRefreshListener(this);
        isConfirm = SPUtil.getSPConfig("canReturnConfirm", "");  //借出确认
        isApply = SPUtil.getSPConfig("canReturnApply", ""); //归还申请
        userId = SPUtil.getSPConfig("user_id", "");
        String MemberInfoStr = SPUtil.getSPConfig("MemberInfoStr", "");
        // Only the first four characters of MemberInfoStr are sent; a shorter value, including
        // the empty default, is sent whole.
        memberCode = MemberInfoStr.substring(0, Math.min(4, MemberInfoStr.length()));
        // The first list request; onResume and onRefresh repeat the same call.
        mViewModel.getMachineList(userId, memberCode);
    }

    @Override
    protected void observerData() {
        // The machine-list response uses the lowercase key "data"; flag 0 tells the adapter this
        // is the plain list.
        mViewModel.getMachineList().observe(this, stringJSONObjectResponse -> {
            JSONArray dataArray = stringJSONObjectResponse.getJSONArray("data");
            parseData(dataArray, 0);
        });
        // Answers a scan on the borrow path: one device record is shown in a dialog, and
        // confirming sends the borrow request, whose reply goes to the getBorrowEqp observer.
        mViewModel.getInfo().observe(this, stringJSONObjectResponse -> {
            JSONArray result = stringJSONObjectResponse.getJSONArray("Data");
            if (result.size() == 0) {
                LSAlert.showAlert(this, "错误", "您所查询的设备信息不存在!");
                return;
            }
            // This uses only the first record.
            JSONObject jsonObject = result.getJSONObject(0);
            String equipmentCode = jsonObject.get("EquipmentCode").toString(); //设备编码
            String equipmentName = jsonObject.get("EquipmentName").toString(); //设备名称
            String equipmentBaseId = jsonObject.get("EquipmentBaseID").toString(); //设备基础Id
            String msg = "设备编号: " + equipmentCode + "\n" + "设备名称: " + equipmentName + "\n" + "是否借用该设备？";
            LSAlert.showAlert(this, "设备信息", msg, "确定", "取消", false, new LSAlert.AlertCallback() {
                @Override
                public void onConfirm() {
                    mViewModel.borrowEquipment(equipmentBaseId, memberCode, userId);
                }

                @Override
                public void onCancel() {
                    LSAlert.AlertCallback.super.onCancel();
                }
            });
            // Set as soon as the dialog is shown, before the user answers, so any later borrow
            // response is displayed.
            infoExecuted = true;
        });
        mViewModel.getBorrowEqp().observe(this, response -> {
            if (infoExecuted) {
                // equals(1000) compares against a boxed Integer, so the code matches only when the
                // JSON parser gave an Integer, not a Long or a String "1000".
                if (response.get("Code").equals(1000)) {  //成功
                    LSAlert.showAlert(this, "成功", "借用申请提交成功，请等待管理员确认！");
                } else {  //失败
                    String message = response.get("Message").toString();
                    LSAlert.showAlert(this, "借用失败", message);
                }
            }
        });

        // Records waiting for confirmation arrive under "Data" and render with flag 1, replacing
        // whatever list is shown.
        mViewModel.getConfirmList().observe(this, stringJSONObjectResponse -> {
            JSONArray result = stringJSONObjectResponse.getJSONArray("Data");
            parseData(result, 1);
        });

        // Answers a scan on the return path: the first borrow record for the scanned code is
        // shown, and confirming sends confirmReturn with that record's id and borrower.
        mViewModel.getReturnEqpInfo().observe(this, stringJSONObjectResponse -> {
            JSONArray data = stringJSONObjectResponse.getJSONArray("data");
            if (data == null || data.size() == 0) {  //该设备下没有借用记录
                LSAlert.showAlert(this, "错误", "您所要归还的设备不存在借用记录!");
            } else {  //有借用记录
                JSONObject jsonObject = data.getJSONObject(0);
                String equipmentName = jsonObject.get("equipmentName").toString();
                String equipmentCode = jsonObject.get("equipmentCode").toString();
                String returnUserId = jsonObject.get("borrowUser").toString();
                String indexId = jsonObject.get("indexId").toString(); //记录id
                String msg = "设备编号: " + equipmentCode + "\n" + "设备名称: " + equipmentName + "\n" + "是否确认归还该设备？";
                LSAlert.showAlert(this, "设备信息", msg, "确定", "取消", false, new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        // The borrower from the record and the current user are both sent, so the
                        // return is confirmed on the borrower's behalf.
                        mViewModel.confirmReturn(memberCode, indexId, returnUserId, userId);
                    }

                    @Override
                    public void onCancel() {
                        LSAlert.AlertCallback.super.onCancel();
                    }
                });
            }
        });

        // On success, the list reloads only after the user taps the dialog's button, not when the
        // response arrives.
        mViewModel.getConfirmReturnRslt().observe(this, stringJSONObjectResponse -> {
            if (stringJSONObjectResponse.get("Code").equals(1000)) {  //归还成功
                LSAlert.showAlert(this, "成功", "设备归还确认成功!", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        mViewModel.getMachineList(userId, memberCode);
                    }
                });
            } else {  //归还失败
                String message = stringJSONObjectResponse.get("Message").toString();
                LSAlert.showAlert(this, "错误", message);
            }
        });

        mViewModel.getSearchDeviceList().observe(this, result -> {
            JSONArray dataList = result.getJSONArray("Data");
            // The alert does not stop the method: the list below is still cleared and an empty
            // adapter set, so old results vanish.
            if (dataList.size() == 0) {
                LSAlert.showAlert(this, "错误", "您所查询的设备信息不存在!");
            }
            rsltList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jsonObject = dataList.getJSONObject(i);
                DeviceSearchResult searchResult = new DeviceSearchResult();
                searchResult.setEquipmentCode(jsonObject.getString("EquipmentCode"));
                searchResult.setEquipmentId(jsonObject.getString("EquipmentID"));
                searchResult.setEquipmentName(jsonObject.getString("EquipmentName"));
                searchResult.setIsReturn(jsonObject.getIntValue("IsReturn"));
                rsltList.add(searchResult);
            }
            // A new layout manager and adapter are set on every response instead of the existing
            // adapter being notified.
            rvSearchMachine.setLayoutManager(new LinearLayoutManager(this));
            searchDeviceAdapter = new SearchDeviceAdapter(this, rsltList);
            rvSearchMachine.setAdapter(searchDeviceAdapter);
        });

        mViewModel.getDelBorrow().observe(this, stringJSONObjectResponse -> {
            // Uses the same Integer comparison with 1000 as the borrow result.
            if (stringJSONObjectResponse.get("Code").equals(1000)) {
                LSAlert.showAlert(this, "成功", "该借用设备信息已成功删除!");
            } else {
                String message = stringJSONObjectResponse.get("Message").toString();
                LSAlert.showAlert(this, "错误", message);
            }
        });
    }

    /**
     * Hides the swipe list and shows the search panel; nothing is requested until searchAct runs.
     */
    @OnClick(R.id.tv_search_machine)
    public void searchDevice(View view) {
        swipeRefreshLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        setTitle("设备查询");
        searchMachine.setTextColor(Color.rgb(0, 0, 238));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, marking the tab as not selected.
        machineManagement.setTextColor(-1);

    }

    /**
     * Shows the list panel and loads records waiting for confirmation; the getConfirmList observer
     * renders them with flag 1.
     */
    @OnClick(R.id.tv_machine_borrowed)
    public void needConfirmList(View view) {
        searchMachine.setTextColor(-1);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        setTitle("设备借用");
        mViewModel.getNeedConfirmList(memberCode);
    }

    @OnClick(R.id.tv_machine_management)
    public void machineManage(View view) {
        machineManagement.setTextColor(Color.rgb(0, 0, 238));
        searchMachine.setTextColor(-1);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        // Reloads the plain list, rendered with flag 0 by the getMachineList observer.
        mViewModel.getMachineList(userId, memberCode);
        setTitle("设备借用");
    }

    //扫描
    public void scanButtonDidClick(){
        Intent intent = new Intent(this, ScanActivity.class);
        // The result comes back to onActivityResult under REQUEST_CODE_SCAN.
        intent.putExtra("flag",1);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // A cancelled scan does nothing; only RESULT_OK reads the "result" extra.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");  //扫描的设备二维码信息
                // The canReturnConfirm preference picks the flow: "true" looks up a borrow record
                // to return, anything else looks up the device to borrow.
                if (isConfirm.equals("true")) {
                    mViewModel.returnEqpInfo(memberCode, result);  // 根据二维码信息查询设备 记录
                }else {
                    mViewModel.getMachineInfo(memberCode, result);
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the activity resumes, for example after returning from the
        // scanner.
        mViewModel.getMachineList(userId, memberCode);
    }

    //解析数据
    private void parseData(JSONArray dataArray, int flag) {
        deviceList = new ArrayList<>();
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject deviceData = dataArray.getJSONObject(i);
            DeviceList device = new DeviceList();
            // fastjson's getString gives null for a missing key, so absent fields reach the bean
            // as null.
            String userName = deviceData.getString("userName");
            device.setUserName(userName);
            String equipmentCode = deviceData.getString("equipmentCode");   //设备编码
            device.setEquipmentCode(equipmentCode);
            String borrowUser = deviceData.getString("borrowUserFullName"); //借用人
            device.setBorrowUser(borrowUser);
            String equipmentID = deviceData.getString("equipmentID");
            device.setEquipmentID(equipmentID);
            String indexid = deviceData.getString("indexid");
            device.setIndexid(indexid);
            String equipmentName = deviceData.getString("equipmentName");
            device.setEquipmentName(equipmentName);
            String borrowConfirmUserName = deviceData.getString("borrowConfirmUserFullName");
            device.setBorrowConfirmUserName(borrowConfirmUserName);
            // getIntValue gives 0 when "isreturn" is missing or null.
            int isReturn = deviceData.getIntValue("isreturn");
            device.setIsreturn(isReturn);
            String borrowDateTime = deviceData.getString("borrowDateTime");
            device.setBorrowDateTime(borrowDateTime);
            String borrowComfirmUser = deviceData.getString("borrowConfirmUser");
            device.setBorrowConfirmUser(borrowComfirmUser);
            String returnDateTime = deviceData.getString("returnDateTime");
            device.setReturnDateTime(returnDateTime);
            deviceList.add(device);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the view model, so its rows can start requests whose results the
        // observers above handle.
        myAdapter = new DeviceManagementAdapter(getApplicationContext(), mViewModel, deviceList, flag);
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public void onRefresh() {
        mViewModel.getMachineList(userId, memberCode);
        // The spinner stops right away instead of waiting for the response.
        swipeRefreshLayout.setRefreshing(false);
    }



    @OnClick(R.id.tvSearch)
    public void searchAct() {
        // Input that is only whitespace is rejected, but the untrimmed text is what gets sent.
        if (sampleSearch.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "设备信息不能为空，请输入设备信息！", Toast.LENGTH_SHORT).show();
        } else {
            String MemberInfoStr = SPUtil.getSPConfig("MemberInfoStr", "");
            // This reads the member code from preferences again into a local that shadows the
            // field, cut to four characters in the same way.
            String memberCode = MemberInfoStr.substring(0, Math.min(4, MemberInfoStr.length()));
            mViewModel.searchDevice(memberCode, sampleSearch.getText().toString());  // 设备查询
        }
    }

    @OnTouch(R.id.makeSampleSearch)
    public void clearText() {
        // Sets a new touch listener on the field, which replaces the one that called clearText.
        // Later events, including the lift of this same touch, go straight to the listener below.
        sampleSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里是图片的位置，2代表右侧
                Drawable drawableRight = sampleSearch.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                //这里是图片在控件中存在的范围
                if (event.getX() > sampleSearch.getWidth() - sampleSearch.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    sampleSearch.setText("");   //清空文本
                }
                // Returning false in every case lets the EditText still handle the touch for focus
                // and the cursor.
                return false;
            }
        });
    }



    /**
     * Logs a long message in pieces, each at most 2001 minus the tag length. Example: tag "Dev"
     * gives pieces of 1998, so a 4500-character message logs as 1998, 1998 and 504 characters.
     */
    public static void infoStr(String TAG, String info) {
        int unit = 2001 - TAG.length();
        while (info.length() > unit) {
            Log.i(TAG, info.substring(0, unit));
            info = info.substring(unit);
        }
        Log.i(TAG, info);
    }
}
