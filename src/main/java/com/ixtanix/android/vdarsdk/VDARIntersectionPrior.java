/*
 * Holds a list of nested priors combined as an intersection. It can be built from JSON, where each
 * element of "priors" is turned into a prior by constructPriorFromJSON, or from a list.
 * getPriorData serialises the list back to the same shape, tagged with classType
 * "IntersectionPrior".
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.json.JSONArray;
import com.ixtanix.android.vdarsdk.json.JSONObject;

import java.util.ArrayList;

/**
 * Prior combining a list of nested priors.
 * */
public class VDARIntersectionPrior extends VDARPrior {
	private ArrayList<VDARPrior> priors = new ArrayList<VDARPrior>();
	
	public VDARIntersectionPrior() {
		
	}

	/**
	 * Any exception while parsing is swallowed, so bad input yields an empty or partial list
	 * rather than failing; non-object elements and nulls from the factory are skipped.
	 */
	public VDARIntersectionPrior(JSONObject obj) {
    	try {
        	Object array = obj.get("priors");

        	if (array != null && 
        			array instanceof JSONArray) {
        		for (Object elem : (JSONArray)array) {
        			if (elem instanceof JSONObject) {
        				VDARPrior c = constructPriorFromJSON((JSONObject)elem);
        				if (c != null) {
            				priors.add(c);
        				}
        			}
        		}
        	}
    	} catch (Exception e) {}
    }
	
	public VDARIntersectionPrior(ArrayList<VDARPrior> priors) {
		// The list is stored as given, not copied, so later changes to it by the caller show up
		// here.
		this.priors = priors;
	}
	
	@Override
	public String toString() {
		String out = "";
		for (VDARPrior p: priors) {
			// Every entry gets a trailing comma, e.g. two priors A and B give
			// "<IntersectionPrior:A,B,>".
			out += p.toString() + ",";
		}
		
		return "<IntersectionPrior:" + out + ">";
	}
	
	public ArrayList<VDARPrior> getPriors() {
		return priors;
	}
	
	public void setPriors(ArrayList<VDARPrior> priors) {
		this.priors = priors;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VDARIntersectionPrior)) {
			return false;
		}
		
		VDARIntersectionPrior p = (VDARIntersectionPrior)o;
		
		// Uses List.equals, so two priors are equal only with the same nested priors in the same
		// order.
		return this.priors.equals(p.getPriors());
	}

	@Override
	JSONObject getPriorData() {
		if (this.priors == null) {
    		// Reachable when setPriors or the list constructor was given null.
    		throw new RuntimeException("An intersection prior has to have its nest priors assigned before using it.");
    	}
		
		JSONObject ret = new JSONObject();
		
		ret.put("classType", "IntersectionPrior");

		ArrayList<JSONObject> priorsJSON = new ArrayList<JSONObject>();
		for (VDARPrior prior: this.priors) {
			priorsJSON.add(prior.getPriorData());
		}
		
		ret.put("priors", priorsJSON);
		
		return ret;
	}	
}
