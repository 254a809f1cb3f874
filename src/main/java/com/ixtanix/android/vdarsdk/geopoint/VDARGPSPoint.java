/*
 * Immutable value object for one GPS point: its position, detection radius, identifiers and an
 * optional distance from the current position. All fields are final and are set only by the two
 * constructors.
 */
package com.ixtanix.android.vdarsdk.geopoint;

public class VDARGPSPoint {
	private final float lat;
	private final float lon;
	private final float detectionRadius;
	private final String contextID;
	private final String label;
	private final String category;
	/**
	 * Boxed so the six-argument constructor can store null for an unknown distance, kept apart
	 * from any real float value.
	 */
	private final Float distanceFromCurrentPos;

	public VDARGPSPoint(float lat_, float lon_, float detectionRadius_, String contextID_, String label_, String category_) {
		this.lat = lat_;
		this.lon = lon_;
		this.detectionRadius = detectionRadius_;
		this.contextID = contextID_;
		this.label = label_;
		this.category = category_;
		this.distanceFromCurrentPos = null;
	}

	public VDARGPSPoint(float lat_, float lon_, float detectionRadius_, String contextID_, String label_, String category_, float distanceFromCurrentPos_) {
		this.lat = lat_;
		this.lon = lon_;
		this.detectionRadius = detectionRadius_;
		this.contextID = contextID_;
		this.label = label_;
		this.category = category_;
		this.distanceFromCurrentPos = distanceFromCurrentPos_;
	}

	public String getContextID() {
		return this.contextID;
	}

	public String getLabel() {
		return this.label;
	}

	public String getCategory() {
		return this.category;
	}

	public float getLat() {
		return this.lat;
	}

	public float getLon() {
		return this.lon;
	}

	public float getDetectionRadius() {
		return this.detectionRadius;
	}

	public float getDistanceFromCurrentPos() {
		// Unboxes the stored distance, or returns -1 when none was given. For example, a point
		// from getGPSPointsInBoundingBox reports -1.
		return this.distanceFromCurrentPos == null ? -1 : this.distanceFromCurrentPos;
	}
}
