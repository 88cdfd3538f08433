/*
 * Shows the pile projects from the view model in two tabs that share one screen: a Baidu map with
 * a marker for each project whose coordinates are set, and a two-line list of name and address.
 * The map's my-location layer is fed by a lifecycle observer that follows the activity's
 * lifecycle. projects keeps every answered row in list order, so a list position indexes it
 * directly. Picking a row switches to the map tab and zooms to that site, or toasts if the project
 * has no coordinates. The map tab is shown first.
 */
package com.quaromex.xieshi.module.foundationpile;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.foundationpile.viewmodel.ProjectListViewModel;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.lib_map.BaiduMapLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桩基项目: the company's pile projects on the map (a marker at each located site, and the user's
 * position) or as a list; a project picked in the list is shown on the map.
 */
public class ProjectListActivity extends BaseVMActivity<ProjectListViewModel> {

    /**
     * Tab label colours: SELECTED marks the visible tab and UNSELECTED the hidden one.
     */
    private static final int SELECTED = Color.parseColor("#3F51B5");
    private static final int UNSELECTED = Color.parseColor("#666666");
    /**
     * Zoom used only when jumping to a project picked in the list; the first-marker centring keeps
     * the current zoom.
     */
    private static final float SITE_ZOOM = 17f;

    MapView mMapView;
    ListView listView;
    LinearLayout llMapButton;
    TextView tvMapText;
    LinearLayout llProjectButton;
    TextView tvProjectText;
    ImageView ivMap;
    ImageView ivProject;

    /** The markers of the located sites. */
    final List<Marker> markers = new ArrayList<>();
    /**
     * Appended in the same order as the adapter rows, which is what lets onItemClick use the list
     * position as an index here.
     */
    private final List<JSONObject> projects = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foundationpile_projectlist;
    }

    @Override
    protected void initView() {
        setTitle("桩基项目");
        // The my-location layer must be enabled before any MyLocationData is set, or the position
        // dot is not drawn.
        BaiduMap map = mMapView.getMap();
        map.setMyLocationEnabled(true);
        BaiduMapLifecycle lifecycle = new BaiduMapLifecycle(this, mMapView);
        // Each fix moves the user's dot, and its radius becomes the accuracy circle.
        lifecycle.setBdLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                map.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
            }

            @Override
            public void onConnectHotSpotMessage(String message, int state) {
            }
        });
        // Registering the observer with the activity lifecycle passes the activity's lifecycle
        // events on to the map view and the location listener.
        getLifecycle().addObserver(lifecycle);
        mapButtonDidClick();
    }

    @Override
    protected void initData() {
        mViewModel.getProjectList();
    }

    @Override
    protected void observerData() {
        mViewModel.getProjects().observe(this, this::showProjects);
    }

    private void showProjects(JSONArray data) {
        // One row per project, so rows always match projects one to one, while markers holds only
        // the located ones. Marker indexes therefore need not match list positions.
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject project = data.getJSONObject(i);
            projects.add(project);
            Map<String, String> row = new HashMap<>();
            row.put("name", project.getString("contractProjectName"));
            row.put("address", project.getString("projectAddress"));
            rows.add(row);
            LatLng site = site(project);
            if (site != null) {
                markers.add((Marker) mMapView.getMap().addOverlay(new MarkerOptions().position(site)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))));
            }
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The view centres on the first located project; with no located project the map stays
        // where it was.
        if (!markers.isEmpty()) {
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(markers.get(0).getPosition()));
        }
    }

    /** A project picked in the list: its site on the map, if it has one. */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes projects because both lists were filled in the same order in
        // showProjects.
        LatLng site = site(projects.get(position));
        if (site == null) {
            ToastUtil.showShort("该项目尚未定位");
            return;
        }
        // The map tab is shown before the camera moves, so the user sees the jump.
        mapButtonDidClick();
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(site, SITE_ZOOM));
    }

    public void mapButtonDidClick() {
        showTab(true);
    }

    public void projectButtonDidClick() {
        showTab(false);
    }

    private void showTab(boolean map) {
        mMapView.setVisibility(map ? View.VISIBLE : View.GONE);
        listView.setVisibility(map ? View.GONE : View.VISIBLE);
        tvMapText.setTextColor(map ? SELECTED : UNSELECTED);
        tvProjectText.setTextColor(map ? UNSELECTED : SELECTED);
        // The icon of the hidden tab is dimmed to 40 percent opacity.
        ivMap.setAlpha(map ? 1f : 0.4f);
        ivProject.setAlpha(map ? 0.4f : 1f);
    }

    /** The site "longitude,latitude", or null before it is located. */
    private static LatLng site(JSONObject project) {
        // Longitude comes first in the stored text, so "121.5,31.2" becomes LatLng(31.2, 121.5),
        // which takes latitude first. The text must hold two comma-separated numbers.
        String coordinates = project.getString("coordinates");
        if (coordinates == null || coordinates.isEmpty()) {
            return null;
        }
        String[] parts = coordinates.split(",");
        return new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }
}
