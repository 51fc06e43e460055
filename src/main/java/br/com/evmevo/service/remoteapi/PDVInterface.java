/*
 * Carries one point-of-sale record between processes as a Parcelable, including identity, contact,
 * address, category, sync flag and task data. The public constructor takes boxed values and
 * replaces each null with an empty string, 0 or false, so a record built that way holds no null
 * fields. writeToParcel and the Parcel constructor must list the fields in exactly the same order
 * and types, because a Parcel carries no field names.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Parcel;
import android.os.Parcelable;

public class PDVInterface implements Parcelable {

    public long id;
    public String tradingName;
    public String cnpj;
    public String cpf;
    public String contactCpf;
    public String companyName;
    public String contactName;
    public String address;
    public String addressComplement;
    public String contactRg;
    public String cep;
    public String email;
    public String addressNumber;
    public String ie;
    public int promaxId;
    public int visitDays;
    public String phoneCel;
    public String phoneLandLine;
    public String phoneOther;
    public String city;
    public String uf;
    public String neighborhoodId;
    public String neighborhood;
    public long idCategory;
    public String category;
    public boolean isSync;
    public Integer ngeSegment;
    public int taskCode;

    /**
     * Boxed parameters let callers pass nullable values directly; for example, a null cnpj becomes
     * "" and a null visitDays becomes 0, so the writeInt calls never unbox null for values set
     * here.
     */
    public PDVInterface(Long id, String tradingName, String cnpj, String cpf, String contactCpf,
                        String companyName, String contactName, String address, String addressComplement, String contactRg,
                        String cep, String email, String addressNumber, String ie, Integer promaxId,
                        Integer visitDays, String phoneCel, String phoneLandLine, String phoneOther, String city,
                        String uf, String neighborhoodId, String neighborhood, Long idCategory, String category, Boolean isSync,
                        Integer ngeSegment, Integer taskCode) {
        this.id = (id == null) ? 0 : id;
        this.tradingName = (tradingName == null) ? "" : tradingName;
        this.cnpj = (cnpj == null) ? "" : cnpj;
        this.cpf = (cpf == null) ? "" : cpf;
        this.contactCpf = (contactCpf == null) ? "" : contactCpf;
        this.companyName = (companyName == null) ? "" : companyName;
        this.contactName = (contactName == null) ? "" : contactName;
        this.address = (address == null) ? "" : address;
        this.addressComplement = (addressComplement == null) ? "" : addressComplement;
        this.contactRg = (contactRg == null) ? "" : contactRg;
        this.cep = (cep == null) ? "" : cep;
        this.email = (email == null) ? "" : email;
        this.addressNumber = (addressNumber == null) ? "" : addressNumber;
        this.ie = (ie == null) ? "" : ie;
        this.promaxId = (promaxId == null) ? 0 : promaxId;
        this.visitDays = (visitDays == null) ? 0 : visitDays;
        this.phoneCel = (phoneCel == null) ? "" : phoneCel;
        this.phoneLandLine = (phoneLandLine == null) ? "" : phoneLandLine;
        this.phoneOther = (phoneOther == null) ? "" : phoneOther;
        this.city = (city == null) ? "" : city;
        this.uf = (uf == null) ? "" : uf;
        this.neighborhoodId = (neighborhoodId == null) ? "" : neighborhoodId;
        this.neighborhood = (neighborhood == null) ? "" : neighborhood;
        this.idCategory = (idCategory == null) ? 0 : idCategory;
        this.category = (category == null) ? "" : category;
        // A null sync state counts as not synced.
        this.isSync = (isSync == null) ? false : isSync;
        // The field stays an Integer, but a null argument is stored as a boxed 0 so it can later
        // be written with writeInt.
        this.ngeSegment = (ngeSegment == null) ? 0 : ngeSegment;
        this.taskCode = (taskCode == null) ? 0 : taskCode;
    }

    /**
     * Mirror of writeToParcel, with 28 reads in the same order and widths: long for id and
     * idCategory, and a byte for isSync.
     */
    protected PDVInterface(Parcel in) {
        id = in.readLong();
        tradingName = in.readString();
        cnpj = in.readString();
        cpf = in.readString();
        contactCpf = in.readString();
        companyName = in.readString();
        contactName = in.readString();
        address = in.readString();
        addressComplement = in.readString();
        contactRg = in.readString();
        cep = in.readString();
        email = in.readString();
        addressNumber = in.readString();
        ie = in.readString();
        promaxId = in.readInt();
        visitDays = in.readInt();
        phoneCel = in.readString();
        phoneLandLine = in.readString();
        phoneOther = in.readString();
        city = in.readString();
        uf = in.readString();
        neighborhoodId = in.readString();
        neighborhood = in.readString();
        idCategory = in.readLong();
        category = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isSync = in.readByte() != 0;
        // Read as a plain int and boxed into the Integer field, so a record built from a Parcel
        // has no null ngeSegment.
        ngeSegment = in.readInt();
        taskCode = in.readInt();
    }

    /**
     * Lets the framework rebuild single records and arrays of them from a Parcel.
     */
    public static final Creator<PDVInterface> CREATOR = new Creator<PDVInterface>() {
        @Override
        public PDVInterface createFromParcel(Parcel in) {
            return new PDVInterface(in);
        }

        @Override
        public PDVInterface[] newArray(int size) {
            return new PDVInterface[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here define the format the Parcel constructor reads; a new field
        // must be added at the same position on both sides.
        dest.writeLong(id);
        dest.writeString(tradingName);
        dest.writeString(cnpj);
        dest.writeString(cpf);
        dest.writeString(contactCpf);
        dest.writeString(companyName);
        dest.writeString(contactName);
        dest.writeString(address);
        dest.writeString(addressComplement);
        dest.writeString(contactRg);
        dest.writeString(cep);
        dest.writeString(email);
        dest.writeString(addressNumber);
        dest.writeString(ie);
        dest.writeInt(promaxId);
        dest.writeInt(visitDays);
        dest.writeString(phoneCel);
        dest.writeString(phoneLandLine);
        dest.writeString(phoneOther);
        dest.writeString(city);
        dest.writeString(uf);
        dest.writeString(neighborhoodId);
        dest.writeString(neighborhood);
        // idCategory goes out as a long, matching readLong on the reading side.
        dest.writeLong(idCategory);
        dest.writeString(category);
        // The boolean is written as a byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isSync ? 1 : 0));
        dest.writeInt(ngeSegment);
        dest.writeInt(taskCode);
    }
}
