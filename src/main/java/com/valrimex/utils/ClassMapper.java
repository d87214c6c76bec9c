/*
 * Maps model element classes, connector classes, diagram classes and property-screen Activity
 * classes to the labels, drawable resource IDs and default sizes the Android UI shows for them.
 * Every method is static and keeps no state: it takes a Class object, walks an if/else chain of
 * class tests and returns the first match. The string lookups need a Context to resolve resources;
 * the drawable and size lookups do not. Unmatched classes are handled differently per method: the
 * element and diagram name lookups fall back to a fixed placeholder string, the drawable and
 * activity lookups throw IllegalArgumentException, and the size lookup falls back to a default
 * rectangle.
 */
package com.valrimex.utils;

import android.app.Activity;
import android.content.Context;

import com.valrimex.android.AttributeListActivity;
import com.valrimex.android.BoundaryPropertiesActivity;
import com.valrimex.android.ConnectorActivity;
import com.valrimex.android.GeneralPropertiesActivity;
import com.valrimex.android.MethodListActivity;
import com.valrimex.android.R;
import com.valrimex.android.UseCaseActivity;
import com.valrimex.android.ViewPropertiesActivity;
import com.valrimex.diagram.ArchiMateDiagram;
import com.valrimex.diagram.UmlActivityDiagram;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.diagram.UmlComponentDiagram;
import com.valrimex.diagram.UmlDeploymentDiagram;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.diagram.UmlFreeFormDiagram;
import com.valrimex.diagram.UmlRequirementsDiagram;
import com.valrimex.diagram.UmlUseCaseDiagram;
import com.valrimex.model.AbstractArchiResizables;
import com.valrimex.model.AbstractUmlActivityNodes;
import com.valrimex.model.AbstractUmlBigResizables;
import com.valrimex.model.ArchiActivityConnectable;
import com.valrimex.model.ArchiActorConnectable;
import com.valrimex.model.ArchiArtifactConnectable;
import com.valrimex.model.ArchiCollaborationConnectable;
import com.valrimex.model.ArchiCommunicationPathConnectable;
import com.valrimex.model.ArchiComponentConnectable;
import com.valrimex.model.ArchiContractConnectable;
import com.valrimex.model.ArchiDeviceConnectable;
import com.valrimex.model.ArchiEventConnectable;
import com.valrimex.model.ArchiFunctionConnectable;
import com.valrimex.model.ArchiGroupConnectable;
import com.valrimex.model.ArchiInteractionConnectable;
import com.valrimex.model.ArchiInterfaceConnectable;
import com.valrimex.model.ArchiJunctionConnectable;
import com.valrimex.model.ArchiMeaningConnectable;
import com.valrimex.model.ArchiNetworkConnectable;
import com.valrimex.model.ArchiNodeConnectable;
import com.valrimex.model.ArchiObjectConnectable;
import com.valrimex.model.ArchiProcessConnectable;
import com.valrimex.model.ArchiProcessFunctionConnectable;
import com.valrimex.model.ArchiProductConnectable;
import com.valrimex.model.ArchiRepresentationConnectable;
import com.valrimex.model.ArchiRoleConnectable;
import com.valrimex.model.ArchiServiceConnectable;
import com.valrimex.model.ArchiSystemSoftwareConnectable;
import com.valrimex.model.ArchiValueConnectable;
import com.valrimex.model.UmlAbstractionConnector;
import com.valrimex.model.UmlActionConnectable;
import com.valrimex.model.UmlActivityConnectable;
import com.valrimex.model.UmlActivityFinalConnectable;
import com.valrimex.model.UmlActivityStartConnectable;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlArtifactConnectable;
import com.valrimex.model.UmlAssemblyConnector;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlControlFlowConnector;
import com.valrimex.model.UmlDataStoreConnectable;
import com.valrimex.model.UmlDataTypeConnectable;
import com.valrimex.model.UmlDecisionConnectable;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlDeviceConnectable;
import com.valrimex.model.UmlDirectedAssociationConnector;
import com.valrimex.model.UmlEnumerationConnectable;
import com.valrimex.model.UmlExecutionEnvironmentConnectable;
import com.valrimex.model.UmlFeatureConnectable;
import com.valrimex.model.UmlFlowFinalConnectable;
import com.valrimex.model.UmlForkJoinConnectable;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlImportConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlNoConnector;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.UmlReceiveConnectable;
import com.valrimex.model.UmlRegionConnectable;
import com.valrimex.model.UmlRequirementConnectable;
import com.valrimex.model.UmlRiskConnectable;
import com.valrimex.model.UmlSendConnectable;
import com.valrimex.model.UmlSyncConnectable;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.UmlUseCaseExtendConnector;
import com.valrimex.model.UmlUseCaseIncludeConnector;
import com.valrimex.model.UmlYesConnector;
import com.syrolia.model.ModelObject;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Holds only static methods and no fields, so callers use it through the class name. The element
 * chains in mapClassToName and mapClassToDrawable list the same element and connector classes, so
 * a new model type has to be added to both. If it is added only to the name chain, the drawable
 * lookup throws for it. If it is added only to the drawable chain, the name lookup silently
 * returns the placeholder.
 */
