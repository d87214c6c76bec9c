package com.valrimex.project;

import com.valrimex.diagram.ArchiMateDiagram;
import com.valrimex.diagram.UmlActivityDiagram;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.diagram.UmlComponentDiagram;
import com.valrimex.diagram.UmlDeploymentDiagram;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.diagram.UmlFreeFormDiagram;
import com.valrimex.diagram.UmlRequirementsDiagram;
import com.valrimex.diagram.UmlUseCaseDiagram;
import com.syrolia.diagram.DiagramView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Top-most containment project entity. Project entity is identified by 
 * a UUID instance.
 * 
 */
public class Project {

	/**
	 * Project version. Start value is zero.
	 */
	protected int version = 0;
	
	/**
	 * Model attribute. Not null.
	 */
	protected Model model;
	
	// Attributes

	/**
	 * Collection of named diagram objects. Allows random access to diagrams. Not null.
	 */
	private Map<String, DiagramView> diagramViews;
	
	/**
	 * UUID of project. Not null.
	 */
	private UUID uuid;
	
	/**
	 * Date when project has been created. 
	 */
	private Date created;

	/**
	 * Date when project has been updated last time. 
	 */
	private Date updated;

	/**
	 * Project name.
	 */
	private String name;

	/**
	 * Project description.
	 */
	private String description;

	/**
	 * Model author.
	 */
	private String authorName;

	/**
	 * Author's organization. Company or other organization the author belong to.
	 */
	private String authorOrganization;

	/**
	 * Author's contact info. 
	 */
	private String authorContactInfo;
	
	/**
	 * Name of currently active diagram. 
	 */
	private String activeDiagramName;
	
	/**
	 * Boolean flag indicating if project contains non-persisted modifications. 
	 */
	private boolean unsaved;
	
	// Constructor
	
	/**
	 * Constructor.
	 * 
	 * @param model Model object reference. Not null.
	 * @param uuid UUID to assign to project. Not null.
	 */
	public Project(Model model, UUID uuid) {
		// Both arguments are required; the UUID is fixed here and has no setter.
		if (uuid == null) {
			throw new IllegalArgumentException("UUID is null");
		}
		if (model == null) {
			throw new IllegalArgumentException(Model.class.getSimpleName() + " object reference is null");
		}
		
		// Default values
		this.uuid = uuid;
		this.model = model;
		
		diagramViews = new LinkedHashMap<String, DiagramView>();
		// A new project starts unsaved, with creation time set to now; updated stays null until
		// setUpdated is called.
		unsaved = true;
		created = new Date();
	}

	
	// Public properties
	
	/**
	 * Returns UUID of project. Project UUID must be set only once and cannot be changed.
	 * @return UUID
	 */
	public UUID getUuid() {
		return uuid;
	}
	
	/**
	 * Returns date when project has been updated last. 
	 * @return Date the project has been updated last. 
	 */
	public Date getUpdated() {
		return updated;
	}
	
	/**
	 * Sets date value of when project has been updated last.
	 * @param date Date the project has been updated last.
	 */
	public void setUpdated(Date date) {
		// Every setter marks the project unsaved, even when the new value equals the old one.
		unsaved = true;
		updated = date;
	}
	
	/**
	 * Returns project description.
	 * @return Project description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets project description. 
	 * @param description Project description.
	 */
	public void setDescription(String description) {
		unsaved = true;
		this.description = description;
	}	
	
	/**
	 * Returns date project has been created. 
	 * 
	 * @return Date created
	 */
	public Date getCreated() {
		return created;
	}
	
	/**
	 * Sets date when project has been created.
	 * 
	 * @param date Date created.
	 */
	public void setCreated(Date date) {
		unsaved = true;
		created = date;
	}
	
	/**
	 * Returns project name.
	 * 
	 * @return String project name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets project name.
	 * @param name Project name.
	 */
	public void setName(String name) {
		unsaved = true;
		this.name = name;
	}

	/**
	 * Returns model author's name.
	 * @return Model author's name
	 */
	public String getAuthorName() {
		return authorName;
	}
	
