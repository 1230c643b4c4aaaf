/*
 * Plain data holder for version information: an id, a download string, an update flag, a phone
 * type, server and user version strings, and an in-use flag. Each value has a getter and a setter,
 * and there is no other logic. Strings stay null and booleans stay false until set. The
 * capitalized field names and the isIsUpdata/isIsUse getters are kept as they are.
 */
package com.yt.bdc.wzbdc;

public class VersionBean {

    private String Id;
    private String Download;
    /**
     * The boolean getters are named isIsUpdata and isIsUse, following the is-prefix pattern for
     * boolean properties.
     */
    private boolean IsUpdata;
    private String PhoneType;
    private String ServerVersions;
    private String UserVersions;
    private boolean IsUse;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDownload() {
        return Download;
    }

    public void setDownload(String Download) {
        this.Download = Download;
    }

    public boolean isIsUpdata() {
        return IsUpdata;
    }

    public void setIsUpdata(boolean IsUpdata) {
        this.IsUpdata = IsUpdata;
    }

    public String getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(String PhoneType) {
        this.PhoneType = PhoneType;
    }

    public String getServerVersions() {
        return ServerVersions;
    }

    public void setServerVersions(String ServerVersions) {
        this.ServerVersions = ServerVersions;
    }

    public String getUserVersions() {
        return UserVersions;
    }

    public void setUserVersions(String UserVersions) {
        this.UserVersions = UserVersions;
    }

    public boolean isIsUse() {
        return IsUse;
    }

    public void setIsUse(boolean IsUse) {
        this.IsUse = IsUse;
    }
}