public class ClassMapper {
	
	/**
	 * Returns the display label for a model element or connector class. Matching uses
	 * Class.equals, so only the exact listed class hits. A subclass of UmlClassConnectable, for
	 * example, is not recognized and gets the placeholder. A null mo throws NullPointerException
	 * at the first comparison. Each branch calls context.getString, which resolves the string
	 * resource for the Context's current configuration, so the same class can yield different text
	 * after a locale change.
	 */
	public static final String mapClassToName(final Context context, 
										final Class<? extends ModelObject> mo) {
		// Returned unchanged when mo matches none of the branches. It is a literal rather than a
		// resource, so unlike every matched label it is not localized.
		String name = "no value!";
		
		// Branches are tried top to bottom and stop at the first match. Because each test is an
		// exact equality, the order does not change which label a class gets. It only sets how
		// many comparisons run: a connector class, near the end of the chain, is compared against
		// every element class first. If no branch matches, context is never touched.
		if ( mo.equals(UmlClassConnectable.class) )
			name = context.getString(R.string.uml_class);
		else if ( mo.equals(UmlInterfaceConnectable.class) )
			name = context.getString(R.string.uml_interface);
		else if ( mo.equals(UmlPackageConnectable.class) )
			name = context.getString(R.string.uml_package);
		else if ( mo.equals(UmlNoteConnectable.class) )
			name = context.getString(R.string.uml_note);
		else if ( mo.equals(UmlActorConnectable.class) )
			name = context.getString(R.string.uml_actor);
		else if ( mo.equals(UmlUseCaseConnectable.class) )
			name = context.getString(R.string.uml_usecase);
		else if ( mo.equals(UmlBoundaryConnectable.class) )
			name = context.getString(R.string.uml_boundary);
		else if ( mo.equals(UmlObjectInstanceConnectable.class) )
			name = context.getString(R.string.uml_object);
		else if ( mo.equals(UmlComponentConnectable.class) )
			name = context.getString(R.string.uml_component);
		else if ( mo.equals(UmlNodeConnectable.class) )
			name = context.getString(R.string.uml_node);
		else if ( mo.equals(UmlDeviceConnectable.class) )
			name = context.getString(R.string.uml_device);
		else if ( mo.equals(UmlExecutionEnvironmentConnectable.class) )
			name = context.getString(R.string.uml_exec_env);
		else if ( mo.equals(UmlArtifactConnectable.class) )
			name = context.getString(R.string.uml_artifact);
		else if ( mo.equals(UmlRequirementConnectable.class) )
			name = context.getString(R.string.uml_requirement);
		else if ( mo.equals(UmlFeatureConnectable.class) )
			name = context.getString(R.string.uml_feature);
		else if ( mo.equals(UmlRiskConnectable.class) )
			name = context.getString(R.string.uml_risk);
		else if ( mo.equals(UmlActivityConnectable.class) )
			name = context.getString(R.string.uml_activity);
		else if ( mo.equals(UmlActionConnectable.class) )
			name = context.getString(R.string.uml_action);
		else if ( mo.equals(UmlDecisionConnectable.class) )
			name = context.getString(R.string.uml_decision);
		else if ( mo.equals(UmlSendConnectable.class) )
			name = context.getString(R.string.uml_send);
		else if ( mo.equals(UmlReceiveConnectable.class) )
			name = context.getString(R.string.uml_receive);
		else if ( mo.equals(UmlDataStoreConnectable.class) )
			name = context.getString(R.string.uml_datastore);
		else if ( mo.equals(UmlRegionConnectable.class) )
			name = context.getString(R.string.uml_region);
		else if ( mo.equals(UmlSyncConnectable.class) )
			name = context.getString(R.string.uml_sync_node);
		else if ( mo.equals(UmlActivityStartConnectable.class) )
			name = context.getString(R.string.uml_start_node);				
		else if ( mo.equals(UmlActivityFinalConnectable.class) )
			name = context.getString(R.string.uml_final_node);
		else if ( mo.equals(UmlFlowFinalConnectable.class) )
			name = context.getString(R.string.uml_flow_final_node);
		else if ( mo.equals(UmlForkJoinConnectable.class) )
			name = context.getString(R.string.uml_fork_join);
		else if ( mo.equals(UmlDataTypeConnectable.class) )
			name = context.getString(R.string.uml_datatype);
		else if ( mo.equals(UmlEnumerationConnectable.class) )
			name = context.getString(R.string.uml_enumeration);
		// ArchiMate
		else if ( mo.equals(ArchiProcessFunctionConnectable.class) )
			name = context.getString(R.string.archi_proc_func);
		else if ( mo.equals(ArchiProcessConnectable.class) )
			name = context.getString(R.string.archi_proc);
		else if ( mo.equals(ArchiFunctionConnectable.class) )
			name = context.getString(R.string.archi_func);
		else if ( mo.equals(ArchiActivityConnectable.class) )
			name = context.getString(R.string.archi_activity);
		else if ( mo.equals(ArchiServiceConnectable.class) )
			name = context.getString(R.string.archi_service);
		else if ( mo.equals(ArchiEventConnectable.class) )
			name = context.getString(R.string.archi_event);
		else if ( mo.equals(ArchiInteractionConnectable.class) )
			name = context.getString(R.string.archi_interaction);
		else if ( mo.equals(ArchiSystemSoftwareConnectable.class) )
			name = context.getString(R.string.archi_system_software);
		else if ( mo.equals(ArchiDeviceConnectable.class) )
			name = context.getString(R.string.archi_device);
		else if ( mo.equals(ArchiActorConnectable.class) )
			name = context.getString(R.string.archi_actor);
		else if ( mo.equals(ArchiRoleConnectable.class) )
			name = context.getString(R.string.archi_role);
		else if ( mo.equals(ArchiComponentConnectable.class) )
			name = context.getString(R.string.archi_component);
		else if ( mo.equals(ArchiCollaborationConnectable.class) )
			name = context.getString(R.string.archi_collaboration);
		else if ( mo.equals(ArchiInterfaceConnectable.class) )
			name = context.getString(R.string.archi_interface);
		else if ( mo.equals(ArchiNodeConnectable.class) )
			name = context.getString(R.string.archi_node);
		else if ( mo.equals(ArchiNetworkConnectable.class) )
			name = context.getString(R.string.archi_network);
		else if ( mo.equals(ArchiCommunicationPathConnectable.class) )
			name = context.getString(R.string.archi_communication_path);
		else if ( mo.equals(ArchiMeaningConnectable.class) )
			name = context.getString(R.string.archi_meaning);
		else if ( mo.equals(ArchiActorConnectable.class) )
			name = context.getString(R.string.archi_actor);
		else if ( mo.equals(ArchiValueConnectable.class) )
			name = context.getString(R.string.archi_value);
		else if ( mo.equals(ArchiProductConnectable.class) )
			name = context.getString(R.string.archi_product);
		else if ( mo.equals(ArchiObjectConnectable.class) )
			name = context.getString(R.string.archi_object);
		else if ( mo.equals(ArchiRepresentationConnectable.class) )
			name = context.getString(R.string.archi_representation);
		else if ( mo.equals(ArchiArtifactConnectable.class) )
			name = context.getString(R.string.archi_artifact);
		else if ( mo.equals(ArchiContractConnectable.class) )
			name = context.getString(R.string.archi_contract);
		else if ( mo.equals(ArchiGroupConnectable.class) )
			name = context.getString(R.string.archi_group);
		else if ( mo.equals(ArchiJunctionConnectable.class) )
			name = context.getString(R.string.archi_junction);
		else if ( mo.equals(UmlNoteConnector.class) )
			name = context.getString(R.string.uml_note_connector);
		else if ( mo.equals(UmlAggregationConnector.class) )
			name = context.getString(R.string.uml_aggregation);
		else if ( mo.equals(UmlAssociationConnector.class) )
			name = context.getString(R.string.uml_association);
		else if ( mo.equals(UmlDirectedAssociationConnector.class) )
			name = context.getString(R.string.uml_directed_association);
		else if ( mo.equals(UmlCompositionConnector.class) )
			name = context.getString(R.string.uml_composition);
		else if ( mo.equals(UmlGeneralizationConnector.class) )
			name = context.getString(R.string.uml_generalization);
		else if ( mo.equals(UmlImplementationConnector.class) )
			name = context.getString(R.string.uml_implementation);
		else if ( mo.equals(UmlUsageConnector.class) )
			name = context.getString(R.string.uml_usage);
		else if ( mo.equals(UmlUseCaseIncludeConnector.class) )
			name = context.getString(R.string.uml_include);
		else if ( mo.equals(UmlUseCaseExtendConnector.class) )
			name = context.getString(R.string.uml_extend);
		else if ( mo.equals(UmlDependencyConnector.class) )
			name = context.getString(R.string.uml_dependency);
		else if ( mo.equals(UmlContainmentConnector.class) )
			name = context.getString(R.string.uml_containment);
		else if ( mo.equals(UmlImportConnector.class) )
			name = context.getString(R.string.uml_import);
		else if ( mo.equals(UmlAbstractionConnector.class) )
			name = context.getString(R.string.uml_abstraction);
		else if ( mo.equals(UmlAssemblyConnector.class) )
			name = context.getString(R.string.uml_assembly);
		else if ( mo.equals(UmlControlFlowConnector.class) )
			name = context.getString(R.string.uml_control_flow);
		else if ( mo.equals(UmlYesConnector.class) )
			name = context.getString(R.string.uml_yes);
		else if ( mo.equals(UmlNoConnector.class) )
			name = context.getString(R.string.uml_no);
		
		// Either the resolved resource string or the placeholder set above.
		return name;
	}
	
