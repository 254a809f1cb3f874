/*
 * Checks that an intersection prior survives a JSON round trip and that parsing drops nested
 * priors whose classType it does not know, keeping the others in order. It also pins
 * JSONValue.parse returning a plain string for a quoted literal and null for an unquoted word.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtanix.android.vdarsdk.json.JSONObject;
import com.ixtanix.android.vdarsdk.json.JSONValue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class VDARPriorTest {
    @Test
    public void intersectionPriorRoundTripsThroughItsJsonAndDropsUnknownClassTypes() {
        VDARIntersectionPrior prior = new VDARIntersectionPrior(new ArrayList<VDARPrior>(Arrays.asList(new VDARTagPrior("shop"), new VDARApplicationPrior())));
        String json = prior.getPriorData().toJSONString();
        JSONObject parsed = (JSONObject) JSONValue.parse(json);
        // Equality between the rebuilt prior and the original is what proves the round trip.
        assertEquals(prior, new VDARIntersectionPrior(parsed));

        // GeoPrior is expected to be dropped, leaving only the TagPrior with tag a.
        JSONObject unknown = (JSONObject) JSONValue.parse("{\"classType\":\"IntersectionPrior\",\"priors\":[{\"classType\":\"GeoPrior\"},{\"classType\":\"TagPrior\",\"tag\":\"a\"}]}");
        assertEquals(Arrays.asList(new VDARTagPrior("a")), new VDARIntersectionPrior(unknown).getPriors());
        assertEquals("c1", JSONValue.parse("\"c1\""));
        assertNull(JSONValue.parse("c1"));
    }
}
