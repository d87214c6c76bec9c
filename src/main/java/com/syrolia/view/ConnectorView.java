package com.syrolia.view;

/**
 * Connector view is responsible for line rendering between objects.
 * 
 * 
 */
public interface ConnectorView extends ModelObjectView {
	
	/**
	 * Type of edge line
	 *
	 */
	public static enum LineType {
		
		/**
		 * Straightforward edge
		 */
		STRAIGHT,
		
		/**
		 * Rectilinear edge (all segments are vertical or horizontal)
		 */
		SQUARED, 
		
	};
	
	/**
	 * Line type is a type of edge drawing.
	 * 
	 * @return Line type
	 */
	LineType getLineType();
	
	/**
	 * Line type is a type of edge drawing.
	 * 
	 * @param lineType Line type to set
	 */
	void setLineType(final LineType lineType);
	
	/**
	 * Source view of the line.
	 * 
	 * @return Source view
	 */
	ObjectView getSourceView();
	
	/**
	 * Source view of the line.
	 * 
	 * @param sourceView Source view
	 */
	void setSourceView(final ObjectView sourceView);
	
	/**
	 * Target view of the line.
	 * 
	 * @return View of target
	 */
	ObjectView getTargetView();
	
	/**
	 * Target view of the line.
	 * 
	 * @param targetView Target view
	 */
	void setTargetView(final ObjectView targetView);

	/**
	 * Get joints (specific points) of connector.
	 * 
	 * @return Joints holder
	 */
	JointsHolder getJointsHolder();

}
