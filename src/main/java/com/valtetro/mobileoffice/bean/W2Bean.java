/*
 * Holds a three-level report: W2Bean has an update time and a list of W2Info entries; each W2Info
 * names a brand and area with their codes and a date, and holds a list of W2Data rows, each with a
 * week field and eight figures. All values are strings passed through setters and getters
 * unchanged; no rate or quantity is computed here.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class W2Bean implements Serializable {

    private String updTime;
    /**
     * Top-level list, stored and returned by reference and null until setArray runs.
     */
    private ArrayList<W2Info> array;

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public ArrayList<W2Info> getArray() {
        return array;
    }

    public void setArray(ArrayList<W2Info> array) {
        this.array = array;
    }

    /**
     * Inner class of W2Bean, so it is created as bean.new W2Info() and keeps a reference to that
     * bean.
     */
    public class W2Info implements Serializable {

        private String brand;
        private String brandCode;
        private String area;
        private String areaCode;
        private String date;
        /**
         * Second-level list, shared by reference the same way; a W2Info built without
         * setDetailArray returns null here, so callers must check before iterating.
         */
        private ArrayList<W2Data> detailArray;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public ArrayList<W2Data> getDetailArray() {
            return detailArray;
        }

        public void setDetailArray(ArrayList<W2Data> detailArray) {
            this.detailArray = detailArray;
        }

        /**
         * Nested two levels deep: building a row needs a W2Info, as in info.new W2Data(), and that
         * W2Info in turn needs a W2Bean. Serializing a single row therefore also writes its W2Info
         * and the enclosing W2Bean with all their lists.
         */
        public class W2Data implements Serializable {

            private String week;
            private String psorderQuantity;
            /**
             * pssatisfyrate and psSatisfy are two distinct fields with separate accessors; setting
             * one does not touch the other.
             */
            private String pssatisfyrate;
            private String psSatisfy;
            private String psLiftCapacity;
            /**
             * vehicleCompletionRate and the other figures are plain strings, so any percentage or
             * count must be parsed by the caller.
             */
            private String vehicleCompletionRate;
            private String venderDefault;
            private String dcDefault;
            private String grabOrder;

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getPsorderQuantity() {
                return psorderQuantity;
            }

            public void setPsorderQuantity(String psorderQuantity) {
                this.psorderQuantity = psorderQuantity;
            }

            public String getPssatisfyrate() {
                return pssatisfyrate;
            }

            public void setPssatisfyrate(String pssatisfyrate) {
                this.pssatisfyrate = pssatisfyrate;
            }

            public String getPsSatisfy() {
                return psSatisfy;
            }

            public void setPsSatisfy(String psSatisfy) {
                this.psSatisfy = psSatisfy;
            }

            public String getPsLiftCapacity() {
                return psLiftCapacity;
            }

            public void setPsLiftCapacity(String psLiftCapacity) {
                this.psLiftCapacity = psLiftCapacity;
            }

            public String getVehicleCompletionRate() {
                return vehicleCompletionRate;
            }

            public void setVehicleCompletionRate(String vehicleCompletionRate) {
                this.vehicleCompletionRate = vehicleCompletionRate;
            }

            public String getVenderDefault() {
                return venderDefault;
            }

            public void setVenderDefault(String venderDefault) {
                this.venderDefault = venderDefault;
            }

            public String getDcDefault() {
                return dcDefault;
            }

            public void setDcDefault(String dcDefault) {
                this.dcDefault = dcDefault;
            }

            public String getGrabOrder() {
                return grabOrder;
            }

            public void setGrabOrder(String grabOrder) {
                this.grabOrder = grabOrder;
            }

            public W2Data() {
                super();
            }
        }

    }

}