	/**
	 * Returns the R.drawable ID used as the icon for a model element or connector class. It covers
	 * the same element and connector classes as mapClassToName and, like it, matches only exact
	 * classes. An unmatched class does not get a fallback: it throws IllegalArgumentException with
	 * the class name in the message, so every model type the UI can show must appear here before
	 * its icon is requested. The result is an integer resource ID, not a loaded drawable; the
	 * caller resolves it.
	 */
	public static final int mapClassToDrawable(final Class<? extends ModelObject> mo) {		
		int resId = -1;
		
		// Several drawable names differ from the string resource names used for the same class in
		// mapClassToName, such as archi_system_sw against archi_system_software and
		// archi_comm_path against archi_communication_path. Connector icons also use unprefixed
		// names like generalization and dir_association. Renaming a resource file means updating
		// the matching identifier here rather than assuming the two methods share names.
		if ( mo.equals(UmlClassConnectable.class) )
			resId = R.drawable.uml_class;
		else if ( mo.equals(UmlInterfaceConnectable.class) )
			resId = R.drawable.uml_interface;
		else if ( mo.equals(UmlPackageConnectable.class) )
			resId = R.drawable.uml_package;
		else if ( mo.equals(UmlNoteConnectable.class) )
			resId = R.drawable.uml_note;
		else if ( mo.equals(UmlActorConnectable.class) )
			resId = R.drawable.uml_actor;
		else if ( mo.equals(UmlUseCaseConnectable.class) )
			resId = R.drawable.uml_usecase;
		else if ( mo.equals(UmlBoundaryConnectable.class) )
			resId = R.drawable.uml_boundary;
		else if ( mo.equals(UmlObjectInstanceConnectable.class) )
			resId = R.drawable.uml_object;
		else if ( mo.equals(UmlComponentConnectable.class) )
			resId = R.drawable.uml_component;
		else if ( mo.equals(UmlNodeConnectable.class) )
			resId = R.drawable.uml_node;
		else if ( mo.equals(UmlDeviceConnectable.class) )
			resId = R.drawable.uml_device;
		else if ( mo.equals(UmlExecutionEnvironmentConnectable.class) )
			resId = R.drawable.uml_exec_env;
		else if ( mo.equals(UmlArtifactConnectable.class) )
			resId = R.drawable.uml_artifact;
		else if ( mo.equals(UmlRequirementConnectable.class) )
			resId = R.drawable.uml_requirement;
		else if ( mo.equals(UmlFeatureConnectable.class) )
			resId = R.drawable.uml_feature;
		else if ( mo.equals(UmlRiskConnectable.class) )
			resId = R.drawable.uml_risk;
		else if ( mo.equals(UmlActivityConnectable.class) )
			resId = R.drawable.uml_activity;
		else if ( mo.equals(UmlActionConnectable.class) )
			resId = R.drawable.uml_action;
		else if ( mo.equals(UmlDecisionConnectable.class) )
			resId = R.drawable.uml_decision;
		else if ( mo.equals(UmlSendConnectable.class) )
			resId = R.drawable.uml_send;
		else if ( mo.equals(UmlReceiveConnectable.class) )
			resId = R.drawable.uml_receive;
		else if ( mo.equals(UmlDataStoreConnectable.class) )
			resId = R.drawable.uml_datastore;
		else if ( mo.equals(UmlRegionConnectable.class) )
			resId = R.drawable.uml_region;
		else if ( mo.equals(UmlSyncConnectable.class) )
			resId = R.drawable.uml_sync_node;
		else if ( mo.equals(UmlActivityStartConnectable.class) )
			resId = R.drawable.uml_start_node;				
		else if ( mo.equals(UmlActivityFinalConnectable.class) )
			resId = R.drawable.uml_final_node;
		else if ( mo.equals(UmlFlowFinalConnectable.class) )
			resId = R.drawable.uml_flow_final_node;
		else if ( mo.equals(UmlForkJoinConnectable.class) )
			resId = R.drawable.uml_fork_join;
		else if ( mo.equals(UmlDataTypeConnectable.class) )
			resId = R.drawable.uml_datatype;
		else if ( mo.equals(UmlEnumerationConnectable.class) )
			resId = R.drawable.uml_enumeration;
		// ArchiMate
		else if ( mo.equals(ArchiProcessFunctionConnectable.class) )
			resId = R.drawable.archi_proc_func;
		else if ( mo.equals(ArchiProcessConnectable.class) )
			resId = R.drawable.archi_proc;
		else if ( mo.equals(ArchiFunctionConnectable.class) )
			resId = R.drawable.archi_func;
		else if ( mo.equals(ArchiActivityConnectable.class) )
			resId = R.drawable.archi_activity;
			else if ( mo.equals(ArchiServiceConnectable.class) )
			resId = R.drawable.archi_service;
		else if ( mo.equals(ArchiEventConnectable.class) )
			resId = R.drawable.archi_event;
		else if ( mo.equals(ArchiInteractionConnectable.class) )
			resId = R.drawable.archi_interaction;
		else if ( mo.equals(ArchiSystemSoftwareConnectable.class) )
			resId = R.drawable.archi_system_sw;
		else if ( mo.equals(ArchiDeviceConnectable.class) )
			resId = R.drawable.archi_device;
		else if ( mo.equals(ArchiActorConnectable.class) )
			resId = R.drawable.archi_actor;
		else if ( mo.equals(ArchiRoleConnectable.class) )
			resId = R.drawable.archi_role;
		else if ( mo.equals(ArchiComponentConnectable.class) )
			resId = R.drawable.archi_component;
		else if ( mo.equals(ArchiCollaborationConnectable.class) )
			resId = R.drawable.archi_collaboration;
		else if ( mo.equals(ArchiInterfaceConnectable.class) )
			resId = R.drawable.archi_interface;
		else if ( mo.equals(ArchiNodeConnectable.class) )
			resId = R.drawable.archi_node;
		else if ( mo.equals(ArchiNetworkConnectable.class) )
			resId = R.drawable.archi_network;
		else if ( mo.equals(ArchiCommunicationPathConnectable.class) )
			resId = R.drawable.archi_comm_path;
		else if ( mo.equals(ArchiMeaningConnectable.class) )
			resId = R.drawable.archi_meaning;
		else if ( mo.equals(ArchiActorConnectable.class) )
				resId = R.drawable.archi_actor;
		else if ( mo.equals(ArchiValueConnectable.class) )
			resId = R.drawable.archi_value;
		else if ( mo.equals(ArchiProductConnectable.class) )
			resId = R.drawable.archi_product;
		else if ( mo.equals(ArchiObjectConnectable.class) )
			resId = R.drawable.archi_object;
		else if ( mo.equals(ArchiRepresentationConnectable.class) )
			resId = R.drawable.archi_representation;
		else if ( mo.equals(ArchiArtifactConnectable.class) )
			resId = R.drawable.archi_artifact;
		else if ( mo.equals(ArchiContractConnectable.class) )
			resId = R.drawable.archi_contract;
		else if ( mo.equals(ArchiGroupConnectable.class) )
			resId = R.drawable.archi_group;
		else if ( mo.equals(ArchiJunctionConnectable.class) )
			resId = R.drawable.archi_junction;
		else if ( mo.equals(UmlImplementationConnector.class) )
			resId = R.drawable.implementation;
		else if ( mo.equals(UmlGeneralizationConnector.class) )
			resId = R.drawable.generalization;
		else if ( mo.equals(UmlUsageConnector.class) )
			resId = R.drawable.usage;
		else if ( mo.equals(UmlCompositionConnector.class) )
			resId = R.drawable.composition;
		else if ( mo.equals(UmlAggregationConnector.class) )
			resId = R.drawable.aggregation;
		else if ( mo.equals(UmlNoteConnector.class) )
			resId = R.drawable.note_connector;	
		else if ( mo.equals(UmlImportConnector.class) )
			resId = R.drawable.import_connector;
		else if ( mo.equals(UmlAssociationConnector.class) )
			resId = R.drawable.association;
		else if ( mo.equals(UmlDirectedAssociationConnector.class) )
			resId = R.drawable.dir_association;
		else if ( mo.equals(UmlUseCaseIncludeConnector.class) )
			resId = R.drawable.include_connector;	
		else if ( mo.equals(UmlUseCaseExtendConnector.class) )
			resId = R.drawable.extend_connector;
		else if ( mo.equals(UmlDependencyConnector.class) )
			resId = R.drawable.dependency;
		else if ( mo.equals(UmlContainmentConnector.class) )
			resId = R.drawable.containment;
		else if ( mo.equals(UmlAbstractionConnector.class) )
			resId = R.drawable.abstraction;
		else if ( mo.equals(UmlAssemblyConnector.class) )
			resId = R.drawable.assembly;	
		else if ( mo.equals(UmlControlFlowConnector.class) )
			resId = R.drawable.control_flow;
		else if ( mo.equals(UmlYesConnector.class) )
			resId = R.drawable.yes;
		else if ( mo.equals(UmlNoConnector.class) )
			resId = R.drawable.no;
		else {
	    	// this should never happen
	    	throw new IllegalArgumentException("Unsupported class: '" +mo.getName() + "'");
	    }
						
		// Only reached after a branch has assigned an ID, because the final else throws.
		return resId;
	}
	
