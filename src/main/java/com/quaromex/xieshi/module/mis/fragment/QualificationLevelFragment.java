/*
 * Shows the qualification levels of one member unit. newInstance stores the member code in the
 * arguments, and onCreateView binds the views and calls load. load posts the token and the code as
 * a JSON string to the MIS service. On success, show fills the text levels, marks the special
 * qualifications, then swaps the loading layout for the content. On failure, the server's message
 * replaces the content. onDestroyView unbinds the views, so both callbacks first check getView()
 * and drop a reply that comes after the view is gone.
 */
package com.quaromex.xieshi.module.mis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.QualificationLevelBean;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

/**
 * 资质等级: the qualification levels of the member unit whose code is the argument "MemberCode".
 * The loading layout shows until the server answers; then the levels, or the server's message
 * (a unit without qualifications, a failed request) in noQualificationLevel.
 */
public class QualificationLevelFragment extends Fragment {

    @BindView(R.id.member_ql_category)
    TextView memberQlCategory;
    @BindView(R.id.member_ql_building_materials)
    TextView memberQlBuildingMaterials;
    @BindView(R.id.member_ql_basement)
    TextView memberQlBasement;
    @BindView(R.id.member_ql_structure)
    TextView memberQlStructure;
    @BindView(R.id.member_ql_steel_structure)
    TextView memberQlSteelStructure;
    @BindView(R.id.member_ql_indoor_env)
    TextView memberQlIndoorEnv;
    @BindView(R.id.member_ql_curtain_energy)
    TextView memberQlCurtainEnergy;
    @BindView(R.id.member_ql_curtain_window)
    TextView memberQlCurtainWindow;
    @BindView(R.id.member_ql_ventilation)
    TextView memberQlVentilation;
    //专项资质：有则选中
    @BindView(R.id.member_ql_indoor_great)
    ImageView memberQlIndoorGreat;
    @BindView(R.id.member_ql_efficiency)
    ImageView memberQlEfficiency;
    @BindView(R.id.member_ql_deformation_quality)
    ImageView memberQlDeformationQuality;
    @BindView(R.id.member_ql_static_electricity)
    ImageView memberQlStaticElectricity;
    @BindView(R.id.member_ql_greening)
    ImageView memberQlGreening;
    @BindView(R.id.content_linear)
    ScrollView contentLinear;
    @BindView(R.id.no_qualification_level)
    TextView noQualificationLevel;
    @BindView(R.id.content_loading_layout)
    RelativeLayout loadingLayout;

    /**
     * Holds the ButterKnife binding made in onCreateView. onDestroyView releases it, and the bound
     * view fields must not be used after that.
     */
    private Unbinder unbinder;

    public static QualificationLevelFragment newInstance(String memberCode) {
        Bundle args = new Bundle();
        // load reads the code back under this same key, so a change here must be made there too.
        args.putString("MemberCode", memberCode);
        QualificationLevelFragment fragment = new QualificationLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs again each time the view is recreated, so every new view makes a fresh request to the
     * server.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qualification_level, container, false);
        // Binding must come before load, so that the fields are set by the time a reply arrives.
        unbinder = ButterKnife.bind(this, view);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void load() {
        JsonObject params = new JsonObject();
        params.addProperty("Token", Constants.User.GET_TOKEN());
        // requireArguments throws if the fragment was made without arguments, so create it through
        // newInstance.
        params.addProperty("MemberCode", requireArguments().getString("MemberCode"));
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getQualificationLevel(params.toString())
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<QualificationLevelBean>() {
                    @Override
                    public void success(QualificationLevelBean level) {
                        // The views are gone once the page has left the pager.
                        if (getView() != null) {
                            show(level);
                        }
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        // This is the same guard as in success: once the view is destroyed, the
                        // bound fields can no longer be used.
                        if (getView() != null) {
                            loadingLayout.setVisibility(View.GONE);
                            // The message comes from the ResponseThrowable, so the screen shows
                            // whatever the server or the network layer reported.
                            noQualificationLevel.setText(e.message);
                            noQualificationLevel.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Runs only while the view exists. The level texts are shown exactly as the server sent them.
     */
    private void show(QualificationLevelBean level) {
        memberQlCategory.setText(level.getCategory());
        memberQlBuildingMaterials.setText(level.getBuildingMaterials());
        memberQlBasement.setText(level.getBasement());
        memberQlStructure.setText(level.getStructure());
        memberQlSteelStructure.setText(level.getSteelStructure());
        memberQlIndoorEnv.setText(level.getIndoorEnv());
        memberQlCurtainEnergy.setText(level.getCurtainEnergy());
        memberQlCurtainWindow.setText(level.getCurtainWindow());
        memberQlVentilation.setText(level.getVentilation());
        // Each special qualification only sets the selected state of its image. A qualification
        // the unit lacks stays unselected, so its image keeps its normal look.
        memberQlIndoorGreat.setSelected(level.isIndoorGreat());
        memberQlEfficiency.setSelected(level.isEfficiency());
        memberQlDeformationQuality.setSelected(level.isDeformationQuality());
        memberQlStaticElectricity.setSelected(level.isStaticElectricity());
        memberQlGreening.setSelected(level.isGreening());
        // The content is revealed only after every field is set, so a half-filled page never
        // shows.
        loadingLayout.setVisibility(View.GONE);
        contentLinear.setVisibility(View.VISIBLE);
    }
}
