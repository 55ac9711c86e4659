/*
 * Parses the JSON reply to a reward-list request into RewardItem objects. The constructor wraps
 * the raw body in brackets and logs it. parseRewardList then reads status fields from the last
 * object of that array into instance fields. It builds the item list only when Result is true,
 * ClientVerify equals the static clientVerifyKey and ResultCode is 1, and otherwise returns null.
 * The getters return those stored fields, so they hold parsed values only after parseRewardList
 * has run, and each call writes a log line.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.LogUtils;
import com.igaworks.adpopcorn.cores.model.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListResponse {
		
		private final String logTag = "[REWARD]";
		private Context context;
		private String responseBody;
		private String logMessage;
		private StackTraceElement[] stacks;
		/**
		 * Must be assigned before parseRewardList runs; if it is still null, String.equals returns
		 * false and no list is built.
		 */
		public static String clientVerifyKey;
		
		public RewardListResponse(Context context, String responseBody) {
			this.context = context;
			// Wrapping in brackets lets JSONArray parse one object or several comma-separated
			// objects alike, e.g. {...} becomes [{...}].
			this.responseBody = "[" + responseBody + "]";
			
			logMessage = "HTTP Response = " + this.responseBody;
		    stacks = new Throwable().getStackTrace();
		    LogUtils.printLog(context, logTag, stacks, logMessage, 2);
		}
	
		private boolean result;
		private int resultCode;
		private String message;
		private String clientVerify;
		private String signed;
		private String usn;
		private int quantity = 0;
		/**
		 * Returns null whenever no list is built, including on error codes and a failed verify
		 * check, so callers must check for null. A missing required key (Result, ResultCode,
		 * ResultMsg, ClientVerify, Signed, USN) makes org.json throw JSONException, which is
		 * logged and rethrown.
		 */
		@SuppressWarnings("rawtypes")
		public List parseRewardList() throws JSONException {
			List rewardList = null;
			try {			
			    JSONArray jsonRoot = new JSONArray(responseBody);
			    
			    // the body is wrapped in an array; the last element is used
			    JSONObject jsonObject = new JSONObject();			    
			    // If the body was empty the array is [], jsonObject stays empty, and the first
			    // getBoolean below throws JSONException.
			    for(int i = 0;  i < jsonRoot.length();  i++){
			    	jsonObject = jsonRoot.getJSONObject(i);
			    }
			   			    
			    // These fields are stored before any check, so the getters report them even when
			    // the method returns null.
			    result = jsonObject.getBoolean("Result");
			    resultCode = jsonObject.getInt("ResultCode");
			    message = jsonObject.getString("ResultMsg");

			    clientVerify = jsonObject.getString("ClientVerify");
			    signed = jsonObject.getString("Signed");
			    usn = jsonObject.getString("USN");
			    
			    if(jsonObject.has("Quantity")){
				    quantity = jsonObject.getInt("Quantity");
			    }
			    
			    if (result && clientVerify.equals(clientVerifyKey)) {
			    	logMessage = "Result = " + String.valueOf(result);
			    	stacks = new Throwable().getStackTrace();
			    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
					
				    switch (resultCode) {
						case 1 :
						{
							JSONArray rewardInfos = jsonObject.getJSONArray("RewardInfos");
							rewardList = new ArrayList(rewardInfos.length());
						    
						    for(int i = 0;  i < rewardInfos.length();  i++){
						    	JSONObject jo = rewardInfos.getJSONObject(i);
						    	// Quantity can be set at two levels, and the per-item value wins.
						    	// If the top level has Quantity 5, an item carrying Quantity 2
						    	// gets 2 and an item without it gets 5. If neither level has it,
						    	// the field's starting 0 is used.
						    	int itemQuantity = quantity;
							    if(jo.has("Quantity")){
								    itemQuantity = jo.getInt("Quantity");
							    }
						    	
						    	// All five keys are required on each item; a missing one aborts
						    	// the whole parse with JSONException, and items already added are
						    	// never returned.
						    	rewardList.add(new RewardItem(this.context, jo.getString("CampaignKey"), 
												jo.getString("CampaignName"), jo.getString("ItemName"), 
												jo.getString("RTID"), clientVerify, itemQuantity));
						    }
						    
							logMessage = "Result Code = " + String.valueOf(1);
					    	stacks = new Throwable().getStackTrace();
					    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
					    }
						break;
						
						case 100 :
						case 1000 :
						case 1100 :
						case 5000:
						{
							// Known error codes, like unknown ones below, only produce log lines;
							// rewardList stays null.
							logMessage = "Error Code = " + String.valueOf(resultCode);
					    	stacks = new Throwable().getStackTrace();
					    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
					    }
						break;
						
						default:
						{							
							logMessage = "Undefined Error Code";
					    	stacks = new Throwable().getStackTrace();
					    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
					    	
					    	logMessage = "Error Code = " + String.valueOf(100);
					    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
					    }
					   
						break;
				   }
			    } else {
			    	// Reached when Result is false or the verify value differs; only logging
			    	// happens, and null is returned.
			    	logMessage = "Result" + String.valueOf(result);
			    	stacks = new Throwable().getStackTrace();
			    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
			    	
			    	logMessage = "Error Code = " + String.valueOf(100);
			    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);  
			    }
			    
			} catch (JSONException e) {
				e.printStackTrace();
				
				logMessage = "JSONException";
		    	stacks = new Throwable().getStackTrace();
		    	// JSON failures log at level 0, unlike the level 2 used for every other message in
		    	// this class.
		    	LogUtils.printLog(context, logTag, stacks, logMessage, 0);
		    	
		    	throw(e);
			}
		    
		    return rewardList;
		}
		
		/**
		 * Each getter logs the value it returns and reads a field set by parseRewardList, giving
		 * false, 0 or null before that method has run.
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
		
		public String getClientVerify() {
			logMessage = "mClientVerify = " + clientVerify;
	    	stacks = new Throwable().getStackTrace();
	    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
	    	
			return clientVerify;
		}
		
		public String getSigned() {
			logMessage = "mSigned = " + signed;
	    	stacks = new Throwable().getStackTrace();
	    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
	    	
			return signed;
		}
		
		public String getUsn() {
			logMessage = "mUSN = " + usn;
	    	stacks = new Throwable().getStackTrace();
	    	LogUtils.printLog(context, logTag, stacks, logMessage, 2);
	    	
			return usn;
		}
}
