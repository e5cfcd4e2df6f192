/*
 * Groups three lists for a person's profile: name and value pairs, education records and family
 * members. None of these classes is Serializable, and every field is read-only through getters, so
 * each list is null until filled from outside.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 * 个人信息：基本信息、教育经历、家庭成员
 * 基本信息每行是一对名称和值。
 */
public class PersonalInformation {

	//基本信息
	private ArrayList<BasicInfo> list;
	//教育经历
	private ArrayList<Education> educationList;
	//家庭成员
	private ArrayList<Family> familyList;

	public ArrayList<BasicInfo> getList() {
		return list;
	}

	public ArrayList<Education> getEducationList() {
		return educationList;
	}

	public ArrayList<Family> getFamilyList() {
		return familyList;
	}

	/**
	 * A generic pair row, so new profile items need no new field.
	 */
	public class BasicInfo {

		//项目
		private String name;
		//内容
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Dates are plain strings with no format fixed here, so sorting or comparing them needs
	 * parsing first.
	 */
	public class Education {

		//开始日期
		private String begda;
		//结束日期
		private String endda;
		//学校
		private String school;
		//学历
		private String educationName;
		//专业
		private String major;

		public String getBegda() {
			return begda;
		}

		public String getEndda() {
			return endda;
		}

		public String getSchool() {
			return school;
		}

		public String getEducationName() {
			return educationName;
		}

		public String getMajor() {
			return major;
		}
	}

	public class Family {

		//关系
		private String subtyName;
		//姓名
		private String fanam;
		//工作单位
		private String zszdw;
		//职务
		private String zcszy;

		public String getSubtyName() {
			return subtyName;
		}

		public String getFanam() {
			return fanam;
		}

		public String getZszdw() {
			return zszdw;
		}

		public String getZcszy() {
			return zcszy;
		}
	}
}
