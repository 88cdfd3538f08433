/*
 * Carries a folder's name and path and lets Android pass it between components as a Parcel.
 */
package app.protocol.receive;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashAirFolder implements Parcelable {
    public String folderName;
    public String folderPath;

    public FlashAirFolder() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other swaps name and path.
     */
    protected FlashAirFolder(Parcel in) {
        folderName = in.readString();
        folderPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        dest.writeString(folderPath);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<FlashAirFolder> CREATOR = new Creator<FlashAirFolder>() {
        @Override
        public FlashAirFolder createFromParcel(Parcel parcel) {
            return new FlashAirFolder(parcel);
        }

        @Override
        public FlashAirFolder[] newArray(int i) {
            return new FlashAirFolder[i];
        }
    };
}
