package com.quaromex.xieshi.module.onsiteExam;

import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.confirm;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.home;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.items;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.next;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignboardInspectTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theListPagesAsItScrollsAndEachFilterNarrowsIt() throws Exception {
        SignboardInspectActivity list = list();
        assertEquals(10, search(list, 0, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).size());
        scrollToEnd(list);
        List<String> all = TestApp.await(() -> entrusts(list).size() == 12 ? entrusts(list) : null);
        assertEquals("HW2024-001", all.get(0));
        assertEquals("HW2024-012", all.get(11));
        scrollToEnd(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        assertEquals("[HW2024-002, HW2024-008, HW2024-012]", search(list, 2, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-011, HW2024-012]", search(list, 0, "2024-04-15", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-001, HW2024-002, HW2024-011]", search(list, 0, "", "南京东路", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-010, HW2024-011, HW2024-012]", search(list, 0, "", "", "HW2024-01", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-002, HW2024-005, HW2024-007, HW2024-010]", search(list, 0, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAd).toString());
        assertEquals("[HW2024-002]", search(list, 0, "", "", "", R.id.selfOnly, R.id.statusDone, R.id.typeAll).toString());
        assertEquals("[HW2024-001, HW2024-004, HW2024-006, HW2024-008, HW2024-012]",
                search(list, 0, "", "", "", R.id.selfOnly, R.id.statusWait, R.id.typeSign).toString());
    }

    @Test
    public void anEntrustmentShowsItsGradeTreeAndSavesItsDatesAndSizes() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        assertEquals("恒丰商贸店招", detail.facilityName.getText().toString());
        assertEquals("A a B a b A a a c A a A a A a a b a a -- --", grades(detail));
        assertEquals("未检测", detail.compGrade.getText().toString());

        detail.startDate.setText("2024-05-06");
        detail.endDate.setText("2024-05-07");
        detail.height.setText("5.0");
        detail.size.setText("10×1.5");
        detail.area.setText("15");
        detail.compGradeComment.setText("招牌安装牢固");
        detail.findViewById(R.id.saveEntrust).performClick();
        confirm("委托详情信息保存成功！");
        JSONObject saved = entrust("1");
        assertEquals("2024-05-06 00:00:00 2024-05-07 00:00:00 5.0 10×1.5 15 招牌安装牢固", String.join(" ", saved.getString("detectionStartTime"),
                saved.getString("detectionEndTime"), saved.getString("height"), saved.getString("facilitySize"), saved.getString("area"),
                saved.getString("detectionResult")));
    }

    @Test
    public void methodsTickedAndEquipmentBoundAreThereOnReopening() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        SignboardInspectMethodsActivity methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        tap(methods.rvInspecMthd, "目测检查", "全站仪测量");
        methods.findViewById(R.id.saveBtn).performClick();
        confirm("检测方法保存成功！");
        assertEquals("[1,3]", entrust("1").getString("methodIds"));
        methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        assertEquals("[目测检查, 全站仪测量]", ticked(methods.rvInspecMthd).toString());

        SignboardEqpListActivity equipment = (SignboardEqpListActivity) next(detail, detail.findViewById(R.id.eqpBtn));
        assertEquals("[SB-001, 全站仪, SB-002, 钢卷尺, SB-003, 超声波探伤仪, SB-004, 接地电阻测试仪]", texts(equipment.rvInspecEqp, 0).toString());
        tap(equipment.rvInspecEqp, "钢卷尺", "接地电阻测试仪");
        equipment.findViewById(R.id.saveSelect).performClick();
        confirm("检测设备绑定成功！");
        assertEquals("[\"SB-002\",\"SB-004\"]", entrust("1").getString("equipmentCodes"));
        equipment = (SignboardEqpListActivity) next(detail, detail.findViewById(R.id.eqpBtn));
        assertEquals("[SB-002, 钢卷尺, SB-004, 接地电阻测试仪]", ticked(equipment.rvInspecEqp).toString());
    }

    @Test
    public void anApprovedEntrustmentTakesNoChangesAndARetestKeepsItsMethods() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-002");
        assertEquals("B", detail.compGrade.getText().toString());
        assertEquals("构件变形及焊缝存在缺陷，需整改", detail.compGradeComment.getText().toString());
        assertEquals("2024-04-03", detail.startDate.getText().toString());
        detail.height.setText("9");
        detail.findViewById(R.id.saveEntrust).performClick();
        confirm("当前委托已被审核或批准！");
        assertEquals("4.5", entrust("2").getString("height"));

        SignboardInspectMethodsActivity methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        assertEquals("[目测检查, 尺量检测]", ticked(methods.rvInspecMthd).toString());
        methods.findViewById(R.id.saveBtn).performClick();
        confirm("当前委托已被审核或批准！");
        SignboardEqpListActivity equipment = (SignboardEqpListActivity) next(detail, detail.findViewById(R.id.eqpBtn));
        assertEquals("[SB-001, 全站仪]", ticked(equipment.rvInspecEqp).toString());
        equipment.findViewById(R.id.saveSelect).performClick();
        confirm("当前委托已被审核或批准！");

        // A retest (isFirst 0): its size fields are locked and its methods stay as they are
        detail = open("HW2024-003");
        assertFalse(detail.size.isEnabled() || detail.height.isEnabled() || detail.area.isEnabled());
        methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        methods.findViewById(R.id.saveBtn).performClick();
        confirm("复验检测不能修改检测方法！");
        assertEquals(null, entrust("3").get("methodIds"));
    }

    /** From home: 现场检测, then 户外设施检测. */
    private static SignboardInspectActivity list() throws Exception {
        SignboardInspectActivity list = (SignboardInspectActivity) items(home("zhangwei", "zw123456"), "户外设施检测");
        TestApp.await(() -> true);
        return list;
    }

    /** The entrustment numbers listed after a search with these filters (spinner position, texts, checked buttons). */
    private static List<String> search(SignboardInspectActivity list, int type, String date, String keyword, String number,
                                       int self, int status, int facility) throws Exception {
        list.inspecSpin.setSelection(type);
        list.entrustDate.setText(date);
        list.keyword.setText(keyword);
        list.entrustNum.setText(number);
        for (int button : new int[]{self, status, facility}) {
            ((RadioGroup) list.findViewById(button).getParent()).check(button);
        }
        TestApp.await(() -> true);
        list.rvRecords.setAdapter(null);
        list.findViewById(R.id.searchBtn).performClick();
        TestApp.await(() -> list.rvRecords.getAdapter());
        return entrusts(list);
    }

    /** The entrustment numbers that the list's adapter holds, each bound as its card. */
    private static List<String> entrusts(SignboardInspectActivity list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.rvRecords.getAdapter().getItemCount(); i++) {
            numbers.add(((TextView) card(list.rvRecords, i).findViewById(R.id.entrustNo)).getText().toString());
        }
        return numbers;
    }

    private static View card(RecyclerView view, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Flings the list to its end and lets it settle, as a finger would. */
    private static void scrollToEnd(SignboardInspectActivity list) {
        list.rvRecords.smoothScrollToPosition(list.rvRecords.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** All entrustments, then the card of this one: its detail, loaded. */
    private static SignboardEntrustDetailActivity open(String number) throws Exception {
        SignboardInspectActivity list = list();
        int position = search(list, 0, "", "", number, R.id.selfAll, R.id.statusAll, R.id.typeAll).indexOf(number);
        SignboardEntrustDetailActivity detail = (SignboardEntrustDetailActivity) next(list, card(list.rvRecords, position).findViewById(R.id.cdviewList));
        TestApp.await(() -> number.equals(detail.entrustNo.getText().toString()));
        return detail;
    }

    /** The grade grid: each item's letter, then its rows'. */
    private static String grades(SignboardEntrustDetailActivity d) {
        List<String> texts = new ArrayList<>();
        for (TextView view : new TextView[]{d.tvItem, d.tvSubItem, d.tvItem1, d.tvSubItem1, d.tvSubItem2, d.tvItem2, d.tvSubItem3, d.tvSubItem4,
                d.tvSubItem5, d.tvItem3, d.tvSubItem6, d.tvItem4, d.tvSubItem7, d.tvItem5, d.tvSubItem8, d.tvSubItem9, d.tvSubItem10,
                d.tvSubItem11, d.tvSubItem12, d.tvItem6, d.tvSubItem13}) {
            texts.add(view.getText().toString());
        }
        return String.join(" ", texts);
    }

    /** Taps the cards that show these texts. */
    private static void tap(RecyclerView view, String... texts) throws Exception {
        for (String text : texts) {
            for (View card : cards(view)) {
                if (!views(card, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).isEmpty()) {
                    card.performClick();
                }
            }
        }
    }

    /** The texts of the cards in this colour (0: any). */
    private static List<String> texts(RecyclerView view, int color) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View card : cards(view)) {
            for (View text : views(card, v -> v instanceof TextView && (color == 0 || ((TextView) v).getCurrentTextColor() == color))) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The texts of the ticked (blue) cards. */
    private static List<String> ticked(RecyclerView view) throws Exception {
        return texts(view, Color.BLUE);
    }

    /** Each item of the list, bound as its card, once the list has come. */
    private static List<View> cards(RecyclerView view) throws Exception {
        TestApp.await(view::getAdapter);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            cards.add(card(view, i));
        }
        return cards;
    }

    private JSONObject entrust(String id) {
        return server.store.first("signboardEntrusts", e -> e.getString("id").equals(id));
    }
}
