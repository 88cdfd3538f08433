/*
 * Wraps one crack-width reading and its inspection form id into a single JSON component tagged
 * COMPONENT_CRACKW_WIDTH.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CrackWidthComponentBuilder extends ComponentBuilderBase {

	private CrackWidthInfo crackWidth;
	private String inspectionFormId;
	
	/**
	 * 单一构造函数
	 * @param crackWidth 裂缝宽度实体
	 * @param inspectionFormId 检测单记录Id
	 */
	public CrackWidthComponentBuilder(CrackWidthInfo crackWidth, String inspectionFormId){
		this.crackWidth = crackWidth;
		this.inspectionFormId = inspectionFormId;
	}
	
	
	/**
	 * dataType stays null here. org.json drops a key whose value is null, so any unset field of
	 * the reading is missing from the output rather than written as null.
	 */
	public ComponentData buildComponent() throws JSONException{
		ComponentData component = new ComponentData();
		component.componentType = ComponentData.ComponentType.COMPONENT_CRACKW_WIDTH;
		JSONObject json = new JSONObject();
		
		json.put("inspectionFormId", inspectionFormId);
		json.put("name", crackWidth.getName());
		json.put("width", crackWidth.getWidth());
		json.put("factor", crackWidth.getFactor());
		json.put("startX", crackWidth.getStartX());
		json.put("startY", crackWidth.getStartY());
		json.put("endX", crackWidth.getEndX());
		json.put("endY", crackWidth.getEndY());

		
		component.compoentJson = json.toString();
		return component;
	}
	
}
