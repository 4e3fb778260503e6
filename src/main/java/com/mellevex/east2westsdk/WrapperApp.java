/*
 * Lazily creates and returns a single ApplicationVivo, typed as BaseApplication.
 */
package com.mellevex.east2westsdk;

public class WrapperApp {
	private static BaseApplication mInstance=null;
	public static BaseApplication getInstance()
	{
		if(mInstance ==null)
		{
			mInstance = new ApplicationVivo();
		}
		return mInstance;
	}
}
