/*
 * Builds an XMI 2.1 document from a project's model in two stages: the constructor picks which
 * model objects to export, and write walks that choice. write opens the XMI and Model elements,
 * and writePackagedElements nests each object under its owning package, recursing through
 * writePackagedElement for packages and handing off to the attribute, operation, generalization
 * and association-end writers. Every cross-reference goes through ref, so a link to an object
 * outside the export map produces no attribute at all. The serializer field is set only by write,
 * so the private writers depend on write having started the document.
 */
package com.valrimex.project;

import android.util.Xml;

import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.AbstractContainmentConnector;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlDataTypeConnectable;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlDirectedAssociationConnector;
import com.valrimex.model.UmlEnumerationConnectable;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.VisibilityEnum;
import com.syrolia.diagram.Diagram;
import com.syrolia.diagram.DiagramView;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Writes a project's model as XMI 2.1 (UML 2.1): packages with their contents, classifiers with
 * attributes, operations and generalizations, associations and dependencies. Objects of other
 * kinds (notes, activity nodes, ArchiMate elements) and connectors that touch them are left out.
 * The diagrams can be added as an xmi:Extension in the form of Enterprise Architect or Visual
 * Paradigm.
 */
public class ModelToXmi {

	/**
	 * Tool whose xmi:Extension carries the diagrams.
	 */
	public enum Tool {
		/**
		 * writeDiagrams tests only for EA; any other value gets the Visual Paradigm layout.
		 */
		EA, VP
	}

	/**
	 * Bound to the xmi and uml prefixes in write, and used as the namespace of the root, Model,
	 * Extension and xmi:type/xmi:id attributes.
	 */
	private static final String XMI_NS = "http://schema.omg.org/spec/XMI/2.1";
	private static final String UML_NS = "http://schema.omg.org/spec/UML/2.1";

	/**
	 * XMI type of each exported model class, matched on the exact class.
	 */
	private static final Map<Class<?>, String> XMI_TYPES = new HashMap<Class<?>, String>();

	static {
		// Lookup uses getClass, so a subclass of a listed class is not exported unless it is
		// listed itself.
		XMI_TYPES.put(UmlPackageConnectable.class, "uml:Package");
		XMI_TYPES.put(UmlClassConnectable.class, "uml:Class");
		XMI_TYPES.put(UmlInterfaceConnectable.class, "uml:Interface");
		XMI_TYPES.put(UmlDataTypeConnectable.class, "uml:DataType");
		XMI_TYPES.put(UmlEnumerationConnectable.class, "uml:Enumeration");
		XMI_TYPES.put(UmlActorConnectable.class, "uml:Actor");
		XMI_TYPES.put(UmlUseCaseConnectable.class, "uml:UseCase");
		XMI_TYPES.put(UmlComponentConnectable.class, "uml:Component");
		// The four association-like kinds share one XMI type; writeAssociationEnds later tells
		// composition and aggregation apart by their class.
		XMI_TYPES.put(UmlAssociationConnector.class, "uml:Association");
		XMI_TYPES.put(UmlDirectedAssociationConnector.class, "uml:Association");
		XMI_TYPES.put(UmlAggregationConnector.class, "uml:Association");
		XMI_TYPES.put(UmlCompositionConnector.class, "uml:Association");
		// Exported like the rest, but written inside its specific classifier instead of as a
		// packagedElement.
		XMI_TYPES.put(UmlGeneralizationConnector.class, "uml:Generalization");
		XMI_TYPES.put(UmlImplementationConnector.class, "uml:Realization");
		XMI_TYPES.put(UmlDependencyConnector.class, "uml:Dependency");
		XMI_TYPES.put(UmlUsageConnector.class, "uml:Usage");
	}

	private final Project project;

	/**
	 * The exported objects in model order, keyed by UUID.
	 */
	private final Map<UUID, UmlObject> exported = new LinkedHashMap<UUID, UmlObject>();

	/**
	 * Replaced on each write call and null before the first one.
	 */
	private XmlSerializer xml;

