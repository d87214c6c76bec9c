/*
 * Rebuilds an in-memory project from a parsed XML project description. It first creates every
 * model object through a shared ValriMexModel that acts as a UUID-keyed cache, so a reference to
 * an object that has not been built yet (package, type, connector end) is created on demand and
 * later lookups return the same instance. It then creates each diagram with its object views and
 * connector views, which point at objects already in that model. Last, it copies project-level
 * metadata and clears the unsaved flags. createProject is the only public entry point and drives
 * this order.
 */
package com.valrimex.project;

import android.content.Context;
import android.graphics.Color;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.android.diagramview.DiagramViewFactory;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.android.view.AbstractAndroidModelObjectView;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.diagram.ArchiMateDiagram;
import com.valrimex.diagram.DiagramFactory;
import com.valrimex.diagram.UmlActivityDiagram;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.diagram.UmlComponentDiagram;
import com.valrimex.diagram.UmlDeploymentDiagram;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.diagram.UmlFreeFormDiagram;
import com.valrimex.diagram.UmlRequirementsDiagram;
import com.valrimex.diagram.UmlUseCaseDiagram;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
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
import com.valrimex.model.MultiplicityEnum;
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
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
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
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlObjectListHolder;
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
import com.valrimex.model.VisibilityEnum;
import com.valrimex.project.xmlmodel.AbstractionType;
import com.valrimex.project.xmlmodel.ActionType;
import com.valrimex.project.xmlmodel.ActivityType;
import com.valrimex.project.xmlmodel.ActorType;
import com.valrimex.project.xmlmodel.AggregationType;
import com.valrimex.project.xmlmodel.ArchiActivityType;
import com.valrimex.project.xmlmodel.ArchiActorType;
import com.valrimex.project.xmlmodel.ArchiArtifactType;
import com.valrimex.project.xmlmodel.ArchiCollaborationType;
import com.valrimex.project.xmlmodel.ArchiCommunicationPathType;
import com.valrimex.project.xmlmodel.ArchiComponentType;
import com.valrimex.project.xmlmodel.ArchiContractType;
import com.valrimex.project.xmlmodel.ArchiDeviceType;
import com.valrimex.project.xmlmodel.ArchiEventType;
import com.valrimex.project.xmlmodel.ArchiFunctionType;
import com.valrimex.project.xmlmodel.ArchiGroupType;
import com.valrimex.project.xmlmodel.ArchiInteractionType;
import com.valrimex.project.xmlmodel.ArchiInterfaceType;
import com.valrimex.project.xmlmodel.ArchiJunctionType;
import com.valrimex.project.xmlmodel.ArchiMeaningType;
import com.valrimex.project.xmlmodel.ArchiNetworkType;
import com.valrimex.project.xmlmodel.ArchiNodeType;
import com.valrimex.project.xmlmodel.ArchiObjectType;
import com.valrimex.project.xmlmodel.ArchiProcessFunctionType;
import com.valrimex.project.xmlmodel.ArchiProcessType;
import com.valrimex.project.xmlmodel.ArchiProductType;
import com.valrimex.project.xmlmodel.ArchiRepresentationType;
import com.valrimex.project.xmlmodel.ArchiRoleType;
import com.valrimex.project.xmlmodel.ArchiServiceType;
import com.valrimex.project.xmlmodel.ArchiSystemSoftwareType;
import com.valrimex.project.xmlmodel.ArchiValueType;
import com.valrimex.project.xmlmodel.ArtifactType;
import com.valrimex.project.xmlmodel.AssemblyType;
import com.valrimex.project.xmlmodel.AssociationType;
import com.valrimex.project.xmlmodel.AttrAndMethodHolderType;
import com.valrimex.project.xmlmodel.AttributeType;
import com.valrimex.project.xmlmodel.BoundaryType;
import com.valrimex.project.xmlmodel.ClassType;
import com.valrimex.project.xmlmodel.ComponentType;
import com.valrimex.project.xmlmodel.CompositionType;
import com.valrimex.project.xmlmodel.ConnectableType;
import com.valrimex.project.xmlmodel.ConnectorType;
import com.valrimex.project.xmlmodel.ConnectorViewType;
import com.valrimex.project.xmlmodel.ContainType;
import com.valrimex.project.xmlmodel.ControlFlowType;
import com.valrimex.project.xmlmodel.DataStoreType;
import com.valrimex.project.xmlmodel.DataTypeType;
import com.valrimex.project.xmlmodel.DecisionType;
import com.valrimex.project.xmlmodel.DependencyType;
import com.valrimex.project.xmlmodel.DeviceType;
import com.valrimex.project.xmlmodel.DiagramTypeEnumType;
import com.valrimex.project.xmlmodel.DiagramViewType;
import com.valrimex.project.xmlmodel.DiagramViewsType;
import com.valrimex.project.xmlmodel.DirAssociationType;
import com.valrimex.project.xmlmodel.EnumerationType;
import com.valrimex.project.xmlmodel.ExecutionEnvironmentType;
import com.valrimex.project.xmlmodel.ExtendType;
import com.valrimex.project.xmlmodel.FeatureType;
import com.valrimex.project.xmlmodel.FinalNodeType;
import com.valrimex.project.xmlmodel.FlowFinalNodeType;
import com.valrimex.project.xmlmodel.ForkJoinType;
import com.valrimex.project.xmlmodel.GeneralizationType;
import com.valrimex.project.xmlmodel.ImplementationType;
import com.valrimex.project.xmlmodel.ImportType;
import com.valrimex.project.xmlmodel.IncludeType;
import com.valrimex.project.xmlmodel.InterfaceType;
import com.valrimex.project.xmlmodel.JointType;
import com.valrimex.project.xmlmodel.MethodType;
import com.valrimex.project.xmlmodel.ModelObjectType;
import com.valrimex.project.xmlmodel.MultiplicityEnumType;
import com.valrimex.project.xmlmodel.NodeType;
import com.valrimex.project.xmlmodel.NoteConnectorType;
import com.valrimex.project.xmlmodel.NoteType;
import com.valrimex.project.xmlmodel.ObjectInstanceType;
import com.valrimex.project.xmlmodel.ObjectViewType;
import com.valrimex.project.xmlmodel.PackageType;
import com.valrimex.project.xmlmodel.ParameterType;
import com.valrimex.project.xmlmodel.ProjectType;
import com.valrimex.project.xmlmodel.ReceiveType;
import com.valrimex.project.xmlmodel.RegionType;
import com.valrimex.project.xmlmodel.RequirementType;
import com.valrimex.project.xmlmodel.ResizableViewType;
import com.valrimex.project.xmlmodel.RiskType;
import com.valrimex.project.xmlmodel.SendType;
import com.valrimex.project.xmlmodel.StartNodeType;
import com.valrimex.project.xmlmodel.SyncNodeType;
import com.valrimex.project.xmlmodel.UmlObjectType;
import com.valrimex.project.xmlmodel.UsageType;
import com.valrimex.project.xmlmodel.UseCaseType;
import com.valrimex.project.xmlmodel.ViewType;
import com.valrimex.project.xmlmodel.VisibilityEnumType;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Turns a parsed ProjectType into a ValriMexProject. The model objects are built first, resolving
 * UUID references lazily, and then the diagram views, which point at those objects.
 */
