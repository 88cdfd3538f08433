/*
 * Describes one inspection photo. It holds the photo's ids, the photo both as an Android Uri and
 * as a local path string, and the description and rectification text written for it. Each value
 * sits in a plain field with a getter and setter.
 */
package com.quaromex.xieshi.module.onsiteExam.bean;

import android.net.Uri;

public class InspectPhotoBean {
    /**
     * This id and the two ids below are ints that default to 0 until their setters are called.
     */
    private int id;//id
    private int entrustmentDetailId;//委托单检测项id
    private int testItemsId;//检测项id
    /**
     * photoUrl and photoPath are set independently. Neither setter fills or checks the other, so
     * nothing here keeps them pointing at the same photo.
     */
    private Uri photoUrl;//照片
    private String photoPath;//照片存储的本地地址
    private String photoDescription;//照片说明
    private String photoSuggestion;//整改意见

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEntrustmentDetailId(int detailId) {
        this.entrustmentDetailId = detailId;
    }

    public int getEntrustmentDetailId() {
        return entrustmentDetailId;
    }

    public void setTestItemsId(int testItemsId) {
        this.testItemsId = testItemsId;
    }

    public int getTestItemsId() {
        return testItemsId;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoSuggestion(String photoSuggestion) {
        this.photoSuggestion = photoSuggestion;
    }

    public String getPhotoSuggestion() {
        return photoSuggestion;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
