/*
 * Holds one client entry (id, name and category id) that can travel as a Parcelable inside
 * MessengerInfo or be stored with Java serialization.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessengerPDV implements Parcelable, Serializable {
    public int clientId;
    public String clientName;
    public int categoryId;

    /**
     * Rebuilds entries through the Parcel constructor when a list of them is read back.
     */
    public static final Creator<MessengerPDV> CREATOR = new Creator<MessengerPDV>() {

        @Override
        public MessengerPDV createFromParcel(Parcel in) {
            return new MessengerPDV(in);
        }

        @Override
        public MessengerPDV[] newArray(int size) {
            return new MessengerPDV[size];
        }
    };

    public MessengerPDV(int clientId, String clientName, int categoryId) {
        this.clientId = clientId;
        this.clientName = clientName;
        this.categoryId = categoryId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (int, String, int); changing one
     * side alone misaligns every later read.
     */
    protected MessengerPDV(Parcel in) {
        clientId = in.readInt();
        clientName = in.readString();
        categoryId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
        dest.writeString(clientName);
        dest.writeInt(categoryId);
    }
}
