/*
 * Carries one roleList string, kept as given, through its getter and setter.
 */
package com.valtetro.mobileoffice.bean;

public class RolelistInfo {


    private String roleList;

    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }
}
