/*
 * Carries one job record as six public strings, with matching getters and setters, and can pass
 * through a Parcel, for example inside an Intent or a saved Bundle. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because a Parcel stores no names; null
 * strings are written and read back as null.
 */
package com.calbedor.someshwar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of one job's six string fields.
 */
public class JobData implements Parcelable {

    public String jobId;
    public String jobHead;
    public String jobDesc;
    public String onDate;
    public String offDate;
    public String fileName;

    public JobData(){}

    public JobData(Parcel in)
    {
        // Same order as writeToParcel.
        jobId = in.readString();
        jobHead = in.readString();
        jobDesc = in.readString();
        onDate = in.readString();
        offDate = in.readString();
        fileName = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild JobData objects, singly or as
     * arrays, from a Parcel.
     */
    public static final Creator<JobData> CREATOR = new Creator<JobData>() {
        @Override
        public JobData createFromParcel(Parcel in) {
            return new JobData(in);
        }

        @Override
        public JobData[] newArray(int size) {
            return new JobData[size];
        }
    };

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobHead() {
        return jobHead;
    }

    public void setJobHead(String jobHead) {
        this.jobHead = jobHead;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOffDate() {
        return offDate;
    }

    public void setOffDate(String offDate) {
        this.offDate = offDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new field needs its write here and its read in the constructor at the same place in
        // the sequence; otherwise every later field shifts.
        parcel.writeString(this.jobId);
        parcel.writeString(this.jobHead);
        parcel.writeString(this.jobDesc);
        parcel.writeString(this.onDate);
        parcel.writeString(this.offDate);
        parcel.writeString(this.fileName);
    }
}
