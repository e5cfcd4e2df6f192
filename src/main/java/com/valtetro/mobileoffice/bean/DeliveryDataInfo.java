/*
 * Holds an invoicing and delivery report as an update-time string and a list of DeliveryInfo rows.
 * Each row adds a goal and two completion rates to the usual date, brand or area, day, month and
 * comparison fields. DeliveryInfo is an inner class, so a serialized row also carries its
 * enclosing object, which is itself Serializable.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开票/交车数据
 */
public class DeliveryDataInfo implements Serializable {

	//更新时间
	private String updTime;
	private ArrayList<DeliveryInfo> array;

	public String getUpdTime() {
		return updTime;
	}

	public ArrayList<DeliveryInfo> getArray() {
		return array;
	}

	/**
	 * 一行开票/交车数据。today、month 与两个完成率是数值，完成率为 0 时页面显示 "-"（比较 "0.0"）。
	 */
	public class DeliveryInfo implements Serializable {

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
		//当月目标
		private String goal;
		//当日累计完成率
		private float currentRate;
		//进度
		private float totalRate;
		//年累计
		private String ytd;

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

		public String getGoal() {
			return goal;
		}

		/**
		 * Unset rates default to 0.0f, which falls into the dash case described above, so missing
		 * and zero rates look alike.
		 */
		public float getCurrentRate() {
			return currentRate;
		}

		public float getTotalRate() {
			return totalRate;
		}

		public String getYtd() {
			return ytd;
		}
	}
}
