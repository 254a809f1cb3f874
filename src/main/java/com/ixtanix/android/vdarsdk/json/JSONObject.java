package com.ixtanix.android.vdarsdk.json;

/**
 * A JSON object: a map whose toJSONString() gives its JSON text (json-simple behind it).
 */
public class JSONObject extends org.json.simple.JSONObject {
}
