/*
 * Parcelable carrier of a WiFi SSID and BSSID. writeToParcel writes ssid then bssid, and the
 * protected constructor reads them back in that same order; the two must stay matched, or the
 * values swap.
 */
package com.fenvotia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfoBean implements Parcelable {

    public String bssid;
    public String ssid;

    public WifiInfoBean() {}

    protected WifiInfoBean(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
    }

    /**
     * Lets Android rebuild instances, or arrays of them, from a Parcel through the reading
     * constructor.
     */
    public static final Creator<WifiInfoBean> CREATOR = new Creator<WifiInfoBean>() {

        @Override
        public WifiInfoBean createFromParcel(Parcel source) {
            return new WifiInfoBean(source);
        }

        @Override
        public WifiInfoBean[] newArray(int size) {
            return new WifiInfoBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
    }
}
