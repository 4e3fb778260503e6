/*
 * Loads the SKU once from the JSON asset named parameter into a lazily created shared object. If
 * the asset can't be read, or the JSON has no SKU, the error is logged and SKU stays null.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigParam {

	protected ConfigParam(Activity in_activity)
	{
		String JSONText = Utils.getAssers(in_activity,"parameter");
		if(JSONText==null)
			Logger.LOGE("Please check the file [parameter]",true);
		else
			setExternalParam(JSONText);
	}
	protected void setExternalParam(String JSONText)
	{
		JSONTokener jsonTokener = new JSONTokener(JSONText);
		try {
			SKU = ((JSONObject) jsonTokener.nextValue()).getString("SKU");
		} catch (JSONException e) {
			Logger.LOGE("app param error[" + e.toString() + "]\n" + JSONText,true);
		}
	}

	public String SKU;

	private static ConfigParam sInstance;

	public static ConfigParam getInstance(Activity in_activity)
	{
		// The first activity passed is the one used; later arguments are ignored.
		if( sInstance == null)
		{
			sInstance = new ConfigParam(in_activity);
		}
		return sInstance;
	}
}
