/*
 * Lists a year's annual-leave applications in one state, page by page, through a data source that
 * MisAnnualLeaveDataFactory creates. search copies the spinner choices into the factory, then
 * reload asks for a new data source, which starts again from the first page. Every new data source
 * also reports whether the user may approve. That value chooses which of the two button bars
 * shows, and it is what allows a tap on an application awaiting approval to open the approve or
 * reject dialog. Applying, approving and rejecting all end in reloadsAfter, which shows a toast
 * and reloads on success.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.adapter.AnnualLeaveListAdapter;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;
import com.quaromex.xieshi.module.mis.datasource.MisAnnualLeaveDataFactory;
import com.quaromex.xieshi.module.mis.datasource.MisAnnualLeaveDataSource;
import com.quaromex.xieshi.module.mis.datasource.MisPagedDataSource;
import com.quaromex.xieshi.module.mis.model.MisAnnualLeaveRepository;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年假管理: the annual-leave applications of a year and a state, a page at a time. The year and state
 * texts open their spinners, 查询 loads the choice and a pull reloads it. 申请 files an application.
 * An approver has the second bar, whose 审批 lists the applications awaiting approval; a tap on one
 * of those approves it or turns it down.
 */
public class MisAnnualLeaveManageActivity extends NavigationActivity {

    /**
     * The index matters: 0 means every state and sends "", 1 is the state the 审批 button selects
     * and the only one a tap can act on.
     */
    private static final String[] STATES = {"全部", "待审批", "已批准", "已驳回"};

    @BindView(R.id.sp_nj_nianfen)
    Spinner spNJYear;
    @BindView(R.id.sp_nj_zt)
    Spinner spNJState;
    @BindView(R.id.bt_nj_search)
    Button btNjSearch;
    @BindView(R.id.bt_njtwo_sq)
    Button btNjtwoSq;
    @BindView(R.id.bt_njtwo_sp)
    Button btNjtwoSp;
    @BindView(R.id.ll_nj_two)
    LinearLayout llNjTwo;
    @BindView(R.id.bt_njone_sq)
    Button btNjoneSq;
    @BindView(R.id.ll_nj_one)
    LinearLayout llNjOne;
    @BindView(R.id.activity_misnianjia)
    LinearLayout activityMisnianjia;
    @BindView(R.id.rv_mis_annual_leave)
    RecyclerView annualLeaveRv;
    @BindView(R.id.mis_annual_leave_refresh)
    SwipeRefreshLayout misAnnualLeaveRefresh;
    @BindView(R.id.tv_mis_annual_leave_year)
    TextView tvMisAnnualLeaveYear;
    @BindView(R.id.tv_mis_annual_leave_state)
    TextView tvMisAnnualLeaveState;

