/*
 * Holds a two-level brand list: the outer bean wraps Brand entries, and each Brand carries a code,
 * an abbreviation, a parent code and a list of BrandChild entries. It has the same shape as the
 * area bean, and it likewise does no checks or defaults, so every field is null or 0 until set.
 * All three classes are Serializable.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品牌信息
 * 
 */
public class BrandInfo implements Serializable{
	
	private ArrayList<Brand> brandList;

	public ArrayList<Brand> getBrandList() {
		return brandList;
	}

	public void setBrandList(ArrayList<Brand> brandList) {
		this.brandList = brandList;
	}

	
	/**
	 * Brand is a non-static inner class, so each instance is tied to one BrandInfo and is created
	 * as info.new Brand(). When serialized, it brings that enclosing BrandInfo along.
	 */
	public class Brand implements Serializable{
		private String brandCode;
		private String brandAbbreviation;
		private String brandParentCode;
		private ArrayList<BrandChild> brandChild;
		public String getBrandCode() {
			return brandCode;
		}
		public void setBrandCode(String brandCode) {
			this.brandCode = brandCode;
		}
		public String getBrandAbbreviation() {
			return brandAbbreviation;
		}
		public void setBrandAbbreviation(String brandAbbreviation) {
			this.brandAbbreviation = brandAbbreviation;
		}
		public String getBrandParentCode() {
			return brandParentCode;
		}
		public void setBrandParentCode(String brandParentCode) {
			this.brandParentCode = brandParentCode;
		}
		public ArrayList<BrandChild> getBrandChild() {
			return brandChild;
		}
		public void setBrandChild(ArrayList<BrandChild> brandChild) {
			this.brandChild = brandChild;
		}
		
		
		/**
		 * BrandChild is bound to one Brand instance in the same way; brandIndex reads 0 until
		 * setBrandIndex is called.
		 */
		public class BrandChild implements Serializable{
			private String brandCode;
			private String brandAbbreviation;
			private int brandIndex;
			public String getBrandCode() {
				return brandCode;
			}
			public void setBrandCode(String brandCode) {
				this.brandCode = brandCode;
			}
			public String getBrandAbbreviation() {
				return brandAbbreviation;
			}
			public void setBrandAbbreviation(String brandAbbreviation) {
				this.brandAbbreviation = brandAbbreviation;
			}
			public int getBrandIndex() {
				return brandIndex;
			}
			public void setBrandIndex(int brandIndex) {
				this.brandIndex = brandIndex;
			}

			
		}
		
	}
	
	
	
	
	
	
}
