/*
 * Shows the user's print lists of bar codes and chips. initData loads them, a scan result adds a
 * code and a confirmed long press deletes one; all three calls go through request, whose success
 * rebuilds both adapters and both counts from the PrintDataBean in the reply. Every add or delete
 * therefore redraws the screen from the server's lists rather than editing them locally.
 */
package com.quaromex.xieshi.module.scan;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.quaromex.navigation.BarButtonItem;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.http.service.ScanApiService;
import com.quaromex.xieshi.module.scan.bean.PrintDataBean;
import com.quaromex.xieshi.view.DragLayout;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.bean.XSResultData;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印数据: the user's bar codes and chip numbers waiting to be printed, in two lists whose share of
 * the screen a drag changes (DragLayout). The scan item adds a code; a long press removes one.
 */
public class PrintDataActivity extends NavigationActivity {

    /**
     * Matched in onActivityResult to tell the scanner's answer from other results.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    DragLayout dl;
    TextView tvBarCodeNum;
    TextView tvChipNum;
    SwipeMenuListView barCodeListView;
    SwipeMenuListView chipListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_data;
    }

    @Override
    protected void initView() {
        setTitle("打印数据");
        BarButtonItem scanItem = new BarButtonItem(this, R.drawable.scan, "扫描");
        scanItem.setOnClickListener(v -> scan());
        navigationBar.setRightBarItem(scanItem);
        // One listener serves both lists; the item is the code string itself because both adapters
        // are ArrayAdapter of String. Only the code is sent, not which list it came from.
        AdapterView.OnItemLongClickListener delete = (parent, view, position, id) -> {
            String code = (String) parent.getItemAtPosition(position);
            LSAlert.showDialog(this, "删除", "从打印列表中删除" + code + "？", "删除", "取消",
                    () -> request(service().delPrintData(param(code))));
            // Returning true consumes the long press so no ordinary item click follows it.
            return true;
        };
        barCodeListView.setOnItemLongClickListener(delete);
        chipListView.setOnItemLongClickListener(delete);
    }

    @Override
    protected void initData() {
        // param(null) sends the token alone, with no Code key.
        request(service().getPrintData(param(null)));
    }

    public void scan() {
        startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ScanActivity answers RESULT_OK only with a non-empty code in "result"; leaving it gives
        // RESULT_CANCELED and nothing is sent.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            request(service().addPrintData(param(data.getStringExtra("result"))));
        }
    }

    private void request(Observable<XSResultData<PrintDataBean>> call) {
        call.compose(XSRetrofit.<PrintDataBean>applyTransformer()).subscribe(new ResponseObserver<PrintDataBean>() {
            @Override
            public void success(PrintDataBean printData) {
                // The heading shows the count, e.g. three bar codes give "条码(3)".
                tvBarCodeNum.setText("条码(" + printData.getBarCodes().size() + ")");
                tvChipNum.setText("芯片(" + printData.getChips().size() + ")");
                barCodeListView.setAdapter(new ArrayAdapter<>(PrintDataActivity.this, android.R.layout.simple_list_item_1, printData.getBarCodes()));
                chipListView.setAdapter(new ArrayAdapter<>(PrintDataActivity.this, android.R.layout.simple_list_item_1, printData.getChips()));
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                // On failure the lists keep what they showed before.
                LSAlert.showAlert(PrintDataActivity.this, e.message);
            }
        });
    }

    private static ScanApiService service() {
        return XSRetrofit.getInstance().getService(ScanApiService.class);
    }

    /** The request: the log-in token, and the code when there is one. */
    private static String param(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", Constants.User.GET_TOKEN());
        // For example param("A123") gives a JSON object with the keys Token and Code, the latter
        // "A123".
        if (code != null) {
            map.put("Code", code);
        }
        return new Gson().toJson(map);
    }
}