	/**
	 * Sets model author's name.
	 * @param authorName Model author's name
	 */
	public void setAuthorName(String authorName) {
		unsaved = true;
		this.authorName = authorName;
	}
	
	/**
	 * Returns model author's organization.
	 * @return Model author's organization
	 */
	public String getAuthorOrganization() {
		return authorOrganization;
	}
	
	/**
	 * Sets model author's organization.
	 * @param authorOrganization Model author's organization
	 */
	public void setAuthorOrganization(String authorOrganization) {
		unsaved = true;
		this.authorOrganization = authorOrganization;
	}
	
	/**
	 * Returns model author's contact info. Contact info is simple text string 
	 * include any kind of contact information, e.g. e-mail address, phone 
	 * number, homepage, etc.
	 * 
	 * @return Model author's contact info.
	 */
	public String getAuthorContactInfo() {
		return authorContactInfo;
	}
	
	/**
	 * Sets model author's contact info. Contact info is simple text string 
	 * include any kind of contact information, e.g. e-mail address, phone 
	 * number, homepage, etc.
	 * 
	 * @param authorContactInfo Model author's contact info.
	 */
	public void setAuthorContactInfo(String authorContactInfo) {
		unsaved = true;
		this.authorContactInfo = authorContactInfo;
	}

	/**
	 * Returns project version number. Start value is zero.
	 * 
	 * @return Version
	 */
	public int getVersion() {
		return version;
	}
	
	/**
	 * Sets project version number.
	 * 
	 * @param version  Version
	 */
	public void setVersion(int version) {
		// Unlike the other setters this does not mark the project unsaved.
		this.version = version;
	}
	
	/**
	 * Returns model object reference. Shouldn't be changed.
	 * @return Model
	 */
	public Model getModel() {
		return model;
	}
	
	// Methods
	
	/**
	 * Returns diagram with given name. Returns null if not found. Access 
	 * to diagrams is by name. 
	 * 
	 * @param diagramName Name of diagram.
	 * @return DiagramView object, or null.
	 */
	public DiagramView getDiagramView(String diagramName) {
		if (diagramName == null) {
			throw new IllegalArgumentException("Diagram name is null");
		}
		// Lookup is by exact, case-sensitive name.
		return diagramViews.get(diagramName);
	}

	/**
	 * Returns true if project contains diagram with given name. 
	 * 
	 * @param diagramName Name of diagram.
	 * @return True if contains diagram, otherwise false.
	 */
	public boolean containsDiagramViewNamed(String diagramName) {
		if (diagramName == null) {
			throw new IllegalArgumentException("Diagram name is null");
		}
		return diagramViews.containsKey(diagramName);
	}
	
	/**
	 * Adds diagram view to project. Throws runtime exception if diagram 
	 * by same name already exists.
	 * 
	 * @param diagramView Diagram object reference. Not null.
	 */
	public void addDiagramView(DiagramView diagramView) {
		if (diagramView == null) {
			throw new IllegalArgumentException(DiagramView.class.getSimpleName() + " object reference is null");
		}
		
		// The key is the diagram's name at the time it is added; renaming the diagram later leaves
		// the old key, so lookups by the new name return null.
		String diagramName = diagramView.getDiagram().getName();
		if (containsDiagramViewNamed(diagramName)) {
			throw new IllegalArgumentException("Diagram named '" + diagramName + "' already exists");
		}
		else {
			unsaved = true;
			diagramViews.put(diagramName, diagramView);
		}
	}

	/**
	 * Removes diagram from project. Throws runtime exception if diagram does not exists.
	 * 
	 * @param diagramView Diagram object reference.
	 */
	public void removeDiagramView(DiagramView diagramView) {
		if (diagramView == null) {
			throw new IllegalArgumentException(DiagramView.class.getSimpleName() + " object reference is null");
		}
		unsaved = true;
		// Removal uses the diagram's current name, so it must still equal the name it was added
		// under or this throws.
		removeDiagramViewNamed(diagramView.getDiagram().getName());
	}

