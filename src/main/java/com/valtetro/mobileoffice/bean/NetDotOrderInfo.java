/*
 * Holds outlet order data as an update-time string and a list of ArrayBean rows. Each row combines
 * order identity fields (order id, status, several codes, creation date) with date, brand and area
 * grouping and four integer counts. The list field is typed as List, so serializing it depends on
 * the stored list object being Serializable.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 网点订单信息
 */
public class NetDotOrderInfo implements Serializable {

	//更新时间
	private String updTime;
	private List<ArrayBean> array;

	public String getUpdTime() {
		return updTime;
	}

	public List<ArrayBean> getArray() {
		return array;
	}

	/**
	 * 一条网点订单。四个数量是整数，页面用 x+"" 显示，图表用 Float.valueOf(x)。
	 */
	public class ArrayBean implements Serializable {

		//日期
		private String date;
		//品牌
		private String brand;
		private String brandCode;
		//区域
		private String area;
		private String areaCode;
		//订单号
		private String orderId;
		//状态
		private String status;
		private String specialCode;
		private String paymentCode;
		//订单创建日期
		private String orderCreateDate;
		private String channelCode;
		//获取量
		private int commendNum;
		//删除量
		private int deleteNum;
		//完成量
		private int finishNum;
		//需求量
		private int demandNum;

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

		public String getOrderId() {
			return orderId;
		}

		public String getStatus() {
			return status;
		}

		public String getSpecialCode() {
			return specialCode;
		}

		public String getPaymentCode() {
			return paymentCode;
		}

		public String getOrderCreateDate() {
			return orderCreateDate;
		}

		public String getChannelCode() {
			return channelCode;
		}

		public int getCommendNum() {
			return commendNum;
		}

		public int getDeleteNum() {
			return deleteNum;
		}

		public int getFinishNum() {
			return finishNum;
		}

		public int getDemandNum() {
			return demandNum;
		}
	}
}
