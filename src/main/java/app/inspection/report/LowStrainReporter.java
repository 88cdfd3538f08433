/*
 * Turns one ZitComponent into three kinds of JSON payload: info, per-point data and end. Each is
 * wrapped in a ComponentPayload tagged as low-strain. buildTestPoint builds one test point and is
 * used by both buildInfoReport, which embeds one point per pointsList entry, and buildDataReport,
 * which sends a single point. Dates pass through the inherited reformatDate with the inherited
 * dateTimeFormat.
 */
package app.inspection.report;

import app.inspection.ComponentPayload;
import app.inspection.payload.zit.ZitComponent;
import protocol.util.FileLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LowStrainReporter extends ReportBuilderBase {
	private ZitComponent component;
	private String formId;
	private String fileName;
	private String uuid;

	public LowStrainReporter(ZitComponent component, String fileName, String formId){
		// Made once here, so the info payload and every test point from this reporter carry the
		// same uuid.
		uuid = newUuid();
		this.formId = formId;
		this.component = component;
		this.fileName = fileName;
	}
	/**
	 * Reads entry index from pointsList when listNo is 0 and from pointList otherwise. A null list
	 * or an index at or past the end gives an empty string instead of an exception. Only listNo 0
	 * is used in this class.
	 */
	private String readSample(int listNo, int index) {
		if (listNo == 0) {
			if (this.component.pointsList == null || this.component.pointsList.size() <= index)
				return "";
			return this.component.pointsList.get(index).curve.getText();
		}
		if (this.component.pointList == null || this.component.pointList.size() <= index)
			return "";
		return this.component.pointList.get(index).curve.getText();
	}
	/**
	 * Every field except CurNumber and WaveData comes from the whole component, so the points this
	 * builds differ only in those two.
	 */
	private JSONObject buildTestPoint(int currentNumber) throws JSONException {
		JSONObject data = new JSONObject();

		data.put("uuid", this.uuid);
		data.put("inspectionFormId", this.formId);
		data.put("CurNumber", currentNumber);
		data.put("SampleTime", reformatDate(this.component.equipmentModel, this.dateTimeFormat));
		data.put("nChnGain", this.component.mode);

		// A null value writes 0 for both filters. A non-null value that matches none of the three
		// cases writes neither key.
		if (this.component.calibrationDate != null) {
			switch (this.component.calibrationDate) {
			case "Low Pass":
				data.put("HighPass", 0);
				data.put("LowPass", this.component.velocityY);
				break;
			case "High Pass":
				data.put("HighPass", this.component.velocityX);
				data.put("LowPass", 0);
				break;
			case "Band Pass":
				data.put("HighPass", this.component.velocityX);
				data.put("LowPass", this.component.velocityY);
				break;
			}
		} else {
			data.put("HighPass", 0);
			data.put("LowPass", 0);
		}

		// The result is 1 only when operator is non-null and differs, ignoring case, from the
		// escaped literal. A null operator or a match gives 0.
		if (this.component.operator != null && !this.component.operator.equalsIgnoreCase("\u662f"))
			data.put("IntegralFlag", 1);
		else {
			data.put("IntegralFlag", 0);
		}

		// memo must be non-null, because equals is called on it. ICP and Acceleration both give 0
		// and Speed gives 1. Any other value leaves SensorType out.
		if (this.component.memo.equals("ICP")) {
			data.put("SensorType", 0);
		} else if (this.component.memo.equals("Speed")) {
			data.put("SensorType", 1);
		} else if (this.component.memo.equals("Acceleration")) {
			data.put("SensorType", 0);
		}
		data.put("SamplingInterval", this.component.scaleFactor);
		data.put("Sensitivity", this.component.tolerance);
		data.put("PileTop", this.component.delay);
		data.put("PileBot", this.component.threshold);
		data.put("DelayPoints", this.component.version);
		data.put("SamplePoints", this.component.gridCount);
		// For currentNumber 3 this sends the fourth pointsList curve, or an empty string if the
		// list has fewer than four entries.
		data.put("WaveData", readSample(0, currentNumber));
		return data;
	}
	public ComponentPayload buildInfoReport() throws JSONException {
		JSONObject data = new JSONObject();
		ComponentPayload payload = new ComponentPayload();
		payload.payloadType = ComponentPayload.PayloadType.LOWSTRAIN_INFO;
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_LOWSTRAIN;

		data.put("uuid", this.uuid);
		data.put("inspectionFormId", this.formId);
		data.put("vendorId", "ZBL");
		data.put("pileNo", this.component.location);
		data.put("totalCount", this.component.revision);
		data.put("fileName", fileName);
		data.put("gpsValid", this.component.endIndex);
		data.put("gpsLongitude", "" + this.component.startTime); data.put("gpsLatitude", "" + this.component.endTime);
		data.put("projectName", this.component.componentName); data.put("fileType", "1");
		data.put("startTime", reformatDate(this.component.equipmentModel, this.dateTimeFormat));
		data.put("pileDiameter", this.component.pageCount); data.put("pileLength", this.component.baseline);
		data.put("pileVelocity", this.component.axisCount); data.put("highFilter", this.component.velocityX);
		data.put("lowFilter", this.component.velocityY);

		data.put("integralFlag", this.component.operator);
		data.put("sensorType", this.component.memo);
		data.put("eindex", this.component.frequency);
		data.put("eindexPosition", this.component.amplitude);
		data.put("pileHead", this.component.delay);
		data.put("pileEnd", this.component.threshold);
		data.put("defectPosition", this.component.samples);
		data.put("sampleAutoCal", "1");
		data.put("sampleInterval", this.component.scaleFactor);
		data.put("sensorSensitive", this.component.stiffness);
		data.put("simpleCount", this.component.cycleCount);
		data.put("samplePoints", this.component.cycleCount);
		data.put("remarks", "");
		data.put("pointDistance", "0");
		data.put("workNo", "00001");
		data.put("stacking", "0");
		data.put("stakeStyle", this.component.equipmentNo);
		data.put("sideLength", this.component.pageCount);
		data.put("concreteStrength", "C25");
		data.put("saveType", "0");
		JSONArray arr = new JSONArray();

		// Unlike readSample, this loop needs pointsList to be non-null. An empty list gives an
		// empty testData array.
		for (int i = 0; i < this.component.pointsList.size(); ++i) {
			arr.put(buildTestPoint(i));
		}
		data.put("testData", arr);
		payload.json = data.toString();
		return payload;
	}

	/**
	 * An index outside pointsList still succeeds, and WaveData comes out empty.
	 */
	public ComponentPayload buildDataReport(int currentNumber) throws JSONException {
		ComponentPayload payload = new ComponentPayload();
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_LOWSTRAIN;
		payload.payloadType = ComponentPayload.PayloadType.LOWSTRAIN_DATA;
		payload.json = buildTestPoint(currentNumber).toString();
		return payload;
	}
	public ComponentPayload buildEndReport() throws JSONException {
		JSONObject data = new JSONObject();
		ComponentPayload payload = new ComponentPayload();
		payload.componentType = ComponentPayload.ComponentType.COMPONENT_LOWSTRAIN;
		payload.payloadType = ComponentPayload.PayloadType.LOWSTRAIN_END;
		data.put("pileNO", this.component.location);
		data.put("inspectionFormId", this.formId);

		payload.json = data.toString();
		// The end JSON is written through FileLogger.logError before it is returned.
		FileLogger.logError("ZBL", "ZPW-END-JSON" + payload.json);
		return payload;
	}
}
