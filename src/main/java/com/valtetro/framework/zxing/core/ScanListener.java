package com.valtetro.framework.zxing.core;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
	/**
	 * 扫描返回结果
	 * 
	 * @param result
	 */
	public void scanResult(Result result, Bundle bundle);

	/**
	 * 扫描错误
	 * 
	 * @param e
	 */
	public void scanError(Exception e);
}