public class XmlToModel {

    /**
     * Android context, used only when building each diagram view through DiagramViewFactory.
     */
    private Context context;
    /**
     * Parsed XML source tree; every lookup by UUID scans its model object list.
     */
    private ProjectType projectType;
    /**
     * Target model, created empty per converter instance; it also serves as the cache that keeps
     * each UUID mapped to a single object while references are resolved.
     */
    private ValriMexModel model;

    /**
     * Only stores its inputs; nothing is converted until createProject is called.
     */
    public XmlToModel(Context context, ProjectType projectType) {
        this.context = context;
        this.projectType = projectType;
        this.model = new ValriMexModel();
    }

    /**
     * Resolves a UUID reference from the XML to a model object, returning null for a null or empty
     * reference so optional links stay unset. A reference that is not yet in the model is built on
     * the spot from its XML entry. If no XML entry has that UUID, getModelObjectType returns null,
     * createModelObject returns null, and so does this method.
     */
    private UmlObject findModelObject(String uuid) {
        if (uuid == null || uuid.equals("")) {
            return null;
        }
        // UUID.fromString throws IllegalArgumentException for a string that is not a well-formed
        // UUID, so a malformed reference aborts the whole load.
        UmlObject result = model.getObject(UUID.fromString(uuid));
        if (result == null) {
            // Lazy creation lets the XML list objects in any order: an attribute typed by a class
            // listed later still gets that class, which createModelObject also registers in the
            // model.
            ModelObjectType modelObjectType = getModelObjectType(uuid);
            result = createModelObject(modelObjectType);
        }
        return result;
    }

    /**
     * Linear scan over all XML model objects, comparing UUID strings exactly as written; with
     * duplicate UUIDs the first entry wins, and null means not found. Each unresolved reference
     * costs one full pass over the list.
     */
    private ModelObjectType getModelObjectType(String uuid) {
        for (ModelObjectType modelObjectType : projectType.getModelType().getModelObjects()) {
            if (modelObjectType.getUuid().equals(uuid)) {
                return modelObjectType;
            }
        }
        return null;
    }

    /**
     * Copies the fields common to every model object. It is a no-op when either side is null, so
     * callers can pass unresolved pairs through.
     */
    private void fillBaseData(ModelObjectType sourceObjectType, ModelObject modelObject) {
        if (sourceObjectType == null || modelObject == null) {
            return;
        }
        modelObject.setName(sourceObjectType.getName());
        modelObject.setDescription(sourceObjectType.getDescription());
        modelObject.setVersion(sourceObjectType.getVersion());
    }

    /**
     * Copies UML-level data shared by attributes, methods, parameters and connectables. Resolving
     * the package may recursively create the package object before this object is finished.
     */
    private void fillUmlData(UmlObjectType sourceObjectType, UmlObject umlObject) {
        if (sourceObjectType == null || umlObject == null) {
            return;
        }
        if (sourceObjectType.getPackageUuid() != null) {
            // The cast assumes the referenced UUID names a package; any other model object type
            // fails here with ClassCastException.
            umlObject.setPackage(((UmlPackageConnectable)
                    findModelObject(sourceObjectType.getPackageUuid())));
        }
        if (sourceObjectType.getStereotypes() != null) {
            for (String stereotypeItem : sourceObjectType.getStereotypes()) {
                // Stereotypes are added only if not already present, so a list such as
                // "entity","entity" yields a single entry, and stereotypes already set on the
                // object are not duplicated.
                if (!umlObject.getStereotypesHolder().containsItem(stereotypeItem)) {
                    umlObject.getStereotypesHolder().addItem(stereotypeItem);
                }
            }
        }
        umlObject.setGeneric(sourceObjectType.isGeneric());
        umlObject.setAbstract(sourceObjectType.isAbstract());
        umlObject.setFinal(sourceObjectType.isFinal());
    }

    /**
     * Maps the XML visibility enum onto the model enum. The argument must be non-null, since a
     * switch on a null enum reference throws NullPointerException before any case is tested.
     */
    public VisibilityEnum createVisibilityEnumType(VisibilityEnumType visibilityEnumType) {
        VisibilityEnum ve = null;
        switch (visibilityEnumType) {
            case PRIVATE:
                ve = VisibilityEnum.PRIVATE;
                break;
            case PROTECTED:
                ve = VisibilityEnum.PROTECTED;
                break;
            case PUBLIC:
                ve = VisibilityEnum.PUBLIC;
                break;
            // Reached only by a constant added to the XML enum without a matching case here; it
            // turns such a value into an explicit load error instead of a null visibility.
            default:
                throw new IllegalArgumentException("Unsupported visibility '" + visibilityEnumType.toString() + "'");
        }
        return ve;
    }

