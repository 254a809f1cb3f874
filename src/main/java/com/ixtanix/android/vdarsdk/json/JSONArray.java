package com.ixtanix.android.vdarsdk.json;

/**
 * A JSON array: a list of values (json-simple behind it).
 */
public class JSONArray extends org.json.simple.JSONArray {
}