	/**
	 * Returns the localized title for a diagram class. It recognizes eight diagram types by exact
	 * class equality, so a subclass of one of them is not matched. Any unmatched class, including
	 * a diagram type added later, gets the non-localized placeholder rather than an exception. A
	 * null dc throws NullPointerException at the first comparison.
	 */
	public static final String mapDiagramClassToName(final Context context, 
										final Class<? extends UmlDiagram> dc) {
		// Same placeholder text as in mapClassToName, returned when dc matches none of the eight
		// branches.
		String name = "no value!";
		
		// context is dereferenced only inside a matching branch. For an unmatched class the method
		// returns without touching it, so a null context fails only when a known diagram class is
		// passed.
		if ( dc.equals(UmlClassDiagram.class) )
			name = context.getString(R.string.class_diagram);
		else if ( dc.equals(UmlUseCaseDiagram.class) )
			name = context.getString(R.string.use_case_diagram);
		else if ( dc.equals(UmlComponentDiagram.class) )
			name = context.getString(R.string.component_diagram);
		else if ( dc.equals(UmlDeploymentDiagram.class) )
			name = context.getString(R.string.deployment_diagram);
		else if ( dc.equals(UmlRequirementsDiagram.class) )
			name = context.getString(R.string.requirements_diagram);
		else if ( dc.equals(UmlActivityDiagram.class) )
			name = context.getString(R.string.activity_diagram);
		else if ( dc.equals(ArchiMateDiagram.class) )
			name = context.getString(R.string.archimate_diagram);
		else if ( dc.equals(UmlFreeFormDiagram.class) )
			name = context.getString(R.string.free_form_diagram);
		
		return name;
	}
	
