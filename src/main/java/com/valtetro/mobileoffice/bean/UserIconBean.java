/*
 * Carries one icon URL string through a plain getter and setter.
 */
package com.valtetro.mobileoffice.bean;

public class UserIconBean {

    private String iconURL;

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }
}
