package com.valtetro.framework.presenter;

/**
 * Single entry point of a presenter; start begins its work.
 */
public interface BasePresenter {
	void start();
}

/** 
 * Method of presenter entry 
 */
