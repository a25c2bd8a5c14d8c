/*
 * Keeps order records as strings in one private SharedPreferences file, one key per record: pay
 * info as JSON, and balance or cost results as YybEntitys text. deleteInfo drops two keys
 * together.
 */
package com.obmebex.sdkall.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.YybEntitys;
import com.obmebex.sdkall.utils.LogUtil;

/**
 * 订单记录：保存在 SharedPreferences YYBConstants.TEMP_INFO 中，扣费成功后删除
 */
public class Storeges {

	public static void saveYYBInfo(Context ctx, String key, YybEntitys info) {
		save(ctx, key, info.toString());
	}

	public static void savePayInfo(Context ctx, String key, QYPayInfo info) {
		JSONObject obj = new JSONObject();
		// JSONObject.put with a null value stores no key, so an unset roleId or noticeUrl is
		// simply absent from the saved JSON.
		try {
			obj.put("money", info.getMoney());
			obj.put("rate", info.getRate());
			obj.put("gameGold", info.getGameGold());
			obj.put("callBackStr", info.getCallBackStr());
			obj.put("payType", info.getPayType());
			obj.put("roleId", info.getRoleId());
			obj.put("roleName", info.getRoleName());
			obj.put("noticeUrl", info.getNoticeUrl());
		} catch (JSONException e) {
			LogUtil.log("savePayInfo: " + e);
		}
		save(ctx, key, obj.toString());
	}

	public static void deleteInfo(Context ctx, String key, String otherKey) {
		// Both removals go into one commit, so the two records are dropped together.
		prefs(ctx).edit().remove(key).remove(otherKey).commit();
	}

	private static void save(Context ctx, String key, String value) {
		// commit writes synchronously and replaces any earlier value under the same key.
		prefs(ctx).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(YYBConstants.TEMP_INFO, Context.MODE_PRIVATE);
	}
}
