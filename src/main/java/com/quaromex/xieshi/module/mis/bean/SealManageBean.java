package com.quaromex.xieshi.module.mis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用印事项: one seal request as the MIS seal list returns it, with its review, approval and stamping
 * steps. It travels to the detail screen in the extra "key_seal_bean".
 */
public class SealManageBean implements Serializable {

    private String id;
    private String yzTypeText;      //印章类型, 逗号分隔
    private int yzState;            //0待审核 1待审批 2待盖章 3已完成 4已驳回 5已撤销
    private String yzStateText;
    private String yzContent;       //用印事由
    private String applyMan;
    private String applyDate;
    private int isGz;               //1 需要盖章
    private String gzFs;            //盖章份数, "份数-..."
    private String reviewMan;
    private String reviewDate;
    private String approveMan;
    private String approveDate;
    private String stampMan;
    private String stampDate;
    private List<String> annexList; //附件在下载目录中的文件名
    private boolean canApprove;     //当前用户可通过或驳回
    private boolean canRevoke;      //当前用户(申请人)可撤销

    public String getId() {
        return id;
    }

    public String getYzTypeText() {
        return yzTypeText;
    }

    public int getYzState() {
        return yzState;
    }

    public String getYzStateText() {
        return yzStateText;
    }

    public String getYzContent() {
        return yzContent;
    }

    public String getApplyMan() {
        return applyMan;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public int getIsGz() {
        return isGz;
    }

    public String getGzFs() {
        return gzFs;
    }

    public String getReviewMan() {
        return reviewMan;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public String getApproveMan() {
        return approveMan;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public String getStampMan() {
        return stampMan;
    }

    public String getStampDate() {
        return stampDate;
    }

    public List<String> getAnnexList() {
        return annexList;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public boolean isCanRevoke() {
        return canRevoke;
    }
}
