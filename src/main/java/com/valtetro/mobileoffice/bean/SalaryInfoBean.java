/*
 * Nests salary data three levels deep: groups with a name, explanatory text and detail sections,
 * and each section holds a list of name and amount pairs. Amounts are strings, so totals must be
 * parsed. Every level is an inner Serializable class, so a serialized Result brings along its
 * Detailed, its SalaryInfo and the outer object.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工资信息
 * SalaryInfo.name："0" 工资、"1" 奖金、"2" 合计。每组的 detailed 有若干段，每段 list 的第一项是段标题，其余是行。
 */
public class SalaryInfoBean implements Serializable {

	private ArrayList<SalaryInfo> array;

	public ArrayList<SalaryInfo> getArray() {
		return array;
	}

	public class SalaryInfo implements Serializable {

		private String name;
		//说明文字
		private String huashu;
		private ArrayList<Detailed> detailed;

		public String getName() {
			return name;
		}

		public String getHuashu() {
			return huashu;
		}

		public ArrayList<Detailed> getDetailed() {
			return detailed;
		}

		public class Detailed implements Serializable {

			private ArrayList<Result> list;

			public ArrayList<Result> getList() {
				return list;
			}

			public class Result implements Serializable {

				//项目
				private String name;
				//金额
				private String value;

				public String getName() {
					return name;
				}

				public String getValue() {
					return value;
				}
			}
		}
	}
}