    /**
     * Attributes are not registered in the model map: they get a factory-made object rather than
     * one created with the XML UUID, and are reachable only through their owner's attribute
     * holder.
     */
    private UmlAttribute createAttribute(AttributeType attributeType) {
        UmlAttribute attribute = UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class);
        fillBaseData(attributeType, attribute);
        fillUmlData(attributeType, attribute);
        // A missing type UUID leaves the attribute type null; a present one may trigger creation
        // of the referenced class or data type.
        attribute.setType(findModelObject(attributeType.getTypeUuid()));
        attribute.setVisibility(createVisibilityEnumType(attributeType.getVisibility()));
        attribute.setFinal(attributeType.isFinal());
        attribute.setStatic(attributeType.isStatic());
        attribute.setInitialValue(attributeType.getInitialValue());
        return attribute;
    }

    /**
     * Returns null rather than an empty holder for an absent list, which tells
     * fillAttrAndMethodHolderData to leave the owner's existing holder untouched.
     */
    private UmlObjectListHolder<UmlAttribute> createAttributes(List<AttributeType> attributeTypes) {
        if (attributeTypes == null) {
            return null;
        }
        UmlObjectListHolder<UmlAttribute> result = new UmlObjectListHolder<>();
        for (AttributeType attributeType : attributeTypes) {
            result.addItem(createAttribute(attributeType));
        }
        return result;
    }

    /**
     * Parameters are built like attributes: base and UML data first, then the type reference,
     * which may be null when the XML gives no type UUID.
     */
    private UmlMethodParameter createMethodParameter(ParameterType parameterType) {
        UmlMethodParameter methodParameter = UmlObjectFactory.getInstance().createUmlObject(UmlMethodParameter.class);
        fillBaseData(parameterType, methodParameter);
        fillUmlData(parameterType, methodParameter);
        methodParameter.setType(findModelObject(parameterType.getTypeUuid()));
        methodParameter.setFinal(parameterType.isFinal());
        return methodParameter;
    }

    /**
     * A null list gives null, which createMethod treats as "keep the method's default parameter
     * holder".
     */
    private UmlObjectListHolder<UmlMethodParameter> createMethodParameters(List<ParameterType> parameterTypes) {
        if (parameterTypes == null) {
            return null;
        }
        UmlObjectListHolder<UmlMethodParameter> result = new UmlObjectListHolder<>();
        for (ParameterType parameterType : parameterTypes) {
            result.addItem(createMethodParameter(parameterType));
        }
        return result;
    }

    /**
     * Builds a method with its visibility, modifiers, optional return type and parameters;
     * visibility must be present in the XML or the enum mapping fails.
     */
    private UmlMethod createMethod(MethodType methodType) {
        UmlMethod method = UmlObjectFactory.getInstance().createUmlObject(UmlMethod.class);
        fillBaseData(methodType, method);
        fillUmlData(methodType, method);
        method.setVisibility(createVisibilityEnumType(methodType.getVisibility()));
        // Without a return type UUID the method keeps whatever return type the factory gave it;
        // findModelObject would return null here anyway for a null UUID.
        if (methodType.getReturnTypeUuid() != null) {
            method.setReturnType(findModelObject(methodType.getReturnTypeUuid()));
        }
        method.setAbstract(methodType.isAbstract());
        method.setFinal(methodType.isFinal());
        method.setStatic(methodType.isStatic());
        UmlObjectListHolder<UmlMethodParameter> parametersHolder =
                createMethodParameters(methodType.getParameters());
        // The parameter holder is replaced only when the XML has a parameter list; an absent list
        // keeps the factory default instead of setting null.
        if (parametersHolder != null) {
            method.setParametersHolder(parametersHolder);
        }
        return method;
    }

    /**
     * Preserves XML order: the n-th method element becomes the n-th item of the holder.
     */
    private UmlObjectListHolder<UmlMethod> createMethods(List<MethodType> methodTypes) {
        if (methodTypes == null) {
            return null;
        }
        UmlObjectListHolder<UmlMethod> result = new UmlObjectListHolder<>();
        for (MethodType methodType : methodTypes) {
            result.addItem(createMethod(methodType));
        }
        return result;
    }

    /**
     * Fills classes, interfaces and other attribute-and-method containers by appending the
     * converted lists to the holders the object already owns, skipping a list that is absent in
     * the XML.
     */
    private void fillAttrAndMethodHolderData(AttrAndMethodHolderType sourceObjectType, AbstractAttributesAndMethodsContainer umlObject) {
        if (sourceObjectType == null || umlObject == null) {
            return;
        }
        UmlObjectListHolder<UmlAttribute> attributesHolder = createAttributes(sourceObjectType.getAttributes());
        if (attributesHolder != null) {
            umlObject.getAttributesHolder().addItems(attributesHolder, true);
        }
        UmlObjectListHolder<UmlMethod> methodsHolder = createMethods(sourceObjectType.getMethods());
        if (methodsHolder != null) {
            umlObject.getMethodsHolder().addItems(methodsHolder, true);
        }
    }

    /**
     * Translates XML multiplicity names to model names, which differ (OPTIONAL becomes
     * ZERO_OR_ONE, REQUIRED becomes ONE); a null argument throws NullPointerException from the
     * switch, so callers check for null first.
     */
    public MultiplicityEnum createMultiplicityEnum(MultiplicityEnumType multiplicityEnumType) {
        MultiplicityEnum me = null;
        switch (multiplicityEnumType) {
            case OPTIONAL:
                me = MultiplicityEnum.ZERO_OR_ONE;
                break;
            case REQUIRED:
                me = MultiplicityEnum.ONE;
                break;
            case ZERO_TO_MANY:
                me = MultiplicityEnum.ZERO_OR_MANY;
                break;
            case ONE_TO_MANY:
                me = MultiplicityEnum.ONE_OR_MANY;
                break;
            case MANY:
                me = MultiplicityEnum.MANY;
                break;
            case UNSPECIFIED:
                me = MultiplicityEnum.UNSPECIFIED;
                break;
            // Only a constant with no case above reaches this, turning an unknown multiplicity
            // into a load error.
            default:
                throw new IllegalArgumentException("Unsupported multiplicity type '" + multiplicityEnumType.toString() + "'");
        }
        return me;
    }

    /**
     * Copies the use-case text fields as they are; extension points are appended one by one with
     * no duplicate check, unlike stereotypes.
     */
    private void fillUseCaseData(UseCaseType sourceObjectType, UmlUseCaseConnectable umlObject) {
        umlObject.setRequirements(sourceObjectType.getRequirements());
        umlObject.setConstraints(sourceObjectType.getConstraints());
        umlObject.setScenarios(sourceObjectType.getScenarios());
        if (sourceObjectType.getExtensionPoints() != null) {
            for (String s : sourceObjectType.getExtensionPoints()) {
                umlObject.getExtensionPointsHolder().addItem(s);
            }
        }
    }

    /**
     * The instance's classifier is resolved lazily, so an object instance may refer to a class
     * listed after it in the XML.
     */
    private void fillObjectInstanceData(ObjectInstanceType sourceObjectType, UmlObjectInstanceConnectable umlObject) {
        umlObject.setType(findModelObject(sourceObjectType.getTypeUuid()));
    }

    /**
     * Multiplicities are optional: a null value in the XML leaves the connector's default
     * multiplicity instead of passing null into createMultiplicityEnum.
     */
    private void fillConnectorData(ConnectorType connectorType, UmlConnector umlConnector) {
        if (connectorType == null || umlConnector == null) {
            return;
        }
        if (connectorType.getSourceMultiplicity() != null) {
            umlConnector.setSourceMultiplicity(createMultiplicityEnum(connectorType.getSourceMultiplicity()));
        }
        if (connectorType.getTargetMultiplicity() != null) {
            umlConnector.setTargetMultiplicity(createMultiplicityEnum(connectorType.getTargetMultiplicity()));
        }
        umlConnector.setSourceText(connectorType.getSourceText());
        umlConnector.setTargetText(connectorType.getTargetText());
    }

    /**
     * Fills an already created and registered object in layers from general to specific: base
     * data, then UML data, then attributes and methods, connector ends, and the use-case,
     * object-instance and fork/join extras. The checks are independent ifs, not else-ifs, so one
     * XML type can receive several layers.
     */
    private void populateModelObject(ModelObjectType modelObjectType, ModelObject modelObject) {
        if (modelObjectType instanceof ModelObjectType) {
            fillBaseData(modelObjectType, modelObject);
        }
        if (modelObjectType instanceof UmlObjectType) {
            // Guards against the XML type and the created model class disagreeing, reporting the
            // UUID instead of failing later with a bare ClassCastException.
            if (!(modelObject instanceof UmlObject)) {
                throw new IllegalStateException("Type mismatch: " + UmlObjectType.class.getSimpleName()
                        + " -> " + UmlObject.class.getSimpleName()
                        + " (UUID: " + modelObjectType.getUuid() + ")");
            }
            fillUmlData((UmlObjectType) modelObjectType, (UmlObject) modelObject);
        }
        if (modelObjectType instanceof AttrAndMethodHolderType) {
            if (!(modelObject instanceof AbstractAttributesAndMethodsContainer)) {
                throw new IllegalStateException("Type mismatch: " + AttrAndMethodHolderType.class.getSimpleName()
                        + " -> " + AbstractAttributesAndMethodsContainer.class.getSimpleName()
                        + " (UUID: " + modelObjectType.getUuid() + ")");
            }
            fillAttrAndMethodHolderData((AttrAndMethodHolderType) modelObjectType,
                    (AbstractAttributesAndMethodsContainer) modelObject);
        }
        if (modelObjectType instanceof ConnectorType) {
            if (!(modelObject instanceof UmlConnector)) {
                throw new IllegalStateException("Type mismatch: " + ConnectorType.class.getSimpleName()
                        + " -> " + UmlConnector.class.getSimpleName()
                        + " (UUID: " + modelObjectType.getUuid() + ")");
            }
            fillConnectorData((ConnectorType) modelObjectType, (UmlConnector) modelObject);
        }
        // These last three branches cast without a guard; they rely on createConnectable having
        // chosen the matching model class for each of these XML types.
        if (modelObjectType instanceof UseCaseType) {
            fillUseCaseData((UseCaseType) modelObjectType, (UmlUseCaseConnectable) modelObject);
        }
        if (modelObjectType instanceof ObjectInstanceType) {
            fillObjectInstanceData((ObjectInstanceType) modelObjectType, (UmlObjectInstanceConnectable) modelObject);
        }
        if (modelObjectType instanceof ForkJoinType) {
            fillForkJoinData((ForkJoinType) modelObjectType, (UmlForkJoinConnectable) modelObject);
        }
    }

    /**
     * The stored orientation string must be the exact name of an Orientation constant;
     * Enum.valueOf throws IllegalArgumentException for any other text and NullPointerException for
     * null.
     */
    private void fillForkJoinData(ForkJoinType modelObjectType, UmlForkJoinConnectable modelObject) {
        modelObject.setOrientation(UmlForkJoinConnectable.Orientation.valueOf(modelObjectType.getOrientation()));
    }

    /**
     * Picks the model class for a node-like XML element and creates it with the UUID from the
     * file, so references across the file resolve to the same identity. Checks run top to bottom
     * and the first match wins, so an XML type that extends another listed type must be tested
     * before its parent.
     */
    private UmlObject createConnectable(ConnectableType connectableType) {
        UmlObject result;
        UUID uuid = UUID.fromString(connectableType.getUuid());
        if (connectableType instanceof ClassType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlClassConnectable.class, uuid);
        } else if (connectableType instanceof InterfaceType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlInterfaceConnectable.class, uuid);
        } else if (connectableType instanceof PackageType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlPackageConnectable.class, uuid);
        } else if (connectableType instanceof NoteType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlNoteConnectable.class, uuid);
        } else if (connectableType instanceof ActorType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlActorConnectable.class, uuid);
        } else if (connectableType instanceof UseCaseType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlUseCaseConnectable.class, uuid);
        } else if (connectableType instanceof BoundaryType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlBoundaryConnectable.class, uuid);
        } else if (connectableType.getClass().equals(ObjectInstanceType.class)) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlObjectInstanceConnectable.class, uuid);
        } else if (connectableType instanceof ComponentType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlComponentConnectable.class, uuid);
        } else if (connectableType instanceof NodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlNodeConnectable.class, uuid);
        } else if (connectableType instanceof DeviceType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlDeviceConnectable.class, uuid);
        } else if (connectableType instanceof ExecutionEnvironmentType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlExecutionEnvironmentConnectable.class, uuid);
        } else if (connectableType instanceof ArtifactType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlArtifactConnectable.class, uuid);
        } else if (connectableType.getClass().equals(RequirementType.class)) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlRequirementConnectable.class, uuid);
        } else if (connectableType instanceof FeatureType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlFeatureConnectable.class, uuid);
        } else if (connectableType instanceof RiskType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlRiskConnectable.class, uuid);
        } else if (connectableType instanceof ActivityType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlActivityConnectable.class, uuid);
        } else if (connectableType instanceof ActionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlActionConnectable.class, uuid);
        } else if (connectableType instanceof DecisionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlDecisionConnectable.class, uuid);
        } else if (connectableType instanceof StartNodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlActivityStartConnectable.class, uuid);
        } else if (connectableType instanceof SyncNodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlSyncConnectable.class, uuid);
        } else if (connectableType instanceof FinalNodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlActivityFinalConnectable.class, uuid);
        } else if (connectableType instanceof FlowFinalNodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlFlowFinalConnectable.class, uuid);
        } else if (connectableType instanceof DataStoreType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlDataStoreConnectable.class, uuid);
        } else if (connectableType instanceof ForkJoinType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlForkJoinConnectable.class, uuid);
        } else if (connectableType instanceof RegionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlRegionConnectable.class, uuid);
        } else if (connectableType instanceof SendType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlSendConnectable.class, uuid);
        } else if (connectableType instanceof ReceiveType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlReceiveConnectable.class, uuid);
        } else if (connectableType instanceof DataTypeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlDataTypeConnectable.class, uuid);
        } else if (connectableType instanceof EnumerationType) {
            result = UmlObjectFactory.getInstance().createUmlObject(UmlEnumerationConnectable.class, uuid);
        } else if (connectableType instanceof ArchiProcessFunctionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiProcessFunctionConnectable.class, uuid);
        } else if (connectableType instanceof ArchiProcessType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiProcessConnectable.class, uuid);
        } else if (connectableType instanceof ArchiFunctionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiFunctionConnectable.class, uuid);
        } else if (connectableType instanceof ArchiActivityType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiActivityConnectable.class, uuid);
        } else if (connectableType instanceof ArchiServiceType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiServiceConnectable.class, uuid);
        } else if (connectableType instanceof ArchiEventType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiEventConnectable.class, uuid);
        } else if (connectableType instanceof ArchiInteractionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiInteractionConnectable.class, uuid);
        } else if (connectableType instanceof ArchiSystemSoftwareType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiSystemSoftwareConnectable.class, uuid);
        } else if (connectableType instanceof ArchiActorType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiActorConnectable.class, uuid);
        } else if (connectableType instanceof ArchiRoleType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiRoleConnectable.class, uuid);
        } else if (connectableType instanceof ArchiComponentType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiComponentConnectable.class, uuid);
        } else if (connectableType instanceof ArchiCollaborationType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiCollaborationConnectable.class, uuid);
        } else if (connectableType instanceof ArchiInterfaceType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiInterfaceConnectable.class, uuid);
        } else if (connectableType instanceof ArchiNodeType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiNodeConnectable.class, uuid);
        } else if (connectableType instanceof ArchiDeviceType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiDeviceConnectable.class, uuid);
        } else if (connectableType instanceof ArchiNetworkType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiNetworkConnectable.class, uuid);
        } else if (connectableType instanceof ArchiCommunicationPathType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiCommunicationPathConnectable.class, uuid);
        } else if (connectableType instanceof ArchiMeaningType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiMeaningConnectable.class, uuid);
        } else if (connectableType instanceof ArchiValueType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiValueConnectable.class, uuid);
        } else if (connectableType instanceof ArchiProductType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiProductConnectable.class, uuid);
        } else if (connectableType instanceof ArchiObjectType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiObjectConnectable.class, uuid);
        } else if (connectableType instanceof ArchiRepresentationType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiRepresentationConnectable.class, uuid);
        } else if (connectableType instanceof ArchiArtifactType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiArtifactConnectable.class, uuid);
        } else if (connectableType instanceof ArchiContractType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiContractConnectable.class, uuid);
        } else if (connectableType instanceof ArchiGroupType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiGroupConnectable.class, uuid);
        } else if (connectableType instanceof ArchiJunctionType) {
            result = UmlObjectFactory.getInstance().createUmlObject(ArchiJunctionConnectable.class, uuid);
        } else {
            throw new IllegalArgumentException("Unsupported object type '"
                    + connectableType.getClass().getSimpleName() + "' UUID: " + connectableType.getUuid() + ")");
        }
        return result;
    }

    /**
     * Builds a connector between two connectables, creating both ends first when they are not yet
     * in the model. Ends are resolved through getModelObjectType and createModelObject, so an end
     * that is already built is reused and a connector can even link to another connector cast as a
     * connectable.
     */
    private UmlObject createConnector(ConnectorType connectorType) {
        UmlObject result;
        // The cast assumes each end is a connectable; an end UUID that names another kind of
        // object fails with ClassCastException.
        UmlConnectable source = (UmlConnectable) createModelObject(getModelObjectType(connectorType.getSourceUuid()));
        UmlConnectable target = (UmlConnectable) createModelObject(getModelObjectType(connectorType.getTargetUuid()));
        // A null end means its UUID matched no XML model object, so the file is treated as
        // inconsistent and loading stops.
        if (source == null) {
            throw new IllegalArgumentException("Missing connector source (UUID: "
                    + connectorType.getSourceUuid().toString() + ")");
        }
        if (target == null) {
            throw new IllegalArgumentException("Missing connector target (UUID: "
                    + connectorType.getTargetUuid().toString() + ")");
        }
        // Ends are resolved before the connector's own UUID is parsed, so a dangling end is
        // reported ahead of a malformed connector UUID.
        UUID uuid = UUID.fromString(connectorType.getUuid());
        // First matching instanceof wins, as in createConnectable; a connector type that extends
        // another listed type must come before it.
        if (connectorType instanceof NoteConnectorType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlNoteConnector.class, source, target, uuid);
        } else if (connectorType instanceof AggregationType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlAggregationConnector.class, source, target, uuid);
        } else if (connectorType instanceof AssociationType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlAssociationConnector.class, source, target, uuid);
        } else if (connectorType instanceof DirAssociationType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlDirectedAssociationConnector.class, source, target, uuid);
        } else if (connectorType instanceof CompositionType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlCompositionConnector.class, source, target, uuid);
        } else if (connectorType instanceof GeneralizationType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlGeneralizationConnector.class, source, target, uuid);
        } else if (connectorType instanceof ImplementationType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlImplementationConnector.class, source, target, uuid);
        } else if (connectorType instanceof UsageType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlUsageConnector.class, source, target, uuid);
        } else if (connectorType instanceof IncludeType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlUseCaseIncludeConnector.class, source, target, uuid);
        } else if (connectorType instanceof ExtendType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlUseCaseExtendConnector.class, source, target, uuid);
        } else if (connectorType instanceof ContainType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlContainmentConnector.class, source, target, uuid);
        } else if (connectorType instanceof AbstractionType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlAbstractionConnector.class, source, target, uuid);
        } else if (connectorType instanceof ImportType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlImportConnector.class, source, target, uuid);
        } else if (connectorType instanceof AssemblyType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlAssemblyConnector.class, source, target, uuid);
        } else if (connectorType instanceof ControlFlowType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlControlFlowConnector.class, source, target, uuid);
        } else if (connectorType instanceof DependencyType) {
            result = UmlObjectFactory.getInstance().createUmlConnector(UmlDependencyConnector.class, source, target, uuid);
        } else {
            throw new IllegalArgumentException("Unsupported connector type '"
                    + connectorType.getClass().getSimpleName() + "'");
        }
        return result;
    }

    /**
     * Creates the matching UmlObject, adds it to the model and populates its properties.
     * Returns the object already in the model if one with the same UUID exists.
     */
    private UmlObject createModelObject(ModelObjectType sourceModelObjectType) {
        // Null means an unresolved reference, passed up by findModelObject and createConnector for
        // them to handle.
        if (sourceModelObjectType == null) {
            return null;
        }
        UUID objectUuid = UUID.fromString(sourceModelObjectType.getUuid());
        // The early return makes creation idempotent per UUID, which is what keeps shared
        // references pointing at one instance.
        UmlObject objectToPopulate = this.model.getObject(objectUuid);
        if (objectToPopulate != null) {
            return objectToPopulate;
        }
        // Only two XML families exist at this level: connectables (nodes) and connectors (edges);
        // anything else is rejected.
        if (sourceModelObjectType instanceof ConnectableType) {
            objectToPopulate = createConnectable((ConnectableType) sourceModelObjectType);
        } else if (sourceModelObjectType instanceof ConnectorType) {
            objectToPopulate = createConnector((ConnectorType) sourceModelObjectType);
        } else {
            throw new IllegalArgumentException("Unsupported objectType type '"
                    + sourceModelObjectType.getClass().getSimpleName() + "' (UUID: "
                    + sourceModelObjectType.getUuid() + ")");
        }
        // Registering before populating is required: populating can resolve references back to
        // this same UUID (an attribute typed by its own class, a self-loop connector), and those
        // lookups must find this instance in the model instead of creating a second one or
        // recursing without end.
        model.addObject(objectToPopulate);
        populateModelObject(sourceModelObjectType, objectToPopulate);
        return objectToPopulate;
    }

    /**
     * Walks every XML model object in file order and builds it. Objects already created as a side
     * effect of resolving earlier references are skipped, so each UUID is converted once. A
     * missing model section leaves the model empty and diagrams then find nothing to point at.
     */
    private void createModel() {
        if (projectType.getModelType() == null || projectType.getModelType().getModelObjects() == null) {
            return;
        }
        for (ModelObjectType sourceModelObjectType : projectType.getModelType().getModelObjects()) {
            // Without this check the work would be the same, since createModelObject also returns
            // early, but the check avoids the extra lookup for objects already pulled in by an
            // earlier reference.
            if (!model.containsObject(UUID.fromString(sourceModelObjectType.getUuid()))) {
                createModelObject(sourceModelObjectType);
            }
        }
    }

    /**
     * Copies project metadata as it is and marks the project as saved, since its content matches
     * the file just read.
     */
    private void fillProjectData(ValriMexProject project) {
        project.setName(projectType.getName());
        project.setDescription(projectType.getDescription());
        project.setActiveDiagramName(projectType.getActiveDiagramName());
        project.setAuthorName(projectType.getAuthorName());
        project.setAuthorOrganization(projectType.getAuthorOrganization());
        project.setAuthorContactInfo(projectType.getAuthorContactInfo());
        project.setCreated(projectType.getCreated());
        project.setUpdated(projectType.getUpdated());
        project.setVersion(projectType.getVersion());
        project.setUnsaved(false);
        // The stored colour list is a single comma-separated string; "a,b,c" becomes three
        // entries, and String.split drops empty entries only at the end.
        if (projectType.getCustomColors() != null) {
            project.setCustomColors(OtherUtils.makeList(projectType.getCustomColors().split(",")));
        }
    }

    /**
     * Overwrites a view's style colours with any colours stored in the XML; absent values keep
     * what the view already has. Color.parseColor throws IllegalArgumentException for text it does
     * not recognise.
     */
    private void fillViewData(ViewType viewType, AbstractAndroidModelObjectView objectView) {
        if (viewType == null) {
            return;
        }
        if (viewType.getDrawColor() != null) {
            objectView.getViewStyle().setDrawColor(Color.parseColor(viewType.getDrawColor()));
        }
        if (viewType.getTextColor() != null) {
            objectView.getViewStyle().setTextColor(Color.parseColor(viewType.getTextColor()));
        }
        if (viewType.getFillColor() != null) {
            objectView.getViewStyle().setFillColor(Color.parseColor(viewType.getFillColor()));
        }
    }

    /**
     * Creates the view for one diagram object at its stored position with stored or default
     * colours, then applies size and line style when the created view is resizable. The model
     * object must already exist or be resolvable, since its class is used to look up the default
     * size.
     */
    private ValriMexObjectView createObjectView(ObjectViewType viewType) {
        ValriMexObjectView result = null;
        UmlObject modelObject = findModelObject(viewType.getModelObjectUuid());
        // AndroidUtils.parseColor supplies fallbacks here, black for lines and text and the app
        // default for fill, so a view with no stored colours is still fully styled.
        result = ViewFactory.getInstance().createObjectView(modelObject,
                viewType.getPositionX(),
                viewType.getPositionY(),
                AndroidUtils.parseColor(viewType.getDrawColor(), Color.BLACK),
                AndroidUtils.parseColor(viewType.getTextColor(), Color.BLACK),
                AndroidUtils.parseColor(viewType.getFillColor(), App.SUPER_DEFAULT_OBJECT_FILL_COLOR));
        // The default size is taken per model class and used both for entries without a stored
        // size and for stored sizes of zero or less.
        GeometryRect defaultSize = ClassMapper.getDefaultObjectSize(modelObject.getClass());

        // Applies the stored colours to the view style after creation, so stored values override
        // what the factory set.
        fillViewData(viewType, result);

        // Resize
        if (result instanceof ValriMexResizableView) {
            // Reached only for views whose runtime class is resizable, whatever the XML view
            // element was.
            ValriMexResizableView boundaryView = (ValriMexResizableView) result;

            ResizableViewType boundaryViewType = null;
            if (viewType instanceof ResizableViewType) {
                boundaryViewType = (ResizableViewType) viewType;
            } else {
                boundaryViewType = new ResizableViewType();
                boundaryViewType.setModelObjectUuid(viewType.getModelObjectUuid());
                boundaryViewType.setDrawColor(viewType.getDrawColor());
                boundaryViewType.setTextColor(viewType.getTextColor());
                boundaryViewType.setFillColor(viewType.getFillColor());
                boundaryViewType.setPositionX(viewType.getPositionX());
                boundaryViewType.setPositionY(viewType.getPositionY());

                // SOLID must stay the name of a LineStyle constant, as the valueOf call below
                // parses this exact text.
                boundaryViewType.setResizable(true);
                boundaryViewType.setLineStyle("SOLID");
                boundaryViewType.setWidth(defaultSize.getWidth());
                boundaryViewType.setHeight(defaultSize.getHeight());
            }
            GeometryRect g = boundaryView.getGeometry();
            float width = boundaryViewType.getWidth();
            float height = boundaryViewType.getHeight();
            // The stored line style must name a LineStyle constant exactly; unknown text makes
            // Enum.valueOf throw and aborts the diagram.
            boundaryView.setLineStyle(ValriMexResizableView.LineStyle.valueOf(boundaryViewType.getLineStyle()));
            // Non-positive sizes fall back to the default: a stored width of 0 with a default
            // width of 120 gives 120, while a stored 200 is kept.
            g.setWidth(width > 0 ? width : defaultSize.getWidth());
            g.setHeight(height > 0 ? height : defaultSize.getHeight());
        }
        return result;
    }

    /**
     * A joint is just a bend point; its coordinates are copied without scaling.
     */
    private GeometryPoint createJoint(JointType jointType) {
        return new GeometryPoint(jointType.getX(), jointType.getY());
    }

    /**
     * Builds a connector view between two object views that are already created, then adds the
     * stored bend points, line type and colours.
     */
    private ModelObjectView createConnectorView(ConnectorViewType viewType, ValriMexObjectView sourceView, ValriMexObjectView targetView) {
        UmlConnector connector = (UmlConnector) findModelObject(viewType.getModelObjectUuid());
        // Colours are passed as null so the factory picks its defaults; stored colours are applied
        // afterwards by fillViewData.
        ValriMexConnectorView result = ViewFactory.getInstance().createConnectorView(connector,
                sourceView, targetView, null, null, null);
        List<JointType> joints = viewType.getJoints();
        if (joints != null && joints.size() > 0) {
            for (int i = 0; i < joints.size(); i++) {
                JointType jointType = joints.get(i);
                // The i-th stored joint is inserted at index i + 1, so three joints land at
                // indices 1, 2 and 3 in file order, after whatever the holder already keeps at
                // index 0.
                result.getJointsHolder().insertJoint(i + 1, createJoint(jointType));
            }
        }
        // A missing line type defaults to STRAIGHT; a present one must name a LineType constant
        // exactly.
        result.setLineType(viewType.getLineType() != null ?
                ConnectorView.LineType.valueOf(viewType.getLineType()) : ConnectorView.LineType.STRAIGHT);

        fillViewData(viewType, result);
        return result;
    }

    /**
     * Creates one diagram of the stored type, fills it with views in two passes, wraps it in an
     * Android diagram view with its display settings, and clamps its zoom. It needs the model to
     * be complete, because connector views are matched to their ends through model lookups.
     */
    private ValriMexDiagramView createDiagramView(DiagramViewType diagramViewType) {
        UmlDiagram diagram;
        // Each XML diagram type maps to one diagram class; the name from the XML becomes the
        // diagram name.
        switch (diagramViewType.getType()) {
            case CLASS:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlClassDiagram.class, diagramViewType.getName());
                break;
            case USECASE:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlUseCaseDiagram.class, diagramViewType.getName());
                break;
            case COMPONENT:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlComponentDiagram.class, diagramViewType.getName());
                break;
            case DEPLOYMENT:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlDeploymentDiagram.class, diagramViewType.getName());
                break;
            case REQUIREMENTS:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlRequirementsDiagram.class, diagramViewType.getName());
                break;
            case ACTIVITY:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlActivityDiagram.class, diagramViewType.getName());
                break;
            case ARCHIMATE:
                diagram = DiagramFactory.getInstance().createUmlDiagram(ArchiMateDiagram.class, diagramViewType.getName());
                break;
            case FREEFORM:
                diagram = DiagramFactory.getInstance().createUmlDiagram(UmlFreeFormDiagram.class, diagramViewType.getName());
                break;
            default:
                throw new IllegalArgumentException("Unsupported diagram type '" + diagramViewType.getType().toString() + "'");
        }

        // A diagram without a views section is still created, with no views.
        if (diagramViewType.getViewsType() != null && diagramViewType.getViewsType().getViewTypes() != null) {
            // First add all object-type views
            Map<UUID, ValriMexObjectView> diagramObjectViews = new HashMap<>();
            // Object views must all exist before any connector view, because connectors are
            // attached to the object views of their ends; the map is keyed by model object UUID
            // for that lookup.
            for (ViewType viewType : diagramViewType.getViewsType().getViewTypes()) {
                if (viewType instanceof ObjectViewType) {
                    viewType = (ObjectViewType) viewType;
                    ValriMexObjectView mov = this.createObjectView((ObjectViewType) viewType);
                    diagram.addView(mov);
                    // If one model object has several views in the same diagram, the later view
                    // replaces the earlier one in this map, so connectors attach to the last one.
                    diagramObjectViews.put(mov.getModelObject().getUuid(), mov);
                }
            }
            // And now connector-type views
            for (ViewType viewType : diagramViewType.getViewsType().getViewTypes()) {
                // Second pass over the same list, handling only connector views.
                if (viewType instanceof ConnectorViewType) {
                    ConnectorViewType connectorViewType = (ConnectorViewType) viewType;
                    // The connector is read straight from the model rather than through
                    // findModelObject, so it must already have been created by createModel.
                    UmlConnector umlConnector = (UmlConnector) model.getObject(UUID.fromString(connectorViewType.getModelObjectUuid()));
                    // When an end object has no view in this diagram, the map lookup yields null
                    // and that null is passed on as the view for that end.
                    diagram.addView(this.createConnectorView(connectorViewType,
                            diagramObjectViews.get(umlConnector.getSource().getUuid()),
                            diagramObjectViews.get(umlConnector.getTarget().getUuid())));
                }
            }
        }
        // Adding views may mark the diagram as changed; it is reset because the diagram matches
        // the file.
        diagram.setUnsaved(false);
        ValriMexRenderer renderer = new ValriMexRenderer();

        // A fresh renderer per diagram, so diagrams do not share rendering state.
        ValriMexDiagramView diagramView = DiagramViewFactory.getInstance().createDiagramView(this.context, diagram, renderer);
        diagramView.setDrawShadows(diagramViewType.isDrawShadows());
        diagramView.setGridSpacingPixels(diagramViewType.getGridSpacingPixels());
        diagramView.setShowGrid(diagramViewType.isShowGrid());
        diagramView.setShowPackages(diagramViewType.isShowPackages());
        diagramView.getRenderingContext().setViewportOriginX(diagramViewType.getViewportPositionX());
        diagramView.getRenderingContext().setViewportOriginY(diagramViewType.getViewportPositionY());
        diagramView.setLocked(diagramViewType.isLocked());
        diagramView.setUsageHits(diagramViewType.getUsageHits());
        diagramView.setSnapToGrid(diagramViewType.isSnapToGrid());
        diagramView.setShadeObjects(diagramViewType.isShadeObjects());
        // Each colour falls back when null or empty: grid, draw and text to black, background and
        // fill to the app defaults; non-empty text must be a colour Color.parseColor accepts.
        String gridColor = diagramViewType.getGridColor();
        String backgroundColor = diagramViewType.getBackgroundColor();
        String drawColor = diagramViewType.getDefaultDrawColor();
        String textColor = diagramViewType.getDefaultTextColor();
        String fillColor = diagramViewType.getDefaultFillColor();
        diagramView.setGridColor(gridColor != null && !gridColor.equals("") ? Color.parseColor(gridColor) : Color.BLACK);
        diagramView.setBackgroundColor(backgroundColor != null && !backgroundColor.equals("") ? Color.parseColor(backgroundColor) : App.SUPER_DEFAULT_DIAGRAM_BACKGROUND_COLOR);
        diagramView.setDefaultDrawColor(drawColor != null && !drawColor.equals("") ? Color.parseColor(drawColor) : Color.BLACK);
        diagramView.setDefaultTextColor(textColor != null && !textColor.equals("") ? Color.parseColor(textColor) : Color.BLACK);
        diagramView.setDefaultFillColor(fillColor != null && !fillColor.equals("") ? Color.parseColor(fillColor) : App.SUPER_DEFAULT_OBJECT_FILL_COLOR);

        // The default package is built from its stored text against the shared model, so it may
        // add package objects to the model after createModel has finished.
        if (diagramViewType.getDefaultPackageName() != null && !diagramViewType.getDefaultPackageName().equals("")) {
            diagram.setDefaultPackage(ModelUtils.createUmlPackagesFromText(diagramViewType.getDefaultPackageName(), model, false));
        }

        // Zoom is the app's normal zoom times the stored scale, clamped to the app range; a scale
        // of zero or less counts as 1. With a norm of 1, min 0.5 and max 2, a stored scale of 3
        // gives 2, 0.25 gives 0.5, and 0 gives 1.
        float scale = diagramViewType.getScale();
        App app = App.getInstance();
        diagramView.getRenderingContext().setScale(Math.max(app.getZoomMin(), Math.min(app.getZoomNorm() * (scale <= 0 ? 1 : scale), app.getZoomMax())));
        return diagramView;
    }

    /**
     * Runs the full conversion in the order it needs: model first, then diagram views that point
     * into it, then project metadata. Each call builds views into the same model held by this
     * instance.
     */
    public ValriMexProject createProject() {
        this.createModel();
        // The project keeps the UUID stored in the XML, so its identity survives a load.
        UUID uuid = UUID.fromString(this.projectType.getUuid());
        ValriMexProject project = new ValriMexProject(model, uuid);

        // A project without a diagram section loads with its model and no diagram views.
        DiagramViewsType dvt = this.projectType.getDiagramViewsType();
        if (dvt != null && dvt.getDiagramViewTypes() != null) {
            for (DiagramViewType diagramViewType : dvt.getDiagramViewTypes()) {
                ValriMexDiagramView view = createDiagramView(diagramViewType);
                project.addDiagramView(view);
            }
        }

        // Metadata is copied after the diagrams are added, so the stored active diagram name is
        // set once all diagram views exist.
        this.fillProjectData(project);
        // Both flags are cleared last, after all objects, views and packages have been added, so
        // the loaded project starts out as saved.
        project.setUnsaved(false);
        project.getModel().setUnsaved(false);
        return project;
    }
}
