/*
 * Serializable record that links one detection to its project item, company, scheme and archive
 * file by integer IDs, on top of the fields it inherits from TrackCircuitBase.
 */
package app.model;

import device.model.TrackCircuitBase;

import java.io.Serializable;

public class DetectionInfo extends TrackCircuitBase implements Serializable {

    /**
     * A fixed serial version lets data serialized earlier still deserialize. Changing it makes
     * existing serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8511072157447278053L;

    /**
     * ID
     */
    private Integer id;
    /**
     * 检测档案对应项目ID
     */
    private Integer detectionItem;

    /**
     * 检测单位对应单位ID
     */
    private Integer detectionCompany;
    /**
     * 检测方案对应方案ID
     */
    private Integer detectionScheme;
    /**
     * 检测档案对应文件ID
     */
    private Integer detectionArchive;

    public Integer getDetectionArchive() {
        return detectionArchive;
    }

    public Integer getDetectionCompany() {
        return detectionCompany;
    }

    public Integer getDetectionItem() {
        return detectionItem;
    }

    public Integer getDetectionScheme() {
        return detectionScheme;
    }

    public Integer getId() {
        return id;
    }

    public void setDetectionArchive(Integer detectionArchive) {
        this.detectionArchive = detectionArchive;
    }

    public void setDetectionCompany(Integer detectionCompany) {
        this.detectionCompany = detectionCompany;
    }

    public void setDetectionItem(Integer detectionItem) {
        this.detectionItem = detectionItem;
    }

    public void setDetectionScheme(Integer detectionScheme) {
        this.detectionScheme = detectionScheme;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
