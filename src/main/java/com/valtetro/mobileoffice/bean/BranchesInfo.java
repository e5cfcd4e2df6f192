/*
 * Wraps a list of Branches entries, each holding a name, checkNodeId, state and type as strings,
 * with one derived check on type.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

//网点信息
public class BranchesInfo implements Serializable{
	
	private ArrayList<Branches> array;

	public ArrayList<Branches> getArray() {
		return array;
	}

	public void setArray(ArrayList<Branches> array) {
		this.array = array;
	}
	
	public class Branches implements Serializable{
		
		
		//网点名称
		private String networkName;
		//销售部checknodeId
		private String checkNodeId;
		//网点状态 0：正常想销售 1:异常
		private String state;
		//判断是否是4S点，"0" 为4S点
		private String type;
		
		
		public String getNetworkName() {
			return networkName;
		}
		public void setNetworkName(String networkName) {
			this.networkName = networkName;
		}
		public String getCheckNodeId() {
			return checkNodeId;
		}
		public void setCheckNodeId(String checkNodeId) {
			this.checkNodeId = checkNodeId;
		}
		
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * Compares type with "0" exactly: "0" gives true, while "00" or " 0" give false. A null
		 * type throws NullPointerException, so setType must be called first.
		 */
		public boolean is4SPoint(){
			return type.equals("0");
		}
	}
}
