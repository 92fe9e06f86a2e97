/*
 * Stores parsed JSON as named groups of string pairs and checks a signature held in group0 against
 * one computed from the other groups. parseJson fills the groups, then verifySign hashes the
 * concatenated names, keys and values plus a fixed salt and compares the result with group0's sign
 * entry.
 */
package com.taobao.applink.sign;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.taobao.applink.util.HashUtil;

public class SignedParams {
	public String appKey;
	public String appVersion;
	public long timestamp;
	public String deviceId;
	public String ttid;
	/**
	 * Maps each group name to a map of key to string value; a later group with the same name
	 * replaces the earlier one.
	 */
	public Map groups = new HashMap();

	private String computeSign() {
		StringBuilder sb = new StringBuilder();
		Set groupKeys = this.groups.keySet();

		for (Iterator i = groupKeys.iterator(); i.hasNext();) {
			String group = (String) i.next();

			if ("group0".equals(group))
				continue;
			sb.append(group);

			Map m = (Map) this.groups.get(group);
			Set mKeys = m.keySet();
			for (Iterator j = mKeys.iterator(); j.hasNext();) {
				String key = (String) j.next();
				sb.append(key);
				sb.append((String) m.get(key));
			}
		}

		sb.append("YOUR_SIGN_SALT");
		String check = sb.toString();
		try {
			char[] ch = check.toCharArray();

			// sort the characters so the result does not depend on map iteration order
			for (int i = 0; i < ch.length; i++) {
				// Each pass moves the largest remaining character to the end, so the last i
				// positions are already final; for example "cab" becomes "abc".
				for (int j = 0; j + 1 < ch.length - i; j++) {
					if (ch[j + 1] < ch[j]) {
						char x = ch[j];
						ch[j] = ch[j + 1];
						ch[j + 1] = x;
					}

				}

			}

			check = new String(ch);
			byte[] source = check.getBytes("UTF-8");
			String result = HashUtil.hash(source);
			return result;
		}catch(UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		// This is reached only when UTF-8 is unsupported, and a null sign never matches in
		// verifySign.
		return null;
	}

	public void parseJson(JSONObject json) {
		try {
			Iterator iterator = json.keys();
			while (iterator.hasNext()) {
				Map m = new HashMap();
				String key = (String) iterator.next();
				// A value that is not a JSON object throws and stops parsing, and the groups
				// stored before it are kept.
				JSONObject jo = json.getJSONObject(key);
				Iterator itr2 = jo.keys();
				while (itr2.hasNext()) {
					String key2 = (String) itr2.next();
					String value = jo.getString(key2);
					m.put(key2, value);
				}
				this.groups.put(key, m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean verifySign() {
		if (this.groups.isEmpty())
			return false;
		String sign = computeSign();
		Map gp0 = (Map) this.groups.get("group0");
		if (gp0 == null)
			return false;
		String signParam = (String) gp0.get("sign");
		return (signParam != null) && (signParam.equals(sign));
	}
}
