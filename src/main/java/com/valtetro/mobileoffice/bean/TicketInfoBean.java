/*
 * Holds one ticket record as seven string fields, filled either all at once through the
 * constructor or one by one through setters.
 */
package com.valtetro.mobileoffice.bean;

public class TicketInfoBean {

    /**
     * Arguments are assigned by position and all are String, so passing two in swapped order still
     * compiles and stores them in the wrong fields.
     */
    public TicketInfoBean(String bno, String type, String gsdm, String sqr, String bxje, String sqrq, String bxsy) {
        this.bno=bno;
        this.type=type;
        this.gsdm=gsdm;
        this.sqr=sqr;
        this.bxje=bxje;
        this.sqrq=sqrq;
        this.bxsy=bxsy;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public TicketInfoBean(){}
    public String getBno() {
        return bno;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGsdm() {
        return gsdm;
    }

    public void setGsdm(String gsdm) {
        this.gsdm = gsdm;
    }

    public String getSqr() {
        return sqr;
    }

    public void setSqr(String sqr) {
        this.sqr = sqr;
    }

    public String getBxje() {
        return bxje;
    }

    public void setBxje(String bxje) {
        this.bxje = bxje;
    }

    public String getSqrq() {
        return sqrq;
    }

    public void setSqrq(String sqrq) {
        this.sqrq = sqrq;
    }

    public String getBxsy() {
        return bxsy;
    }

    public void setBxsy(String bxsy) {
        this.bxsy = bxsy;
    }

    /**
     * Fields sit after the accessors; this order does not affect the constructor, which names each
     * field explicitly.
     */
    private String bno;

    private String type;

    private String gsdm;

    private String sqr;

    private String bxje;

    private String sqrq;

    private String bxsy;
}