	/**
	 * Returns the drawable ID for the icon of a property screen, keyed by its Activity class.
	 * Seven activity classes are known. Any other class, including subclasses of these seven,
	 * throws IllegalArgumentException whose message embeds the Class object's toString form, such
	 * as "class" followed by the fully qualified name. The use-case and boundary screens reuse
	 * uml_usecase and uml_boundary, the same icons mapClassToDrawable returns for
	 * UmlUseCaseConnectable and UmlBoundaryConnectable. Changing those drawables therefore changes
	 * both the element icon and the screen icon. The other five screens use dedicated shadow
	 * drawables.
	 */
	public static final int mapActivityClassToResourceId (final Class<? extends Activity> acc) {
		int resId = -1;
		
		// Keep this chain and the one in mapActivityClassToName covering the same seven classes. A
		// class present in one but not the other throws only from the method that lacks it, so the
		// icon and the label of a screen would fail at different points in the UI.
		if ( acc.equals( GeneralPropertiesActivity.class ) )
			resId = R.drawable.general_shadow;
		else if ( acc.equals( ConnectorActivity.class ) )
			resId = R.drawable.connect_shadow;
		else if ( acc.equals( AttributeListActivity.class ) )
			resId = R.drawable.attributes_shadow;
		else if ( acc.equals( MethodListActivity.class ) )
			resId = R.drawable.methods_shadow;
		else if ( acc.equals( ViewPropertiesActivity.class ) )
			resId = R.drawable.view_shadow;
		else if ( acc.equals( UseCaseActivity.class ) )
			resId = R.drawable.uml_usecase;
		else if ( acc.equals( BoundaryPropertiesActivity.class ) )
			resId = R.drawable.uml_boundary;
		else
			throw new IllegalArgumentException("No resource ID found for activity class '" +acc +"'");
		
		return resId;
	}
	
