/*
 * Android-side diagram view contract that adds a snap-to-grid flag and default fill, draw and text
 * colours held as ints.
 */
package com.valrimex.android;

import com.syrolia.diagram.DiagramView;

public interface AndroidDiagramView extends DiagramView {

	void setSnapToGrid(boolean snap);

	boolean isSnapToGrid();

	int getDefaultFillColor();

	int getDefaultDrawColor();

	int getDefaultTextColor();

	void setDefaultFillColor(int c);

	void setDefaultDrawColor(int c);
	
	void setDefaultTextColor(int c);

}
