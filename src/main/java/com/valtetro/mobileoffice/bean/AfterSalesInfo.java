/*
 * Holds an after-sales report as an update-time string plus a list of Record rows. Each row
 * carries a name, a code, day and month figures, comparison texts and a date. Only getters exist,
 * and nothing in the class assigns a field.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 售后数据
 */
public class AfterSalesInfo implements Serializable {

	//更新时间
	private String updTime;
	/**
	 * Stays null unless filled from outside. Record is a non-static inner class, so serializing a
	 * row also writes its enclosing AfterSalesInfo.
	 */
	private ArrayList<Record> array;

	public String getUpdTime() {
		return updTime;
	}

	public ArrayList<Record> getArray() {
		return array;
	}

	/**
	 * 一行售后数据。today 和 month 是数值（趋势图与分布曲线把它们加进 ArrayList<Float>），yoy、mom 是 "-" 或数字文本。
	 */
	public class Record implements Serializable {

		//名称
		private String name;
		private String code;
		//当日
		private float today;
		//当月累计
		private float month;
		//当月目标
		private String goal;
		//去年同期
		private String lastYear;
		//上月同期
		private String lastMonth;
		//同比
		private String yoy;
		//环比
		private String mom;
		//日期
		private String date;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public float getToday() {
			return today;
		}

		public float getMonth() {
			return month;
		}

		public String getGoal() {
			return goal;
		}

		public String getLastYear() {
			return lastYear;
		}

		public String getLastMonth() {
			return lastMonth;
		}

		public String getYoy() {
			return yoy;
		}

		public String getMom() {
			return mom;
		}

		public String getDate() {
			return date;
		}
	}
}
