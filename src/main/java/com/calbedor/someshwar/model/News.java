/*
 * Holds one news record, an int key followed by nine strings, and flattens it into an Android
 * Parcel for passing between components. The fields are public and are also wrapped by getters and
 * setters over the same storage. The Parcel constructor, called through CREATOR, must mirror
 * writeToParcel's order field for field.
 */
package com.calbedor.someshwar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {

    /**
     * A primitive int, so it defaults to 0 rather than null and goes into the Parcel with writeInt
     * instead of writeString.
     */
    public int I_Id;
    public String Mhd;
    public String Subhd;
    public String Dscrptn;
    public String Intrvweenme;
    public String Post;
    public String Intrvwee;
    public String Addrss;
    public String Intrvwr;
    public String Dte;

    public News(){}

    /**
     * Reads the int with readInt before the nine strings, matching writeToParcel; a News made with
     * the no-argument constructor has I_Id 0 and null strings, and both survive the round trip.
     */
    public News(Parcel in)
    {
        I_Id = in.readInt();
        Mhd = in.readString();
        Subhd = in.readString();
        Dscrptn = in.readString();
        Intrvweenme = in.readString();
        Post = in.readString();
        Intrvwee = in.readString();
        Addrss = in.readString();
        Intrvwr = in.readString();
        Dte = in.readString();
    }

    /**
     * Android needs this static factory to rebuild a News; newArray gives an array of nulls.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public int getI_Id() {
        return I_Id;
    }

    public void setI_Id(int i_Id) {
        I_Id = i_Id;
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

    public String getDscrptn() {
        return Dscrptn;
    }

    public void setDscrptn(String dscrptn) {
        Dscrptn = dscrptn;
    }

    public String getIntrvweenme() {
        return Intrvweenme;
    }

    public void setIntrvweenme(String intrvweenme) {
        Intrvweenme = intrvweenme;
    }

    public String getPost() {
        return Post;
    }

    public void setPost(String post) {
        Post = post;
    }

    public String getIntrvwee() {
        return Intrvwee;
    }

    public void setIntrvwee(String intrvwee) {
        Intrvwee = intrvwee;
    }

    public String getAddrss() {
        return Addrss;
    }

    public void setAddrss(String addrss) {
        Addrss = addrss;
    }

    public String getIntrvwr() {
        return Intrvwr;
    }

    public void setIntrvwr(String intrvwr) {
        Intrvwr = intrvwr;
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

        parcel.writeInt(this.I_Id);
        parcel.writeString(this.Mhd);
        parcel.writeString(this.Subhd);
        parcel.writeString(this.Dscrptn);
        parcel.writeString(this.Intrvweenme);
        parcel.writeString(this.Post);
        parcel.writeString(this.Intrvwee);
        parcel.writeString(this.Addrss);
        parcel.writeString(this.Intrvwr);
        parcel.writeString(this.Dte);
    }
}
