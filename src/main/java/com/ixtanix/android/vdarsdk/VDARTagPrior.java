/*
 * Holds a single tag string as a recognition prior. It can be read from a JSON "tag" key, compares
 * by value, and serializes to JSON with classType "TagPrior".
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.json.JSONObject;

/**
 * Prior carrying a tag, given to the recognition engine as a clause.
 * 
 */
public class VDARTagPrior extends VDARPrior {

	private String tag = null;

	public VDARTagPrior() {
	}

	public VDARTagPrior(final JSONObject jsObj) {
		try {
			// A missing or non-string value is swallowed here and leaves the tag null, which
			// getPriorData later rejects.
			tag = (String) jsObj.get("tag");
		} catch (final Exception e) {
		}
	}

	public VDARTagPrior(final String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "<Tag:" + (tag != null ? tag : "null") + ">";
	}

	/**
	 * Gets the defined tag
	 * 
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Sets the tag as a clause of the prior.
	 * 
	 * @param tag the tag
	 */
	public void setTag(final String tag) {
		this.tag = tag;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof VDARTagPrior))
			return false;
		final VDARTagPrior p = (VDARTagPrior) o;
		// Two priors with null tags are equal, which matches hashCode returning 0 for them.
		return tag != null ? tag.equals(p.tag) : p.tag == null;
	}

	@Override
	public int hashCode() {
		return tag != null ? tag.hashCode() : 0;
	}

	@Override
	JSONObject getPriorData() {
		if (tag == null)
			throw new RuntimeException("A tag prior has to have its tag assigned before using it.");
		final JSONObject map = new JSONObject();
		map.put("classType", "TagPrior");
		map.put("tag", tag);
		return map;
	}

}
