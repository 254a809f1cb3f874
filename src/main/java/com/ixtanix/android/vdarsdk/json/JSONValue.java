/*
 * Runs json-simple's parser with a container factory, so every object and array it builds is this
 * package's JSONObject or JSONArray.
 */
package com.ixtanix.android.vdarsdk.json;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import java.util.List;
import java.util.Map;

/**
 * Parses JSON text into this package's JSONObject and JSONArray, or plain values.
 */
public class JSONValue {
    /**
     * json-simple asks this factory for each container it fills, which is how nested levels also
     * get this package's types.
     */
    private static final ContainerFactory CONTAINERS = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new JSONObject();
        }

        @Override
        public List creatArrayContainer() {
            return new JSONArray();
        }
    };

    /**
     * @return the parsed value, or null if the text is not JSON.
     */
    public static Object parse(String s) {
        try {
            return new JSONParser().parse(s, CONTAINERS);
        } catch (Exception e) {
            // Every parse failure gives null, and so does the JSON text null, so callers cannot
            // tell the two apart.
            return null;
        }
    }
}
