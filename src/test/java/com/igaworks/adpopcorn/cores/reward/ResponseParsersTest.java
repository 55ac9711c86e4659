/*
 * Checks how RewardListResponse and RewardResponse parse JSON reply bodies, which the two static
 * helpers build, with Robolectric supplying the application Context.
 * RewardListResponse.clientVerifyKey is static state that the list parser compares against each
 * body's ClientVerify, so tests set it before parsing and resetKey clears it afterwards. A list
 * parses only when verified, successful and coded 1. A single reward maps unknown or failed
 * results to code 100. Missing fields or broken JSON throw JSONException.
 */
package com.igaworks.adpopcorn.cores.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.reward.RewardItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The key is static, so a value left by one test would decide whether another test's bodies
	 * count as verified.
	 */
	@After
	public void resetKey() {
		RewardListResponse.clientVerifyKey = null;
	}

	/**
	 * The second RewardInfo has no Quantity of its own, which lets the test show it falls back to
	 * the top-level Quantity of 5.
	 */
	private static String rewardList(boolean result, int code, String clientVerify) throws JSONException {
		return new JSONObject().put("Result", result).put("ResultCode", code).put("ResultMsg", "ok")
				.put("ClientVerify", clientVerify).put("Signed", "sig").put("USN", "user-1").put("Quantity", 5)
				.put("RewardInfos", new org.json.JSONArray()
						.put(new JSONObject().put("CampaignKey", "k1").put("CampaignName", "Install").put("ItemName", "Gold")
								.put("RTID", "t1").put("Quantity", 3))
						.put(new JSONObject().put("CampaignKey", "k2").put("CampaignName", "Play").put("ItemName", "Gem")
								.put("RTID", "t2")))
				.toString();
	}

	/**
	 * All four fields are required: removing any one of them must make parseResultCode throw.
	 */
	private static String reward(boolean result, int code) throws JSONException {
		return new JSONObject().put("IsTest", false).put("Result", result).put("ResultCode", code).put("ResultMsg", "ok").toString();
	}

	@Test
	public void verifiedRewardListGivesOneItemPerRewardInfo() throws Exception {
		// The body's ClientVerify must equal this key for parseRewardList to return items rather
		// than null.
		RewardListResponse.clientVerifyKey = "verify-1";
		RewardListResponse response = new RewardListResponse(context, rewardList(true, 1, "verify-1"));

		List items = response.parseRewardList();

		assertEquals(2, items.size());
		RewardItem first = (RewardItem) items.get(0), second = (RewardItem) items.get(1);
		assertEquals("k1", first.getCampaignKey());
		assertEquals("Install", first.getCampaignName());
		assertEquals("Gold", first.getItemName());
		assertEquals("t1", first.getRTID());
		assertEquals("verify-1", first.getClientVerify());
		assertEquals(3, first.getQuantity());
		assertEquals("k2", second.getCampaignKey());
		// The first item keeps its own Quantity 3, while the second item, which has none, takes
		// the response's 5.
		assertEquals(5, second.getQuantity());
		assertEquals(true, response.getResult());
		assertEquals(1, response.getResultCode());
		assertEquals("ok", response.getMessage());
		assertEquals("verify-1", response.getClientVerify());
		assertEquals("sig", response.getSigned());
		assertEquals("user-1", response.getUsn());
	}

	@Test
	public void unverifiedFailedOrErrorRewardListGivesNull() throws Exception {
		RewardListResponse.clientVerifyKey = "verify-1";
		// Each of these cases must give null: a ClientVerify that differs from the key, a false
		// Result, and every code other than 1, whether known (100 to 5000) or unknown (42).
		assertNull(new RewardListResponse(context, rewardList(true, 1, "forged")).parseRewardList());
		assertNull(new RewardListResponse(context, rewardList(false, 1, "verify-1")).parseRewardList());
		for (int code : new int[] { 100, 1000, 1100, 5000, 42 })
			assertNull(new RewardListResponse(context, rewardList(true, code, "verify-1")).parseRewardList());
	}

	@Test
	public void rewardResultCodes() throws Exception {
		// Known codes come back unchanged. Unknown code 42 becomes 100, and so does a false
		// Result, even when its code is 1.
		for (int code : new int[] { 1, 100, 1000, 1100, 5000 })
			assertEquals(code, new RewardResponse(context, reward(true, code)).parseResultCode());
		assertEquals(100, new RewardResponse(context, reward(true, 42)).parseResultCode());
		assertEquals(100, new RewardResponse(context, reward(false, 1)).parseResultCode());
	}

	@Test
	public void malformedOrIncompleteBodiesThrow() throws Exception {
		// Without Signed the list body must throw, as a truncated body does, rather than parse
		// with a gap.
		JSONObject noSigned = new JSONObject(rewardList(true, 1, "v"));
		noSigned.remove("Signed");
		for (String body : new String[] { "{\"Result\":", noSigned.toString() }) {
			try {
				new RewardListResponse(context, body).parseRewardList();
				fail("parsed " + body);
			} catch (JSONException expected) {
			}
		}
		for (String field : new String[] { "IsTest", "Result", "ResultCode", "ResultMsg" }) {
			JSONObject body = new JSONObject(reward(true, 1));
			body.remove(field);
			try {
				new RewardResponse(context, body.toString()).parseResultCode();
				fail("parsed without " + field);
			} catch (JSONException expected) {
			}
		}
		// Text that is not JSON also throws JSONException instead of yielding a code.
		try {
			new RewardResponse(context, "not json").parseResultCode();
			fail("parsed malformed body");
		} catch (JSONException expected) {
		}
	}
}