	/**
	 * Removes diagram from project. Throws runtime exception if diagram does not exists.
	 * 
	 * @param diagramName Name of diagram to remove.
	 */
	public void removeDiagramViewNamed(String diagramName) {
		if (diagramName == null) {
			throw new IllegalArgumentException("Diagram name is null");
		}
		// Removing a name that is not present throws rather than doing nothing.
		if (containsDiagramViewNamed(diagramName) == false) {
			throw new IllegalArgumentException("Diagram named '" + diagramName + "' does not exist in project");
		}
		unsaved = true;
		diagramViews.remove(diagramName);
	}

	/**
	 * Returns name of currently active diagram. Returns null if no active diagram.
	 * 
	 * @return Active diagram name
	 */
	public String getActiveDiagramName() {
		return activeDiagramName;
	}
	
	/**
	 * Sets name of currently active diagram.
	 * @param activeDiagramName Name of currently active diagram.
	 */
	public void setActiveDiagramName(String activeDiagramName) {
		// The name is not checked against existing diagrams; getActiveDiagramView returns null for
		// an unknown name.
		unsaved = true;
		this.activeDiagramName = activeDiagramName;
	}
	
	/**
	 * Returns reference of currently active diagram view. Returns null if no active diagram.
	 * 
	 * @return DiagramView, or null if no active diagram.
	 */
	public DiagramView getActiveDiagramView() {
		DiagramView diagramView = null;
		if (activeDiagramName != null) {
			diagramView = getDiagramView(activeDiagramName);
		}
		return diagramView;
	}
	
	/**
	 * Boolean flag indicating if model contains unsaved changes.
	 * @return Returns boolean flag
	 */
	public boolean isUnsaved() {
		return unsaved;
	}

	/**
	 * Sets project's unsaved state.
	 * @param flag Boolean flag indicating if project's state is unsaved.
	 */
	public void setUnsaved(boolean flag) {
		unsaved = flag;
	}
	
	/**
	 * Returns count of diagrams in model.
	 * 
	 * @return Count of diagrams.
	 */
	public int getDiagramCount() {
		return diagramViews.size();
	}
	
	/**
	 * Returns list of all diagram views in the order they have been added.
	 * 
	 * @return List of all diagram views.
	 */
	public List<? extends DiagramView> getAllDiagramViews() {
		// Copy in insertion order; changes to the list do not affect the project.
		return new ArrayList<DiagramView>(diagramViews.values());
	}
	
	/**
	 * Returns list of all diagrams in the order they have been added.
	 * 
	 * @return List of all diagrams.
	 */
	public List<UmlDiagram> getAllDiagrams() {
		List<? extends DiagramView> diagramViews = getAllDiagramViews();
		List<UmlDiagram> diagrams = new ArrayList<UmlDiagram>();
		Iterator<? extends DiagramView> iter = diagramViews.iterator();
		while (iter.hasNext()) {
			// Every diagram view must hold a UmlDiagram, or this cast throws ClassCastException.
			diagrams.add((UmlDiagram)iter.next().getDiagram());
		}
		return diagrams; 
	}
	
	/**
	 * Returns list of supported diagram types.
	 * 
	 * @return List of supported diagram types.
	 */
	public static final List<Class<? extends UmlDiagram>> getSupportedDiagrams() {
		// A new list is built on each call, so callers may change it; the order here is the order
		// they receive.
		List<Class<? extends UmlDiagram>> diagrams = new ArrayList<Class<? extends UmlDiagram>>();
		diagrams.add(UmlClassDiagram.class);
		diagrams.add(UmlUseCaseDiagram.class);
		diagrams.add(UmlComponentDiagram.class);
		diagrams.add(UmlDeploymentDiagram.class);
		diagrams.add(UmlRequirementsDiagram.class);
		diagrams.add(UmlActivityDiagram.class);
		diagrams.add(UmlFreeFormDiagram.class);
		diagrams.add(ArchiMateDiagram.class);
		return diagrams;
	}

	/**
	 * Returns list of all diagram names in the order they have been added.
	 *  
	 * @return List of diagram names.
	 */
	public List<String> getAllDiagramNames() {
		// Copy of the names in insertion order.
		return new ArrayList<String>(diagramViews.keySet());
	}
	
}
