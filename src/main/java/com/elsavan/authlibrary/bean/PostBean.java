package com.elsavan.authlibrary.bean;

/**
 * Request envelope of the auth server: SBH names the call, PARAMETER carries its parameters as
 * JSON text. There are no name annotations, so each field name is its JSON key.
 */
public class PostBean {

    private ParasInfoBean ParasInfo = new ParasInfoBean();

    public ParasInfoBean getParasInfo() {
        return ParasInfo;
    }

    public static class ParasInfoBean {
        private String SBH;
        private String PARAMETER;

        public String getSBH() {
            return SBH;
        }

        public void setSBH(String SBH) {
            this.SBH = SBH;
        }

        public String getPARAMETER() {
            return PARAMETER;
        }

        public void setPARAMETER(String PARAMETER) {
            this.PARAMETER = PARAMETER;
        }
    }
}
