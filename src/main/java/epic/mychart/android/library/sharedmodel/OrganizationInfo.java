/*
 * Holds an organization's id, name, external flag and link type as an int. It can be copied from
 * any IOrganizationInfo and passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order and with the same types, or values
 * shift into the wrong fields when read back.
 */
package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.IOrganizationInfo;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

/**
 * An organization that data in the app comes from.
 */
public class OrganizationInfo implements IOrganizationInfo, Parcelable {

    private String orgId;
    private String organizationName;
    private boolean isExternal;
    /**
     * Starts as the value of PEOrganizationInfo's None link type. No setter exists, so only the
     * copy and Parcel constructors change it.
     */
    private int organizationLinkType = PEOrganizationInfo.OrganizationLinkType.None.getValue();

    public OrganizationInfo() {
    }

    /**
     * Leaves the id and name null.
     */
    public OrganizationInfo(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public OrganizationInfo(IOrganizationInfo info) {
        this.orgId = info.getOrganizationID();
        this.organizationName = info.getOrganizationName();
        this.isExternal = info.isExternal();
        this.organizationLinkType = info.getOrganizationLinkType();
    }

    protected OrganizationInfo(Parcel in) {
        orgId = in.readString();
        organizationName = in.readString();
        // Reads in the order writeToParcel writes: id, name, the external flag as one byte, then
        // the link type. Any nonzero byte reads as true.
        isExternal = in.readByte() != 0;
        organizationLinkType = in.readInt();
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setIsExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    @Override
    public String getOrganizationID() {
        return orgId;
    }

    @Override
    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public boolean isExternal() {
        return isExternal;
    }

    @Override
    public int getOrganizationLinkType() {
        return organizationLinkType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(organizationName);
        dest.writeByte((byte) (isExternal ? 1 : 0));
        dest.writeInt(organizationLinkType);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so renaming it
     * breaks reading OrganizationInfo from a Parcel.
     */
    public static final Creator<OrganizationInfo> CREATOR = new Creator<OrganizationInfo>() {
        @Override
        public OrganizationInfo createFromParcel(Parcel in) {
            return new OrganizationInfo(in);
        }

        @Override
        public OrganizationInfo[] newArray(int size) {
            return new OrganizationInfo[size];
        }
    };
}
