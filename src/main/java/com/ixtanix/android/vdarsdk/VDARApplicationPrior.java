/*
 * A prior with no parameters. Every instance equals every other, the JSON constructor ignores its
 * input, and the serialized form holds only classType "ApplicationPrior".
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.json.JSONObject;

public class VDARApplicationPrior extends VDARPrior{


    public String toString(){
        return "<ApplicationPrior>";
    }

    public VDARApplicationPrior() {
    }

    /**
     * Creates a new instance.
     */
    public VDARApplicationPrior(JSONObject json){
    }

    public boolean equals(Object o){

        return o instanceof VDARApplicationPrior;
    }

    @Override
    JSONObject getPriorData() {
        JSONObject m = new JSONObject();
        m.put("classType", "ApplicationPrior");
        return m;
    }
}
