/*
 * Holds a folder's name and path and lets Android pass it between components as a Parcelable.
 */
package com.fenvotia.protocol.receive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件夹数据
 */

public class FlashAirFolder  implements Parcelable {
    public String name;

    /**
     * 文件夹路径地址
     */
    public String path;


    public FlashAirFolder() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, name then path; changing one order
     * without the other swaps the values.
     */
    protected FlashAirFolder(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<FlashAirFolder> CREATOR = new Creator<FlashAirFolder>() {
        @Override
        public FlashAirFolder createFromParcel(Parcel in) {
            return new FlashAirFolder(in);
        }

        @Override
        public FlashAirFolder[] newArray(int size) {
            return new FlashAirFolder[size];
        }
    };
}
