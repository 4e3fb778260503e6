/*
 * Reads the vivo settings (CpId, AppKey, AppId and CheckPayURL) from the "vivo" object of the JSON
 * asset named "parameter". It keeps them in a single lazily created instance. Whichever
 * getInstance overload runs first, Activity or Application, builds that instance and decides which
 * context is used to read the asset.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigParamEx {

	protected ConfigParamEx(Activity in_activity)
	{
		String JSONText = Utils.getAssers(in_activity,"parameter");
		// If the asset cannot be read, only an error is logged, and all four fields stay null.
		if(JSONText==null)
			Logger.LOGE("Please check the file [parameter]",true);
		else
			setExternalParam(JSONText);
	}
	protected ConfigParamEx(Application in_application)
	{
		String JSONText = Utils.getAssers(in_application,"parameter");
		if(JSONText==null)
			Logger.LOGE("Please check the file [parameter]",true);
		else
			setExternalParam(JSONText);
	}
	protected void setExternalParam(String JSONText)
	{
		JSONTokener jsonTokener = new JSONTokener(JSONText);
		try {
			// A missing "vivo" object or key throws JSONException, so the fields assigned before
			// the failing key keep their values and the rest stay null.
			JSONObject objProject = ((JSONObject) jsonTokener.nextValue()).getJSONObject("vivo");
			CpId = objProject.getString("CpId");
			AppKey = objProject.getString("AppKey");
			AppId = objProject.getString("AppId");
			CheckPayURL = objProject.getString("CheckPayURL");

		} catch (JSONException e) {
			Logger.LOGE("app param error[" + e.toString() + "]\n" + JSONText,true);
			e.printStackTrace();
		}
	}

	public String CpId;
	public String AppKey;
	public String AppId;
	public String CheckPayURL;



	private static ConfigParamEx sInstance;

	public static ConfigParamEx getInstance(Activity in_activity)
	{
		if( sInstance == null)
		{
			sInstance = new ConfigParamEx(in_activity);
		}
		return sInstance;
	}
	public static ConfigParamEx getInstance(Application in_application)
	{
		if( sInstance == null)
		{
			sInstance = new ConfigParamEx(in_application);
		}
		return sInstance;
	}

}