	/**
	 * Returns the localized label for a property screen's Activity class, pairing with
	 * mapActivityClassToResourceId so a caller can show an icon and a title for the same screen.
	 * It knows the same seven classes by exact equality and throws IllegalArgumentException for
	 * any other. The use-case and boundary screens share the string resources uml_usecase and
	 * uml_boundary with mapClassToName. Editing those strings therefore renames both the element
	 * type in the palette and its property screen.
	 */
	public static final String mapActivityClassToName (final Context context,
													   final Class<? extends Activity> acc) {
		// Declared without an initial value, unlike the placeholder in the other name methods.
		// Java's definite-assignment rule then makes the compiler reject any added branch that
		// neither sets name nor throws.
		String name;
		
		// Each matching branch needs a non-null context. The throwing else does not use it, so an
		// unknown activity class fails with IllegalArgumentException even when context is null.
		if ( acc.equals( GeneralPropertiesActivity.class ) )
			name = context.getString(R.string.general);
		else if ( acc.equals( ConnectorActivity.class ) )
			name = context.getString(R.string.connection);
		else if ( acc.equals( AttributeListActivity.class ) )
			name = context.getString(R.string.attributes);
		else if ( acc.equals( MethodListActivity.class ) )
			name = context.getString(R.string.methods);
		else if ( acc.equals( ViewPropertiesActivity.class ) )
			name = context.getString(R.string.view);
		else if ( acc.equals( UseCaseActivity.class ) )
			name = context.getString(R.string.uml_usecase);
		else if ( acc.equals( BoundaryPropertiesActivity.class ) )
			name = context.getString(R.string.uml_boundary);
		else
			throw new IllegalArgumentException("No string found for activity class '" +acc +"'");
		
		return name;
	}
	
