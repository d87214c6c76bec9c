/*
 * Narrows the generic project's model and diagram-view getters to the app's own types by casting
 * whatever the base class returns, and adds a per-project list of custom colour strings. A view
 * getter fails with ClassCastException on any other view type. For the list, the failure comes
 * only when an element is read, because the generic cast is unchecked.
 */
package com.valrimex.android.app;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.project.Model;
import com.valrimex.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ValriMexProject extends Project {
	
	private List<String> customColors;

	public ValriMexProject(Model model, UUID projectId) {
		super(model, projectId);
	}
	
	@Override
	public ValriMexModel getModel() {		
		// This cast assumes the model given to the constructor is a ValriMexModel. Any other Model
		// throws ClassCastException here.
		return (ValriMexModel)model;
	}	
	
	@Override
	public ValriMexDiagramView getDiagramView(String umlDiagramName) {
		return (ValriMexDiagramView)super.getDiagramView(umlDiagramName);
	}
	
	@Override
	public ValriMexDiagramView getActiveDiagramView() {
		return (ValriMexDiagramView)super.getActiveDiagramView();
	}
	
	@Override
	@SuppressWarnings("unchecked")	
	public List<ValriMexDiagramView> getAllDiagramViews() {
		return (List<ValriMexDiagramView>)super.getAllDiagramViews();
	}

	/**
	 * The list is created on the first call, so this never returns null. The stored list itself is
	 * returned, so changes made to it stay in the project.
	 */
	public List<String> getCustomColors() {
		
		if (customColors == null) {
			customColors = new ArrayList<String>();
		}
		
		return customColors;
	}

	/**
	 * Null is accepted. The next getCustomColors call then replaces it with a new empty list.
	 */
	public void setCustomColors(List<String> customColors) {
		this.customColors = customColors;
	}
	
}
