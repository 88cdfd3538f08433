package com.quaromex.xieshi.bean;

/**
 * One project (工地) of the list before sampling or locating a site: its id, name and address, and
 * the distance limit for sampling, which stays null when the server gives none.
 */
public class PreMakeSampleBean {
    private String projId;
    private String projectName;
    private String projectAddress;
    private Double distLmt;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }

    public Double getDistLmt() {
        return distLmt;
    }

    public void setDistLmt(Double distLmt) {
        this.distLmt = distLmt;
    }
}
