/*
 * Holds the changing interaction state of a diagram view: independent mode flags, the views picked
 * for a connection, the search text and cursor, the last touch and context-menu coordinates, and
 * the connector and palette classes on offer. Nothing here stops several modes from being on at
 * once. isAnyMode only reports whether at least one flag is set. reset clears the modes and the
 * objects tied to them, but keeps the search text, the search cursor and the four coordinates, so
 * those carry over between interactions.
 */
package com.valrimex.android.diagramview;

import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.model.UmlConnector;
import com.syrolia.model.ModelConnectable;
import com.syrolia.view.ObjectView;

import java.util.List;

/**
 * State of the diagram view.
 * 
 * @see com.valrimex.android.ValriMexDiagramView
 * 
 */
public class DiagramViewState {
	
	private boolean toolbarMode;
	private boolean propertiesMode;
	private boolean selectionMode;
	private boolean connectionMode;
	private boolean copyObjectMode;
	private boolean copyStyleMode;
	private boolean selectConnectorTypeMode;
	/**
	 * reset sets this and connectionTargetView back to null together.
	 */
	private AndroidModelObjectView sourceView;
	private ObjectView connectionTargetView;
	private boolean searchMode;
	private boolean paletteMode;
	/**
	 * reset leaves searchText and searchCursor untouched, so a later search can reuse the previous
	 * text and position. searchText starts as null and searchCursor as zero.
	 */
	private String searchText;
	private int searchCursor;
	/**
	 * Like the touch coordinates, these start at 0 and keep their last values across reset.
	 */
	private float lastContextMenuX;
	private float lastContextMenuY;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * This is null until set and again after reset, so callers of getCommonConnectorClasses must
	 * handle null.
	 */
	private List<Class<? extends UmlConnector>> commonConnectorClasses;
	/**
	 * Null after reset, meaning no palette class is held.
	 */
	private Class<? extends ModelConnectable> objectPickedFromPalette;
	
	
	public DiagramViewState() {
	}

	/**
	 * Sets every mode flag to false and every object field except searchText to null. The
	 * primitive searchCursor and the coordinates stay as they were.
	 */
	public void reset() {
		
		toolbarMode = false;
		propertiesMode = false;
		selectionMode = false;
		connectionMode = false;
		copyObjectMode = false;
		copyStyleMode = false;
		selectConnectorTypeMode = false;
		sourceView = null;
		connectionTargetView = null;
		searchMode = false;
		paletteMode = false;
		commonConnectorClasses = null;
		objectPickedFromPalette = null;
		
	}

	public boolean isPropertiesMode() {
		return propertiesMode;
	}

	public void setPropertiesMode(boolean propertiesMode) {
		this.propertiesMode = propertiesMode;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public boolean isConnectionMode() {
		return connectionMode;
	}

	public void setConnectionMode(boolean connectionMode) {
		this.connectionMode = connectionMode;
	}

	public boolean isCopyObjectMode() {
		return copyObjectMode;
	}

	public void setCopyObjectMode(boolean copyObjectMode) {
		this.copyObjectMode = copyObjectMode;
	}

	public boolean isCopyStyleMode() {
		return copyStyleMode;
	}

	public void setCopyStyleMode(boolean copyStyleMode) {
		this.copyStyleMode = copyStyleMode;
	}

	public boolean isSelectConnectorTypeMode() {
		return selectConnectorTypeMode;
	}

	public void setSelectConnectorTypeMode(boolean selectConnectorTypeMode) {
		this.selectConnectorTypeMode = selectConnectorTypeMode;
	}

	public void setSourceView(AndroidModelObjectView sourceView) {
		this.sourceView = sourceView;
	}

	public AndroidModelObjectView getSourceView() {
		return sourceView;
	}

	public boolean isSearchMode() {
		return searchMode;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public int getSearchCursor() {
		return searchCursor;
	}

	public void setSearchCursor(int searchCursor) {
		this.searchCursor = searchCursor;
	}

	public boolean isPaletteMode() {
		return paletteMode;
	}

	public void setPaletteMode(boolean paletteMode) {
		this.paletteMode = paletteMode;
	}

	public boolean isToolbarMode() {
		return toolbarMode;
	}

	public void setToolbarMode(boolean toolbarMode) {
		this.toolbarMode = toolbarMode;
	}

	/**
	 * Returns the stored list itself, so changes to it alter this state.
	 */
	public List<Class<? extends UmlConnector>> getCommonConnectorClasses() {
		return commonConnectorClasses;
	}

	public void setCommonConnectorClasses(
			List<Class<? extends UmlConnector>> commonConnectorClasses) {
		this.commonConnectorClasses = commonConnectorClasses;
	}
	
	public ObjectView getConnectionTargetView() {
		return connectionTargetView;
	}

	public void setConnectionTargetView(ObjectView connectionTargetView) {
		this.connectionTargetView = connectionTargetView;
	}

	/**
	 * Checks only the nine mode flags. A state whose only value is objectPickedFromPalette, a
	 * sourceView or searchText still returns false.
	 */
	public boolean isAnyMode() {
		return propertiesMode || toolbarMode || selectionMode || connectionMode || copyObjectMode || copyStyleMode || 
				selectConnectorTypeMode || searchMode || paletteMode;
	}

	public float getLastContextMenuX() {
		return lastContextMenuX;
	}

	public void setLastContextMenuX(float lastContextMenuX) {
		this.lastContextMenuX = lastContextMenuX;
	}

	public float getLastContextMenuY() {
		return lastContextMenuY;
	}

	public void setLastContextMenuY(float lastContextMenuY) {
		this.lastContextMenuY = lastContextMenuY;
	}

	public float getLastTouchX() {
		return lastTouchX;
	}

	public void setLastTouchX(float lastTouchX) {
		this.lastTouchX = lastTouchX;
	}

	public float getLastTouchY() {
		return lastTouchY;
	}

	public void setLastTouchY(float lastTouchY) {
		this.lastTouchY = lastTouchY;
	}
	
	public Class<? extends ModelConnectable> getObjectPickedFromPalette() {
		return objectPickedFromPalette;
	}

	public void setObjectPickedFromPalette(
			Class<? extends ModelConnectable> objectPickedFromPalette) {
		this.objectPickedFromPalette = objectPickedFromPalette;
	}
	
}
