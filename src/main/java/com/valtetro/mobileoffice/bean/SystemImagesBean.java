/*
 * Groups image settings: a version string imgVer, a login image string and two lists of ImgURL
 * entries, imgBG and imgBanner.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 * The two lists are stored and handed out by reference and stay null until their setters run.
 */
public class SystemImagesBean {

    /**
     * url信息
     */
    public class ImgURL {
        /**
         * 下载url
         */
        private String imgURL;

        /**
         * Though it takes no arguments here, this inner class can only be built through an outer
         * SystemImagesBean instance.
         */
        public ImgURL() {
            super();
        }

        public String getImgURL() {
            return imgURL;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }

    }



    private String imgVer;
    private ArrayList<ImgURL> imgBG;
    private ArrayList<ImgURL> imgBanner;
    private String imgLogin;

    public String getImgVer() {
        return imgVer;
    }

    public void setImgVer(String imgVer) {
        this.imgVer = imgVer;
    }

    public String getImgLogin() {
        return imgLogin;
    }

    public void setImgLogin(String imgLogin) {
        this.imgLogin = imgLogin;
    }

    public ArrayList<ImgURL> getImgBG() {
        return imgBG;
    }

    public void setImgBG(ArrayList<ImgURL> imgBG) {
        this.imgBG = imgBG;
    }

    public ArrayList<ImgURL> getImgBanner() {
        return imgBanner;
    }

    public void setImgBanner(ArrayList<ImgURL> imgBanner) {
        this.imgBanner = imgBanner;
    }
}
