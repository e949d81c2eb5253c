/*
 * Mutable store record whose setters let callers overwrite every field except score, and whose
 * natural order lets a List<Store> be sorted directly with Collections.sort. The order reads only
 * distance, so two different stores at the same distance compare as 0 although equals, not
 * overridden here, still tells them apart. Boxed fields such as score and distance may be null and
 * must be checked before unboxing.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store. Gson fills the plain fields; tpsignConstraints and tpattrs hold the raw
 * "signConstraints" and "attrs" values and are set by hand. Stores sort nearest first.
 */
public class Store implements Comparable<Store> {
	private String id;
	private String code;
	private String name;
	private String pic;
	private String addr;
	private String city;
	private long cityId;
	private double lon;
	private double lat;
	/**
	 * Boxed with no setter, so it keeps whatever the parser put in, null when the answer had none.
	 */
	private Double score;
	private boolean sign;
	private boolean draw;
	private long drawId;
	/**
	 * Nullable; it is the only field compareTo reads.
	 */
	private Float distance;
	private String properties;
	private String businessHours;
	private JSONObject tpsignConstraints;
	private JSONArray tpattrs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public Double getScore() {
		return score;
	}

	public boolean getSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public boolean getDraw() {
		return draw;
	}

	public void setDraw(boolean draw) {
		this.draw = draw;
	}

	public long getDrawId() {
		return drawId;
	}

	public void setDrawId(long drawId) {
		this.drawId = drawId;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public JSONObject getTpsignConstraints() {
		return tpsignConstraints;
	}

	public void setTpsignConstraints(JSONObject tpsignConstraints) {
		this.tpsignConstraints = tpsignConstraints;
	}

	public JSONArray getTpattrs() {
		return tpattrs;
	}

	public void setTpattrs(JSONArray tpattrs) {
		this.tpattrs = tpattrs;
	}

	/**
	 * Nearest first; a store without a distance sorts last.
	 */
	@Override
	public int compareTo(Store other) {
		// A missing distance becomes Float.MAX_VALUE so it sorts after every real one.
		float a = distance == null ? Float.MAX_VALUE : distance;
		float b = other.distance == null ? Float.MAX_VALUE : other.distance;
		// Distances 300, null and 120 sort as 120, 300, null; two nulls compare equal, and
		// Float.compare puts NaN after MAX_VALUE.
		return Float.compare(a, b);
	}

	@Override
	public String toString() {
		// Shows only code, name and distance, enough to check a sorted list.
		return "Store [code=" + code + ", name=" + name + ", distance=" + distance + "]";
	}
}
