/*
 * Holds inspection tasks, each with an id, title, state, submit flag, link, time range, progress
 * and pass rate. All of these are strings, so a reader must parse any numbers itself.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 巡检任务列表
 */
public class InspectionTasksInfo implements Serializable {

	private ArrayList<InspectionTasks> array;

	public ArrayList<InspectionTasks> getArray() {
		return array;
	}

	/**
	 * 一个巡检任务。taskState "0" 未开始、"1" 进行中；checkProgress 是整数文本（页面 parseInt）。
	 */
	public class InspectionTasks implements Serializable {

		private String taskId;
		//任务名称
		private String title;
		//任务状态
		private String taskState;
		//是否已提交
		private String isSubmit;
		private String url;
		//开始时间
		private String startTime;
		//结束时间
		private String endTime;
		//检核进度
		private String checkProgress;
		//符合率
		private String percentOfPass;

		public String getTaskId() {
			return taskId;
		}

		public String getTitle() {
			return title;
		}

		public String getTaskState() {
			return taskState;
		}

		public String getIsSubmit() {
			return isSubmit;
		}

		public String getUrl() {
			return url;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		/**
		 * A missing value is null, which Integer.parseInt rejects with an exception, so a reader
		 * that parses it has to handle null first.
		 */
		public String getCheckProgress() {
			return checkProgress;
		}

		public String getPercentOfPass() {
			return percentOfPass;
		}
	}
}
