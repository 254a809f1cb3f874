/*
 * Base of the synchronization clauses. Each subclass serializes itself, and the factory maps a
 * classType string to the matching subclass.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.json.JSONObject;

/**
 * A clause that selects which contexts a synchronization fetches.
 */
public abstract class VDARPrior {

	abstract JSONObject getPriorData();

	/**
	 * Builds the prior named by the JSON's classType.
	 *
	 * @return the prior, or null for an unknown class type.
	 */
	static VDARPrior constructPriorFromJSON(JSONObject obj) {
		Object type = obj.get("classType");
		// Comparing from the literal's side makes a missing or non-string classType fall through
		// to null.
		if ("TagPrior".equals(type)) {
			return new VDARTagPrior(obj);
		} else if ("IntersectionPrior".equals(type)) {
			return new VDARIntersectionPrior(obj);
		} else if ("ApplicationPrior".equals(type)) {
			return new VDARApplicationPrior(obj);
		}
		return null;
	}
}
