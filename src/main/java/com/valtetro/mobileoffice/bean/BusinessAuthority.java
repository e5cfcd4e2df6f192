/*
 * Pairs a brand code with one Area holding areaCode and areaPid; Area is non-static, so it is
 * created through a BusinessAuthority, as auth.new Area(), and both objects start with null
 * fields.
 */
package com.valtetro.mobileoffice.bean;

/** 
 * 业务员权限
 * 
 */

public class BusinessAuthority {
	
	private String brandCode;
	
	private Area area;

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}
	

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}


	public class Area{
		
		private String areaCode;
		private String areaPid;
		
		public String getAreaCode() {
			return areaCode;
		}
		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}
		public String getAreaPid() {
			return areaPid;
		}
		public void setAreaPid(String areaPid) {
			this.areaPid = areaPid;
		}
		
	}
	
}
