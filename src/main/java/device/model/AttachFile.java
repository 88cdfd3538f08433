/*
 * Holds one attachment of an upload: its type code, its file path, and an upload status that stays
 * at -1 until a caller sets it.
 */
package device.model;

import java.io.Serializable;

/**
 * 上传附件
 */
public class AttachFile implements Serializable {
    public int type;//附件类型
    public String path;//路径
    public int uploadStatus;//上传状态，初始为-1

    public AttachFile(int type, String path) {
        this.type = type;
        this.path = path;
        uploadStatus = -1;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
