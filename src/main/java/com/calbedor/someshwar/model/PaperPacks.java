/*
 * Holds four public string fields for one paper pack and flattens them into an Android Parcel.
 * writeToParcel and the Parcel constructor share one field order, which CREATOR relies on to
 * rebuild instances.
 */
package com.calbedor.someshwar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperPacks implements Parcelable {

    public String p_id;
    public String packnm;
    public String packdur;
    public String packprc;

    public PaperPacks(){}

    /**
     * Reads p_id, packnm, packdur and packprc in the same order writeToParcel writes them;
     * changing one side alone shifts every later value.
     */
    public PaperPacks(Parcel in)
    {
        p_id = in.readString();
        packnm = in.readString();
        packdur =in.readString();
        packprc = in.readString();
    }

    /**
     * Android looks up this static factory by name when unparceling; newArray returns an array of
     * nulls.
     */
    public static final Creator<PaperPacks> CREATOR = new Creator<PaperPacks>() {
        @Override
        public PaperPacks createFromParcel(Parcel in) {
            return new PaperPacks(in);
        }

        @Override
        public PaperPacks[] newArray(int size) {
            return new PaperPacks[size];
        }
    };

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getPacknm() {
        return packnm;
    }

    public void setPacknm(String packnm) {
        this.packnm = packnm;
    }

    public String getPackdur() {
        return packdur;
    }

    public void setPackdur(String packdur) {
        this.packdur = packdur;
    }

    public String getPackprc() {
        return packprc;
    }

    public void setPackprc(String packprc) {
        this.packprc = packprc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.p_id);
        parcel.writeString(this.packnm);
        parcel.writeString(this.packdur);
        parcel.writeString(this.packprc);
    }
}