	/**
	 * Picks the objects to export: those of a listed class, and connectors only when both of their
	 * ends are exported too.
	 */
	public ModelToXmi(Project project) {
		this.project = project;
		List<UmlObject> connectors = new ArrayList<UmlObject>();
		// First pass: only non-connectors go into the map here, so the second pass can test a
		// connector's ends no matter where they sit in model order.
		for (UmlObject object : project.getModel().getModelObjects()) {
			if (XMI_TYPES.containsKey(object.getClass())) {
				if (object instanceof UmlConnector) {
					connectors.add(object);
				} else {
					exported.put(object.getUuid(), object);
				}
			}
		}
		// Second pass: because the map grows inside this loop, an end that is a connector kept
		// earlier in this loop also counts as exported.
		for (UmlObject object : connectors) {
			UmlConnector connector = (UmlConnector) object;
			// Both ends must be non-null here, since getUuid is called on them directly.
			if (exported.containsKey(connector.getSource().getUuid()) && exported.containsKey(connector.getTarget().getUuid())) {
				exported.put(object.getUuid(), object);
			}
		}
	}

	/**
	 * Writes the XMI document in UTF-8. A null tool leaves the diagrams out.
	 */
	public void write(OutputStream out, Tool diagramsTool) throws IOException {
		// A new serializer per call, so one ModelToXmi can write several documents in turn.
		xml = Xml.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		xml.startDocument("UTF-8", null);
		// The prefixes are set before the first startTag so their namespace declarations land on
		// the XMI root element.
		xml.setPrefix("xmi", XMI_NS);
		xml.setPrefix("uml", UML_NS);
		xml.startTag(XMI_NS, "XMI");
		xml.attribute(XMI_NS, "version", "2.1");

		xml.startTag(UML_NS, "Model");
		xml.attribute(XMI_NS, "type", "uml:Model");
		// The same project-based id is reused as the package of each Enterprise Architect diagram.
		xml.attribute(XMI_NS, "id", id(project.getUuid()));
		attribute("name", project.getName());
		// Null owner means the top level: objects with no package, or with a package that is not
		// exported.
		writePackagedElements(null);
		xml.endTag(UML_NS, "Model");

		// Diagrams go after the Model element but still inside XMI.
		if (diagramsTool != null) {
			writeDiagrams(diagramsTool);
		}

		xml.endTag(XMI_NS, "XMI");
		xml.endDocument();
	}

	/**
	 * An XMI id must not start with a digit, as a UUID may.
	 */
	private String id(UUID uuid) {
		// Prefixing an underscore keeps every id a valid XML name; a UUID text beginning with 3
		// becomes an id beginning with _3.
		return "_" + uuid;
	}

	/**
	 * Id of the referenced object, or null when it is not exported.
	 */
	private String ref(ModelObject object) {
		// Used for types, general classifiers, client and supplier and diagram subjects; a null
		// result means the attribute helper writes nothing.
		return object != null && exported.containsKey(object.getUuid()) ? id(object.getUuid()) : null;
	}

	/**
	 * Null values and empty names are not written.
	 */
	private void attribute(String name, String value) throws IOException {
		// Attributes written here carry no namespace, unlike the xmi:type and xmi:id ones in
		// startElement.
		if (value != null && value.length() > 0) {
			xml.attribute(null, name, value);
		}
	}

	/**
	 * Writes xmi:type and xmi:id unconditionally; each caller must close the element with endTag
	 * on the same tag.
	 */
	private void startElement(String tag, String type, String id) throws IOException {
		xml.startTag(null, tag);
		xml.attribute(XMI_NS, "type", type);
		xml.attribute(XMI_NS, "id", id);
	}

	/**
	 * Writes the objects that the package owns (the model itself for null). Generalizations are
	 * written inside their specific classifier instead.
	 */
	private void writePackagedElements(UmlPackageConnectable owner) throws IOException {
		// Each call scans the whole export map, so writing costs one full scan per exported
		// package plus one for the top level.
		for (UmlObject object : exported.values()) {
			UmlPackageConnectable objectPackage = owner(object);
			// At the top, an object whose package is missing from the map is still written instead
			// of dropped; under a package, only objects whose package UUID equals that package's
			// are written.
			boolean owned = owner == null ? objectPackage == null || !exported.containsKey(objectPackage.getUuid())
					: objectPackage != null && owner.getUuid().equals(objectPackage.getUuid());
			// Generalizations are skipped here because writeGeneralizations places them inside
			// their source classifier.
			if (owned && !(object instanceof UmlGeneralizationConnector)) {
				writePackagedElement(object);
			}
		}
	}

