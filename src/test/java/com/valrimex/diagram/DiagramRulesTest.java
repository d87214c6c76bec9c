/*
 * Table-driven checks of what each diagram type allows. Each ROWS entry gives a diagram class and
 * the exact class sets it must report. One loop builds the diagram through DiagramFactory and the
 * sample objects through UmlObjectFactory, then compares sets, so order is ignored but a missing
 * or extra entry fails. A second test probes pairwise rules on one class diagram with exact lists,
 * where order does count. The helpers with, set and object are shared by both tests.
 */
package com.valrimex.diagram;

import static org.junit.Assert.assertEquals;

import com.valrimex.model.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * What the editor asks a diagram: its palette (getSupportedConnectables), the connectors that it
 * lists itself (getSupportedConnectors) and the connectors offered between two placed objects
 * (getUsableConnectors). Each row checks one diagram type against the exact sets, so a missing
 * or a foreign entry fails alike.
 */
public class DiagramRulesTest {

	/**
	 * Note, package and boundary begin every UML palette built with with. The ArchiMate row writes
	 * out its own array and keeps only the note from this group.
	 */
	private static final Class<?>[] BASE = { UmlNoteConnectable.class, UmlPackageConnectable.class, UmlBoundaryConnectable.class };

	/**
	 * Eighteen connector classes. Only the free-form row expects all of them, and it expects them
	 * between two notes.
	 */
	private static final Class<?>[] ALL_UML_CONNECTORS = { UmlNoteConnector.class, UmlAggregationConnector.class,
			UmlAssociationConnector.class, UmlDirectedAssociationConnector.class, UmlCompositionConnector.class,
			UmlGeneralizationConnector.class, UmlImplementationConnector.class, UmlUsageConnector.class,
			UmlUseCaseIncludeConnector.class, UmlUseCaseExtendConnector.class, UmlDependencyConnector.class,
			UmlContainmentConnector.class, UmlImportConnector.class, UmlAbstractionConnector.class,
			UmlAssemblyConnector.class, UmlControlFlowConnector.class, UmlYesConnector.class, UmlNoConnector.class };

	/**
	 * Each of the six rows built as with(ASSOCIATIONS, ...) expects these three, plus the
	 * connectors the row appends for its own sample pair.
	 */
	private static final Class<?>[] ASSOCIATIONS = { UmlAssociationConnector.class, UmlDirectedAssociationConnector.class,
			UmlDependencyConnector.class };

