/*
 * Holds a two-level list of areas: the outer bean wraps a list of AreaList entries, and each entry
 * carries a code, an abbreviation, a parent code and its own list of AreaChild entries. Values go
 * in and out only through plain setters and getters, with no checks or defaults, so every list and
 * string is null until it is set.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * 省市区信息
 * 
 */
public class AreaInfoBean implements Serializable{
	
	private ArrayList<AreaList> areaList;

	public ArrayList<AreaList> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<AreaList> areaList) {
		this.areaList = areaList;
	}

	
	/**
	 * AreaList is a non-static inner class, so each instance is bound to the AreaInfoBean that
	 * created it and must be built through one, as in outer.new AreaList().
	 */
	public class AreaList implements Serializable{
		private String areaCode;
		private String areaAbbreviation;
		private String areaParentCode;
		private ArrayList<AreaChild> areaChild;
		public String getAreaCode() {
			return areaCode;
		}
		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}
		public String getAreaAbbreviation() {
			return areaAbbreviation;
		}
		public void setAreaAbbreviation(String areaAbbreviation) {
			this.areaAbbreviation = areaAbbreviation;
		}
		public String getAreaParentCode() {
			return areaParentCode;
		}
		public void setAreaParentCode(String areaParentCode) {
			this.areaParentCode = areaParentCode;
		}
		public ArrayList<AreaChild> getAreaChild() {
			return areaChild;
		}
		public void setAreaChild(ArrayList<AreaChild> areaChild) {
			this.areaChild = areaChild;
		}
		
		/**
		 * Each AreaChild is likewise bound to one AreaList instance; areaIndex reads 0 until
		 * setAreaIndex is called.
		 */
		public class AreaChild implements Serializable{
			private String areaCode;
			private String areaAbbreviation;
			private int areaIndex;
			public String getAreaCode() {
				return areaCode;
			}
			public void setAreaCode(String areaCode) {
				this.areaCode = areaCode;
			}
			public String getAreaAbbreviation() {
				return areaAbbreviation;
			}
			public void setAreaAbbreviation(String areaAbbreviation) {
				this.areaAbbreviation = areaAbbreviation;
			}
			public int getAreaIndex() {
				return areaIndex;
			}
			public void setAreaIndex(int areaIndex) {
				this.areaIndex = areaIndex;
			}
			
		}
		
	}
	
	
}
