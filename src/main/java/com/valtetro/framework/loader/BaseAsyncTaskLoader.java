/*
 * Base loader whose subclass supplies the background query. The loader keeps a cached list for
 * redelivery: starting it redelivers the cache, and it reloads when content changed or nothing is
 * cached.
 */
package com.valtetro.framework.loader;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

@SuppressLint({ "NewApi" })
public abstract class BaseAsyncTaskLoader<D> extends AsyncTaskLoader<List<D>> {

	protected List<D> dataSource;// 初始化获取的数据源

	@SuppressLint("NewApi")
	public BaseAsyncTaskLoader(Context context) {
		super(context);
	}

	/** 加载任务在后台执行 */
	@Override
	public abstract List<D> loadInBackground();

	/** 将获取的数据 发送处理 */
	@SuppressLint({ "NewApi" })
	@Override
	public void deliverResult(List<D> data) {
		if (isReset()) {
			return;
		}
		// Refills the existing list in place, so holders of dataSource see new rows; skipping the
		// identical instance avoids clearing it before addAll reads it.
		if (dataSource != null && dataSource != data) {
			dataSource.clear();// 先清除掉
			dataSource.addAll(data);
		}
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	/** 开启加载任务 */
	@SuppressLint("NewApi")
	@Override
	public void onStartLoading() {
		if (dataSource != null) { // 如果已经加载过,直接投递之前的数据
			deliverResult(dataSource);
		}
		// 如果有数据改变或者数据为空（查询），就强制加载
		if (takeContentChanged() || dataSource == null) {
			forceLoad();
		}
	}

}
