/*
 * Wraps a list of photo rows, each holding one URL. RectifyPic is an inner class, so serializing a
 * row also writes its enclosing object.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 整改照片，放进 Bundle 交给 RectifyPicActivity
 * 照片行与 ResultsDetailsInfo 的照片同形：{picUrl}。
 */
public class RectifyPicInfo implements Serializable {

	private ArrayList<RectifyPic> array;

	public ArrayList<RectifyPic> getArray() {
		return array;
	}

	public class RectifyPic implements Serializable {

		//照片地址
		private String picUrl;

		public String getPicUrl() {
			return picUrl;
		}
	}
}