	/** diagram, palette, own connector list, source, target, connectors offered from source to target */
	private static final Object[][] ROWS = {
		{ UmlClassDiagram.class,
			with(BASE, UmlInterfaceConnectable.class, UmlClassConnectable.class, UmlObjectInstanceConnectable.class,
					UmlDataTypeConnectable.class, UmlEnumerationConnectable.class),
			new Class<?>[0], UmlClassConnectable.class, UmlInterfaceConnectable.class,
			with(ASSOCIATIONS, UmlCompositionConnector.class, UmlAggregationConnector.class, UmlContainmentConnector.class,
					UmlImplementationConnector.class) },
		{ UmlUseCaseDiagram.class,
			with(BASE, UmlActorConnectable.class, UmlUseCaseConnectable.class),
			new Class<?>[0], UmlActorConnectable.class, UmlUseCaseConnectable.class,
			with(ASSOCIATIONS, UmlUsageConnector.class) },
		{ UmlComponentDiagram.class,
			with(BASE, UmlComponentConnectable.class, UmlObjectInstanceConnectable.class, UmlInterfaceConnectable.class),
			new Class<?>[0], UmlComponentConnectable.class, UmlComponentConnectable.class,
			with(ASSOCIATIONS, UmlUsageConnector.class, UmlAbstractionConnector.class, UmlAssemblyConnector.class) },
		{ UmlDeploymentDiagram.class,
			with(BASE, UmlComponentConnectable.class, UmlObjectInstanceConnectable.class, UmlInterfaceConnectable.class,
					UmlNodeConnectable.class, UmlDeviceConnectable.class, UmlExecutionEnvironmentConnectable.class,
					UmlArtifactConnectable.class),
			new Class<?>[0], UmlNodeConnectable.class, UmlComponentConnectable.class,
			with(ASSOCIATIONS, UmlContainmentConnector.class) },
		{ UmlRequirementsDiagram.class,
			with(BASE, UmlRequirementConnectable.class, UmlFeatureConnectable.class, UmlRiskConnectable.class,
					UmlUseCaseConnectable.class, UmlObjectInstanceConnectable.class),
			new Class<?>[0], UmlRequirementConnectable.class, UmlRiskConnectable.class,
			with(ASSOCIATIONS, UmlImplementationConnector.class, UmlAggregationConnector.class) },
		{ UmlActivityDiagram.class,
			with(BASE, UmlActivityConnectable.class, UmlActionConnectable.class, UmlDecisionConnectable.class,
					UmlSendConnectable.class, UmlReceiveConnectable.class, UmlDataStoreConnectable.class,
					UmlRegionConnectable.class, UmlSyncConnectable.class, UmlActivityStartConnectable.class,
					UmlActivityFinalConnectable.class, UmlFlowFinalConnectable.class, UmlForkJoinConnectable.class,
					UmlObjectInstanceConnectable.class),
			new Class<?>[] { UmlYesConnector.class, UmlNoConnector.class },
			UmlForkJoinConnectable.class, UmlActionConnectable.class,
			with(ASSOCIATIONS, UmlControlFlowConnector.class, UmlYesConnector.class, UmlNoConnector.class) },
		{ ArchiMateDiagram.class,
			new Class<?>[] { UmlNoteConnectable.class, ArchiMeaningConnectable.class, ArchiValueConnectable.class,
					ArchiProductConnectable.class, ArchiObjectConnectable.class, ArchiRepresentationConnectable.class,
					ArchiArtifactConnectable.class, ArchiContractConnectable.class, ArchiProcessFunctionConnectable.class,
					ArchiProcessConnectable.class, ArchiFunctionConnectable.class, ArchiActivityConnectable.class,
					ArchiServiceConnectable.class, ArchiEventConnectable.class, ArchiInteractionConnectable.class,
					ArchiSystemSoftwareConnectable.class, ArchiActorConnectable.class, ArchiRoleConnectable.class,
					ArchiComponentConnectable.class, ArchiCollaborationConnectable.class, ArchiInterfaceConnectable.class,
					ArchiNodeConnectable.class, ArchiDeviceConnectable.class, ArchiNetworkConnectable.class,
					ArchiCommunicationPathConnectable.class, ArchiGroupConnectable.class },
			new Class<?>[0], ArchiActorConnectable.class, ArchiRoleConnectable.class,
			new Class<?>[0] },
		{ UmlFreeFormDiagram.class,
			with(BASE, UmlClassConnectable.class, UmlInterfaceConnectable.class, UmlObjectInstanceConnectable.class,
					UmlActorConnectable.class, UmlUseCaseConnectable.class, UmlComponentConnectable.class,
					UmlNodeConnectable.class, UmlDeviceConnectable.class, UmlExecutionEnvironmentConnectable.class,
					UmlArtifactConnectable.class, UmlRequirementConnectable.class, UmlFeatureConnectable.class,
					UmlRiskConnectable.class, UmlActivityConnectable.class, UmlActionConnectable.class,
					UmlDecisionConnectable.class, UmlSendConnectable.class, UmlReceiveConnectable.class,
					UmlRegionConnectable.class, UmlSyncConnectable.class, UmlActivityStartConnectable.class,
					UmlActivityFinalConnectable.class, UmlFlowFinalConnectable.class, UmlDataStoreConnectable.class,
					UmlForkJoinConnectable.class),
			new Class<?>[0], UmlNoteConnectable.class, UmlNoteConnectable.class,
			ALL_UML_CONNECTORS },
	};

