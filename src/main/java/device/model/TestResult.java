/*
 * Result of one test: a code, a name, start and end time text, the parameters used, and a JSON
 * object for extra data. Every field starts non-null, with code 0 (the same value as
 * StatusCodes.SUCCESS), empty strings, a fresh TestParams and an empty JSONObject, so the getters
 * return usable values before any setter runs.
 */
package device.model;

import org.json.JSONObject;

/**
 * 检测结果
 */
public class TestResult {
    private int resultCode = 0;
    private String resultName = "";
    private String startTime = "";
    private String endTime = "";
    private TestParams params = new TestParams();
    private JSONObject json = new JSONObject();

    /**
     * Returns the held object itself, so changes made through it show up in this result.
     */
    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setParams(TestParams params) {
        this.params = params;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public TestParams getParams() {
        return params;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResultName() {
        return resultName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
