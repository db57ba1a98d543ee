package com.pelbelor.mappingphotos.pojo;

import java.io.Serializable;

/**
 * One photo: its file path and where it was taken.
 */
public class PictureData implements Serializable {
	public String path;
	public float lat;
	public float lng;
}