	@Test
	public void eachDiagramTypeAcceptsWhatItListsAndRefusesTheRest() {
		// Columns follow the ROWS javadoc: 0 is the diagram, 1 the palette, 2 the diagram's own
		// connectors, 3 the source, 4 the target, and 5 the expected usable connectors.
		for (Object[] row : ROWS) {
			// The cast is unchecked because ROWS stores classes as Object, so the compiler cannot
			// see that column 0 holds a UmlDiagram subtype.
			@SuppressWarnings("unchecked")
			UmlDiagram diagram = DiagramFactory.getInstance().createUmlDiagram((Class<? extends UmlDiagram>) row[0], "d");
			// The simple name prefixes each message so a failure names its row, for example
			// "UmlUseCaseDiagram palette".
			String name = ((Class<?>) row[0]).getSimpleName();
			// Both sides become HashSets of Object, so equals compares membership only and ignores
			// order and duplicates. Duplicates in the usable list are caught by the size check
			// below.
			assertEquals(name + " palette", set((Class<?>[]) row[1]), new HashSet<Object>(diagram.getSupportedConnectables()));
			// Only the activity row expects a non-empty set here, namely Yes and No. Every other
			// row expects an empty set.
			assertEquals(name + " connectors", set((Class<?>[]) row[2]), new HashSet<Object>(diagram.getSupportedConnectors()));
			// every palette entry can be built and placed as its own kind
			for (Class<?> kind : (Class<?>[]) row[1]) {
				// The factory must return exactly the requested class, not a subclass. object also
				// casts the result to UmlConnectable, so a palette kind that is not connectable
				// fails here.
				assertEquals(kind, object(kind).getClass());
			}
			// Direction matters: column 3 is the source and column 4 the target. For example, the
			// class diagram's class-to-interface pair includes implementation, while the other
			// test checks interface to class and expects no implementation.
			List<Class<? extends UmlConnector>> usable = diagram.getUsableConnectors(
					object((Class<?>) row[3]), object((Class<?>) row[4]));
			assertEquals(name + " usable connectors", set((Class<?>[]) row[5]), new HashSet<Object>(usable));
			// A list larger than its own set means some class appears twice. For example, [A, B,
			// A] has size 3 but set size 2.
			assertEquals(name + " offers a connector twice", usable.size(), new HashSet<Object>(usable).size());
		}
	}

	/** Rules every UML diagram shares: notes take only the note connector, packages import and contain. */
	@Test
	public void notesAndPackagesFollowTheSharedRules() {
		// One class diagram serves every probe below. These assertions compare exact lists, so the
		// order of the returned connectors is part of the rule.
		UmlDiagram diagram = DiagramFactory.getInstance().createUmlDiagram(UmlClassDiagram.class, "d");
		UmlConnectable note = object(UmlNoteConnectable.class);
		UmlConnectable pkg = object(UmlPackageConnectable.class);
		UmlConnectable cls = object(UmlClassConnectable.class);
		// Class to note offers only the note connector, while the next line shows that note to
		// note offers nothing.
		assertEquals(Arrays.asList(UmlNoteConnector.class), diagram.getUsableConnectors(cls, note));
		assertEquals(Arrays.asList(), diagram.getUsableConnectors(note, object(UmlNoteConnectable.class)));
		// Package to package must return import before containment, in exactly that order.
		assertEquals(Arrays.asList(UmlImportConnector.class, UmlContainmentConnector.class),
				diagram.getUsableConnectors(pkg, object(UmlPackageConnectable.class)));
		assertEquals(Arrays.asList(UmlAssociationConnector.class), diagram.getUsableConnectors(pkg, cls));
		UmlConnectable boundary = object(UmlBoundaryConnectable.class);
		// The same boundary object serves as both ends, and no connector is offered.
		assertEquals(Arrays.asList(), diagram.getUsableConnectors(boundary, boundary));
		// interface to class is not an implementation
		assertEquals(set(with(ASSOCIATIONS, UmlCompositionConnector.class, UmlAggregationConnector.class,
				UmlContainmentConnector.class)), new HashSet<Object>(diagram.getUsableConnectors(
				object(UmlInterfaceConnectable.class), cls)));
	}

	private static UmlConnectable object(Class<?> kind) {
		@SuppressWarnings("unchecked")
		Class<? extends UmlObject> umlKind = (Class<? extends UmlObject>) kind;
		// createUmlObject returns the requested type. The cast to UmlConnectable throws
		// ClassCastException for a kind that is not connectable.
		return (UmlConnectable) UmlObjectFactory.getInstance().createUmlObject(umlKind);
	}

	private static Class<?>[] with(Class<?>[] base, Class<?>... more) {
		// copyOf pads base with nulls up to the combined length, and arraycopy then fills those
		// slots with more. For example, BASE (3 entries) with two extras gives 5 entries, BASE
		// first. Neither input array is changed.
		Class<?>[] all = Arrays.copyOf(base, base.length + more.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	private static HashSet<Object> set(Class<?>[] classes) {
		// Casting to Object[] types the list as List<Object>, which matches the HashSet<Object>
		// built from the diagram's results. The set holds the Class objects themselves.
		return new HashSet<Object>(Arrays.asList((Object[]) classes));
	}
}
