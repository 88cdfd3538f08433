/*
 * Runs the on-site inspection entry screen as a chain of server calls, each started by the
 * observer of the one before it. It fetches a JWT from stored login values, then a verification
 * token; if the server reports the user as not yet passed, it runs a ZIMFacade face check and
 * reports the result. Once cleared, it loads the inspection item list and lays out one button per
 * item, two to a row. The jwt field set in the first step is reused by every later call. A failure
 * at the JWT step only shows an alert, while failures at the later steps return to FirstActivity
 * and finish this screen.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.module.login.api.ZIMCallback;
import com.quaromex.xieshi.module.login.bean.ZIMFacade;
import com.quaromex.xieshi.module.login.bean.ZIMFacadeBuilder;
import com.quaromex.xieshi.module.login.api.ZIMResponse;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.ExamItemBean;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SelectExamItemViewModel;
import com.valvirel.Pro.common.Util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExamItemActivity extends BaseVMActivity<SelectExamItemViewModel> {

    private LinearLayout itemLayout;
    /**
     * Set on each button tap; itemNo holds the item's position in the server array as text, not
     * the server itemId.
     */
    String itemNo;
    String itemName;
    String jwt;
    /**
     * One Button per item. It is allocated before displayColumns, and createLinear fills it in
     * order through index.
     */
    private Button[] btn;
    /**
     * One map per returned item, holding itemName and itemNo, where itemNo is the loop position.
     */
    ArrayList<Map<String, Object>> itemList = new ArrayList<>();
    private List<ExamItemBean> examItemList = new ArrayList<>();
    /**
     * Keyed by the itemId text. Only items whose projsiteMethodVos is non-null get an entry, so
     * this map and examItemList can hold fewer entries than itemList. A repeated itemId replaces
     * the earlier bean.
     */
    Map<String, ExamItemBean> examItemListMap = new HashMap<>();
    /**
     * Buttons per row used by displayColumns.
     */
    private int column = 2;
    /**
     * Next free slot in btn, advanced across all rows by createLinear; it must be 0 before each
     * layout pass or the writes run past the array.
     */
    private int index = 0;

    @Override
    protected void initView() {
        setTitle("现场检测");
        itemLayout = findViewById(R.id.itemLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onsiteexam_selectexamitem;
    }

    @Override
    protected void initData() {
        // Starts the chain: the getJWT result arrives through the getResponseDetail observer
        // below.
        String token = SPUtil.getSPLSUtil("Token", "");
        String username = SPUtil.getSPConfig("USERNAME", "");
        String uid = SPUtil.getSPConfig("user_id", "");
        String memberInfo = SPUtil.getSPConfig("MemberInfoStr", "");
        // Only the first four characters of MemberInfoStr are sent; a shorter value, including
        // the empty default, is sent whole.
        mViewModel.getJWT(token, username, uid, memberInfo.substring(0, Math.min(4, memberInfo.length())));
    }

    @Override
    protected void observerData() {
        mViewModel.getResponseDetail().observe(this, result -> {
            if (result.get("resultCode").equals(200)) {
                // The "Bearer " prefixed token is stored under jwt_key and is the same string
                // later passed to getVToken and verifyVtoken.
                jwt = "Bearer " + result.getJSONObject("data").get("jwt").toString();

                SPUtil.setSPLSUtil("jwt_key", jwt);
                mViewModel.getVToken(jwt);
            } else {
                LSAlert.showAlert(this, "错误", result.get("resultMessage").toString());
            }
        });

        mViewModel.getVtokenDetail().observe(this, result -> {
            // A non-200 vtoken result shows a dialog whose OK button returns to FirstActivity and
            // closes this screen.
            if (!result.get("resultCode").equals(200)) {
                new AlertDialog.Builder(SelectExamItemActivity.this).setTitle("提示")// 设置对话框标题
                        .setMessage(result.get("resultMessage").toString())// 设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {// 确定按钮的响应事件
                                dialog.dismiss();// 关闭dialog
                                startActivity(new Intent(SelectExamItemActivity.this, FirstActivity.class));
                                finish();
                            }
                        }).create()// 创建
                        .show();
            } else {
                Object isPass = result.getJSONObject("data").get("isPassed");
                // Only a Boolean false isPassed starts face verification; any other value, such as
                // true, goes straight to loading items.
                if (isPass.equals(false)) {
                    String verifyToken = result.getJSONObject("data").get("vtoken").toString();
                    ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
                    Map hashMap = new HashMap();
                    // Extra options handed to verify as string values in a raw Map.
                    hashMap.put("ext_params_key_use_video", "true");
                    hashMap.put("ext_params_key_face_progress_color", "#FF0000");
                    zimFacade.verify(verifyToken, true, hashMap,
                            new ZIMCallback() {
                                @Override
                                public boolean response(ZIMResponse zimResponse) {
                                    // Code 1000 only reports the token and stays here, so the
                                    // getVerifyVtokenDetail observer decides what happens next.
                                    // Codes 2006 and 1001, or a reason containing Z5113, also
                                    // report but then toast and leave. Code 1003 leaves without
                                    // reporting, and any other code reports, toasts and leaves.
                                    // Every branch returns true.
                                    if (1000 == zimResponse.code) {
                                        mViewModel.verifyVtoken(jwt, verifyToken);
                                    } else if (2006 == zimResponse.code || zimResponse.code == 1001 || zimResponse.reason.contains("Z5113")) {
                                        mViewModel.verifyVtoken(jwt, verifyToken);
                                        showToastMsg("刷脸失败( [" + zimResponse.code + "] " + zimResponse.reason + ")");
                                        startActivity(new Intent(SelectExamItemActivity.this, FirstActivity.class));
                                        finish();
                                    } else if (1003 == zimResponse.code) {
                                        showToastMsg("用户退出 ([" + zimResponse.code + "] " + zimResponse.reason + ")");
                                        startActivity(new Intent(SelectExamItemActivity.this, FirstActivity.class));
                                        finish();
                                    } else {
                                        showToastMsg("其他错误。。。 [" + zimResponse.code + "] " + zimResponse.reason);
                                        mViewModel.verifyVtoken(jwt, verifyToken);
                                        startActivity(new Intent(SelectExamItemActivity.this, FirstActivity.class));
                                        finish();
                                    }
                                    return true;
                                }
                            });
                } else {
                    mViewModel.getItem();
                }
            }
        });
        mViewModel.getVerifyVtokenDetail().observe(this, result -> {
            // Same failure dialog as the vtoken step; a 200 here is the second route into getItem.
            if (!result.get("resultCode").equals(200)) {
                new AlertDialog.Builder(SelectExamItemActivity.this).setTitle("提示")// 设置对话框标题
                        .setMessage(result.get("resultMessage").toString())// 设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {// 确定按钮的响应事件
                                dialog.dismiss();// 关闭dialog
                                startActivity(new Intent(SelectExamItemActivity.this, FirstActivity.class));
                                finish();
                            }
                        }).create()// 创建
                        .show();
            } else {
                mViewModel.getItem();
            }
        });

        // itemList, the item maps, index and the layout are reset on each load, so button
        // positions match the indexes of itemLists.
        mViewModel.getItemList().observe(this, result -> {
            // A non-200 item response changes nothing, so any buttons from an earlier load stay on
            // screen.
            if (result.get("resultCode").equals(200)) {
                JSONArray itemLists = result.getJSONArray("data");
                itemList.clear();
                examItemList.clear();
                examItemListMap.clear();
                index = 0;
                itemLayout.removeAllViews();
                Log.d("TAG_VALVIREL", "observerData: ====== " + itemLists.size());
                for (int i = 0; i < itemLists.size(); i++) {
                    // Each array element is turned back into text and parsed again as its own
                    // JSONObject.
                    JSONObject ob = JSONObject.parseObject(itemLists.get(i).toString());
                    Map<String, Object> item = new HashMap<>();
                    item.put("itemName", ob.get("itemName").toString());
                    // Storing the loop index lets the click handler find the matching element of
                    // itemLists again.
                    item.put("itemNo", i);

                    Log.d("TAG_VALVIREL", "observerData: ====== : " + i + " -> " + ob.get("itemName").toString());


                    itemList.add(item);
                    // An item without projsiteMethodVos still gets a button, but no ExamItemBean
                    // is built for it.
                    JSONArray methods = ob.getJSONArray("projsiteMethodVos");
                    if (methods != null) {
                        List<ExamItemBean.ProjsiteMethodVos> methodList = new ArrayList<>();
                        for (int j = 0; j < methods.size(); j++) {
                            JSONObject meth = JSONObject.parseObject(methods.get(j).toString());
                            ExamItemBean.ProjsiteMethodVos methodVOs = new ExamItemBean
                                    .ProjsiteMethodVos(meth.get("methodId").toString(),
                                    meth.get("methodName").toString());
                            methodList.add(methodVOs);
                        }

                        ExamItemBean examItemBean = new ExamItemBean(ob.get("itemName").toString(),
                                ob.get("itemId").toString(), methodList);
                        examItemListMap.put(ob.get("itemId").toString(), examItemBean);
                        examItemList.add(examItemBean);
                    }
                }

                if (itemList.size() > 0) {

                    // The array is sized to the item count before displayColumns creates and fills
                    // the buttons, so the loop below can style every slot.
                    btn = new Button[itemList.size()];
                    displayColumns(itemList.size());


                    for (int i = 0; i < itemList.size(); i++) {
                        // The tag carries the position that onClick reads back.
                        btn[i].setTag(i);
                        btn[i].setBackground(getDrawable(R.drawable.button_on));
                        btn[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag gives itemNo, which equals the position, and that
                                // indexes the itemLists array captured from the response that
                                // built these buttons.
                                int position = (int) v.getTag();
                                itemNo = itemList.get(position).get("itemNo").toString();
                                itemName = itemList.get(position).get("itemName").toString();
                                JSONObject itemsDetail = JSONObject.parseObject(itemLists.get(Integer.valueOf(itemNo)).toString());
                                Log.d("TAG_VALVIREL", "onclickkk: ====== : " + itemsDetail.get("itemId"));

                                for (Map.Entry<String, ExamItemBean> entry : examItemListMap.entrySet()) {
                                    Log.d("TAG_VALVIREL", "for loop: ====== : " + entry.getKey() + " -> " + entry.getValue().getItemName());
                                }

                                Log.d("TAG_VALVIREL", "Keys in map: " + examItemListMap.keySet());

                                String itemKey = itemsDetail.get("itemId").toString();
                                // The bean stays null when the item had no projsiteMethodVos, and
                                // it is still passed on as the extra.
                                ExamItemBean bean = null;
                                if (examItemListMap.containsKey(itemKey)) {
                                    bean = examItemListMap.get(itemKey);
                                }

                                // itemId must be decimal integer text here for the switch to pick
                                // a screen.
                                int itemId = Integer.valueOf(itemsDetail.get("itemId").toString());
                                Log.d("TAG_VALVIREL", "onClick: nameeee  " + itemId + " obj " + itemsDetail.get("itemId") + " itNameee " + itemsDetail.get("itemName"));
                                // Ids 1 to 26 open FoundationPileExamActivity with the bean and
                                // the itemId text as extras. Id 27 opens SignboardInspectActivity
                                // with no extras, and any other id does nothing. This screen stays
                                // open in every case.
                                switch (itemId) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23:
                                    case 24:
                                    case 25:
                                    case 26: {
                                        Intent intent = new Intent(SelectExamItemActivity.this, FoundationPileExamActivity.class);
                                        Log.d("TAG_VALVIREL", "onClick: before leave " + bean + " &&&&& " + itemsDetail.get("itemId").toString());
                                        intent.putExtra("item", bean);
                                        intent.putExtra("itemId", itemsDetail.get("itemId").toString());
                                        startActivity(intent);
                                        break;
                                    }
                                    case 27: {
                                        Intent intent = new Intent(SelectExamItemActivity.this, SignboardInspectActivity.class);
                                        startActivity(intent);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Null or empty messages are dropped. On the main thread the toast is shown at once; on any
     * other thread it is posted through runOnUiThread.
     */
    public void showToastMsg(String msg) {
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(SelectExamItemActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Splits a items into h full rows of column buttons plus one shorter row for the remainder.
     * For example, a = 5 and column = 2 give h = 2 and v = 1, so the rows hold 2, 2 and 1 buttons
     * and index ends at 5. The rows always hold exactly a buttons in total.
     */
    private void displayColumns(int a) {
        // A zero or negative count adds no rows.
        if (a <= 0)
            return;

        int h = a / column;
        int v = a % column;
        boolean lok = v == 0;

        if (lok) {
            for (int i = 0; i < h; i++) {
                createLinear(column);
            }
        } else {
            for (int i = 0; i < h; i++) {
                createLinear(column);
            }

            createLinear(a % column);

        }
    }


    /**
     * Builds one horizontal row with 30-pixel margins. It takes c buttons from btn and c names
     * from itemList, starting at index, so index + c must not exceed the item count.
     */
    private void createLinear(int c) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linerLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linerLayoutParam.setMargins(30, 30, 30, 30);
        linearLayout.setLayoutParams(linerLayoutParam);

        for (int j = 0; j < c; j++) {

            btn[index] = new Button(this);
            // The view id is the position within the row, so ids repeat across rows; clicks are
            // resolved through the tag instead.
            btn[index].setId(j);
            btn[index].setText(itemList.get(index).get("itemName").toString());
            // A zero width with a weight makes buttons in a row share the width equally, and a
            // lone button in the last row takes the full width.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.8f
            );


            btn[index].setLayoutParams(layoutParam);


            linearLayout.addView(btn[index]);
            index++;
        }

        itemLayout.addView(linearLayout);
    }

    @Override
    protected void leftNavBarClick() {
        // The left navigation button always returns to FirstActivity and closes this screen.
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, FirstActivity is started as well, so back always lands
        // there.
        super.onBackPressed();
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
