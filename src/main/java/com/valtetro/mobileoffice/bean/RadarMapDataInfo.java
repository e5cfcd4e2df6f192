/*
 * Nests radar-chart data three levels deep. The outer bean holds RadarMapData series, and each
 * series has a title and a list of RadarMap points, each pairing a className with an
 * averageCoincidence value kept as text. All three classes are Serializable, and the inner ones
 * are non-static, so a point is created through its series, as series.new RadarMap().
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

//雷达图数据
public class RadarMapDataInfo implements Serializable{
	
	private ArrayList<RadarMapData> array;

	public ArrayList<RadarMapData> getArray() {
		return array;
	}

	public void setArray(ArrayList<RadarMapData> array) {
		this.array = array;
	}

	
	public class RadarMapData implements Serializable{
		//名字
		private String title;
		/**
		 * This list holds the points of one series and is separate from the outer bean's list of
		 * series.
		 */
		private ArrayList<RadarMap> array;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public ArrayList<RadarMap> getArray() {
			return array;
		}
		public void setArray(ArrayList<RadarMap> array) {
			this.array = array;
		}
		
		
		public class RadarMap implements Serializable{
			//分类名
			private String className;
			//数据
			private String averageCoincidence;
			public String getAverageCoincidence() {
				return averageCoincidence;
			}
			public void setAverageCoincidence(String averageCoincidence) {
				this.averageCoincidence = averageCoincidence;
			}
			public String getClassName() {
				return className;
			}
			public void setClassName(String className) {
				this.className = className;
			}
			
		}
		
	}
	
	
	
}