	/**
	 * Returns the default bounds for a newly placed element of the given class, as a rectangle
	 * anchored at the origin. Unlike the other methods it tests subtypes with isAssignableFrom, so
	 * any subclass of a listed type matches, and the first passing test wins. For example, a class
	 * extending AbstractArchiResizables passes the second test and gets 120 by 90. A class that
	 * passes none of the tests gets the final 120 by 90 fallback, the same size as the ArchiMate
	 * resizables. A null clazz makes isAssignableFrom throw NullPointerException.
	 */
	public static final GeometryRect getDefaultObjectSize(final Class<? extends ModelObject> clazz) {
		GeometryRect sizeRect;
		
		// The three abstract base types are tested before the concrete element classes. If one of
		// those element classes descends from one of the bases, it gets the base's size instead of
		// its own entry. A subclass of AbstractUmlActivityNodes, for instance, gets 50 by 50
		// whatever later tests it would also pass. Placing a more specific test after a broader
		// one it falls under would leave that test unreachable for the class. Fork/join nodes get
		// a wide, flat 200 by 10 shape, and actors a square 90 by 90.
		if (AbstractUmlActivityNodes.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 50.0f, 50.0f);
		else if (AbstractArchiResizables.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 120.0f, 90.0f);
		else if (AbstractUmlBigResizables.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 120.0f, 120.0f);
		else if (UmlUseCaseConnectable.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 117.600006f, 80.0f);
		else if (UmlRequirementConnectable.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 144.0f, 72.0f);
		else if (UmlActorConnectable.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 90.0f, 90.0f);
		else if (UmlForkJoinConnectable.class.isAssignableFrom(clazz))
			sizeRect = new GeometryRect(0.0f, 0.0f, 200.0f, 10.0f);
		else
			sizeRect = new GeometryRect(0.0f, 0.0f, 120.0f, 90.0f);
		
		// A new GeometryRect is built on every call, so a caller can change the returned bounds
		// without affecting the sizes later calls return.
		return sizeRect;
	}	
}
