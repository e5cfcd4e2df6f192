/*
 * Wraps a list of HelpInfo items, each holding one helpInfo string; the list is null until
 * setArray is called.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 * 驾驶舱帮助
 * 
 */
public class BussinessHelpBean {
	
	private ArrayList<HelpInfo> array;

	
	public ArrayList<HelpInfo> getArray() {
		return array;
	}


	public void setArray(ArrayList<HelpInfo> array) {
		this.array = array;
	}


	public class HelpInfo{
		private String helpInfo;

		public String getHelpInfo() {
			return helpInfo;
		}

		public void setHelpInfo(String helpInfo) {
			this.helpInfo = helpInfo;
		}
		
		
	}
	
}