	/**
	 * A package's parent is the target of its containment connector; other objects have their
	 * package.
	 */
	private UmlPackageConnectable owner(UmlObject object) {
		if (object instanceof UmlPackageConnectable) {
			// Scans every model object, not just exported ones, and the first containment
			// connector whose source is this package and whose target is a package wins; with
			// none, the package falls back to getPackage below.
			for (UmlObject other : project.getModel().getModelObjects()) {
				if (other instanceof UmlContainmentConnector && ((UmlConnector) other).getSource().getUuid().equals(object.getUuid())
						&& ((UmlConnector) other).getTarget() instanceof UmlPackageConnectable) {
					return (UmlPackageConnectable) ((UmlConnector) other).getTarget();
				}
			}
		}
		return object.getPackage();
	}

	private void writePackagedElement(UmlObject object) throws IOException {
		// Every object in the export map has its exact class in XMI_TYPES, so the type is never
		// null here.
		startElement("packagedElement", XMI_TYPES.get(object.getClass()), id(object.getUuid()));
		attribute("name", object.getName());
		if (object.isAbstract()) {
			attribute("isAbstract", "true");
		}

		// The order of the checks matters: packages recurse, containment-style connectors get
		// association ends, other connectors get client and supplier, and everything else is
		// treated as a classifier.
		if (object instanceof UmlPackageConnectable) {
			writePackagedElements((UmlPackageConnectable) object);
		} else if (object instanceof AbstractContainmentConnector) {
			writeAssociationEnds((UmlConnector) object);
		} else if (object instanceof UmlConnector) {
			// dependency-like: the source depends on the target
			attribute("client", ref(((UmlConnector) object).getSource()));
			// The constructor kept only connectors with both ends exported, so ref gives an id for
			// client and supplier here.
			attribute("supplier", ref(((UmlConnector) object).getTarget()));
		} else {
			if (object instanceof AbstractAttributesAndMethodsContainer) {
				writeAttributes((AbstractAttributesAndMethodsContainer) object);
				writeOperations((AbstractAttributesAndMethodsContainer) object);
			}
			// Runs for every classifier, not only those with attributes and methods, so an actor
			// or use case still gets its generalizations.
			writeGeneralizations(object);
		}

		xml.endTag(null, "packagedElement");
	}

	private String visibility(VisibilityEnum visibility) {
		// Lower-casing with the root locale keeps the result independent of the device language,
		// for example a Turkish default locale; a null visibility gives no attribute.
		return visibility != null ? visibility.name().toLowerCase(Locale.ROOT) : null;
	}

	private void writeAttributes(AbstractAttributesAndMethodsContainer container) throws IOException {
		// Attributes are written in holder order; each uses its own UUID as its XMI id.
		for (UmlAttribute umlAttribute : container.getAttributesHolder().getItems()) {
			startElement("ownedAttribute", "uml:Property", id(umlAttribute.getUuid()));
			attribute("name", umlAttribute.getName());
			attribute("visibility", visibility(umlAttribute.getVisibility()));
			if (umlAttribute.isStatic()) {
				attribute("isStatic", "true");
			}
			// The final flag is exported as the UML read-only property.
			if (umlAttribute.isFinal()) {
				attribute("isReadOnly", "true");
			}
			// A type object that is not exported, for instance one whose class is not listed,
			// leaves the type attribute out.
			attribute("type", ref(umlAttribute.getType()));
			xml.endTag(null, "ownedAttribute");
		}
	}

