/*
 * Carries a list of InspectionReport rows, each describing one brand and area pair by name and by
 * code, together with patrol, coincidence-rate and reform figures. Every figure, including the
 * rates and trend markers, is a String, so nothing here parses, rounds or validates values;
 * whatever text is set is returned unchanged. Both classes are Serializable, and because the inner
 * class is non-static, serializing a row also serializes its enclosing InspectionReportInfo.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 巡店报告
 * 
 */
public class InspectionReportInfo implements Serializable{

	private ArrayList<InspectionReport> array;

	public ArrayList<InspectionReport> getArray() {
		return array;
	}

	public void setArray(ArrayList<InspectionReport> array) {
		this.array = array;
	}
	
	
	/**
	 * A row must be created through an InspectionReportInfo instance, as info.new
	 * InspectionReport(), and all thirteen fields start null.
	 */
	public class InspectionReport implements Serializable{
		//品牌
		private String checkbrand;
		//品牌code
		private String checkbrandCode;
		//区域
		private String checkarea;
		//区域code
		private String checkareaCode;
		//巡查网点
		private String patrolNetwork;
		//重合率(平均)
		private String averageCoincidence;
		//重合率趋势（平均）
		private String averageCoincidenceTre;
		//重合率同比
		private String lastYear;
		//重合率环比
		private String lastMonth;
		//重合率环比趋势
		private String lastMonthTre;
		//待整改
		private String waitReform;
		//已整改
		private String alreadyReform;
		//巡店网点趋势
		private String patrolNetworkTre;
		
		
		public String getCheckbrand() {
			return checkbrand;
		}
		public void setCheckbrand(String checkbrand) {
			this.checkbrand = checkbrand;
		}
		/**
		 * Names and codes are set separately, so nothing keeps checkbrand in step with
		 * checkbrandCode, or checkarea in step with checkareaCode.
		 */
		public String getCheckbrandCode() {
			return checkbrandCode;
		}
		public void setCheckbrandCode(String checkbrandCode) {
			this.checkbrandCode = checkbrandCode;
		}
		public String getCheckarea() {
			return checkarea;
		}
		public void setCheckarea(String checkarea) {
			this.checkarea = checkarea;
		}
		public String getCheckareaCode() {
			return checkareaCode;
		}
		public void setCheckareaCode(String checkareaCode) {
			this.checkareaCode = checkareaCode;
		}
		public String getPatrolNetwork() {
			return patrolNetwork;
		}
		public void setPatrolNetwork(String patrolNetwork) {
			this.patrolNetwork = patrolNetwork;
		}
		public String getAverageCoincidence() {
			return averageCoincidence;
		}
		public void setAverageCoincidence(String averageCoincidence) {
			this.averageCoincidence = averageCoincidence;
		}
		public String getLastYear() {
			return lastYear;
		}
		public void setLastYear(String lastYear) {
			this.lastYear = lastYear;
		}
		public String getLastMonth() {
			return lastMonth;
		}
		public void setLastMonth(String lastMonth) {
			this.lastMonth = lastMonth;
		}
		public String getWaitReform() {
			return waitReform;
		}
		public void setWaitReform(String waitReform) {
			this.waitReform = waitReform;
		}
		public String getAlreadyReform() {
			return alreadyReform;
		}
		public void setAlreadyReform(String alreadyReform) {
			this.alreadyReform = alreadyReform;
		}
		public String getPatrolNetworkTre() {
			return patrolNetworkTre;
		}
		public void setPatrolNetworkTre(String patrolNetworkTre) {
			this.patrolNetworkTre = patrolNetworkTre;
		}
		/**
		 * averageCoincidenceTre, lastMonthTre and patrolNetworkTre are separate from the values
		 * they follow, so setting a value does not change its trend field, and each trend must be
		 * set on its own.
		 */
		public String getAverageCoincidenceTre() {
			return averageCoincidenceTre;
		}
		public void setAverageCoincidenceTre(String averageCoincidenceTre) {
			this.averageCoincidenceTre = averageCoincidenceTre;
		}
		public String getLastMonthTre() {
			return lastMonthTre;
		}
		public void setLastMonthTre(String lastMonthTre) {
			this.lastMonthTre = lastMonthTre;
		}
		
		
	}
	
	
}
