/*
 * Parcelable name and value pair that the web fragment appends to the page address as a query
 * parameter, encoded by Uri.Builder.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A name and value added to the address of a web page.
 */
public class Parameter implements Parcelable {

    private final String name;
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected Parameter(@NonNull Parcel in) {
        // Reads name, then value, the order writeToParcel writes them; swapping the order on
        // either side exchanges the two strings.
        this.name = in.readString();
        this.value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this creator for each element of a typed list, as MyChartWebArgs does.
     */
    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
