/*
 * Holds a site check summary: two URL strings, two status strings and a list of per-category check
 * entries. Every value is kept as text and returned exactly as set; no field is used to compute
 * another.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteCheckInfo implements Serializable {

    /**
     * Separate from url; its accessors are named getnUrl and setnUrl, with a lowercase n after get
     * and set.
     */
    private String nUrl;
    private String url;
    private String isSubmit;
    private String isReform;

    /**
     * Shared by reference through getArray and setArray, and null until set.
     */
    private ArrayList<SiteCheck> array;

    public String getnUrl() {
        return nUrl;
    }

    public void setnUrl(String nUrl) {
        this.nUrl = nUrl;
    }

    public ArrayList<SiteCheck> getArray() {
        return array;
    }

    public void setArray(ArrayList<SiteCheck> array) {
        this.array = array;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getIsReform() {
        return isReform;
    }

    public void setIsReform(String isReform) {
        this.isReform = isReform;
    }

    /**
     * Inner class holding one check category; it needs an enclosing SiteCheckInfo to be created
     * and is serialized together with it.
     */
    public class SiteCheck implements Serializable {

        private String checkName;
        private String checkCategoryId;
        private String url;
        /**
         * percentOfPass, checkProgress and count are strings, so numeric use needs parsing by the
         * caller, and empty or non-numeric text is not rejected here.
         */
        private String percentOfPass;
        private String checkProgress;
        private String count;

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckCategoryId() {
            return checkCategoryId;
        }

        public void setCheckCategoryId(String checkCategoryId) {
            this.checkCategoryId = checkCategoryId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPercentOfPass() {
            return percentOfPass;
        }

        public void setPercentOfPass(String percentOfPass) {
            this.percentOfPass = percentOfPass;
        }

        public String getCheckProgress() {
            return checkProgress;
        }

        public void setCheckProgress(String checkProgress) {
            this.checkProgress = checkProgress;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
