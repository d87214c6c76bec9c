package com.valrimex.android.diagramview;

import android.content.Context;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.diagram.UmlDiagram;

/**
 * The DiagramViewFactory is used to create UML software diagram view and assign a existing UML software diagram with it.
 */
public class DiagramViewFactory {

	private static DiagramViewFactory instance = null;

	private DiagramViewFactory() {
		super();
	}

	/**
	 * 
	 * @return instance of factory of UML diagram views.
	 */
	public final static DiagramViewFactory getInstance() {
		
		// Created on first call and reused afterwards.
		if (instance == null) {
			instance = new DiagramViewFactory();
		}
    
		return instance;
	}

	/**
	 * 
	 * @param context view context
	 * @param diagram UML software diagram to show
	 * @param renderer custom renderer used to draw UML software diagram
	 * 
	 * @return instance of UML diagram view
	 */
	public ValriMexDiagramView createDiagramView(Context context, UmlDiagram diagram, ValriMexRenderer renderer) {
		
		// Each call returns a new view bound to the given diagram and renderer; nothing is cached
		// or shared between views.
		ValriMexDiagramView newDiagram = new ValriMexDiagramView(context);
		newDiagram.setDiagram(diagram);
		newDiagram.setRenderer(renderer);
		
		return newDiagram;
		
	}

}
