package com.valrimex.diagram;

/**
 * Creates an instance of a UML or ArchiMate diagram.
 *
 */
public class DiagramFactory {
	
	/**
	 * Created on first request. The factory has no fields, so all instances behave the same.
	 */
	private static DiagramFactory instance = null;
	
	private DiagramFactory() {	
	}
	
	/**
	 * Gets the diagram factory instance.
	 * 
	 * @return the diagram factory instance
	 */
	public static final DiagramFactory getInstance() {
		if (instance == null) {
			instance = new DiagramFactory();
		}
		return instance;
	}
	
	/**
	 * Creates a UML diagram of the specified diagram class type.
	 * 
	 * @param diagramClass a UML diagram class
	 * @param diagramName diagram name
	 * @return a UML diagram of the specified diagram class type and diagram name
	 * @throws IllegalArgumentException if the specified class <code>diagramClass</code> is not supported by the factory
	 */
	public UmlDiagram createUmlDiagram(Class<? extends UmlDiagram> diagramClass, String diagramName) {
		AbstractUmlDiagram diagram;
		// Matching uses exact class equality, so a subclass of a listed diagram class falls
		// through to IllegalArgumentException. A null diagramClass throws NullPointerException.
		// diagramName is passed on unchanged.
		if (diagramClass.equals(UmlClassDiagram.class)) {
			diagram = new UmlClassDiagram(diagramName);
		} else if (diagramClass.equals(UmlUseCaseDiagram.class)) {
			diagram = new UmlUseCaseDiagram(diagramName);
		} else if (diagramClass.equals(UmlComponentDiagram.class)) {
			diagram = new UmlComponentDiagram(diagramName);
		} else if (diagramClass.equals(UmlDeploymentDiagram.class)) {
			diagram = new UmlDeploymentDiagram(diagramName);
		} else if (diagramClass.equals(UmlRequirementsDiagram.class)) {
			diagram = new UmlRequirementsDiagram(diagramName);
		} else if (diagramClass.equals(UmlActivityDiagram.class)) {
			diagram = new UmlActivityDiagram(diagramName);
		} else if (diagramClass.equals(ArchiMateDiagram.class)) {
			diagram = new ArchiMateDiagram(diagramName);
		} else if (diagramClass.equals(UmlFreeFormDiagram.class)) {
			diagram = new UmlFreeFormDiagram(diagramName);
		} else {
			throw new IllegalArgumentException("Unsupported diagram class '" 
						+ diagramClass.getName() + "'");
		}
		return diagram;
	}
}
