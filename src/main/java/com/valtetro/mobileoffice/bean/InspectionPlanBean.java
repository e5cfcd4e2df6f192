/*
 * Lists plan entries, each with a task name, a planned date and an actual date, all plain strings.
 * PlanInfo is an inner class, so serializing an entry also writes the enclosing list object.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 巡检计划列表
 */
public class InspectionPlanBean implements Serializable {

	private ArrayList<PlanInfo> array;

	public ArrayList<PlanInfo> getArray() {
		return array;
	}

	public class PlanInfo implements Serializable {

		//任务名称
		private String checkTaskName;
		//计划日期
		private String planDate;
		//实际日期
		private String actualDate;

		public String getCheckTaskName() {
			return checkTaskName;
		}

		public String getPlanDate() {
			return planDate;
		}

		public String getActualDate() {
			return actualDate;
		}
	}
}
