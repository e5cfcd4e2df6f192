/*
 * Holds one invoice record as eight strings. It is filled either through the eight-argument
 * constructor or through the no-argument constructor followed by setters. Because amounts are
 * text, hj is not computed from je and se here, and whoever sets them has to keep them consistent.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 发票信息
 * 
 */
public class InvoiceInfoBean {
	//开票时间
	private String kpsj;
	//发票项目
	private String fpxm;
	//发票号
	private String fph; 
	//金额
	private String je;
	//税率
	private String sl;
	//税额
	private String se;
	//合计
	private String hj;
	//状态
	private String zt;
	public String getKpsj() {
		return kpsj;
	}
	public void setKpsj(String kpsj) {
		this.kpsj = kpsj;
	}
	public String getFpxm() {
		return fpxm;
	}
	public void setFpxm(String fpxm) {
		this.fpxm = fpxm;
	}
	public String getFph() {
		return fph;
	}
	public void setFph(String fph) {
		this.fph = fph;
	}
	public String getJe() {
		return je;
	}
	public void setJe(String je) {
		this.je = je;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSe() {
		return se;
	}
	public void setSe(String se) {
		this.se = se;
	}
	public String getHj() {
		return hj;
	}
	public void setHj(String hj) {
		this.hj = hj;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	/**
	 * Arguments are taken by position, in the order kpsj, fpxm, fph, je, sl, se, hj, zt. Since
	 * every one is a String, passing two of them in swapped order still compiles.
	 */
	public InvoiceInfoBean(String kpsj, String fpxm, String fph, String je,
			String sl, String se, String hj, String zt) {
		super();
		this.kpsj = kpsj;
		this.fpxm = fpxm;
		this.fph = fph;
		this.je = je;
		this.sl = sl;
		this.se = se;
		this.hj = hj;
		this.zt = zt;
	}
	public InvoiceInfoBean() {
		super();
	}
	
}
