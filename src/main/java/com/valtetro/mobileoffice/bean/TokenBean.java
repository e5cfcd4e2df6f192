/*
 * Carries four token parts as strings, set together through the four-argument constructor or
 * separately through setters.
 */
package com.valtetro.mobileoffice.bean;

public class TokenBean {
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMstpId() {
        return mstpId;
    }

    public void setMstpId(String mstpId) {
        this.mstpId = mstpId;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public TokenBean(){

    }

    /**
     * Stores each argument as given; exptime is never compared with the clock and signature is
     * never checked by this class.
     */
    public TokenBean(String appId, String mstpId, String exptime, String signature ){
        this.appId = appId;
        this.mstpId = mstpId;
        this.exptime = exptime;
        this.signature = signature;
    }

    private String appId;

    private String mstpId;

    private String exptime;

    private String signature;
}
