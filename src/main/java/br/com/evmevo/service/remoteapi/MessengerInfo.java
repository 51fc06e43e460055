/*
 * Carries a user code, unb, token, user name and a list of MessengerPDV entries across processes
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessengerInfo implements Parcelable {

    public int userCode;
    public String unb;
    public String token;
    public String userName;
    public ArrayList<MessengerPDV> pdvs = new ArrayList<>();

    public MessengerInfo(int userCode, String unb, String token, String userName, ArrayList<MessengerPDV> pdvs) {
        this.userCode = userCode;
        this.unb = unb;
        this.token = token;
        this.userName = userName;
        this.pdvs = pdvs;
    }

    protected MessengerInfo(Parcel in) {
        userCode = in.readInt();
        unb = in.readString();
        token = in.readString();
        userName = in.readString();
        // Reads back the list written by writeList, passing the MessengerPDV class loader so its
        // entries can be rebuilt in the receiving process.
        pdvs = in.readArrayList(MessengerPDV.class.getClassLoader());
    }

    /**
     * Used by the Parcel framework to rebuild single instances and arrays on the receiving side.
     */
    public static final Creator<MessengerInfo> CREATOR = new Creator<MessengerInfo>() {

        @Override
        public MessengerInfo createFromParcel(Parcel in) {
            return new MessengerInfo(in);
        }

        @Override
        public MessengerInfo[] newArray(int size) {
            return new MessengerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userCode);
        dest.writeString(unb);
        dest.writeString(token);
        dest.writeString(userName);
        dest.writeList(pdvs);
    }
}
