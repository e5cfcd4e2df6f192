/*
 * Holds one month's plan rows (id, outlet name, date). InspectionPlanFragment parses responses
 * into it, copies a non-null array into its own list, and passes planId to its edit and delete
 * actions.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 巡检计划（按月），addPatrolSchedule 的返回
 * InspectionPlan 的 planId、planDate 与该请求的参数同名，networkName 与 BranchesInfo 的网点名同名。
 */
public class InspectionPlanInfo implements Serializable {

	private ArrayList<InspectionPlan> array;

	public ArrayList<InspectionPlan> getArray() {
		return array;
	}

	public class InspectionPlan implements Serializable {

		//计划ID
		private String planId;
		//网点名称
		private String networkName;
		//计划日期
		private String planDate;

		public String getPlanId() {
			return planId;
		}

		public String getNetworkName() {
			return networkName;
		}

		public String getPlanDate() {
			return planDate;
		}
	}
}
