/*
 * Holds a flat set of display settings: size, color, decoration, alignment and shadow for a main
 * text and for other text, plus draw, fill and background colors and a background-shading flag.
 * Each value sits in its own field behind a getter and setter that store whatever they are given,
 * with no range check. A new instance starts with every int at 0 and every flag false. The copy
 * constructor instead takes every field from another instance through copyViewStyle.
 */
package com.valrimex.android.view;

/**
 * View style defines the style of the model, presentation and text objects.
 *
 */
public class ViewStyle {

	/**
	 * Alignment codes; 0 is also the default of an unset alignment field, so a new style aligns
	 * left.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;

	/**
	 * Decoration codes 1, 2 and 4 each occupy a separate bit, so a mix such as bold plus
	 * underlined (1 | 4 = 5) stays distinguishable; 0, the field default, means none.
	 */
	public static final int DECORATION_NONE = 0;
	public static final int DECORATION_BOLD = 1;
	public static final int DECORATION_ITALICS = 2;
	public static final int DECORATION_UNDERLINED = 4;

	/**
	 * Size presets; a fresh style has size 0, which matches none of them until a setter is called.
	 */
	public static final int TEXT_SIZE_LARGE = 14;
	public static final int TEXT_SIZE_NORMAL = 12;
	public static final int TEXT_SIZE_SMALL = 10;
		
	private int mainTextSize;
	private int textSize;
	private int mainTextColor;
	private int textColor;
	private int mainTextDecoration;
	private int textDecoration;
	private int mainTextAlignment;
	private int textAlignment;
	private boolean mainTextShadow;
	private boolean textShadow;
	private int drawColor;
	private int fillColor;
	private int backgroundColor;
	private boolean shadeBackground;

	public ViewStyle() {
	}
	
	public ViewStyle(ViewStyle copy) {
		copyViewStyle(copy);
	}

	/**
	 * Copies the values of the source view style to this view style.
	 * 
	 * @param viewStyle the object containing the style properties to copy
	 */
	public void copyViewStyle(ViewStyle viewStyle) {
		// Copies each of the 14 fields through its setter, so a field added to the class must also
		// be added here or copies will keep its default; a null argument throws
		// NullPointerException here before anything is copied.
		setMainTextSize(viewStyle.getMainTextSize());
		setTextSize(viewStyle.getTextSize());
		setMainTextColor(viewStyle.getMainTextColor());
		setTextColor(viewStyle.getTextColor());
		setMainTextDecoration(viewStyle.getMainTextDecoration());
		setTextDecoration(viewStyle.getTextDecoration());
		setMainTextAlignment(viewStyle.getMainTextAlignment());
		setTextAlignment(viewStyle.getTextAlignment());
		setMainTextShadow(viewStyle.isMainTextShadow());
		setTextShadow(viewStyle.isTextShadow());
		setDrawColor(viewStyle.getDrawColor());
		setFillColor(viewStyle.getFillColor());
		setBackgroundColor(viewStyle.getBackgroundColor());
		setShadeBackground(viewStyle.isShadeBackground());
	}

	public int getMainTextSize() {
		return mainTextSize;
	}
	public void setMainTextSize(int mainTextSize) {
		this.mainTextSize = mainTextSize;
	}

	public int getTextSize() {
		return textSize;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getMainTextColor() {
		return mainTextColor;
	}
	public void setMainTextColor(int mainTextColor) {
		this.mainTextColor = mainTextColor;
	}

	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getMainTextDecoration() {
		return mainTextDecoration;
	}
	public void setMainTextDecoration(int mainTextDecoration) {
		this.mainTextDecoration = mainTextDecoration;
	}

	public int getTextDecoration() {
		return textDecoration;
	}
	public void setTextDecoration(int textDecoration) {
		this.textDecoration = textDecoration;
	}

	public int getMainTextAlignment() {
		return mainTextAlignment;
	}
	public void setMainTextAlignment(int mainTextAlignment) {
		this.mainTextAlignment = mainTextAlignment;
	}

	public int getTextAlignment() {
		return textAlignment;
	}
	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
	}

	public boolean isMainTextShadow() {
		return mainTextShadow;
	}
	public void setMainTextShadow(boolean mainTextShadow) {
		this.mainTextShadow = mainTextShadow;
	}

	public boolean isTextShadow() {
		return textShadow;
	}
	public void setTextShadow(boolean textShadow) {
		this.textShadow = textShadow;
	}

	public int getDrawColor() {
		return drawColor;
	}
	public void setDrawColor(int drawColor) {
		this.drawColor = drawColor;
	}

	public int getFillColor() {
		return fillColor;
	}
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isShadeBackground() {
		return shadeBackground;
	}
	public void setShadeBackground(boolean shadeBackground) {
		this.shadeBackground = shadeBackground;
	}

}
