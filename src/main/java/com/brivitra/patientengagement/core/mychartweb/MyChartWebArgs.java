/*
 * Parcelable bundle of what a web page needs: the user context, optional patient and encounter
 * contexts, the page's url id and its query parameters. It travels in fragment arguments, and
 * MyChartWebViewFragment reads it back to build and load the page address.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a web page (its url id and parameters) and the contexts it is opened in.
 */
public class MyChartWebArgs implements Parcelable {

    private final UserContext userContext;
    @Nullable
    private final PatientContext patientContext;
    @Nullable
    private final EncounterContext encounterContext;
    private final String urlId;
    /**
     * Never null after the public constructors, since a null list from a caller becomes an empty
     * one.
     */
    private final ArrayList<Parameter> urlParameters;

    public MyChartWebArgs(UserContext userContext, @Nullable PatientContext patientContext, String urlId,
                          @Nullable List<Parameter> urlParameters) {
        // Shorthand for a page opened without an encounter.
        this(userContext, patientContext, null, urlId, urlParameters);
    }

    public MyChartWebArgs(UserContext userContext, @Nullable PatientContext patientContext,
                          @Nullable EncounterContext encounterContext, String urlId, @Nullable List<Parameter> urlParameters) {
        this.userContext = userContext;
        this.patientContext = patientContext;
        this.encounterContext = encounterContext;
        this.urlId = urlId;
        // Copies the caller's list, so later changes to that list do not reach these args.
        this.urlParameters = urlParameters == null ? new ArrayList<>() : new ArrayList<>(urlParameters);
    }

    protected MyChartWebArgs(@NonNull Parcel in) {
        // Uses this class's loader to resolve the context classes. Fields are read in exactly the
        // order writeToParcel writes them: user, patient, encounter, url id, parameters. Changing
        // the order on one side alone misreads every later field.
        ClassLoader loader = MyChartWebArgs.class.getClassLoader();
        this.userContext = in.readParcelable(loader);
        this.patientContext = in.readParcelable(loader);
        this.encounterContext = in.readParcelable(loader);
        this.urlId = in.readString();
        this.urlParameters = in.createTypedArrayList(Parameter.CREATOR);
    }

    public UserContext getUserContext() {
        return userContext;
    }

    @Nullable
    public PatientContext getPatientContext() {
        return patientContext;
    }

    @Nullable
    public EncounterContext getEncounterContext() {
        return encounterContext;
    }

    public String getUrlId() {
        return urlId;
    }

    public List<Parameter> getUrlParameters() {
        // Returns the held list itself, so a caller's edits change what loadPage appends to the
        // address.
        return urlParameters;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(userContext, flags);
        dest.writeParcelable(patientContext, flags);
        dest.writeParcelable(encounterContext, flags);
        dest.writeString(urlId);
        // Each Parameter is written through its own writeToParcel and read back through
        // Parameter.CREATOR.
        dest.writeTypedList(urlParameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyChartWebArgs> CREATOR = new Creator<MyChartWebArgs>() {
        @Override
        public MyChartWebArgs createFromParcel(Parcel in) {
            return new MyChartWebArgs(in);
        }

        @Override
        public MyChartWebArgs[] newArray(int size) {
            return new MyChartWebArgs[size];
        }
    };
}
