/*
 * Turns one HtComponent into sonic-wave JSON payloads: info, data and end, each wrapped in a
 * ComponentPayload. The component's holes and areas are parallel lists in which index i is section
 * i. buildDataReport walks areas and calls buildSectionCurve for each index to nest that section's
 * per-point data. Each payload carries the form id given to the constructor, and the info payload
 * also carries the file name.
 */
package app.inspection.report;

import app.inspection.ComponentPayload;
import app.inspection.payload.ht.DayBlock;
import app.inspection.payload.ht.HtArea;
import app.inspection.payload.ht.HtComponent;
import app.bytes.SeriesHelper;
import protocol.util.FileLogger;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonicWaveReporter extends ReportBuilderBase {
	private HtComponent component;
	private String formId;
	private String fileName;

	public SonicWaveReporter(HtComponent component, String inspectionFormId, String sonic){
		this.component = component;
		formId = inspectionFormId;
		fileName = sonic;
	}
	/**
	 * Pairs holes and areas at index sectionNo. The hole's points list sets the number of
	 * sectionData entries, so day.sampleList must have at least that many entries.
	 */
	public JSONObject buildSectionCurve(int sectionNo) throws JSONException {
		JSONObject curve = new JSONObject();
		curve.put("inspectionFormId", formId);
		curve.put("serialNo", component.reviewerName);
		curve.put("depth", "");

		JSONArray sectionData = new JSONArray();
		HtArea area = component.holes.get(sectionNo);
		DayBlock day = component.areas.get(sectionNo);
		for (int i = 0; i < area.points.size(); i++) {
			JSONObject data = new JSONObject();
			// maxOffset receives the point index and the whole holes list, not only this section's
			// hole.
			float depth = SeriesHelper.maxOffset(component, i, component.holes);
			// The float's decimal text is truncated toward zero to three places. For example,
			// 1.23456 becomes 1.234 and -1.23456 becomes -1.234. The float returned may still not
			// equal 1.234 exactly.
			data.put("depth", new BigDecimal(String.valueOf(depth)).setScale(3, BigDecimal.ROUND_DOWN).floatValue());
			// acceptHeight belongs to the section and is repeated on every point in it.
			data.put("acceptHeight", day.acceptHeight);
			data.put("gain", area.points.get(i).gain);
			data.put("delayTime", area.points.get(i).delayTime);
			data.put("dbIndex", area.points.get(i).dbIndex);
			data.put("t", area.points.get(i).time);
			data.put("a", area.points.get(i).accel);
			data.put("p", area.points.get(i).pressure);
			data.put("psd", day.sampleList.get(i).psd);
			data.put("v", day.sampleList.get(i).velocity);
			data.put("waveData", area.points.get(i).waveData);
			sectionData.put(data);
		}
		curve.put("sectionData", sectionData);

		return curve;
	}
	/**
	 * Only component-level fields are read here. areas must hold at least one entry, because step
	 * comes from the first one.
	 */
	public ComponentPayload buildInfoReport() throws JSONException {
		JSONObject info = new JSONObject();
		ComponentPayload payload = new ComponentPayload();
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_SONICWAVE;
		payload.payloadType = ComponentPayload.PayloadType.SONICWAVE_INFO;

		info.put("inspectionFormId", formId);
		info.put("vendorId", "ZBL");
		// 1 桩编号 pileNo
		info.put("serialNo", component.reviewerName);

		info.put("testNorm", component.testDate);
		// 导管灌注时间
		info.put("pourTime", reformatDate(component.componentName, this.dateTimeFormat));
		// 采集时间
		info.put("startTime", reformatDate(component.componentSpec, this.dateTimeFormat));
		// 文件名称
		info.put("fileName", fileName);
		// 直径 pileDiameter
		info.put("pileDiameter", component.age);
		// 桩长 pileLength
		info.put("pileLength", component.designStrength);

		// 步距 step
		info.put("step", component.areas.get(0).step);
		// 导管根数
		info.put("totalPipe", component.curveType);
		//测量断面
		info.put("sectionCount", component.componentType);
		//采样间隔
		if (component.holes.size() > 0)
		{
			// These two keys come from the first hole only. When holes is empty, both are left out
			// of the payload.
			info.put("sampleInterval", component.holes.get(0).carbonLen);
			info.put("samplePoints", component.holes.get(0).angle);
		}
		info.put("pileSpeed", component.strengthAvg);
		//工作令号
		info.put("workNo", component.calibrationNo);
		payload.json = info.toString();
		return payload;
	}

	/**
	 * Builds one sectionInfo entry per area, each with its own nested curve. holes is read at the
	 * same index, so it must be at least as long as areas.
	 */
	public ComponentPayload buildDataReport() throws JSONException {
		ComponentPayload payload = new ComponentPayload();
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_SONICWAVE;
		payload.payloadType = ComponentPayload.PayloadType.SONICWAVE_DATA;
		JSONObject data = new JSONObject();
		data.put("serialNo", component.reviewerName);
		JSONArray section = new JSONArray();
		for (int i = 0; i < component.areas.size(); i++) {
			DayBlock day = component.areas.get(i);

			JSONObject sect = new JSONObject();
			//检测方式 testType
			sect.put("testType", day.testType);
			//断面编号
			sect.put("sectionNo", day.sectionNo);

			sect.put("tubeDistance", day.tubeDistance);
			sect.put("sensorDe", day.sensorDe);
			//管间Δt ／ s
			sect.put("zeroTime", component.holes.get(i).strength);
			sect.put("testDepth", day.testDepth);
			sect.put("nodesCount", day.nodesCount);
			sect.put("avgVel", day.avgVel);
			sect.put("avgAmp", day.avgAmp);
			sect.put("avgFre", day.avgFre);
			// The third argument to minField is the only thing that separates minVel from minAmp.
			sect.put("minVel", SeriesHelper.minField(component, i, 3));
			sect.put("minAmp", SeriesHelper.minField(component, i, 1));
			sect.put("vc", day.vc);
			sect.put("ac", day.ac);
			sect.put("fc", day.fc);
			sect.put("sv", day.sv);
			sect.put("sa", day.sa);
			sect.put("af", day.af);
			sect.put("cveVel", day.cveVel);
			sect.put("cveAmp", day.cveAmp);
			sect.put("cveFre", day.cveFre);
			// 均一性
			sect.put("homogeneity", 1);
			sect.put("depth", SeriesHelper.maxField(component, i, 5));
			sect.put("curve", buildSectionCurve(i));
			section.put(sect);
		}
		data.put("sectionInfo", section);
		payload.json = data.toString();
		return payload;
	}

	/**
	 * Carries only the form id and serial number, and the JSON is logged through
	 * FileLogger.logError before it is returned.
	 */
	public ComponentPayload buildEndReport() throws JSONException {
		ComponentPayload payload = new ComponentPayload();
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_SONICWAVE;
		payload.payloadType = ComponentPayload.PayloadType.SONICWAVE_END;
		JSONObject data = new JSONObject();

		data.put("inspectionFormId", formId);
		data.put("serialNo", component.reviewerName);
		payload.json = data.toString();
		FileLogger.logError("ZBL", "ZPW-END-JSON" + payload.json);
		return payload;
	}
}
