package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 内部库存信息
 * 
 */
public class InternalInventoryInfo implements Serializable{

	//更新时间
	private String updTime;
	
	
	public String getUpdTime() {
		return updTime;
	}
	public void setUpdTime(String updTime) {
		this.updTime = updTime;
	}
	/**
	 * The list is kept by reference, not copied, and is null until setArray runs.
	 */
	private ArrayList<InternalInventory> array;

	
	public ArrayList<InternalInventory> getArray() {
		return array;
	}

	public void setArray(ArrayList<InternalInventory> array) {
		this.array = array;
	}



	/**
	 * InternalInventory is an inner class, so serializing one also writes the enclosing
	 * InternalInventoryInfo and its list. The counts are int and the coefficient, base and rates
	 * are float, so an unset value reads as 0 and cannot be told from a real zero.
	 */
	public class InternalInventory implements Serializable{
		//时间
		private String date;
		//品牌
		private String brand;
		private String brandCode;
		//项目
		private String area;
		private String areaCode;
		//仓储值 com_value
		private int totalInventory;
		//仓储系统 com_amount
		private float inventoryCoefficient;
		//bi系统数 对应华东点 base
		private float base;
		//三个月库存总数 request2990_3
		private int inventory3;
		//三个月库存达成率
		private float inventory3Rate;
		//六个月库存（3-6个月） request2990_6
		private int inventory6;
		//六个月库存（3-6个月）达成率
		private float inventory6Rate;
		//六个月以上 request2990_more
		private int inventoryOther;
		//其他达成率
		private float inventoryOtherRate;
		
		/**
		 * @return the date
		 */
		public String getDate() {
			return date;
		}
		/**
		 * @param date the date to set
		 */
		public void setDate(String date) {
			this.date = date;
		}
		/**
		 * @return the brand
		 */
		public String getBrand() {
			return brand;
		}
		/**
		 * @param brand the brand to set
		 */
		public void setBrand(String brand) {
			this.brand = brand;
		}
		/**
		 * @return the brandCode
		 */
		public String getBrandCode() {
			return brandCode;
		}
		/**
		 * @param brandCode the brandCode to set
		 */
		public void setBrandCode(String brandCode) {
			this.brandCode = brandCode;
		}
		/**
		 * @return the area
		 */
		public String getArea() {
			return area;
		}
		/**
		 * @param area the area to set
		 */
		public void setArea(String area) {
			this.area = area;
		}
		/**
		 * @return the areaCode
		 */
		public String getAreaCode() {
			return areaCode;
		}
		/**
		 * @param areaCode the areaCode to set
		 */
		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}
		/**
		 * @return the totalInventory
		 */
		public int getTotalInventory() {
			return totalInventory;
		}
		/**
		 * @param totalInventory the totalInventory to set
		 */
		public void setTotalInventory(int totalInventory) {
			this.totalInventory = totalInventory;
		}
		/**
		 * @return the inventoryCoefficient
		 */
		public float getInventoryCoefficient() {
			return inventoryCoefficient;
		}
		/**
		 * @param inventoryCoefficient the inventoryCoefficient to set
		 */
		public void setInventoryCoefficient(float inventoryCoefficient) {
			this.inventoryCoefficient = inventoryCoefficient;
		}
		/**
		 * @return the base
		 */
		public float getBase() {
			return base;
		}
		/**
		 * @param base the base to set
		 */
		public void setBase(float base) {
			this.base = base;
		}
		/**
		 * @return the inventory3
		 */
		public int getInventory3() {
			// Per the field comments, inventory3, inventory6 and inventoryOther are the
			// up-to-3-month, 3-to-6-month and over-6-month buckets. Each is an int, capped at
			// 2147483647.
			return inventory3;
		}
		/**
		 * @param inventory3 the inventory3 to set
		 */
		public void setInventory3(int inventory3) {
			this.inventory3 = inventory3;
		}
		/**
		 * @return the inventory3Rate
		 */
		public float getInventory3Rate() {
			// The rates are floats, so values like 0.1f are stored as about 0.10000000149. Compare
			// them with a tolerance rather than ==.
			return inventory3Rate;
		}
		/**
		 * @param inventory3Rate the inventory3Rate to set
		 */
		public void setInventory3Rate(float inventory3Rate) {
			this.inventory3Rate = inventory3Rate;
		}
		/**
		 * @return the inventory6
		 */
		public int getInventory6() {
			return inventory6;
		}
		/**
		 * @param inventory6 the inventory6 to set
		 */
		public void setInventory6(int inventory6) {
			this.inventory6 = inventory6;
		}
		/**
		 * @return the inventory6Rate
		 */
		public float getInventory6Rate() {
			return inventory6Rate;
		}
		/**
		 * @param inventory6Rate the inventory6Rate to set
		 */
		public void setInventory6Rate(float inventory6Rate) {
			this.inventory6Rate = inventory6Rate;
		}
		/**
		 * @return the inventoryOther
		 */
		public int getInventoryOther() {
			return inventoryOther;
		}
		/**
		 * @param inventoryOther the inventoryOther to set
		 */
		public void setInventoryOther(int inventoryOther) {
			this.inventoryOther = inventoryOther;
		}
		/**
		 * @return the inventoryOtherRate
		 */
		public float getInventoryOtherRate() {
			return inventoryOtherRate;
		}
		/**
		 * @param inventoryOtherRate the inventoryOtherRate to set
		 */
		public void setInventoryOtherRate(float inventoryOtherRate) {
			this.inventoryOtherRate = inventoryOtherRate;
		}
		
		
	}
	
	
	
}
