package com.valrimex.feature;

/**
 * The features of this build, the free one: the number of diagrams is limited, and diagram
 * images are made by {@link ScreenshotFeature}.
 */
public class Features {

	/**
	 * Number of diagrams that the free build shows and lets the user have.
	 */
	private static final int FREE_MAX_VISIBLE_DIAGRAMS = 5;

	public static DiagramsLimitFeature getDiagramsLimitFeature() {
		return new DiagramsLimitFeature(FREE_MAX_VISIBLE_DIAGRAMS);
	}

	/**
	 * Returns a new feature for each diagram image.
	 */
	public static ScreenshotFeature getScreenshotFeature() {
		return new ScreenshotFeature();
	}

}
