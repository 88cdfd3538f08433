/*
 * Models an exam item with a name, an id and a list of method entries, and lets both the item and
 * each method travel inside an Android Parcel. writeToParcel and the Parcel constructors must
 * handle fields in the same order: item id, item name, then the typed method list, with each
 * method writing its id before its name. The list is rebuilt through the nested CREATOR, so
 * changing how ProjsiteMethodVos parcels also changes how ExamItemBean parcels.
 */
package com.quaromex.xieshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamItemBean implements Parcelable {

    private String itemName;
    private String itemId;
    private List<ProjsiteMethodVos> projsiteMethodVosList;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setProjsiteMethodVosList(List<ProjsiteMethodVos> projsiteMethodVosList) {
        this.projsiteMethodVosList = projsiteMethodVosList;
    }

    public List<ProjsiteMethodVos> getProjsiteMethodVosList() {
        return projsiteMethodVosList;
    }

    public ExamItemBean(String itemName, String itemId, List<ProjsiteMethodVos> projsiteMethodVosList) {
        this.itemName = itemName;
        this.itemId = itemId;
        this.projsiteMethodVosList = projsiteMethodVosList;
    }

    /**
     * A method entry with an id and a name; it is Parcelable itself so the outer list can be
     * written with writeTypedList and read back with createTypedArrayList.
     */
    public static class ProjsiteMethodVos implements Parcelable {
        private String methodName;
        private String methodId;

        public ProjsiteMethodVos(String methodId, String methodName) {
            this.methodId = methodId;
            this.methodName = methodName;
        }

        /**
         * Reads methodId before methodName to mirror writeToParcel; if either side changed its
         * order, the two values would come back swapped after a round trip.
         */
        protected ProjsiteMethodVos(Parcel in) {
            methodId = in.readString();
            methodName = in.readString();
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Parcel finds this public static field named CREATOR to rebuild instances; newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<ProjsiteMethodVos> CREATOR = new Creator<ProjsiteMethodVos>() {
            @Override
            public ProjsiteMethodVos createFromParcel(Parcel in) {
                return new ProjsiteMethodVos(in);
            }

            @Override
            public ProjsiteMethodVos[] newArray(int size) {
                return new ProjsiteMethodVos[size];
            }
        };

        public String getMethodName() {
            return methodName;
        }

        public void setMethodId(String methodId) {
            this.methodId = methodId;
        }

        public String getMethodId() {
            return methodId;
        }

        @Override
        public int describeContents() {
            // Returning 0 signals that the parcelled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(methodId);
            dest.writeString(methodName);
        }
    }

    /*-----------实现parcelable--------------------*/


    protected ExamItemBean(Parcel in) {
        itemId = in.readString();
        itemName = in.readString();
        // If the list was null when written, createTypedArrayList returns null rather than an
        // empty list, so callers of the getter can receive null.
        projsiteMethodVosList = in.createTypedArrayList(ProjsiteMethodVos.CREATOR);
    }

    public static final Creator<ExamItemBean> CREATOR = new Creator<ExamItemBean>() {
        @Override
        public ExamItemBean createFromParcel(Parcel in) {
            return new ExamItemBean(in);
        }

        @Override
        public ExamItemBean[] newArray(int size) {
            return new ExamItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeTypedList(projsiteMethodVosList);
    }
}
