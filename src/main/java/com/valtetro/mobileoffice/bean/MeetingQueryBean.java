/*
 * Lists sign-in records of employee ID, name, meeting name and time. Unlike most beans here it is
 * not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 * 会议签到查询结果
 */
public class MeetingQueryBean {

	private ArrayList<Array> array;

	public ArrayList<Array> getArray() {
		return array;
	}

	public class Array {

		//工号
		private String userId;
		//姓名
		private String name;
		//会议名称
		private String meetingName;
		//签到时间
		private String time;

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getMeetingName() {
			return meetingName;
		}

		public String getTime() {
			return time;
		}
	}
}
