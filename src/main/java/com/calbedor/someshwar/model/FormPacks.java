/*
 * Holds four string fields for one form pack and flattens them into an Android Parcel so instances
 * can be passed between components. The fields are private to the package and reached through
 * getters and setters. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because CREATOR relies on that order when it rebuilds an object.
 */
package com.calbedor.someshwar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FormPacks implements Parcelable {

    String fp_id;
    String fp_name;
    String fp_down;
    String fp_price;


    public FormPacks(){}

    /**
     * Reads the fields in the exact order writeToParcel wrote them; adding or reordering a field
     * on one side only shifts every later value.
     */
    public FormPacks(Parcel in)
    {
        fp_id = in.readString();
        fp_name = in.readString();
        fp_down =in.readString();
        fp_price = in.readString();
    }

    public static final Creator<FormPacks> CREATOR = new Creator<FormPacks>() {
        @Override
        public FormPacks createFromParcel(Parcel in) {
            return new FormPacks(in);
        }

        @Override
        public FormPacks[] newArray(int size) {
            return new FormPacks[size];
        }
    };

    public String getFp_id() {
        return fp_id;
    }

    public void setFp_id(String fp_id) {
        this.fp_id = fp_id;
    }

    public String getFp_name() {
        return fp_name;
    }

    public void setFp_name(String fp_name) {
        this.fp_name = fp_name;
    }

    public String getFp_down() {
        return fp_down;
    }

    public void setFp_down(String fp_down) {
        this.fp_down = fp_down;
    }

    public String getFp_price() {
        return fp_price;
    }

    public void setFp_price(String fp_price) {
        this.fp_price = fp_price;
    }

    /**
     * Zero means none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.fp_id);
        parcel.writeString(this.fp_name);
        parcel.writeString(this.fp_down);
        parcel.writeString(this.fp_price);

    }
}
