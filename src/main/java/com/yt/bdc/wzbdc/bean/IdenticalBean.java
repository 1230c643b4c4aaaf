/*
 * Holds a face comparison result as two strings, isIdentical and confidence, the same names as the
 * result extras of CameraActivity.
 */
package com.yt.bdc.wzbdc.bean;

public class IdenticalBean {
    private String isIdentical;
    private String confidence;

    public String getIsIdentical() {
        return isIdentical;
    }

    public void setIsIdentical(String isIdentical) {
        this.isIdentical = isIdentical;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }
}
