/*
 * Binds the views of a qualification-level layout into fields of the given fragment, following
 * Butter Knife's Unbinder contract. The constructor looks up each view by id in the source view
 * and assigns it to its field, and unbind() clears the same fields again. The binding keeps a
 * reference to the fragment until unbind() runs, and unbind() may be called only once.
 */
package com.quaromex.xieshi.module.mis.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class QualificationLevelFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind(), which clears it first so that a second call can
	 * be detected.
	 */
	private QualificationLevelFragment target;

	public QualificationLevelFragment_ViewBinding(QualificationLevelFragment target,
			View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the field in the quoted description, if the id is
		// missing from the layout or the view is not of the given class, so the layout and the
		// field types must match.
		target.memberQlCategory = Utils.findRequiredViewAsType(source, R.id.member_ql_category, "field 'memberQlCategory'", TextView.class);
		target.memberQlBuildingMaterials = Utils.findRequiredViewAsType(source, R.id.member_ql_building_materials, "field 'memberQlBuildingMaterials'", TextView.class);
		target.memberQlBasement = Utils.findRequiredViewAsType(source, R.id.member_ql_basement, "field 'memberQlBasement'", TextView.class);
		target.memberQlStructure = Utils.findRequiredViewAsType(source, R.id.member_ql_structure, "field 'memberQlStructure'", TextView.class);
		target.memberQlSteelStructure = Utils.findRequiredViewAsType(source, R.id.member_ql_steel_structure, "field 'memberQlSteelStructure'", TextView.class);
		target.memberQlIndoorEnv = Utils.findRequiredViewAsType(source, R.id.member_ql_indoor_env, "field 'memberQlIndoorEnv'", TextView.class);
		target.memberQlCurtainEnergy = Utils.findRequiredViewAsType(source, R.id.member_ql_curtain_energy, "field 'memberQlCurtainEnergy'", TextView.class);
		target.memberQlCurtainWindow = Utils.findRequiredViewAsType(source, R.id.member_ql_curtain_window, "field 'memberQlCurtainWindow'", TextView.class);
		target.memberQlVentilation = Utils.findRequiredViewAsType(source, R.id.member_ql_ventilation, "field 'memberQlVentilation'", TextView.class);
		// From here through the greening entry, views are bound as ImageView rather than TextView;
		// changing the widget type in the layout means changing the class passed here as well.
		target.memberQlIndoorGreat = Utils.findRequiredViewAsType(source, R.id.member_ql_indoor_great, "field 'memberQlIndoorGreat'", ImageView.class);
		target.memberQlEfficiency = Utils.findRequiredViewAsType(source, R.id.member_ql_efficiency, "field 'memberQlEfficiency'", ImageView.class);
		target.memberQlDeformationQuality = Utils.findRequiredViewAsType(source, R.id.member_ql_deformation_quality, "field 'memberQlDeformationQuality'", ImageView.class);
		target.memberQlStaticElectricity = Utils.findRequiredViewAsType(source, R.id.member_ql_static_electricity, "field 'memberQlStaticElectricity'", ImageView.class);
		target.memberQlGreening = Utils.findRequiredViewAsType(source, R.id.member_ql_greening, "field 'memberQlGreening'", ImageView.class);
		// The view is bound as a ScrollView, whatever the field name suggests.
		target.contentLinear = Utils.findRequiredViewAsType(source, R.id.content_linear, "field 'contentLinear'", ScrollView.class);
		target.noQualificationLevel = Utils.findRequiredViewAsType(source, R.id.no_qualification_level, "field 'noQualificationLevel'", TextView.class);
		// The field name differs from its id, content_loading_layout; renaming either side means
		// updating this line.
		target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.content_loading_layout, "field 'loadingLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		QualificationLevelFragment target = this.target;
		// Once target is null the bindings were already cleared, so a repeated unbind() fails
		// loudly instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting each field to null drops the fragment's references to the views, so the old view
		// hierarchy is not kept reachable after unbinding.
		target.memberQlCategory = null;
		target.memberQlBuildingMaterials = null;
		target.memberQlBasement = null;
		target.memberQlStructure = null;
		target.memberQlSteelStructure = null;
		target.memberQlIndoorEnv = null;
		target.memberQlCurtainEnergy = null;
		target.memberQlCurtainWindow = null;
		target.memberQlVentilation = null;
		target.memberQlIndoorGreat = null;
		target.memberQlEfficiency = null;
		target.memberQlDeformationQuality = null;
		target.memberQlStaticElectricity = null;
		target.memberQlGreening = null;
		target.contentLinear = null;
		target.noQualificationLevel = null;
		target.loadingLayout = null;
	}
}
