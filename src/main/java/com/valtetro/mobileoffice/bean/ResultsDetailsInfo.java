/*
 * Holds one result record as plain text fields plus a list of picture entries, read and written
 * only through getters and setters. Nothing is parsed or checked, so score or coincidenceRate
 * stays exactly the string that was set.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultsDetailsInfo implements Serializable {

    private String networkName;
    private String time;
    private String score;
    private String checkName;
    private String coincidenceRate;
    private String isSubmit;

    /**
     * Stored and returned by reference, so changes made to the list from getArray show up in this
     * object; it is null until setArray runs.
     */
    private ArrayList<PictureUrl> array;

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCoincidenceRate() {
        return coincidenceRate;
    }

    public void setCoincidenceRate(String coincidenceRate) {
        this.coincidenceRate = coincidenceRate;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public ArrayList<PictureUrl> getArray() {
        return array;
    }

    public void setArray(ArrayList<PictureUrl> array) {
        this.array = array;
    }

    public ResultsDetailsInfo() {
        super();
    }


    /**
     * Non-static inner class: creating one needs an enclosing instance, as in info.new
     * PictureUrl(), and serializing it also writes that enclosing object.
     */
    public class PictureUrl implements Serializable {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }



    }
}