	/**
	 * The return type is written as a parameter of direction "return".
	 */
	private void writeOperations(AbstractAttributesAndMethodsContainer container) throws IOException {
		for (UmlMethod method : container.getMethodsHolder().getItems()) {
			startElement("ownedOperation", "uml:Operation", id(method.getUuid()));
			attribute("name", method.getName());
			attribute("visibility", visibility(method.getVisibility()));
			if (method.isStatic()) {
				attribute("isStatic", "true");
			}
			if (method.isAbstract()) {
				attribute("isAbstract", "true");
			}
			for (UmlMethodParameter parameter : method.getParametersHolder().getItems()) {
				startElement("ownedParameter", "uml:Parameter", id(parameter.getUuid()));
				attribute("name", parameter.getName());
				// Every ordinary parameter is written with direction in, since the model keeps no
				// direction per parameter.
				attribute("direction", "in");
				attribute("type", ref(parameter.getType()));
				xml.endTag(null, "ownedParameter");
			}
			// A return type that is not exported still yields a return parameter, only without a
			// type attribute.
			if (method.getReturnType() != null) {
				// The return parameter has no UUID of its own, so its id is the operation id with
				// a _return suffix, unique because the operation id is.
				startElement("ownedParameter", "uml:Parameter", id(method.getUuid()) + "_return");
				attribute("direction", "return");
				attribute("type", ref(method.getReturnType()));
				xml.endTag(null, "ownedParameter");
			}
			xml.endTag(null, "ownedOperation");
		}
	}

	/**
	 * A generalization connector goes from the specific classifier (source) to the general one
	 * (target).
	 */
	private void writeGeneralizations(UmlObject specific) throws IOException {
		// Because the constructor exported only generalizations whose ends are both exported, the
		// general reference below always resolves.
		for (UmlObject object : exported.values()) {
			if (object instanceof UmlGeneralizationConnector
					&& ((UmlConnector) object).getSource().getUuid().equals(specific.getUuid())) {
				startElement("generalization", "uml:Generalization", id(object.getUuid()));
				attribute("general", ref(((UmlConnector) object).getTarget()));
				xml.endTag(null, "generalization");
			}
		}
	}

	/**
	 * Both ends are owned by the association. The target end stands for the source's attribute of
	 * the target's type, so it carries the aggregation kind.
	 */
	private void writeAssociationEnds(UmlConnector connector) throws IOException {
		String associationId = id(connector.getUuid());
		xml.startTag(null, "memberEnd");
		// The member end ids are the association id plus _source or _target, the same ids the
		// ownedEnd elements get below, so the idrefs resolve inside this document.
		xml.attribute(XMI_NS, "idref", associationId + "_source");
		xml.endTag(null, "memberEnd");
		xml.startTag(null, "memberEnd");
		xml.attribute(XMI_NS, "idref", associationId + "_target");
		xml.endTag(null, "memberEnd");

		// Composition gives composite, aggregation gives shared, and any other association gives
		// no aggregation attribute.
		String aggregation = connector instanceof UmlCompositionConnector ? "composite"
				: connector instanceof UmlAggregationConnector ? "shared" : null;
		// The source end never carries an aggregation kind.
		writeAssociationEnd(associationId, "_source", connector.getSourceText(), connector.getSource(), connector.getSourceMultiplicity(), null);
		writeAssociationEnd(associationId, "_target", connector.getTargetText(), connector.getTarget(), connector.getTargetMultiplicity(), aggregation);
	}

	private void writeAssociationEnd(String associationId, String end, String name, ModelObject type,
			MultiplicityEnum multiplicity, String aggregation) throws IOException {
		startElement("ownedEnd", "uml:Property", associationId + end);
		attribute("name", name);
		attribute("type", ref(type));
		attribute("association", associationId);
		attribute("aggregation", aggregation);
		// The notation gives the bounds: "1", "*", "0..1", "1..*"; a lone "*" means 0..*.
		String bounds = multiplicity != null ? multiplicity.toString() : "";
		if (bounds.length() > 0) {
			// Splits on a literal two-dot separator: 0..1 gives lower 0 and upper 1, 1..* gives 1
			// and *, a lone 1 gives 1 and 1, and a lone * gives 0 and * through the special case
			// below.
			String[] parts = bounds.split("\\.\\.");
			String lower = parts.length > 1 ? parts[0] : bounds.equals("*") ? "0" : bounds;
			// Bound ids extend the end id with _lower and _upper to stay unique per end.
			startElement("lowerValue", "uml:LiteralInteger", associationId + end + "_lower");
			attribute("value", lower);
			xml.endTag(null, "lowerValue");
			startElement("upperValue", "uml:LiteralUnlimitedNatural", associationId + end + "_upper");
			attribute("value", parts[parts.length - 1]);
			xml.endTag(null, "upperValue");
		}
		xml.endTag(null, "ownedEnd");
	}

