/*
 * Holds one tested component's report: descriptive labels plus the inherited areas, test angle,
 * pouring side, curve tag and parameter provider. process drives the calculation. It loads the
 * curve JSON for the tag, asks the provider for Params, and smooths the area medians by the
 * params' mode code. It then feeds each area with its smoothed value to an Evaluator, and finally
 * lets the Evaluator normalize the areas and compute the component results against this report.
 * The smoothing must come before the per-area loop, and normalization before the batch step.
 */
package app.concrete.rebound;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 回弹检测报告详情
 */
public class ReportDetail extends ReportWriter {

    /**
     * Passed to CurveCache when process loads the curve.
     */
    private Context context;

    // 工程名称
    private String project;

    // 楼号、单元号
    private String structure;

    // 构件名称、编号
    private String component;

    // 桩号/孔号
    private String site;

    // 附加编号/检测编号
    private String remark;

    // 定标参数TAG2
    public String tag2;

    // 检测位置
    private String location;

    private Integer pumpCount;

    // 序号、总序号
    private Integer sequence;
    private Integer total;

    // 操作者
    private String operator;

    /**
     * Stores the given list itself rather than a copy, so later changes to it are seen by process.
     * All values set here go into inherited fields.
     */
    public ReportDetail(Context context, List<ReadingSet> modelList, boolean isTested, String angle, String pouringSide, String tag, ParamsProvider paramsProvider) {
        this.context = context;
        // 检测区
        this.areas = modelList;
        this.tested = isTested;
        // 测区角度
        this.detectionAngle = angle;
        // 浇筑面
        this.pouringSide = pouringSide;
        // 标签
        this.tag = tag;
        // 定标参数
        this.ruleProvider = paramsProvider;
    }

    /**
     * Resolves the curves resource next to this class and names the file tag plus .json inside it.
     * getResource returns null when no such resource exists, so getFile would then throw
     * NullPointerException.
     */
    private File curveFile(String tag) {
        URL url = getClass().getResource("curves");
        File dir = new File(url.getFile());
        File ret = new File(dir, tag + ".json");
        return ret;
    }

    /**
     * 取各检测区的中值并做平滑处理
     */
    public List<Float> smoothedValues(int modeCode) {
        // Medians are collected in area order, so index i of the smoothed list belongs to area i.
        // ValueSmoother returns one entry per input.
        List<Float> originValues = new ArrayList<>();
        for (int i = 0; i < this.areas.size(); i++) {
            originValues.add(this.areas.get(i).getMedian());
        }
        return new ValueSmoother(originValues).smooth(modeCode);
    }

    /**
     * 测算处理
     * @throws IOException
     */
    public void process() throws IOException {
        // The curve JSON is fetched by tag through the shared CurveCache instance. The provider
        // then picks from it the Params used for smoothing and evaluation.
        String json = CurveCache.getInstance().loadCurve(this.context, this.tag);

        Params params = this.ruleProvider.findParams(json);
        Evaluator evaluator = new Evaluator(false, params);
        // 平滑二次回弹值
        List<Float> smoothValues = smoothedValues(params.getModeCode());

        // 各回弹区域强度计算
        for (int i = 0; i < areas.size(); i++) {
            ReadingSet model = areas.get(i);
            // Each area gets the smoothed value at its own index; the list length equals
            // areas.size(), so get(i) stays in range.
            evaluator.computeReading(model, this.detectionAngle, this.pouringSide, smoothValues.get(i));
        }

        // 区域统一处理
        evaluator.normalizeReadings(this);

        // 计算构件最终的强度数据
        evaluator.processBatch(this);
    }

    /**
     * Writes four inherited component-level result fields in one call.
     */
    public void setStrengthLimits(Float avgStrength, Float minStrength, Float stdDeviation, Float calcStrength) {
        this.avgStrength = avgStrength;
        this.minStrength = minStrength;
        this.stdDeviation = stdDeviation;
        this.calcStrength = calcStrength;
    }

    public void setPumpCount(Integer pumpCount) {
        this.pumpCount = pumpCount;
    }

    /**
     * Replacing the list after construction changes what process and smoothedValues iterate over.
     */
    @Override
    public void setAreas(List<ReadingSet> areas) {
        this.areas = areas;
    }

    @Override
    public List<ReadingSet> getAreas() {
        return areas;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLocation() {
        return location;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getOperator() {
        return operator;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public Integer getPumpCount() {
        return pumpCount;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getProject() {
        return project;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getStructure() {
        return structure;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getComponent() {
        return component;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSite() {
        return site;
    }

    public Integer getSequence() {
        return sequence;
    }

    public Integer getTotal() {
        return total;
    }

    public String getTag2() {
        return tag2;
    }

    public String getRemark() {
        return remark;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
