/*
 * Robolectric tests of the outdoor-facility inspection screens against a StubServer: the
 * entrustment list with its paging and filters, the detail screen with its dates, sizes and grade
 * grid, method and equipment binding, problem photos, the grading screens and the calculation
 * picture. Each test walks from home through FoundationPileExamTest's home, items and next helpers
 * and acts on the screens. It then checks what the server's store holds and what reopened screens
 * show. RecyclerView cards are bound by hand on fresh holders, and private fields such as rsltList
 * and curMsgBean are read by reflection and polled with TestApp.await until their data has come.
 */
package com.quaromex.xieshi.module.onsiteExam;

import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.confirm;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.home;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.items;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.next;
import static com.quaromex.xieshi.module.onsiteExam.FoundationPileExamTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.quaromex.xieshi.module.onsiteExam.bean.DefaultMsgBean;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignboardInspectTest {
    /**
     * A new server per test, so store changes and routes replaced with server.rest or server.raw
     * in one test don't reach another.
     */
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
        // The first search yields a first page of 10; scrolling to the end loads the next page to
        // make 12, and a further scroll finds nothing and toasts 没有更多数据.
        assertEquals(10, search(list, 0, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).size());
        scrollToEnd(list);
        // The list grows only once the next page arrives, so null keeps the await polling until
        // all 12 are bound.
        List<String> all = TestApp.await(() -> entrusts(list).size() == 12 ? entrusts(list) : null);
        assertEquals("HW2024-001", all.get(0));
        assertEquals("HW2024-012", all.get(11));
        scrollToEnd(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // Each later search sets one filter and leaves the others at their "all" choice; each
        // expected list is what the seeded entrustments give for that filter.
        assertEquals("[HW2024-002, HW2024-008, HW2024-012]", search(list, 2, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-011, HW2024-012]", search(list, 0, "2024-04-15", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-001, HW2024-002, HW2024-011]", search(list, 0, "", "南京东路", "", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-010, HW2024-011, HW2024-012]", search(list, 0, "", "", "HW2024-01", R.id.selfAll, R.id.statusAll, R.id.typeAll).toString());
        assertEquals("[HW2024-002, HW2024-005, HW2024-007, HW2024-010]", search(list, 0, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAd).toString());
        // Here the radio filters combine, with two or three groups moved off their "all" choice at
        // once.
        assertEquals("[HW2024-002]", search(list, 0, "", "", "", R.id.selfOnly, R.id.statusDone, R.id.typeAll).toString());
        assertEquals("[HW2024-001, HW2024-004, HW2024-006, HW2024-008, HW2024-012]",
                search(list, 0, "", "", "", R.id.selfOnly, R.id.statusWait, R.id.typeSign).toString());
    }

    @Test
    public void aRecycledCardShowsItsOwnGradeAsAFreshCardDoes() throws Exception {
        SignboardInspectActivity list = list();
        search(list, 0, "", "", "", R.id.selfAll, R.id.statusAll, R.id.typeAll);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.rvRecords.getAdapter();
        // One holder is bound to each position in turn, as recycling does, and compared with a
        // holder made fresh for the same position. Any text, size or colour set for one grade must
        // therefore be reset when the holder shows another.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list.rvRecords, 0);
        for (int position = 0; position < adapter.getItemCount(); position++) {
            adapter.bindViewHolder(recycled, position);
            TextView shown = recycled.itemView.findViewById(R.id.grade);
            TextView fresh = card(list.rvRecords, position).findViewById(R.id.grade);
            assertEquals(fresh.getText().toString() + " " + fresh.getTextSize() + " " + fresh.getCurrentTextColor(),
                    shown.getText().toString() + " " + shown.getTextSize() + " " + shown.getCurrentTextColor());
        }
    }

    @Test
    public void anEntrustmentShowsItsGradeTreeAndSavesItsDatesAndSizes() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        assertEquals("恒丰商贸店招", detail.facilityName.getText().toString());
        // The grade text of the 21 grid cells in grades() order, before anything is graded.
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
        // Both dates go up with " 00:00:00" appended; height, size, area and the comment are
        // stored as typed, the comment under detectionResult.
        JSONObject saved = entrust("1");
        assertEquals("2024-05-06 00:00:00 2024-05-07 00:00:00 5.0 10×1.5 15 招牌安装牢固", String.join(" ", saved.getString("detectionStartTime"),
                saved.getString("detectionEndTime"), saved.getString("height"), saved.getString("facilitySize"), saved.getString("area"),
                saved.getString("detectionResult")));
    }

    @Test
    public void methodsTickedAndEquipmentBoundAreThereOnReopening() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        SignboardInspectMethodsActivity methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        // tap() clicks each card showing one of these texts; the save stores the two methods' ids
        // as methodIds.
        tap(methods.rvInspecMthd, "目测检查", "全站仪测量");
        methods.findViewById(R.id.saveBtn).performClick();
        confirm("检测方法保存成功！");
        assertEquals("[1,3]", entrust("1").getString("methodIds"));
        // On reopening, the ticked cards are read by their blue text.
        methods = (SignboardInspectMethodsActivity) next(detail, detail.findViewById(R.id.mthdBtn));
        assertEquals("[目测检查, 全站仪测量]", ticked(methods.rvInspecMthd).toString());

        SignboardEqpListActivity equipment = (SignboardEqpListActivity) next(detail, detail.findViewById(R.id.eqpBtn));
        // Colour 0 reads every card's texts, the code then the name for each of the four pieces of
        // equipment.
        assertEquals("[SB-001, 全站仪, SB-002, 钢卷尺, SB-003, 超声波探伤仪, SB-004, 接地电阻测试仪]", texts(equipment.rvInspecEqp, 0).toString());
        tap(equipment.rvInspecEqp, "钢卷尺", "接地电阻测试仪");
        equipment.findViewById(R.id.saveSelect).performClick();
        confirm("检测设备绑定成功！");
        // The bound equipment is stored as a JSON array of its code strings.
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
        // The save is refused with the approval message, and the stored height stays at 4.5
        // instead of the 9 typed.
        detail.height.setText("9");
        detail.findViewById(R.id.saveEntrust).performClick();
        confirm("当前委托已被审核或批准！");
        assertEquals("4.5", entrust("2").getString("height"));

        // Methods and equipment still show as ticked from the stored entrustment, and each of
        // their saves meets the same refusal.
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
        // The refused methods save leaves methodIds absent on entrustment 3.
        assertEquals(null, entrust("3").get("methodIds"));
    }

    @Test
    public void aPhotoWithItsDescriptionIsThereOnReopeningUntilDeleted() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        SignboardPhotoActivity photos = (SignboardPhotoActivity) next(detail, detail.findViewById(R.id.photoBtn));
        // The grid's adapter is set once the saved photos (none here) have loaded, and only then
        // does add put a cell in the grid.
        TestApp.await(photos.photoGw::getAdapter);
        photos.findViewById(R.id.addBtn).performClick();
        TestApp.await(() -> true);
        // Tapping the new cell's image opens the chooser; selectChoosePic starts a picker for a
        // result, answered below with a file URI.
        photos.photoGw.getAdapter().getView(0, null, photos.photoGw).findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectChoosePic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        File jpeg = new File(photos.getCacheDir(), "pick.jpg");
        // A four-byte file; the same length is checked again in the object store.
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        TestApp.await(() -> "1".equals(photos.photoCnt.getText().toString()));
        View cell = photos.photoGw.getAdapter().getView(0, null, photos.photoGw);
        EditText description = cell.findViewById(R.id.description);
        description.setText("立柱底部锈蚀");
        // The description is saved when its field loses focus, so the listener is called directly
        // with hasFocus false.
        description.getOnFocusChangeListener().onFocusChange(description, false);
        TestApp.await(() -> "立柱底部锈蚀".equals(server.store.all("signboardPhotos").getJSONObject(0).getString("description")));
        // The object under signboard/ plus the saved path holds the four picked bytes.
        assertEquals(4, server.object("signboard/" + server.store.all("signboardPhotos").getJSONObject(0).getString("path")).length);

        // A second photo screen loads from the server, so its count and description come from the
        // stored record.
        SignboardPhotoActivity again = (SignboardPhotoActivity) next(detail, detail.findViewById(R.id.photoBtn));
        TestApp.await(() -> "1".equals(again.photoCnt.getText().toString()));
        cell = again.photoGw.getAdapter().getView(0, null, again.photoGw);
        assertEquals("立柱底部锈蚀", ((EditText) cell.findViewById(R.id.description)).getText().toString());
        // A long press on the picture opens the dialog with delete; after the confirmation both
        // the shown count and the server's records drop to zero.
        cell.findViewById(R.id.cardImg).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).performClick();
        confirm("问题照片删除成功!");
        TestApp.await(() -> "0".equals(again.photoCnt.getText().toString()));
        assertEquals(0, server.store.all("signboardPhotos").size());
    }

    @Test
    public void aPhotoPickedFromTheGalleryReplacesTheTappedPhoto() throws Exception {
        SignboardPhotoActivity photos = photos("a.jpg", "b.jpg");
        // Position 1 is b.jpg with id 2; picking a file for it saves the pick under that id,
        // leaving a.jpg's record first and unchanged.
        photos.photoGw.performItemClick(photos.photoGw.getAdapter().getView(1, null, photos.photoGw), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectChoosePic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        File jpeg = new File(photos.getCacheDir(), "pick.jpg");
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        JSONObject saved = TestApp.await(() -> server.store.first("signboardPhotos", p -> p.getString("path").endsWith("pick.jpg")));
        assertEquals(2, saved.getIntValue("id"));
        assertEquals("a.jpg", server.store.all("signboardPhotos").getJSONObject(0).getString("path"));
    }

    @Test
    public void aNewPhotoCanBeAddedAgainAfterADeleteDropsTheUnsavedOne() throws Exception {
        SignboardPhotoActivity photos = photos("a.jpg");
        // Add puts an unsaved cell after a.jpg at position 1, which is then long-pressed and
        // deleted.
        photos.findViewById(R.id.addBtn).performClick();
        TestApp.await(() -> true);
        photos.photoGw.getAdapter().getView(1, null, photos.photoGw).findViewById(R.id.cardImg).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).performClick();
        confirm("问题照片删除成功!");
        TestApp.await(() -> "0".equals(photos.photoCnt.getText().toString()));
        photos.findViewById(R.id.addBtn).performClick();
        TestApp.await(() -> true);
        // After the delete, a second add shows no dialog and leaves the grid at one cell.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, photos.photoGw.getAdapter().getCount());
    }

    @Test
    public void aLongPressOnAPhotosDescriptionOpensItsDialogAndSelectsNoText() throws Exception {
        SignboardPhotoActivity photos = photos("a.jpg");
        TestApp.await(() -> photos.photoGw.getChildCount() == 1);
        EditText description = photos.photoGw.getChildAt(0).findViewById(R.id.description);
        description.setText("立柱底部锈蚀");
        // A real touch sequence: down, the main looper idled past the long-press timeout with 100
        // ms to spare, then up at the same point.
        long down = SystemClock.uptimeMillis();
        description.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        description.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        TestApp.await(() -> true);
        // A visible delPhoto shows that the photo dialog opened from a press on the description
        // field.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.delPhoto).getVisibility());
        // The press is the dialog's alone: the field starts no text selection under it
        assertFalse(description.hasSelection());
    }

    @Test
    public void aPhotoTheObjectStoreRefusesIsToldAsNotUploaded() throws Exception {
        SignboardPhotoActivity photos = photos();
        // The upload keys name an object store where nothing listens, so the put is refused
        JSONObject keys = TestApp.closedObjectStoreKeys().fluentPut("bucket", "signboard").fluentPut("fileName", "photo/pick.jpg");
        server.rest("/api/outdoorFacility/getPhotoUploadPath", r -> keys);
        photos.findViewById(R.id.addBtn).performClick();
        TestApp.await(() -> true);
        photos.photoGw.getAdapter().getView(0, null, photos.photoGw).findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectChoosePic).performClick();
        File jpeg = new File(photos.getCacheDir(), "pick.jpg");
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // A refused upload toasts 照片上传失败!, and no photo record is written.
        assertTrue(TestApp.await(() -> "照片上传失败!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.store.all("signboardPhotos").size());
    }

    @Test
    public void addTappedBeforeTheSavedPhotosComeLeavesAddWorkingOnceTheyDo() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        CountDownLatch tapped = new CountDownLatch(1);
        // The saved-photos request blocks on the latch, for at most ten seconds, so add is tapped
        // while the screen is still loading.
        server.rest("/api/outdoorFacility/getSavedPhotos", r -> {
            tapped.await(10, TimeUnit.SECONDS);
            return new JSONArray();
        });
        SignboardPhotoActivity photos = (SignboardPhotoActivity) next(detail, detail.findViewById(R.id.photoBtn));
        photos.findViewById(R.id.addBtn).performClick();
        // Releasing the latch lets the empty list arrive; add tapped after that must still add
        // exactly one cell.
        tapped.countDown();
        TestApp.await(photos.photoGw::getAdapter);
        photos.findViewById(R.id.addBtn).performClick();
        TestApp.await(() -> true);
        assertEquals(1, photos.photoGw.getAdapter().getCount());
    }

    @Test
    public void gradedPointsAreSavedAndTheRowsAndOverallGradeFollowThem() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        // Child 0..3 of each radio group is A, B, C, other; -1 leaves the point ungraded
        grade(detail, R.id.detailBtn, 0, 1);
        grade(detail, R.id.detailBtn1, 2);
        grade(detail, R.id.detailBtn2, 0, 0, 1, -1);
        grade(detail, R.id.detailBtn3, 0, 1, 0);
        grade(detail, R.id.detailBtn8, 0, 0, 0, 0, 0, 3);
        grade(detail, R.id.detailBtn13, 0, 0, 0, 0, 0);
        grade(detail, R.id.detailBtn9, 0);

        JSONObject entrust = entrust("1");
        JSONObject details = entrust.getJSONObject("details");
        assertEquals("基础外观完好，满足要求", details.getJSONObject("301").getString("detectionResult"));
        assertEquals("线缆敷设完好，满足要求", details.getJSONObject("330").getString("detectionResult"));
        assertEquals(0, details.getJSONObject("307").getIntValue("level"));
        // The value grade() types on the _04 screen behind detailBtn13 is stored as point 338's
        // calculationResult.
        assertEquals("12.5", details.getJSONObject("338").getString("calculationResult"));
        // pick() keeps the keys in the order asked and drops quotes; each item level is held as 1,
        // 2 or 3 for A, B, C.
        assertEquals("{1:2,3:3,4:2,2:3,6:2,12:1,17:1}", pick(entrust.getJSONObject("levels"), "1", "3", "4", "2", "6", "12", "17"));
        // An overall grade of 3 shows as C once onResume reloads the entrustment, while the first
        // item shows B.
        assertEquals(3, entrust.getIntValue("comprehensiveGrade"));
        detail.onResume();
        TestApp.await(() -> "C".equals(detail.compGrade.getText().toString()));
        assertEquals("B", detail.tvItem.getText().toString());
    }

    @Test
    public void eachSingleItemScreenSavesItsGradesAsTheSharedScreensAndTheGridReadThem() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        // The long-pressed button, the screen it opens, the points it saves and the child checked in each group (-1: none)
        Object[][] screens = {{R.id.detailBtn1, SignboardInspectDetailActivity_09.class, "303", new int[]{1}},
                {R.id.detailBtn5, SignboardInspectDetailActivity_05.class, "314 315", new int[]{0, 2}},
                {R.id.detailBtn6, SignboardInspectDetailActivity_06.class, "318 319", new int[]{2, 0}},
                {R.id.detailBtn7, SignboardInspectDetailActivity_07.class, "321 322", new int[]{2, 1}},
                {R.id.detailBtn9, SignboardInspectDetailActivity_10.class, "330 343", new int[]{0, 0}},
                {R.id.detailBtn11, SignboardInspectDetailActivity_11.class, "334", new int[]{2}},
                {R.id.detailBtn12, SignboardInspectDetailActivity_12.class, "335 336", new int[]{1, -1}}};
        for (Object[] s : screens) {
            // A long press on each button opens its own single-item screen, whose class must match
            // the table.
            Activity screen = longPress(detail, (Integer) s[0]);
            assertEquals(s[1], screen.getClass());
            // curMsgBean is private; its getDefaultC is awaited until non-null, so the default
            // texts have come before a grade is chosen.
            Field defaults = screen.getClass().getDeclaredField("curMsgBean");
            defaults.setAccessible(true);
            TestApp.await(() -> {
                try {
                    return ((DefaultMsgBean) defaults.get(screen)).getDefaultC();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            int[] children = (int[]) s[3];
            check(screen, children);
            String[] points = ((String) s[2]).split(" ");
            // The first group's child picks the stored default shown in rsltDet01: child 0 gives
            // defaultA, 1 defaultB, 2 defaultC. For detailBtn1 with {1} this is point 303's
            // defaultB.
            String point = server.store.first("signboardCheckPoints", p -> p.getString("id").equals(points[0])).getString("default" + "ABC".charAt(children[0]));
            assertEquals(point, ((EditText) screen.findViewById(R.id.rsltDet01)).getText().toString());
            screen.findViewById(R.id.saveBtn).performClick();
            // A, B, C are held as 1, 2, 3 and no grade as 0; _09 and _11 show no outcome alert, so wait for the stored grades
            String levels = Arrays.stream(children).mapToObj(c -> String.valueOf(c + 1)).collect(Collectors.joining(" "));
            assertEquals(levels, TestApp.await(() -> levels(points)));
        }
        for (Object[] s : screens) {
            // Reopened, each shows its own grades (no grade as the last button, 其他)
            int[] children = (int[]) s[3];
            // An unchecked group (-1) reads back as child 3, the last button, so {1, -1} gives
            // "[1, 3]".
            assertEquals(Arrays.toString(Arrays.stream(children).map(c -> c < 0 ? 3 : c).toArray()), checked(longPress(detail, (Integer) s[0])));
        }
        detail.onResume();
        TestApp.await(() -> "C".equals(detail.compGrade.getText().toString()));
        // The grid after all seven saves, reloaded through onResume.
        assertEquals("A a B b b C a a c C c C c C a a b c b -- --", grades(detail));
        // The shared screens, opened by a tap, read the same stored grades; groups beyond the
        // single screen's points stay unchecked (-1).
        assertEquals("[1]", checked(next(detail, detail.findViewById(R.id.detailBtn1))));
        assertEquals("[0, 2, -1, -1]", checked(next(detail, detail.findViewById(R.id.detailBtn5))));
        assertEquals("[1, 3, -1]", checked(next(detail, detail.findViewById(R.id.detailBtn12))));
    }

    @Test
    public void eachSharedScreenLabelsItsGroupsAfterThePointsTheySave() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        for (int button : new int[]{R.id.detailBtn4, R.id.detailBtn5, R.id.detailBtn6, R.id.detailBtn7, R.id.detailBtn10, R.id.detailBtn12}) {
            Activity screen = next(detail, detail.findViewById(button));
            // rows() waits for the detail list, so each label is compared only after the screen
            // has its data.
            List<JSONObject> rows = rows(screen);
            for (int i = 0; i < rows.size(); i++) {
                String id = rows.get(i).getString("testItemsId");
                // Group i's label is subTtl for the first, then subTtl1, subTtl2 and so on; each
                // must carry the name of the point its row saves (testItemsId).
                TextView label = screen.findViewById(screen.getResources().getIdentifier(i == 0 ? "subTtl" : "subTtl" + i, "id", screen.getPackageName()));
                assertEquals(label.getText().toString(), server.store.first("signboardCheckPoints", p -> p.getString("id").equals(id)).getString("name"));
            }
        }
    }

    @Test
    public void aCalculationPictureJustAddedCanBeDeletedAtOnce() throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        SignboardInspectDetailActivity_04 review = (SignboardInspectDetailActivity_04) next(detail, detail.findViewById(R.id.detailBtn13));
        // The add button starts a picker for a result, answered below with the content URI.
        review.findViewById(R.id.addComputePic).performClick();
        File jpeg = new File(review.getCacheDir(), "model.jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            // An 8x8 JPEG, so the preview decodes a real picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's document: its row gives the file's path (to the screen's loader), its stream the picture (to the preview)
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The cursor reports one row and answers every column with the file's path; observer
        // registration and close do nothing.
        shadowOf(review.getApplicationContext().getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getCount() { return 1; }
            @Override public void registerContentObserver(ContentObserver observer) { }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return jpeg.getPath(); }
            @Override public void close() { }
        });
        shadowOf(review.getContentResolver()).registerInputStream(picked, new FileInputStream(jpeg));
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestApp.await(() -> "计算模型照片保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.all("signboardComputePics").size());
        // A long press asks whether to delete; confirming removes the stored picture.
        review.computePic.performLongClick();
        confirm("是否要删除计算模型照片?");
        // The server empties its list before its answer reaches the screen, which then hides the picture
        TestApp.await(() -> review.computePic.getVisibility() == View.GONE);
        assertEquals(0, server.store.all("signboardComputePics").size());
        assertEquals(View.GONE, review.computePic.getVisibility());
    }

    /** The photo screen of HW2024-001's first item, showing saved photos (ids 1, 2, ...) stored under these paths. */
    private SignboardPhotoActivity photos(String... paths) throws Exception {
        SignboardEntrustDetailActivity detail = open("HW2024-001");
        // A first visit reads the id and testId extras the photo screen starts with, so the seeded
        // records belong to that item.
        Intent extras = next(detail, detail.findViewById(R.id.photoBtn)).getIntent();
        for (int i = 0; i < paths.length; i++) {
            // Each path gets a one-byte object and a record with id i + 1, so paths[0] is id 1.
            server.putObject("signboard/" + paths[i], new byte[]{1});
            server.store.add("signboardPhotos", new JSONObject().fluentPut("id", i + 1).fluentPut("path", paths[i])
                    .fluentPut("entrustmentDetailId", Integer.valueOf(extras.getStringExtra("id"))).fluentPut("testItemsId", Integer.valueOf(extras.getStringExtra("testId"))));
        }
        // A second visit loads the seeded records, and the count shown must equal the number of
        // paths.
        SignboardPhotoActivity photos = (SignboardPhotoActivity) next(detail, detail.findViewById(R.id.photoBtn));
        TestApp.await(() -> String.valueOf(paths.length).equals(photos.photoCnt.getText().toString()));
        return photos;
    }

    /** Opens the detail screen behind the button, checks each point's grade (child index), types a value and saves. */
    private static Activity grade(SignboardEntrustDetailActivity detail, int button, int... children) throws Exception {
        Activity screen = next(detail, detail.findViewById(button));
        // Waits for the screen's rows, so its radio groups are filled before any is checked.
        rows(screen);
        check(screen, children);
        // The _04 screen needs a value typed into rsltDet01 as well as its grades.
        if (screen instanceof SignboardInspectDetailActivity_04) {
            ((EditText) screen.findViewById(R.id.rsltDet01)).setText("12.5");
        }
        screen.findViewById(R.id.saveBtn).performClick();
        // The screen's save message is confirmed; the returned screen is still open.
        confirm("检测详情保存成功！");
        return screen;
    }

    /** The screen's rows (rsltList), once its detail list has come. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(Activity screen) throws Exception {
        // rsltList is private and read by reflection; an empty list counts as not yet loaded, so
        // null keeps the await polling.
        Field rows = screen.getClass().getDeclaredField("rsltList");
        rows.setAccessible(true);
        return TestApp.await(() -> {
            try {
                List<JSONObject> list = (List<JSONObject>) rows.get(screen);
                return list.isEmpty() ? null : list;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Checks child children[i] of radio group rgpDet0(i+1); -1 leaves it unchecked. */
    private static void check(Activity screen, int... children) {
        for (int i = 0; i < children.length; i++) {
            // -1 is skipped; otherwise group i is rgpDet0(i+1), so {2} checks child 2 of rgpDet01.
            if (children[i] >= 0) {
                group(screen, i).check(group(screen, i).getChildAt(children[i]).getId());
            }
        }
    }

    /** The checked child of each radio group of a screen, once its rows have come (-1: none). */
    private static String checked(Activity screen) throws Exception {
        List<Integer> children = new ArrayList<>();
        for (int i = 0; i < rows(screen).size(); i++) {
            RadioGroup group = group(screen, i);
            // With nothing checked the id is -1, findViewById gives null and indexOfChild returns
            // -1.
            children.add(group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
        }
        return children.toString();
    }

    private static RadioGroup group(Activity screen, int i) {
        // Resolves rgpDet01, rgpDet02 and so on by name at run time.
        return screen.findViewById(screen.getResources().getIdentifier("rgpDet0" + (i + 1), "id", screen.getPackageName()));
    }

    /** The single-item screen that a long press on the button opens. */
    private static Activity longPress(SignboardEntrustDetailActivity detail, int button) throws Exception {
        detail.findViewById(button).performLongClick();
        // The screen is built from the intent the long press started.
        return TestApp.start(TestApp.await(() -> shadowOf(detail).getNextStartedActivity()));
    }

    /** The stored levels of these points of entrustment 1, or null while one has none. */
    private String levels(String... points) {
        JSONObject details = entrust("1").getJSONObject("details");
        List<String> levels = new ArrayList<>();
        for (String point : points) {
            // Null while the details object or any of these points is missing, so an await keeps
            // polling until the save has landed.
            if (details == null || details.getJSONObject(point) == null) {
                return null;
            }
            levels.add(details.getJSONObject(point).getString("level"));
        }
        return String.join(" ", levels);
    }

    private static String pick(JSONObject from, String... keys) {
        // A LinkedHashMap keeps the keys in the order given; with quotes stripped the result reads
        // like {1:2,3:3}.
        JSONObject to = new JSONObject(new LinkedHashMap<>());
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to.toJSONString().replace("\"", "");
    }

    /** From home: 现场检测, then 户外设施检测. */
    private static SignboardInspectActivity list() throws Exception {
        // Logs in with the test account, then opens the 户外设施检测 item.
        SignboardInspectActivity list = (SignboardInspectActivity) items(home("zhangwei", "zw123456"), "户外设施检测");
        TestApp.await(() -> true);
        return list;
    }

    /** The entrustment numbers listed after a search with these filters (spinner position, texts, checked buttons). */
    private static List<String> search(SignboardInspectActivity list, int type, String date, String keyword, String number,
                                       int self, int status, int facility) throws Exception {
        // type is a spinner position; each of the three button ids is checked inside its own
        // parent RadioGroup.
        list.inspecSpin.setSelection(type);
        list.entrustDate.setText(date);
        list.keyword.setText(keyword);
        list.entrustNum.setText(number);
        for (int button : new int[]{self, status, facility}) {
            ((RadioGroup) list.findViewById(button).getParent()).check(button);
        }
        TestApp.await(() -> true);
        // The adapter is dropped first, so the await below waits for this search's reply and not
        // the previous adapter.
        list.rvRecords.setAdapter(null);
        list.findViewById(R.id.searchBtn).performClick();
        TestApp.await(() -> list.rvRecords.getAdapter());
        return entrusts(list);
    }

    /** The entrustment numbers that the list's adapter holds, each bound as its card. */
    private static List<String> entrusts(SignboardInspectActivity list) {
        List<String> numbers = new ArrayList<>();
        // Each position is bound on a fresh holder, so items off screen are read as well.
        for (int i = 0; i < list.rvRecords.getAdapter().getItemCount(); i++) {
            numbers.add(((TextView) card(list.rvRecords, i).findViewById(R.id.entrustNo)).getText().toString());
        }
        return numbers;
    }

    private static View card(RecyclerView view, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        // Each call makes and binds a fresh holder of view type 0, never attached to the
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Flings the list to its end and lets it settle, as a finger would. */
    private static void scrollToEnd(SignboardInspectActivity list) {
        // Smooth scroll to the last item, then three seconds of main-looper time for the scroll
        // and any page load it triggers.
        list.rvRecords.smoothScrollToPosition(list.rvRecords.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** All entrustments, then the card of this one: its detail, loaded. */
    private static SignboardEntrustDetailActivity open(String number) throws Exception {
        SignboardInspectActivity list = list();
        // The number filter can match several entrustments (HW2024-01 matches three), so the card
        // is found by its index in the result.
        int position = search(list, 0, "", "", number, R.id.selfAll, R.id.statusAll, R.id.typeAll).indexOf(number);
        SignboardEntrustDetailActivity detail = (SignboardEntrustDetailActivity) next(list, card(list.rvRecords, position).findViewById(R.id.cdviewList));
        // The detail is ready once its number is shown.
        TestApp.await(() -> number.equals(detail.entrustNo.getText().toString()));
        return detail;
    }

    /** The grade grid: each item's letter, then its rows'. */
    private static String grades(SignboardEntrustDetailActivity d) {
        List<String> texts = new ArrayList<>();
        // Each item's letter view followed by its sub-item views, 21 in all, in the order of the
        // expected strings.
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
                // For each text, every card holding a TextView with exactly that text is clicked,
                // so a text shown on two cards ticks both.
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
            // With colour 0 any text matches; otherwise only TextViews whose current colour equals
            // it.
            for (View text : views(card, v -> v instanceof TextView && (color == 0 || ((TextView) v).getCurrentTextColor() == color))) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The texts of the ticked (blue) cards. */
    private static List<String> ticked(RecyclerView view) throws Exception {
        // Ticked cards show their texts in Color.BLUE.
        return texts(view, Color.BLUE);
    }

    /** Each item of the list, bound as its card, once the list has come. */
    private static List<View> cards(RecyclerView view) throws Exception {
        // Waits for the adapter, then binds every item.
        TestApp.await(view::getAdapter);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            cards.add(card(view, i));
        }
        return cards;
    }

    private JSONObject entrust(String id) {
        // The stored entrustment whose id string matches, read back to check what a save wrote.
        return server.store.first("signboardEntrusts", e -> e.getString("id").equals(id));
    }
}