	/**
	 * One diagram per diagram view, listing the views of exported objects: object views with their
	 * bounds, connector views by their subject only.
	 */
	private void writeDiagrams(Tool tool) throws IOException {
		xml.startTag(XMI_NS, "Extension");
		if (tool == Tool.EA) {
			// Enterprise Architect wraps all diagrams in one diagrams element; Visual Paradigm
			// puts them straight inside the extension.
			xml.attribute(null, "extender", "Enterprise Architect");
			xml.attribute(null, "extenderID", "6.5");
			xml.startTag(null, "diagrams");
		} else {
			xml.attribute(null, "extender", "Visual Paradigm");
		}

		// List order sets the diagram numbering below.
		List<? extends DiagramView> diagramViews = project.getAllDiagramViews();
		for (int i = 0; i < diagramViews.size(); i++) {
			Diagram diagram = diagramViews.get(i).getDiagram();
			xml.startTag(null, "diagram");
			// Ids are the project id plus a 1-based position, so the third view gets the _diagram3
			// suffix; they change if the view order changes.
			xml.attribute(XMI_NS, "id", id(project.getUuid()) + "_diagram" + (i + 1));
			if (tool == Tool.EA) {
				xml.startTag(null, "model");
				// Points at the Model element's id written in write.
				xml.attribute(null, "package", id(project.getUuid()));
				xml.endTag(null, "model");
				xml.startTag(null, "properties");
				attribute("name", diagram.getName());
				xml.attribute(null, "type", "Logical");
				xml.endTag(null, "properties");
				xml.startTag(null, "elements");
			} else {
				attribute("name", diagram.getName());
				// The diagram type is the Java simple class name of the diagram.
				xml.attribute(null, "diagramType", diagram.getClass().getSimpleName());
			}

			// Restarts at 1 for each diagram and, in the loop below, grows only for views that are
			// written in the Enterprise Architect layout.
			int seqno = 1;
			for (ModelObjectView view : diagram.getAllViews()) {
				// Views of objects that are not exported, such as notes, are skipped.
				String subject = ref(view.getModelObject());
				if (subject != null) {
					String tag = tool == Tool.EA ? "element" : view instanceof ObjectView ? "shape" : "connector";
					xml.startTag(null, tag);
					xml.attribute(null, "subject", subject);
					if (view instanceof ObjectView) {
						GeometryRect g = ((ObjectView) view).getGeometry();
						if (tool == Tool.EA) {
							// Each edge is rounded on its own: x 10.4, y 20.6, width 100, height
							// 50 give Left=10;Top=21;Right=110;Bottom=71.
							xml.attribute(null, "geometry", "Left=" + Math.round(g.getX()) + ";Top=" + Math.round(g.getY())
									+ ";Right=" + Math.round(g.getX() + g.getWidth()) + ";Bottom=" + Math.round(g.getY() + g.getHeight()) + ";");
						} else {
							// Here width and height are rounded separately from x and y, so x 10.4
							// with width 100.4 gives 10 and 100, while the Enterprise Architect
							// Right edge would be 111.
							xml.attribute(null, "x", String.valueOf(Math.round(g.getX())));
							xml.attribute(null, "y", String.valueOf(Math.round(g.getY())));
							xml.attribute(null, "width", String.valueOf(Math.round(g.getWidth())));
							xml.attribute(null, "height", String.valueOf(Math.round(g.getHeight())));
						}
					}
					if (tool == Tool.EA) {
						xml.attribute(null, "seqno", String.valueOf(seqno++));
					}
					xml.endTag(null, tag);
				}
			}

			// The closing tags mirror the tool-specific openings above.
			if (tool == Tool.EA) {
				xml.endTag(null, "elements");
			}
			xml.endTag(null, "diagram");
		}

		if (tool == Tool.EA) {
			xml.endTag(null, "diagrams");
		}
		xml.endTag(XMI_NS, "Extension");
	}
}
