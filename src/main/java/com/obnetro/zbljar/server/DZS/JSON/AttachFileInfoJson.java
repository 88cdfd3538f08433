/*
 * Describes one attached file of a test record: its type, path, upload state and linked form,
 * section and event; the high-strain, low-strain, sonic-wave and static-load records each keep a
 * list of these.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import java.io.Serializable;

/**
 * 附加信息列表对应的json
 */
public class AttachFileInfoJson implements Serializable {
    public int Id;
    public int type ;
    public int fileType;
    public int uploadStatus ;
    public String BaseInfoId;
    public long UploadTime;
    public String path ;
    public long inspectionFormId;
    public String inspectionFormNum;//报检单号
    public int testType;
    public String sectionId;
    public String eventInfo;
    public String eventTime;
    public String pileNo;

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public AttachFileInfoJson() {
        uploadStatus = -1;
    }

    /**
     * Copies type into fileType as well, so both fields start out equal.
     */
    public AttachFileInfoJson(int type, String path) {
        this.type = type;
        this.path = path;
        uploadStatus = -1;
        fileType = type;
    }
}
