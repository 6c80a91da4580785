/*
 * A plain bean for one colour-vision test plate, with six private fields that are only read and
 * written through their getter and setter pairs. Nothing is checked or computed, so any field
 * stays null until its setter is called.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.graphics.drawable.Drawable;

/**
 * One colour-vision plate: its number, picture, what normal and affected vision read, the
 * problem it detects and a short description.
 */
public class ColorBindResultEntity {

	private String num;
	/**
	 * Kept as an already loaded Drawable rather than a resource id, so whoever fills the bean must
	 * load the picture first.
	 */
	private Drawable image;
	private String normal;
	private String problematic;
	private String problemType;
	private String detail;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getProblematic() {
		return problematic;
	}

	public void setProblematic(String problematic) {
		this.problematic = problematic;
	}

	public String getProblemType() {
		return problemType;
	}

	public void setProblemType(String problemType) {
		this.problemType = problemType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
