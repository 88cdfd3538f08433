/*
 * Carries a Wi-Fi network name and password between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, ssid then password,
 * because a Parcel is read back by position.
 */
package device.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfoBean implements Parcelable {
    public String ssid;
    public String password;


    public WifiInfoBean() {
    }

    protected WifiInfoBean(Parcel in) {
        ssid = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a Parcel and newArray to size typed
     * arrays.
     */
    public static final Creator<WifiInfoBean> CREATOR = new Creator<WifiInfoBean>() {
        @Override
        public WifiInfoBean createFromParcel(Parcel in) {
            return new WifiInfoBean(in);
        }

        @Override
        public WifiInfoBean[] newArray(int size) {
            return new WifiInfoBean[size];
        }
    };
}
