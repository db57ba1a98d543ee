package com.pelbelor.mappingphotos.pojo;

/**
 * One photo: its file path and where it was taken (lat is the latitude, log the longitude).
 */
public class PictureData {
	public String path;
	public float lat;
	public float log;
}
