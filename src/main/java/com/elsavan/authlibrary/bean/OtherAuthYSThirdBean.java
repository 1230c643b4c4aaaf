/*
 * Holds the content of the OtherAuthYSThirdList reply: one thirdInfo record and a list of app
 * entries. AuthNewResult builds it with JSONUtils.fromJson and a Gson TypeToken; under Gson's
 * default naming each JSON key must match a field name exactly, upper case included. Only the
 * first entry of appInfoList is read in that flow, for its APPID and URL.
 */
package com.elsavan.authlibrary.bean;

import java.util.List;

public class OtherAuthYSThirdBean {


    /**
     * AuthNewResult does not read this record; it is kept so the reply can be parsed in full.
     */
    private ThirdInfoBean thirdInfo;
    /**
     * AuthNewResult reads element 0 after checking size() > 0; under Gson this stays null when the
     * key is absent.
     */
    private List<AppInfoListBean> appInfoList;

    public ThirdInfoBean getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(ThirdInfoBean thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    public List<AppInfoListBean> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfoListBean> appInfoList) {
        this.appInfoList = appInfoList;
    }

    /**
     * Account-level data for the caller; every field is a String except the three at the end.
     */
    public static class ThirdInfoBean {

        private String TID;
        private String ACCOUNT;
        private String PWD;
        private String UNITNUMBER;
        private String UNITNAME;
        private String REMARK;
        private String CONTACTUSER;
        private String MOBILE;
        private String ISENABLE;
        private String APPSCENE;
        private String ITYPE;
        private String APPPACKAGENAME;
        private String REQUESTIP;
        private String INPUTTIME;
        private String SWITCH;
        /**
         * Declared as Object so any JSON value fits; under Gson a number becomes a Double and a
         * nested object becomes a map.
         */
        private Object BYZD1;
        private Object BYZD2;
        private Object BYZD3;

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getPWD() {
            return PWD;
        }

        public void setPWD(String PWD) {
            this.PWD = PWD;
        }

        public String getUNITNUMBER() {
            return UNITNUMBER;
        }

        public void setUNITNUMBER(String UNITNUMBER) {
            this.UNITNUMBER = UNITNUMBER;
        }

        public String getUNITNAME() {
            return UNITNAME;
        }

        public void setUNITNAME(String UNITNAME) {
            this.UNITNAME = UNITNAME;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getCONTACTUSER() {
            return CONTACTUSER;
        }

        public void setCONTACTUSER(String CONTACTUSER) {
            this.CONTACTUSER = CONTACTUSER;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getISENABLE() {
            return ISENABLE;
        }

        public void setISENABLE(String ISENABLE) {
            this.ISENABLE = ISENABLE;
        }

        public String getAPPSCENE() {
            return APPSCENE;
        }

        public void setAPPSCENE(String APPSCENE) {
            this.APPSCENE = APPSCENE;
        }

        public String getITYPE() {
            return ITYPE;
        }

        public void setITYPE(String ITYPE) {
            this.ITYPE = ITYPE;
        }

        public String getAPPPACKAGENAME() {
            return APPPACKAGENAME;
        }

        public void setAPPPACKAGENAME(String APPPACKAGENAME) {
            this.APPPACKAGENAME = APPPACKAGENAME;
        }

        public String getREQUESTIP() {
            return REQUESTIP;
        }

        public void setREQUESTIP(String REQUESTIP) {
            this.REQUESTIP = REQUESTIP;
        }

        public String getINPUTTIME() {
            return INPUTTIME;
        }

        public void setINPUTTIME(String INPUTTIME) {
            this.INPUTTIME = INPUTTIME;
        }

        public String getSWITCH() {
            return SWITCH;
        }

        public void setSWITCH(String SWITCH) {
            this.SWITCH = SWITCH;
        }

        public Object getBYZD1() {
            return BYZD1;
        }

        public void setBYZD1(Object BYZD1) {
            this.BYZD1 = BYZD1;
        }

        public Object getBYZD2() {
            return BYZD2;
        }

        public void setBYZD2(Object BYZD2) {
            this.BYZD2 = BYZD2;
        }

        public Object getBYZD3() {
            return BYZD3;
        }

        public void setBYZD3(Object BYZD3) {
            this.BYZD3 = BYZD3;
        }
    }

    /**
     * One configured app entry; AuthNewResult uses the first entry's APPID and URL only.
     */
    public static class AppInfoListBean {

        private String TID;
        private String APPSCENE;
        private String ITYPE;
        private String ITYPENAME;
        /**
         * Used three times: as AppID in the signature request, as the SDK app ID, and as APPID in
         * the final result request.
         */
        private String APPID;
        private String SECRETKEY;
        private String RESULTKEY;
        /**
         * A primitive int, so under Gson a missing key leaves 0 and a non-numeric string fails the
         * whole parse.
         */
        private int EXPIRED;
        /**
         * Passed to AuthConfig.Builder as the SDK URL.
         */
        private String URL;
        private String INPUTTIME;
        private String SWITCH;

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getAPPSCENE() {
            return APPSCENE;
        }

        public void setAPPSCENE(String APPSCENE) {
            this.APPSCENE = APPSCENE;
        }

        public String getITYPE() {
            return ITYPE;
        }

        public void setITYPE(String ITYPE) {
            this.ITYPE = ITYPE;
        }

        public String getITYPENAME() {
            return ITYPENAME;
        }

        public void setITYPENAME(String ITYPENAME) {
            this.ITYPENAME = ITYPENAME;
        }

        /**
         * Read twice in AuthNewResult, once to store the APPID field and once for the
         * GetSignatureByAppID call.
         */
        public String getAPPID() {
            return APPID;
        }

        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public String getSECRETKEY() {
            return SECRETKEY;
        }

        public void setSECRETKEY(String SECRETKEY) {
            this.SECRETKEY = SECRETKEY;
        }

        public String getRESULTKEY() {
            return RESULTKEY;
        }

        public void setRESULTKEY(String RESULTKEY) {
            this.RESULTKEY = RESULTKEY;
        }

        public int getEXPIRED() {
            return EXPIRED;
        }

        public void setEXPIRED(int EXPIRED) {
            this.EXPIRED = EXPIRED;
        }

        /**
         * The only value from this bean that reaches the SDK config other than the APPID.
         */
        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getINPUTTIME() {
            return INPUTTIME;
        }

        public void setINPUTTIME(String INPUTTIME) {
            this.INPUTTIME = INPUTTIME;
        }

        public String getSWITCH() {
            return SWITCH;
        }

        public void setSWITCH(String SWITCH) {
            this.SWITCH = SWITCH;
        }
    }
}
