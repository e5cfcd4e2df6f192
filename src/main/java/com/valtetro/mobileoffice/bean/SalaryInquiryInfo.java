/*
 * Holds an update time and a list of per-person salary entries, each with a name and four amount
 * fields kept as strings. No arithmetic or formatting happens here, so any comparison or sum of
 * the amounts must parse them first.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaryInquiryInfo implements Serializable {

    private String updTime;
    /**
     * Returned and replaced by reference, and null until setArray is called.
     */
    private ArrayList<InquiryInfo> array;

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public ArrayList<InquiryInfo> getArray() {
        return array;
    }

    public void setArray(ArrayList<InquiryInfo> array) {
        this.array = array;
    }

    /**
     * Inner (non-static) class, so each entry is built from an outer instance, as in inquiry.new
     * InquiryInfo(), and keeps a reference to it.
     */
    public class InquiryInfo implements Serializable {

        private String name;
        private String yfSalary;
        private String sfSalary;
        private String yfBonus;
        private String sfBonus;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYfSalary() {
            return yfSalary;
        }

        public void setYfSalary(String yfSalary) {
            this.yfSalary = yfSalary;
        }

        public String getSfSalary() {
            return sfSalary;
        }

        public void setSfSalary(String sfSalary) {
            this.sfSalary = sfSalary;
        }

        public String getYfBonus() {
            return yfBonus;
        }

        public void setYfBonus(String yfBonus) {
            this.yfBonus = yfBonus;
        }

        public String getSfBonus() {
            return sfBonus;
        }

        public void setSfBonus(String sfBonus) {
            this.sfBonus = sfBonus;
        }

        public InquiryInfo() {
            super();
        }
    }




}
