/*
 * Holds one JSON payload as a string, tagged with its instrument kind and, for staged kinds, with
 * which message it is; DataType groups the stages of each staged kind, each group ending with an
 * END value.
 */
package com.fenvotia.parser;

public class ComponentData {
	
	public String compoentJson; //组xxxJsonObject.ToString() 
	public ComponentType componentType;
	public DataType dataType;

	public enum ComponentType {
		COMPONENT_LOWSTRAIN,
		COMPONENT_SONICWAVE,
		COMPONENT_HT,
		COMPONENT_REBAR,

		COMPONENT_R82,
		COMPONENT_ZCW,
		COMPONENT_ZSW,
		COMPONENT_CRACKW_WIDTH;
	}
	
	//组成数据类型
	public enum DataType{
		LOWSTRAIN_INFO, //低应变构建的信息
		
		LOWSTRAIN_DATA, //低应变构件的"测区数据"
		LOWSTRAIN_END,
		
		SONICWAVE_INFO,
		SONICWAVE_FACE, //构建的"测面信息"
		SONICWAVE_DATA,
		SONICWAVE_END,
		
		HT_INFO,
		HT_DATA,
		HT_AREA_DATA,
		HT_END,
		
		REBAR_STRAIN,
		REBAR_DATA,
		REBAR_END;
	}
	
}
