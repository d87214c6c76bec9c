package com.valrimex.feature;

/**
 * Limits the number of diagrams of a project that are shown and that can be added.
 */
public class DiagramsLimitFeature {

	private int maxVisibleDiagrams;

	/**
	 * @param maxVisibleDiagrams Highest number of diagrams; 0 means no limit.
	 */
	public DiagramsLimitFeature(int maxVisibleDiagrams) {
		this.maxVisibleDiagrams = maxVisibleDiagrams;
	}

	/**
	 * Returns the highest number of diagrams; 0 means no limit.
	 */
	public int getMaxVisibleDiagrams() {
		return maxVisibleDiagrams;
	}

}
