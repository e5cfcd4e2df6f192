package com.valtetro.framework.repository;

public abstract class BaseRepository<T> {

	/**
	 * Starts true, so a new repository stays dirty until setmCacheIsDirty(false) is called.
	 */
	private boolean mCacheIsDirty = true;

	/**
	 * Return cache data
	 */
	abstract public T getCacheData();

	abstract public boolean mCacheAvailable();

	/**
	 * To clear cache data.
	 */
	abstract public void clearCache();

	/**
	 * Get data currently stored locally
	 */
	abstract public T getLocalData();

	public void setmCacheIsDirty(boolean mCacheIsDirty) {
		this.mCacheIsDirty = mCacheIsDirty;
	}
	
}