    /**
     * Keeps the current year and state; each data source it creates reads them, so set them before
     * reload.
     */
    private final MisAnnualLeaveDataFactory dataFactory = new MisAnnualLeaveDataFactory();
    private final MisAnnualLeaveRepository repository = new MisAnnualLeaveRepository();
    private boolean canApprove;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_annual_leave;
    }

    @Override
    protected void initView() {
        setTitle("年假管理");
        // This year and the five before it; the factory starts at this year and every state.
        List<String> years = new ArrayList<>();
        // For a current year Y the list is Y, Y-1 … Y-5, with Y at index 0, so the spinner starts
        // on this year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 6; i++) {
            years.add(String.valueOf(year - i));
        }
        spNJYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        spNJState.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, STATES));
        // The spinners are opened from the text views, so these listeners copy each choice into
        // its text view.
        spNJYear.setOnItemSelectedListener(showsChoiceIn(tvMisAnnualLeaveYear));
        spNJState.setOnItemSelectedListener(showsChoiceIn(tvMisAnnualLeaveState));

        AnnualLeaveListAdapter adapter = new AnnualLeaveListAdapter(this::onItemClick);
        annualLeaveRv.setLayoutManager(new LinearLayoutManager(this));
        annualLeaveRv.setAdapter(adapter);
        // Connects the factory's current data source to the adapter and the swipe layout; the
        // first load starts here, with no search call needed.
        MisPagedDataSource.show(this, dataFactory, dataFactory.getAnnualLeaveDataSource(), adapter, misAnnualLeaveRefresh);
        // switchMap follows whichever data source is current, so a reload swaps in the new
        // source's approver flag instead of keeping the old one.
        Transformations.switchMap(dataFactory.getAnnualLeaveDataSource(), MisAnnualLeaveDataSource::getCanApprove)
                .observe(this, approver -> {
                    // Kept in a field for onItemClick. An approver sees bar two, with 申请 and 审批;
                    // anyone else sees bar one, with 申请 only.
                    canApprove = approver;
                    llNjOne.setVisibility(approver ? View.GONE : View.VISIBLE);
                    llNjTwo.setVisibility(approver ? View.VISIBLE : View.GONE);
                });
    }

    @OnClick({R.id.bt_nj_search, R.id.bt_njtwo_sq, R.id.bt_njtwo_sp, R.id.bt_njone_sq,
            R.id.tv_mis_annual_leave_year, R.id.tv_mis_annual_leave_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mis_annual_leave_year:
                spNJYear.performClick();
                break;
            case R.id.tv_mis_annual_leave_state:
                spNJState.performClick();
                break;
            case R.id.bt_nj_search:
                search();
                break;
            case R.id.bt_njone_sq:
            case R.id.bt_njtwo_sq:
                apply();
                break;
            case R.id.bt_njtwo_sp:
                //待审批的申请
                spNJState.setSelection(1);
                search();
                break;
        }
    }

    /** Loads the year and state chosen on the spinners; 全部 is every state (""). */
    private void search() {
        // The year goes as the spinner's string, such as "Y-2", not as a number.
        dataFactory.setYear((String) spNJYear.getSelectedItem());
        int state = spNJState.getSelectedItemPosition();
        // Position 2 sends 已批准 and 0 sends "", so the server receives the state's text, not its
        // index.
        dataFactory.setState(state == 0 ? "" : STATES[state]);
        reload();
    }

    /** A new data source, made by the factory with its year and state, loads from the first page. */
    private void reload() {
        MisPagedDataSource.reload(dataFactory.getAnnualLeaveDataSource());
    }

    /** 年假申请: start date (yyyy-MM-dd), days and reason. */
    private void apply() {
        // Inflated with no parent because the dialog supplies the container.
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_mis_annual_leave_apply, null);
        new AlertDialog.Builder(this)
                .setTitle("年假申请")
                .setView(form)
                .setPositiveButton("提交", (dialog, which) -> {
                    // An empty days field sends 0; the other two fields are sent trimmed as typed.
                    String days = ((EditText) form.findViewById(R.id.et_leave_days)).getText().toString().trim();
                    repository.apply(Constants.User.GET_TOKEN(),
                            ((EditText) form.findViewById(R.id.et_leave_start)).getText().toString().trim(),
                            TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days),
                            ((EditText) form.findViewById(R.id.et_leave_reason)).getText().toString().trim(),
                            reloadsAfter("申请已提交"));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** An approver's tap on an application awaiting approval: 同意 approves it, 驳回 turns it down. */
    private void onItemClick(MisAnnualLeaveData.AnnualLeaveBean bean) {
        // Returns unless the user is an approver and the application's status text is exactly 待审批,
        // so taps on others do nothing.
        if (!canApprove || !STATES[1].equals(bean.getStatus())) {
            return;
        }
        LSAlert.showDialog(this, "审批", bean.getName() + "申请年假" + bean.getDays() + "天（" + bean.getStartDate() + "起）",
                "同意", "驳回", new LSAlert.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Both buttons send a request: true approves, false rejects, and each
                        // reloads with its own message.
                        repository.approve(Constants.User.GET_TOKEN(), bean.getId(), true, reloadsAfter("已批准"));
                    }

                    @Override
                    public void onCancel() {
                        repository.approve(Constants.User.GET_TOKEN(), bean.getId(), false, reloadsAfter("已驳回"));
                    }
                });
    }

    /**
     * Each call builds a new observer with its own message. The id returned on success is not
     * used; the list is reloaded instead, so the changed row shows its new state.
     */
    private ResponseObserver<String> reloadsAfter(String message) {
        return new ResponseObserver<String>() {
            @Override
            public void success(String id) {
                ToastUtil.showShort(message);
                reload();
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                LSAlert.showAlert(MisAnnualLeaveManageActivity.this, e.message);
            }
        };
    }

    /**
     * onNothingSelected does nothing, so the text keeps the last choice shown.
     */
    private static AdapterView.OnItemSelectedListener showsChoiceIn(TextView text) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                text.setText(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }
}
