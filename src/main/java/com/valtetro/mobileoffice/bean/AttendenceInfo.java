/*
 * Carries attendance data as two lists, etDeList and etJlList, plus an updTime string, all passed
 * in and out through plain accessors with no checks or defaults. Every value, including dates and
 * counts, is a String, so nothing here parses or formats. Neither the outer class nor its inner
 * classes implements Serializable, so instances cannot go through Java serialization.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 *员工考勤信息
 * 
 */
public class AttendenceInfo {
	
	/**
	 * Both lists stay null until their setters run, so code that reads them must test for null
	 * before iterating.
	 */
	private ArrayList<EtDeList> etDeList;
	private ArrayList<EtJlList> etJlList;
	//更新时间
	private String updTime;
	
	public String getUpdTime() {
		return updTime;
	}
	public void setUpdTime(String updTime) {
		this.updTime = updTime;
	}
	public ArrayList<EtDeList> getEtDeList() {
		return etDeList;
	}
	public void setEtDeList(ArrayList<EtDeList> etDeList) {
		this.etDeList = etDeList;
	}
	public ArrayList<EtJlList> getEtJlList() {
		return etJlList;
	}
	public void setEtJlList(ArrayList<EtJlList> etJlList) {
		this.etJlList = etJlList;
	}
	
	//请假
	public  class  EtDeList{
		/**
		 * EtDeList is a non-static inner class, so each instance is bound to one AttendenceInfo
		 * and is created as info.new EtDeList(). ktartText and ktartText2 are separate fields, and
		 * setting one leaves the other unchanged.
		 */
		private String ktartText;
		private String anzhl;
		private String kverb;
		private String qqde_left;
		//日期
		private String deend;
		private String ktartText2;
		
		public String getKtartText() {
			return ktartText;
		}
		public void setKtartText(String ktartText) {
			this.ktartText = ktartText;
		}
		public String getAnzhl() {
			return anzhl;
		}
		public void setAnzhl(String anzhl) {
			this.anzhl = anzhl;
		}
		public String getKverb() {
			return kverb;
		}
		public void setKverb(String kverb) {
			this.kverb = kverb;
		}
		public String getQqde_left() {
			return qqde_left;
		}
		public void setQqde_left(String qqde_left) {
			this.qqde_left = qqde_left;
		}
		public String getDeend() {
			return deend;
		}
		public void setDeend(String deend) {
			this.deend = deend;
		}
		public String getKtartText2() {
			return ktartText2;
		}
		public void setKtartText2(String ktartText2) {
			this.ktartText2 = ktartText2;
		}
		
		
	}
	
	//加班和假别
	public class EtJlList{
		/**
		 * The same binding to an enclosing AttendenceInfo applies here, and all six fields start
		 * null.
		 */
		private String atext;
		private String begda;
		private String endda;
		private String stdaz;
		private String abwtg;
		//日期
		private String kaltg;
		public String getAtext() {
			return atext;
		}
		public void setAtext(String atext) {
			this.atext = atext;
		}
		public String getBegda() {
			return begda;
		}
		public void setBegda(String begda) {
			this.begda = begda;
		}
		public String getEndda() {
			return endda;
		}
		public void setEndda(String endda) {
			this.endda = endda;
		}
		public String getStdaz() {
			return stdaz;
		}
		public void setStdaz(String stdaz) {
			this.stdaz = stdaz;
		}
		public String getAbwtg() {
			return abwtg;
		}
		public void setAbwtg(String abwtg) {
			this.abwtg = abwtg;
		}
		public String getKaltg() {
			return kaltg;
		}
		public void setKaltg(String kaltg) {
			this.kaltg = kaltg;
		}
	}
}
