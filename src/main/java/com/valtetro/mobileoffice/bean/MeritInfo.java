/*
 * Keeps an updTime string and a list of Merit entries, each with years, gradeText and grade as
 * separate strings. grade and gradeText are set independently, so nothing here derives one from
 * the other.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

//绩效
public class MeritInfo implements Serializable{
	//更新时间
	private String updTime;
	
	
	public String getUpdTime() {
		return updTime;
	}
	public void setUpdTime(String updTime) {
		this.updTime = updTime;
	}
	/**
	 * Although declared below the updTime accessors, array likewise stays null until setArray is
	 * called.
	 */
	private ArrayList<Merit> array;
	public ArrayList<Merit> getArray() {
		return array;
	}

	public void setArray(ArrayList<Merit> array) {
		this.array = array;
	}



	public class Merit implements Serializable{
		//年月
		private String years;
		//绩效等级文字
		private String gradeText;
		//绩效等级
		private String grade;
		public String getYears() {
			return years;
		}
		public void setYears(String years) {
			this.years = years;
		}
		public String getGradeText() {
			return gradeText;
		}
		public void setGradeText(String gradeText) {
			this.gradeText = gradeText;
		}
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
		
		
		
	}
	
	
	
}
