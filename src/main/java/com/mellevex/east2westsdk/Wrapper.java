/*
 * Lazily creates and returns a single ActivityVivo, typed as BaseWrapper.
 */
package com.mellevex.east2westsdk;

public class Wrapper {
	private static BaseWrapper mInstance=null;
	public static BaseWrapper getInstance()
	{
		if(mInstance ==null)
		{
			mInstance = new ActivityVivo();
		}
		return mInstance;
	}
}
