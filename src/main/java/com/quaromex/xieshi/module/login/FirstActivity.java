/*
 * Builds the home screen: a vertical run of buttons, one per top-level screen, and a text block of
 * hourly weather. On load, two independent requests start. One fetches a jwt and stores it for the
 * REST screens. The other asks for the hourly weather at place(), which is the first last-known
 * location from an enabled provider when location permission is granted, or the fixed default
 * otherwise. Both requests read the "Token" stored by LoginActivity at log-in.
 */
package com.quaromex.xieshi.module.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.quaromex.xieshi.module.construction.ConstructionSearchActivity;
import com.quaromex.xieshi.module.construction.PreMakeSampleActivity;
import com.quaromex.xieshi.module.dataexamine.ExamineReportDetailActivity;
import com.quaromex.xieshi.module.device.DeviceManagmentActivity;
import com.quaromex.xieshi.module.foundationpile.ProjectListActivity;
import com.quaromex.xieshi.module.login.repository.LoginRepository;
import com.quaromex.xieshi.module.mis.activities.MisGuideActivity;
import com.quaromex.xieshi.module.todaystatistics.SiteSearchByConditionActivity;
import com.quaromex.xieshi.module.unqualified.UnqualifiedSearchActivity;
import com.quaromex.xieshi.module.onsiteExam.SelectExamItemActivity;
import com.quaromex.xieshi.module.scan.PrintDataActivity;
import com.quaromex.xieshi.module.weather.bean.Hourbean;
import com.quaromex.xieshi.set.PasswordActivity;
import com.quaromex.xieshi.set.ServiceActivity;
import com.valvirel.Pro.common.Util.SPUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页: the hourly weather where the device is, and one entry per top-level screen.
 */
public class FirstActivity extends XieShiSlidingMenuActivity {

    /** Where the weather is asked for when the device has no location: Shanghai's centre. */
    private static final double DEFAULT_JD = 121.47;
    /**
     * Latitude; DEFAULT_JD is the longitude, matching place()'s longitude-first order.
     */
    private static final double DEFAULT_WD = 31.23;

    private TextView weatherText;
    private LinearLayout entries;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first;
    }

    @Override
    protected void initView() {
        setTitle("首页");
        weatherText = findViewById(R.id.tv_weather);
        entries = findViewById(R.id.entries);
        // One line per top-level screen, e.g. addEntry("设备借用", new Intent(this, DeviceManagmentActivity.class));
        addEntry("MIS", new Intent(this, MisGuideActivity.class));
        addEntry("修改密码", new Intent(this, PasswordActivity.class));
        addEntry("客服热线", new Intent(this, ServiceActivity.class));
        addEntry("工地定位", new Intent(this, PreMakeSampleActivity.class).putExtra("from", "工地定位"));
        addEntry("取样制样", new Intent(this, PreMakeSampleActivity.class).putExtra("from", "取样制样"));
        addEntry("设备借用", new Intent(this, DeviceManagmentActivity.class));
        addEntry("今日统计", new Intent(this, SiteSearchByConditionActivity.class));
        addEntry("不合格报告", new Intent(this, UnqualifiedSearchActivity.class));
        addEntry("数据审核", new Intent(this, ExamineReportDetailActivity.class));
        addEntry("现场检测", new Intent(this, SelectExamItemActivity.class));
        addEntry("工程查询", new Intent(this, ConstructionSearchActivity.class));
        addEntry("桩基项目", new Intent(this, ProjectListActivity.class));
        addEntry("打印数据", new Intent(this, PrintDataActivity.class));
    }

    @Override
    protected void initData() {
        // The jwt and the weather requests are not chained; the weather call does not wait for the
        // jwt.
        fetchJwt();
        double[] place = place();
        // place() returns longitude first, so place[0] is sent as the longitude and place[1] as
        // the latitude.
        new LoginRepository().getHourWeather(SPUtil.getSPLSUtil("Token", ""), String.valueOf(place[0]), String.valueOf(place[1]),
                new ResponseObserver<Hourbean>() {
                    @Override
                    public void success(Hourbean hourbean) {
                        // One line per hour, such as "09:00  晴  20℃". trim drops the newline after
                        // the last line, and an empty hour list leaves the text empty.
                        StringBuilder text = new StringBuilder();
                        for (Hourbean.Hour hour : hourbean.getHours()) {
                            text.append(hour.getTime()).append("  ").append(hour.getWeather())
                                    .append("  ").append(hour.getTemperature()).append("℃\n");
                        }
                        weatherText.setText(text.toString().trim());
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        // On failure the text block shows the error message instead of the
                        // weather.
                        weatherText.setText(e.message);
                    }
                });
    }

    /** The REST screens opened from here send the jwt kept under "jwt_key", as MakeSampleActivity keeps it. */
    private void fetchJwt() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtil.getSPLSUtil("Token", ""));
        map.put("account", SPUtil.getSPConfig("USERNAME", ""));
        map.put("userId", SPUtil.getSPConfig("user_id", ""));
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class).getMakeSampleJwt(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        // Stored with the "Bearer " prefix ready for an Authorization header. A
                        // failed fetch leaves any earlier value under "jwt_key" unchanged.
                        SPUtil.setSPLSUtil("jwt_key", "Bearer " + data.get("jwt"));
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    /** A button that opens a screen. */
    private void addEntry(String title, Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        // The same Intent object is started on every tap.
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }

    /** The device's last known longitude and latitude, or the default place. */
    private double[] place() {
        // Either fine or coarse permission is enough. Without both, no location is read and the
        // default is used.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers, in the order the manager lists them; the first one with a
            // cached fix wins, however old that fix is.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLongitude(), location.getLatitude()};
                }
            }
        }
        return new double[]{DEFAULT_JD, DEFAULT_WD};
    }
}
