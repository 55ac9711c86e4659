/*
 * Parses the JSON reply to a single reward request and reduces it to one status code. The
 * constructor wraps the raw body in brackets and logs it. parseResultCode reads IsTest, Result,
 * ResultCode and ResultMsg from the last object of that array into fields, logs the outcome and
 * returns a code. The getters then expose the stored Result, ResultCode and ResultMsg values, with
 * a log line per call.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResponse {
	private final String logTag = "[REWARD]";
	private Context context;
	private String responseBody;
	private String logMessage;
	private StackTraceElement[] stacks;
	
	public RewardResponse(Context context, String responseBody) {
		this.context = context;
		// Uses the same bracket wrapping as the list response, so an empty body becomes [] and
		// later fails on the first required key.
		this.responseBody = "[" + responseBody + "]";
		
		logMessage = "HTTP Response = " + this.responseBody;
	    stacks = new Throwable().getStackTrace();
	    LogUtils.printLog(context, logTag, stacks, logMessage, 2);
	}
	
	private boolean result;
	private int resultCode;
	private String message;
	private boolean isTest;
	
	/**
	 * The returned code follows from Result and ResultCode. With Result true, ResultCode 1 returns
	 * 1; 100, 1000, 1100 or 5000 returns that same code; any other code, e.g. 42, returns 100.
	 * Result false returns 100 whatever ResultCode holds. JSON errors are logged at level 0 and
	 * rethrown.
	 */
	@SuppressWarnings("unused")
	public int parseResultCode() throws JSONException {
		// Starts at 1 so the success case needs no assignment; every other branch overwrites it.
		int returnCode = 1;
		try {
		    JSONArray jsonRoot = new JSONArray(responseBody);
		    
		    // the body is wrapped in an array; the last element is used
		    JSONObject jsonObject = new JSONObject();
		    for(int i = 0;  i < jsonRoot.length();  i++){
		    	jsonObject = jsonRoot.getJSONObject(i);
		    }
		    
		    // IsTest is required too: without it getBoolean throws before any other field is read.
		    isTest = jsonObject.getBoolean("IsTest");
		    result = jsonObject.getBoolean("Result");
		    resultCode = jsonObject.getInt("ResultCode");
		    message = jsonObject.getString("ResultMsg");
		    
		    if (result) {
		    	logMessage = "Result = " + String.valueOf(result);
		    	stacks = new Throwable().getStackTrace();
		    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);		    	
			    
			    switch (resultCode) {
			    	case 1 : 
			    	{
			    		logMessage = "Error Code = " + String.valueOf(1);
			    	    stacks = new Throwable().getStackTrace();
			    	    LogUtils.printLog(context, logTag, stacks, logMessage, 2);
			    	}
					break;
					
					case 100 : 
					{
						logMessage = "Error Code = " + String.valueOf(100);
						stacks = new Throwable().getStackTrace();
						LogUtils.printLog(context, logTag, stacks, logMessage, 2);
			    		returnCode = 100;
			    	}
					break;
					
					case 1000 : 
					{
						logMessage = "Error Code = " + String.valueOf(1000);
						stacks = new Throwable().getStackTrace();
						LogUtils.printLog(context, logTag, stacks, logMessage, 2); 
				    	returnCode = 1000;
				    }
					break;
					
					case 1100 : 
					{
						logMessage = "Error Code = " + String.valueOf(1100);
						stacks = new Throwable().getStackTrace();
						LogUtils.printLog(context, logTag, stacks, logMessage, 2); 
				    	returnCode = 1100;
				    }
					break;
					
					case 5000: 
			    	{
			    		logMessage = "Error Code = " + String.valueOf(5000);
			    	    stacks = new Throwable().getStackTrace();
			    	    LogUtils.printLog(context, logTag, stacks, logMessage, 2);
			    	    returnCode = 5000;
			    	}
					break;
					
					//정의되지 않은 오류
					default:
					{
						// Unknown codes are logged and returned as 100, so callers cannot tell
						// them apart from a real 100.
						logMessage = "Undefined Error Code";
				    	stacks = new Throwable().getStackTrace();
				    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);		
				    	
				    	logMessage = "Error Code = " + String.valueOf(100);
				    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
				    	returnCode = 100;
				    	
				    }
					break;
			   }
		    } else {
		    	// Result false takes precedence over ResultCode, which is still stored and visible
		    	// through getResultCode.
		    	logMessage = "Result" + String.valueOf(result);
		    	stacks = new Throwable().getStackTrace();
		    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
		    	
		    	logMessage = "Error Code = " + String.valueOf(100);
		    	LogUtils.printLog(context, logTag, stacks, logMessage, 2); 
		    	
		    	returnCode = 100;
		    }
		    
		} catch (JSONException e) {
			e.printStackTrace();
			
			logMessage = "JSONException";
	    	stacks = new Throwable().getStackTrace();
	    	LogUtils.printLog(context, logTag, stacks, logMessage, 0);
	    	
	    	throw(e);	
		}
	    
	    return returnCode;
	}
	
	/**
	 * Getters return false, 0 or null until parseResultCode has stored values.
	 */
	public boolean getResult() {
		logMessage = "mResult = " + String.valueOf(result);
    	stacks = new Throwable().getStackTrace();
    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
    	
		return result;
	}
	
	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
    	stacks = new Throwable().getStackTrace();
    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
    	
		return resultCode;
	}
	
	public String getMessage() {
		logMessage = "mMessage = " + message;
    	stacks = new Throwable().getStackTrace();
    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
    	
		return message;
	}
}
