/*
 * Holds a business report as an update-time string and a list of Record rows. Each row is keyed by
 * date, brand or area (with codes) and carries day and month numbers plus year-to-date, comparison
 * and order-status texts. Nothing in the class assigns a field, so values come only from outside
 * it.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 业务数据（线索分析、新增订单等）
 * HomeActivity 与各业务页面把它放进 Bundle 传递，所以它和 Record 都要可序列化。
 */
public class BusinessData implements Serializable {

	//更新时间
	private String updTime;
	/**
	 * Null until filled, so an unfilled object returns null from getArray, not an empty list.
	 */
	private ArrayList<Record> array;

	public String getUpdTime() {
		return updTime;
	}

	public ArrayList<Record> getArray() {
		return array;
	}

	/**
	 * 一行数据：按品牌或区域，或按日期（趋势图）。
	 * today 和 month 是数值，趋势图把它们加进 ArrayList<Float>；yoy、mom 是 "-" 或数字文本。
	 */
	public class Record implements Serializable {

		//日期
		private String date;
		//品牌
		private String brand;
		private String brandCode;
		//区域
		private String area;
		private String areaCode;
		//当日
		private float today;
		//当月累计
		private float month;
		//同比
		private String yoy;
		//环比
		private String mom;
		//去年同期
		private String lastYear;
		//上月同期
		private String lastMonth;
		//年累计
		private String ytd;
		//截至上月未交订单
		private String lastMonthUndelivered;
		//截至上月未交订单本月退订
		private String monthUndelivered;
		//累计有效订单
		private String sumValid;

		public String getDate() {
			return date;
		}

		public String getBrand() {
			return brand;
		}

		public String getBrandCode() {
			return brandCode;
		}

		public String getArea() {
			return area;
		}

		public String getAreaCode() {
			return areaCode;
		}

		/**
		 * Unlike the text fields beside it, an unset float reads as 0.0 rather than null, so a
		 * zero day cannot be told apart from a missing one.
		 */
		public float getToday() {
			return today;
		}

		public float getMonth() {
			return month;
		}

		public String getYoy() {
			return yoy;
		}

		public String getMom() {
			return mom;
		}

		public String getLastYear() {
			return lastYear;
		}

		public String getLastMonth() {
			return lastMonth;
		}

		public String getYtd() {
			return ytd;
		}

		public String getLastMonthUndelivered() {
			return lastMonthUndelivered;
		}

		public String getMonthUndelivered() {
			return monthUndelivered;
		}

		public String getSumValid() {
			return sumValid;
		}
	}
}
