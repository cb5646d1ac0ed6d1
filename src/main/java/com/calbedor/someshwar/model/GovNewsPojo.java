/*
 * Holds nine public string fields for one government news item and moves them through an Android
 * Parcel. The fields can be reached directly or through getters and setters, and both paths change
 * the same value. Parcel writes and the Parcel constructor use one fixed order, which CREATOR
 * depends on to rebuild an item.
 */
package com.calbedor.someshwar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GovNewsPojo implements Parcelable {

//Gov News List
    public String N_Id;
    public String Mhd;
    public String Subhd;
    public String Short_Desc;
    public String Desc;
    public String ArtImg;
    public String PhotoBy;
    public String Category;
    public String Dte;

    public GovNewsPojo(){}

    /**
     * Restores the fields in writeToParcel's order, PhotoBy before Category, even though their
     * accessors are declared the other way round; a null field comes back as null because
     * writeString and readString keep nulls.
     */
    public GovNewsPojo(Parcel in)
    {
        N_Id = in.readString();
        Mhd = in.readString();
        Subhd = in.readString();
        Short_Desc = in.readString();
        Desc = in.readString();
        ArtImg = in.readString();
        PhotoBy = in.readString();
        Category = in.readString();
        Dte = in.readString();
    }

    /**
     * Android needs this static factory to rebuild items; newArray returns an array of nulls for
     * the caller to fill.
     */
    public static final Creator<GovNewsPojo> CREATOR = new Creator<GovNewsPojo>() {
        @Override
        public GovNewsPojo createFromParcel(Parcel in) {
            return new GovNewsPojo(in);
        }

        @Override
        public GovNewsPojo[] newArray(int size) {
            return new GovNewsPojo[size];
        }
    };

    public String getN_Id() {
        return N_Id;
    }

    public void setN_Id(String n_Id) {
        N_Id = n_Id;
    }

    public String getMhd() {
        return Mhd;
    }

    public void setMhd(String mhd) {
        Mhd = mhd;
    }

    public String getSubhd() {
        return Subhd;
    }

    public void setSubhd(String subhd) {
        Subhd = subhd;
    }

    public String getShort_Desc() {
        return Short_Desc;
    }

    public void setShort_Desc(String short_Desc) {
        Short_Desc = short_Desc;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getArtImg() {
        return ArtImg;
    }

    public void setArtImg(String artImg) {
        ArtImg = artImg;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getPhotoBy() {
        return PhotoBy;
    }

    public void setPhotoBy(String photoBy) {
        PhotoBy = photoBy;
    }

    public String getDte() {
        return Dte;
    }

    public void setDte(String dte) {
        Dte = dte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.N_Id);
        parcel.writeString(this.Mhd);
        parcel.writeString(this.Subhd);
        parcel.writeString(this.Short_Desc);
        parcel.writeString(this.Desc);
        parcel.writeString(this.ArtImg);
        parcel.writeString(this.PhotoBy);
        parcel.writeString(this.Category);
        parcel.writeString(this.Dte);

    }
}
