/*
 * Turns an in-memory project into a tree of XML binding objects, ready to be written out.
 * createProjectType is the entry point: it copies the project's metadata, builds the model
 * section, then builds the diagram-views section. For the model, each UmlObject goes to
 * createModelObjectType, which picks an XML class by runtime type and then runs the fill methods
 * that fit that class. For the diagrams, each view becomes a view type holding its geometry,
 * colours and connector joints. While the model is built, getTypeUuid records which objects refer
 * to each type or package UUID in lastTypeReferences, which callers read afterwards through
 * getLastTypeReferences.
 */
package com.valrimex.project;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.diagram.ArchiMateDiagram;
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
import com.valrimex.model.UmlNoConnector;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObject;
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
import com.valrimex.model.UmlYesConnector;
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
import com.valrimex.project.xmlmodel.ModelType;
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
import com.valrimex.project.xmlmodel.ViewsType;
import com.valrimex.project.xmlmodel.VisibilityEnumType;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.diagram.Diagram;
import com.syrolia.diagram.DiagramView;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ModelToXml {

    /**
     * Maps a referenced type or package UUID to the UUIDs of the objects that refer to it, each
     * owner listed once, in the order first met. Nothing in this class clears it, so building
     * several projects with one instance adds all their references to the same map.
     */
    private Map<UUID, List<UUID>> lastTypeReferences = new HashMap<>();

    /**
     * Returns the live map itself, so it reflects every getTypeUuid call made so far on this
     * instance.
     */
    public Map<UUID, List<UUID>> getLastTypeReferences() {
        return lastTypeReferences;
    }

    /**
     * Records a reference and returns the referenced UUID as a string. Tracing it: an attribute of
     * class A typed T gives T -> [A]; a method of A returning T leaves it as [A], because
     * duplicates are skipped; a field of class B typed T makes it [A, B]. A null typeUuid fails on
     * containsKey's hash lookup or on toString.
     */
    private final String getTypeUuid(UUID typeUuid, UUID lastTypeUsedModelObjectUuid) {

        // The first reference to a type creates its owner list, so later calls can append to it
        // without a null check.
        if(!lastTypeReferences.containsKey(typeUuid)) {
            List<UUID> ownerUuids = new ArrayList<>();
            ownerUuids.add(lastTypeUsedModelObjectUuid);
            lastTypeReferences.put(typeUuid, ownerUuids);
        } else if(!lastTypeReferences.get(typeUuid).contains(lastTypeUsedModelObjectUuid)) {
            lastTypeReferences.get(typeUuid).add(lastTypeUsedModelObjectUuid);
        }

        // Only the string form goes into the XML; the UUID object stays a key in the map.
        return typeUuid.toString();
    }

    /**
     * Builds the root XML element. The model section is built before the diagram views, so by the
     * time this returns lastTypeReferences holds every reference found in the model. A null
     * project, UUID, or created or updated date fails here with an exception rather than leaving a
     * partial result.
     */
    public ProjectType createProjectType(ValriMexProject project)
    {
        ProjectType p = new ProjectType();
        p.setUuid(project.getUuid().toString());
        p.setName(project.getName());
        p.setDescription(project.getDescription());

        p.setActiveDiagramName(project.getActiveDiagramName());
        p.setAuthorName(project.getAuthorName());
        p.setAuthorOrganization(project.getAuthorOrganization());
        p.setAuthorContactInfo(project.getAuthorContactInfo());

        // The version written is the constant 1 for every project, whatever the project holds.
        p.setVersion(1);

        GregorianCalendar gcCreated = new GregorianCalendar();
        gcCreated.setTime(project.getCreated());

        GregorianCalendar gcUpdated = new GregorianCalendar();
        gcUpdated.setTime(project.getUpdated());

        // Any exception from setting the dates is rethrown unchecked, so callers need not declare
        // it but still get the failure.
        try {
            p.setCreated(project.getCreated());
            p.setUpdated(project.getUpdated());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // The project's custom colours pass through OtherUtils.transformList before they are
        // stored on the XML object.
        p.setCustomColors(OtherUtils.transformList(project.getCustomColors()));
        // createModelType is called here with the project, and walks its model objects in the
        // model's own list order.
        p.setModelType(createModelType(project));
        p.setDiagramViewsType(createDiagramViewsType(project));

        return p;
    }

    /**
     * Maps a model object to a new, empty XML object of the matching kind; the fill methods set
     * its data later. Connectable element types are tested first, then connector types. Any other
     * class ends in an IllegalArgumentException that names its simple class name.
     */
    public ModelObjectType createModelObjectInstance(UmlObject umlObject) {

        UmlObjectType type = null;

        // The first matching branch wins. If an object is an instance of several listed types, it
        // gets the XML type of the earliest, so a more specific check placed after a more general
        // one would never be reached.
        if (umlObject instanceof UmlClassConnectable) {
            type = new ClassType();
        } else if (umlObject instanceof UmlInterfaceConnectable) {
            type = new InterfaceType();
        } else if (umlObject instanceof UmlPackageConnectable) {
            type = new PackageType();
        } else if (umlObject instanceof UmlNoteConnectable) {
            type = new NoteType();
        } else if (umlObject instanceof UmlActorConnectable) {
            type = new ActorType();
        } else if (umlObject instanceof UmlUseCaseConnectable) {
            type = new UseCaseType();
        } else if (umlObject instanceof UmlBoundaryConnectable) {
            type = new BoundaryType();
        } else if (umlObject.getClass().equals(UmlObjectInstanceConnectable.class)) {
            type = new ObjectInstanceType();
        } else if (umlObject instanceof UmlComponentConnectable) {
            type = new ComponentType();
        } else if (umlObject instanceof UmlNodeConnectable) {
            type = new NodeType();
        } else if (umlObject instanceof UmlDeviceConnectable) {
            type = new DeviceType();
        } else if (umlObject instanceof UmlExecutionEnvironmentConnectable) {
            type = new ExecutionEnvironmentType();
        } else if (umlObject instanceof UmlArtifactConnectable) {
            type = new ArtifactType();
        } else if (umlObject.getClass().equals(UmlRequirementConnectable.class)) {
            // matches the exact class only, not subclasses
            type = new RequirementType();
        } else if (umlObject instanceof UmlFeatureConnectable) {
            type = new FeatureType();
        } else if (umlObject instanceof UmlRiskConnectable) {
            type = new RiskType();
        } else if(umlObject instanceof UmlActivityConnectable) {
            type = new ActivityType();
        } else if(umlObject instanceof UmlActionConnectable) {
            type = new ActionType();
        } else if(umlObject instanceof UmlDecisionConnectable) {
            type = new DecisionType();
        } else if(umlObject instanceof UmlActivityStartConnectable) {
            type = new StartNodeType();
        } else if(umlObject instanceof UmlSyncConnectable) {
            type = new SyncNodeType();
        } else if(umlObject instanceof UmlActivityFinalConnectable) {
            type = new FinalNodeType();
        } else if(umlObject instanceof UmlFlowFinalConnectable) {
            type = new FlowFinalNodeType();
        } else if(umlObject instanceof UmlRegionConnectable) {
            type = new RegionType();
        } else if(umlObject instanceof UmlDataStoreConnectable) {
            type = new DataStoreType();
        } else if(umlObject instanceof UmlSendConnectable) {
            type = new SendType();
        } else if(umlObject instanceof UmlReceiveConnectable) {
            type = new ReceiveType();
        } else if(umlObject instanceof UmlForkJoinConnectable) {
            type = new ForkJoinType();
        } else if(umlObject instanceof UmlDataTypeConnectable) {
            type = new DataTypeType();
        } else if(umlObject instanceof UmlEnumerationConnectable) {
            type = new EnumerationType();
        } else if(umlObject instanceof ArchiProcessFunctionConnectable) {
            type = new ArchiProcessFunctionType();
        } else if(umlObject instanceof ArchiProcessConnectable) {
            type = new ArchiProcessType();
        } else if(umlObject instanceof ArchiFunctionConnectable) {
            type = new ArchiFunctionType();
        } else if(umlObject instanceof ArchiActivityConnectable) {
            type = new ArchiActivityType();
        } else if(umlObject instanceof ArchiServiceConnectable) {
            type = new ArchiServiceType();
        } else if(umlObject instanceof ArchiEventConnectable) {
            type = new ArchiEventType();
        } else if(umlObject instanceof ArchiInteractionConnectable) {
            type = new ArchiInteractionType();
        } else if(umlObject instanceof ArchiSystemSoftwareConnectable) {
            type = new ArchiSystemSoftwareType();
        } else if(umlObject instanceof ArchiActorConnectable) {
            type = new ArchiActorType();
        } else if(umlObject instanceof ArchiRoleConnectable) {
            type = new ArchiRoleType();
        } else if(umlObject instanceof ArchiComponentConnectable) {
            type = new ArchiComponentType();
        } else if(umlObject instanceof ArchiCollaborationConnectable) {
            type = new ArchiCollaborationType();
        } else if(umlObject instanceof ArchiInterfaceConnectable) {
            type = new ArchiInterfaceType();
        } else if(umlObject instanceof ArchiNodeConnectable) {
            type = new ArchiNodeType();
        } else if(umlObject instanceof ArchiDeviceConnectable) {
            type = new ArchiDeviceType();
        } else if(umlObject instanceof ArchiNetworkConnectable) {
            type = new ArchiNetworkType();
        } else if(umlObject instanceof ArchiCommunicationPathConnectable) {
            type = new ArchiCommunicationPathType();
        } else if(umlObject instanceof ArchiMeaningConnectable) {
            type = new ArchiMeaningType();
        } else if(umlObject instanceof ArchiValueConnectable) {
            type = new ArchiValueType();
        } else if(umlObject instanceof ArchiProductConnectable) {
            type = new ArchiProductType();
        } else if(umlObject instanceof ArchiObjectConnectable) {
            type = new ArchiObjectType();
        } else if(umlObject instanceof ArchiRepresentationConnectable) {
            type = new ArchiRepresentationType();
        } else if(umlObject instanceof ArchiArtifactConnectable) {
            type = new ArchiArtifactType();
        } else if(umlObject instanceof ArchiContractConnectable) {
            type = new ArchiContractType();
        } else if(umlObject instanceof ArchiGroupConnectable) {
            type = new ArchiGroupType();
        } else if(umlObject instanceof ArchiJunctionConnectable) {
            type = new ArchiJunctionType();
        }
        //connectors
        else if (umlObject instanceof UmlNoteConnector) {
            type = new NoteConnectorType();
        } else if (umlObject instanceof UmlAggregationConnector) {
            type = new AggregationType();
        } else if (umlObject instanceof UmlAssociationConnector) {
            type = new AssociationType();
        } else if (umlObject instanceof UmlDirectedAssociationConnector) {
            type = new DirAssociationType();
        } else if (umlObject instanceof UmlCompositionConnector) {
            type = new CompositionType();
        } else if (umlObject instanceof UmlGeneralizationConnector) {
            type = new GeneralizationType();
        } else if (umlObject instanceof UmlImplementationConnector) {
            type = new ImplementationType();
        } else if (umlObject instanceof UmlUsageConnector) {
            type = new UsageType();
        } else if (umlObject instanceof UmlUseCaseIncludeConnector) {
            type = new IncludeType();
        } else if (umlObject instanceof UmlUseCaseExtendConnector) {
            type = new ExtendType();
        } else if(umlObject instanceof UmlContainmentConnector) {
            type = new ContainType();
        } else if (umlObject instanceof UmlAbstractionConnector) {
            type = new AbstractionType();
        } else if(umlObject instanceof UmlImportConnector) {
            type = new ImportType();
        } else if(umlObject instanceof UmlAssemblyConnector) {
            type = new AssemblyType();
        } else if(umlObject instanceof UmlControlFlowConnector || umlObject instanceof UmlYesConnector ||
                umlObject instanceof UmlNoConnector)
        {
            type = new ControlFlowType();
        }
        else if(umlObject instanceof UmlDependencyConnector)
        {
            type = new DependencyType();
        }
        else {
            // Reaching here means no branch matched, and nothing is returned. Adding a new model
            // class needs a branch above, or saving any project that holds one fails.
            throw new IllegalArgumentException("Unsupported UML object '" + umlObject.getClass().getSimpleName() + "'");
        }

        return type;
    }

    /**
     * Copies the fields common to every model object: UUID as a string, name, description and
     * version. If either argument is null it does nothing and throws nothing. A non-null object
     * with a null UUID fails on toString.
     */
    public void fillBaseData(ModelObject modelObject, ModelObjectType modelObjectType) {
        if(modelObject != null && modelObjectType != null) {
            modelObjectType.setUuid(modelObject.getUuid().toString());
            modelObjectType.setName(modelObject.getName());
            modelObjectType.setDescription(modelObject.getDescription());
            modelObjectType.setVersion(modelObject.getVersion());
        }
    }

    /**
     * Adds UML-level data on top of fillBaseData. The stereotypes are copied one by one into a
     * fresh list. When the holder is null, the stereotype list stays unset rather than empty.
     */
    public void fillUmlData(UmlObject modelObject, UmlObjectType modelObjectType) {
        if(modelObject != null && modelObjectType != null) {
            if(modelObject.getStereotypesHolder() != null) {
                List<String> stereotypes = new ArrayList<>();

                for(String stereotype : modelObject.getStereotypesHolder().getItems()) {
                    stereotypes.add(stereotype);
                }

                modelObjectType.setStereotype(stereotypes);
            }

            // The package reference goes through getTypeUuid with the object's own UUID as owner,
            // so packages appear in lastTypeReferences too. For an attribute, method or parameter,
            // the owner recorded is the member itself, not its containing class.
            if(modelObject.getPackage() != null) {
                modelObjectType.setPackageUuid(getTypeUuid(modelObject.getPackage().getUuid(), modelObject.getUuid()));
            }

            // These three flags are set whenever both arguments are non-null, whatever the
            // object's kind.
            modelObjectType.setGeneric(modelObject.isGeneric());
            modelObjectType.setAbstract(modelObject.isAbstract());
            modelObjectType.setFinal(modelObject.isFinal());
        }
    }

    /**
     * Copies use-case-only data. The extension points go into a new list, left unset when their
     * holder is null. Requirements, constraints and scenarios are passed through exactly as the
     * model returns them.
     */
    public void fillUseCaseData(UmlUseCaseConnectable modelObject, UseCaseType modelObjectType) {
        if(modelObject != null && modelObjectType != null) {
            if(modelObject.getExtensionPointsHolder() != null) {
                List<String> extensionPoints = new ArrayList<>();

                for(String extensionPoint : modelObject.getExtensionPointsHolder().getItems()) {
                    extensionPoints.add(extensionPoint);
                }

                modelObjectType.setExtensionPoints(extensionPoints);
            }

            modelObjectType.setRequirements(modelObject.getRequirements());
            modelObjectType.setConstraints(modelObject.getConstraints());
            modelObjectType.setScenarios(modelObject.getScenarios());
        }
    }

    /**
     * Converts the model visibility to the XML enum with a one-to-one switch. A null
     * visibilityEnum throws NullPointerException at the switch, before the default branch is
     * reached.
     */
    public VisibilityEnumType createVisibilityEnumType(VisibilityEnum visibilityEnum) {

        VisibilityEnumType type;

        switch (visibilityEnum)
        {
            case PUBLIC:
                type = VisibilityEnumType.PUBLIC;
                break;
            case PROTECTED:
                type = VisibilityEnumType.PROTECTED;
                break;
            case PRIVATE:
                type = VisibilityEnumType.PRIVATE;
                break;
            // Only a constant added to VisibilityEnum but missing from this switch reaches this
            // branch.
            default:
                throw new IllegalArgumentException("Unsupported visibility '" + visibilityEnum.toString() + "'");
        }

        return type;
    }

    /**
     * Builds an attribute from shared base data, UML data, then attribute-specific fields.
     * lastTypeUsedModelObjectUuid is recorded as the owner of the attribute's type. The
     * attribute's type and visibility must be non-null, or this throws.
     */
    public AttributeType createAttributeType(UmlAttribute umlAttribute, UUID lastTypeUsedModelObjectUuid)
    {
        AttributeType attributeType = new AttributeType();
        fillBaseData(umlAttribute, attributeType);
        fillUmlData(umlAttribute, attributeType);

        // The type reference is recorded against the containing object passed in, not the
        // attribute's own UUID. This differs from the package reference made inside fillUmlData.
        attributeType.setTypeUuid(getTypeUuid(umlAttribute.getType().getUuid(), lastTypeUsedModelObjectUuid));
        attributeType.setVisibility(createVisibilityEnumType(umlAttribute.getVisibility()));
        attributeType.setInitialValue(umlAttribute.getInitialValue());

        // Final is set again here after fillUmlData has already set it from the same umlAttribute;
        // this line's value is the one that stays.
        attributeType.setFinal(umlAttribute.isFinal());
        attributeType.setStatic(umlAttribute.isStatic());

        return attributeType;
    }

    /**
     * Appends one AttributeType per source item, in index order, to a list the caller supplies. A
     * null source or target list makes it do nothing. Items already in toAttributes are kept.
     */
    public void fillAttributes(UmlObjectListHolder<UmlAttribute> fromAttributes, List<AttributeType> toAttributes,
                               UUID lastTypeUsedModelObjectUuid)
    {
        if(fromAttributes != null && toAttributes != null) {
            for(int i = 0; i < fromAttributes.getItemCount(); i++) {
                UmlAttribute item = fromAttributes.getItem(i);
                toAttributes.add(createAttributeType(item, lastTypeUsedModelObjectUuid));
            }
        }
    }

    /**
     * Builds a parameter like an attribute but with no visibility or initial value. The
     * parameter's type must be non-null, and its reference is recorded against
     * lastTypeUsedModelObjectUuid.
     */
    public ParameterType createParameterType(UmlMethodParameter umlMethodParameter, UUID lastTypeUsedModelObjectUuid)
    {
        ParameterType parameterType = new ParameterType();
        fillBaseData(umlMethodParameter, parameterType);
        fillUmlData(umlMethodParameter, parameterType);

        parameterType.setFinal(umlMethodParameter.isFinal());
        parameterType.setTypeUuid(getTypeUuid(umlMethodParameter.getType().getUuid(), lastTypeUsedModelObjectUuid));

        return parameterType;
    }

    /**
     * Appends converted parameters in index order, so the saved order matches the method
     * signature. It is skipped entirely when either list is null.
     */
    public void fillParameters(UmlObjectListHolder<UmlMethodParameter> fromParams, List<ParameterType> toParams,
                               UUID lastTypeUsedModelObjectUuid)
    {
        if(fromParams != null && toParams != null) {
            for(int i = 0; i < fromParams.getItemCount(); i++) {
                UmlMethodParameter item = fromParams.getItem(i);
                toParams.add(createParameterType(item, lastTypeUsedModelObjectUuid));
            }
        }
    }

    /**
     * Builds a method from base and UML data, an optional return type, visibility, flags and
     * parameters. Every type reference found inside, return type and each parameter type, is
     * recorded against lastTypeUsedModelObjectUuid.
     */
    public MethodType createMethodType(UmlMethod umlMethod, UUID lastTypeUsedModelObjectUuid)
    {
        MethodType methodType = new MethodType();
        fillBaseData(umlMethod, methodType);
        fillUmlData(umlMethod, methodType);

        // A null return type leaves returnTypeUuid unset and records no reference; this is the
        // only type reference in these builders allowed to be absent.
        if(umlMethod.getReturnType() != null) {
            methodType.setReturnTypeUuid(getTypeUuid(umlMethod.getReturnType().getUuid(), lastTypeUsedModelObjectUuid));
        }

        methodType.setVisibility(createVisibilityEnumType(umlMethod.getVisibility()));

        // Final and abstract were already set by fillUmlData from the same object; setting them
        // here leaves this step's values in place.
        methodType.setFinal(umlMethod.isFinal());
        methodType.setStatic(umlMethod.isStatic());
        methodType.setAbstract(umlMethod.isAbstract());

        // The list must exist before filling: fillParameters does nothing when the target list is
        // null, so without this line no parameters would be saved.
        methodType.setParameters(new ArrayList<ParameterType>());
        fillParameters(umlMethod.getParametersHolder(), methodType.getParameters(), lastTypeUsedModelObjectUuid);

        return methodType;
    }

    /**
     * Appends one MethodType per source method in index order, and does nothing if either list is
     * null.
     */
    public void fillMethods(UmlObjectListHolder<UmlMethod> fromMethods, List<MethodType> toMethods,
                            UUID lastTypeUsedModelObjectUuid)
    {
        if(fromMethods != null && toMethods != null) {
            for(int i = 0; i < fromMethods.getItemCount(); i++) {
                UmlMethod item = fromMethods.getItem(i);
                toMethods.add(createMethodType(item, lastTypeUsedModelObjectUuid));
            }
        }
    }

    /**
     * Fills the attribute and method lists of a class-like XML object. Both lists are replaced
     * with new empty ones first, so calling this twice does not duplicate entries.
     */
    public void fillAttrAndMethodData(AbstractAttributesAndMethodsContainer modelObject,
                                      AttrAndMethodHolderType modelObjectType)
    {

        if(modelObject != null && modelObjectType != null) {
            modelObjectType.setAttributes(new ArrayList<AttributeType>());
            modelObjectType.setMethods(new ArrayList<MethodType>());

            // The container's own UUID is passed down as owner, so every attribute, return and
            // parameter type ends up recorded against the class rather than the member.
            fillAttributes(modelObject.getAttributesHolder(),
                    modelObjectType.getAttributes(),
                    modelObject.getUuid());

            fillMethods(modelObject.getMethodsHolder(),
                    modelObjectType.getMethods(),
                    modelObject.getUuid());
        }
    }

    /**
     * Stores the UUID of the instance's classifier when one is set. Unlike the other type
     * references, this one goes straight through toString and is not recorded in
     * lastTypeReferences.
     */
    public void fillObjectInstanceData(UmlObjectInstanceConnectable modelObject,
                                       ObjectInstanceType modelObjectType)
    {
        if(modelObject != null && modelObjectType != null) {
            if(modelObject.getType() != null) {
                modelObjectType.setTypeUuid(modelObject.getType().getUuid().toString());
            }
        }
    }

    /**
     * Converts multiplicity between two enums whose names differ, so the mapping is by meaning. A
     * null argument throws NullPointerException at the switch.
     */
    public MultiplicityEnumType createMultiplicityEnumType(MultiplicityEnum multiplicityEnum) {

        MultiplicityEnumType type;

        switch (multiplicityEnum) {
            case UNSPECIFIED:
                type = MultiplicityEnumType.UNSPECIFIED;
                break;
            // ONE becomes REQUIRED and ZERO_OR_ONE becomes OPTIONAL; the other four keep names
            // that differ only in wording, such as ZERO_OR_MANY to ZERO_TO_MANY.
            case ONE:
                type = MultiplicityEnumType.REQUIRED;
                break;
            case ZERO_OR_ONE:
                type = MultiplicityEnumType.OPTIONAL;
                break;
            case MANY:
                type = MultiplicityEnumType.MANY;
                break;
            case ZERO_OR_MANY:
                type = MultiplicityEnumType.ZERO_TO_MANY;
                break;
            case ONE_OR_MANY:
                type = MultiplicityEnumType.ONE_TO_MANY;
                break;
            default:
                throw new IllegalArgumentException("Unsupported multiplicity '" + multiplicityEnum.toString() + "'");
        }

        return type;
    }

    /**
     * Writes a connector's ends, multiplicities and end labels. Source and target are dereferenced
     * directly, so a connector with either end missing throws NullPointerException.
     */
    public void fillConnectorData(UmlConnector modelObject, ConnectorType modelObjectType) {
        if(modelObject != null && modelObjectType != null) {
            modelObjectType.setSourceUuid(modelObject.getSource().getUuid().toString());
            modelObjectType.setTargetUuid(modelObject.getTarget().getUuid().toString());
            // A null multiplicity leaves the XML field unset instead of mapping it to UNSPECIFIED.
            if(modelObject.getSourceMultiplicity() != null) {
                modelObjectType.setSourceMultiplicity(createMultiplicityEnumType(modelObject.getSourceMultiplicity()));
            }
            if(modelObject.getTargetMultiplicity() != null) {
                modelObjectType.setTargetMultiplicity(createMultiplicityEnumType(modelObject.getTargetMultiplicity()));
            }
            // End texts are copied whether or not they are null.
            modelObjectType.setSourceText(modelObject.getSourceText());
            modelObjectType.setTargetText(modelObject.getTargetText());
        }
    }

    /**
     * Creates the right XML object, then runs each fill step whose XML type matches, in a fixed
     * order. The casts of umlObject rely on createModelObjectInstance pairing XML types with model
     * classes; for example, any model object mapped to an AttrAndMethodHolderType must be an
     * AbstractAttributesAndMethodsContainer, or a ClassCastException follows.
     */
    public ModelObjectType createModelObjectType(UmlObject umlObject) {

        // This throws IllegalArgumentException for unsupported classes, so none of the fill steps
        // below run for them.
        ModelObjectType modelObjectType = createModelObjectInstance(umlObject);

        if(modelObjectType instanceof ModelObjectType) {
            fillBaseData(umlObject, modelObjectType);
        }

        if(modelObjectType instanceof UmlObjectType) {
            fillUmlData(umlObject, (UmlObjectType) modelObjectType);
        }

        // Type references for attributes and methods are collected during this step, so after it
        // lastTypeReferences includes this object's members.
        if(modelObjectType instanceof AttrAndMethodHolderType) {
            fillAttrAndMethodData((AbstractAttributesAndMethodsContainer)umlObject, (AttrAndMethodHolderType) modelObjectType);
        }

        if(modelObjectType instanceof ObjectInstanceType) {
            fillObjectInstanceData((UmlObjectInstanceConnectable)umlObject, (ObjectInstanceType) modelObjectType);
        }

        if(modelObjectType instanceof UseCaseType) {
            fillUseCaseData((UmlUseCaseConnectable)umlObject, (UseCaseType) modelObjectType);
        }

        // Connector data is filled only for XML types that extend ConnectorType; element types
        // skip it.
        if(modelObjectType instanceof ConnectorType) {
            fillConnectorData((UmlConnector) umlObject, (ConnectorType) modelObjectType);
        }

        // Fork/join nodes also carry an orientation, written as the enum's toString form.
        if(modelObjectType instanceof ForkJoinType)
        {
            fillForkJoinData((UmlForkJoinConnectable)umlObject, (ForkJoinType) modelObjectType);
        }

        return modelObjectType;
    }

    /**
     * Stores the orientation as text. A null orientation on a non-null node throws
     * NullPointerException.
     */
    private void fillForkJoinData(UmlForkJoinConnectable umlObject, ForkJoinType modelObjectType)
    {
        if(umlObject != null && modelObjectType != null) {
            modelObjectType.setOrientation(umlObject.getOrientation().toString());
        }
    }

    /**
     * Converts every object in the project's model, keeping the model's list order. The first
     * unsupported object throws and aborts the whole conversion, so no partial ModelType is
     * returned.
     */
    public ModelType createModelType(Project project) {

        ModelType modelType = new ModelType();

        List<ModelObjectType> modelObjectTypes = new ArrayList<>();

        Model model = project.getModel();

        List<UmlObject> umlObjects = model.getModelObjects();

        // Each element goes through the full createModelObjectType path, so type references build
        // up as the loop goes.
        for(UmlObject umlObject : umlObjects) {
            modelObjectTypes.add(createModelObjectType(umlObject));
        }

        modelType.setModelObjects(modelObjectTypes);

        return modelType;
    }

    /**
     * Maps a diagram's runtime class to the XML diagram enum; the first matching instanceof wins.
     * Any other diagram class throws IllegalArgumentException.
     */
    public DiagramTypeEnumType getDiagramTypeEnum(Diagram diagram) {

        DiagramTypeEnumType type;

        if (diagram instanceof UmlClassDiagram) {
            type = DiagramTypeEnumType.CLASS;
        } else if(diagram instanceof UmlUseCaseDiagram) {
            type = DiagramTypeEnumType.USECASE;
        } else if(diagram instanceof UmlComponentDiagram) {
            type = DiagramTypeEnumType.COMPONENT;
        } else if(diagram instanceof UmlDeploymentDiagram) {
            type = DiagramTypeEnumType.DEPLOYMENT;
        } else if(diagram instanceof UmlRequirementsDiagram) {
            type = DiagramTypeEnumType.REQUIREMENTS;
        } else if(diagram instanceof UmlActivityDiagram) {
            type = DiagramTypeEnumType.ACTIVITY;
        } else if(diagram instanceof ArchiMateDiagram) {
            type = DiagramTypeEnumType.ARCHIMATE;
        } else if(diagram instanceof UmlFreeFormDiagram) {
            type = DiagramTypeEnumType.FREEFORM;
        } else {
            throw new IllegalArgumentException("Unsupported diagram type '" + diagram.getClass().getSimpleName() + "'");
        }

        return type;
    }

    /**
     * Writes the fields shared by object and connector views: the referenced model object's UUID
     * and the three style colours. Every view passed in must be an AndroidModelObjectView, or the
     * cast throws ClassCastException.
     */
    public void fillViewTypeData(ModelObjectView view, ViewType viewType)
    {
        viewType.setModelObjectUuid(view.getModelObject().getUuid().toString());
        // Colours are stored as the strings AndroidUtils.formatColor returns, not as raw ints.
        viewType.setDrawColor(AndroidUtils.formatColor(((AndroidModelObjectView) view).getViewStyle().getDrawColor()));
        viewType.setTextColor(AndroidUtils.formatColor(((AndroidModelObjectView) view).getViewStyle().getTextColor()));
        viewType.setFillColor(AndroidUtils.formatColor(((AndroidModelObjectView) view).getViewStyle().getFillColor()));
    }

    /**
     * Adds the size, line style and resizable flag that only resizable views carry. The line style
     * is stored by enum name, so renaming a constant changes what gets written.
     */
    private void fillResizableViewTypeData(ValriMexResizableView view, ResizableViewType viewType)
    {
        GeometryRect g = view.getGeometry();

        viewType.setLineStyle(view.getLineStyle().name());

        viewType.setWidth(g.getWidth());
        viewType.setHeight(g.getHeight());
        viewType.setResizable(view.isResizable());
    }

    /**
     * Resizable views become ResizableViewType with their size filled first; other object views
     * become a plain ObjectViewType. Both then get the shared view data and the top-left position
     * from the view's geometry.
     */
    public ObjectViewType createObjectViewType(ObjectView view)
    {
        ObjectViewType objectViewType;

        if(view instanceof ValriMexResizableView)
        {
            objectViewType = new ResizableViewType();
            fillResizableViewTypeData((ValriMexResizableView)view, (ResizableViewType) objectViewType);
        }
        else
        {
            objectViewType = new ObjectViewType();
        }

        // This runs after the subtype-specific fill for both branches, so shared fields are always
        // set whichever type was chosen.
        fillViewTypeData(view, objectViewType);

        objectViewType.setPositionX(view.getGeometry().getX());
        objectViewType.setPositionY(view.getGeometry().getY());

        return objectViewType;
    }

    /**
     * Copies one bend point's coordinates into a new XML joint.
     */
    public JointType createJointType(GeometryPoint joint)
    {
        JointType jointType = new JointType();
        jointType.setX(joint.getX());
        jointType.setY(joint.getY());
        return jointType;
    }

    /**
     * Returns the inner bend points of a connector path as XML joints, in path order. Example: a
     * holder of size 4 gives indices 1 and 2, two joints; a holder of size 2 or less gives an
     * empty list, never null.
     */
    public List<JointType> createJoints(JointsHolder jointsHolder)
    {
        List<JointType> jointTypes = new ArrayList<>();

        // the first and last joints are the connector's end points and are skipped
        if(jointsHolder.size() > 2)
        {
            for(int i = 1; i < jointsHolder.size() - 1; i++)
            {
                GeometryPoint joint = jointsHolder.getJoint(i);
                jointTypes.add(createJointType(joint));
            }
        }

        return jointTypes;
    }

    /**
     * Builds a connector view from the shared view data, its inner joints and its line type stored
     * by enum name.
     */
    public ConnectorViewType createConnectorViewType(ConnectorView view)
    {
        ConnectorViewType connectorViewType = new ConnectorViewType();

        fillViewTypeData(view, connectorViewType);

        connectorViewType.setJoints(createJoints(view.getJointsHolder()));
        connectorViewType.setLineType(view.getLineType().name());

        return connectorViewType;
    }

    /**
     * Dispatches on the view's kind. ObjectView is tested first, so a view that is both is saved
     * as an object view. Any other view class throws IllegalArgumentException.
     */
    public ViewType createViewType(ModelObjectView view) {

        ViewType type;

        if(view instanceof ObjectView) {
            type = createObjectViewType((ObjectView)view);
        } else if(view instanceof ConnectorView) {
            type = createConnectorViewType((ConnectorView)view);
        } else {
            throw new IllegalArgumentException("Unsupported view type '" + view.getClass().getSimpleName() + "'");
        }

        return type;
    }

    /**
     * Converts every view in list order into one ViewsType. An unsupported view throws and stops
     * the whole diagram.
     */
    public ViewsType createViewsType(List<ModelObjectView> views) {
        ViewsType viewsType = new ViewsType();
        List<ViewType> viewTypes = new ArrayList<>();

        for(ModelObjectView view : views) {
            viewTypes.add(createViewType(view));
        }
        viewsType.setViewTypes(viewTypes);
        return viewsType;
    }

    /**
     * Captures one diagram view's full state: name and type, viewport origin, grid and display
     * flags, colours, default style colours, scale, every view and the optional default package.
     * The diagram must be a UmlDiagram for the cast to succeed.
     */
    private DiagramViewType createDiagramViewType(ValriMexDiagramView diagramView)
    {
        DiagramViewType diagramViewType = new DiagramViewType();

        // getDiagramTypeEnum below still dispatches on the concrete class, so a UmlDiagram
        // subclass it does not list throws.
        UmlDiagram diagram = (UmlDiagram) diagramView.getDiagram();
        diagramViewType.setName(diagram.getName());
        diagramViewType.setType(getDiagramTypeEnum(diagram));

        // The viewport origin comes from the rendering context, so it is whatever pan position is
        // current when saving.
        diagramViewType.setViewportPositionX(diagramView.getRenderingContext().getViewportOriginX());
        diagramViewType.setViewportPositionY(diagramView.getRenderingContext().getViewportOriginY());

        diagramViewType.setLocked(diagramView.isLocked());
        diagramViewType.setShowGrid(diagramView.isShowGrid());
        diagramViewType.setSnapToGrid(diagramView.isSnapToGrid());
        diagramViewType.setGridSpacingPixels(diagramView.getGridSpacingPixels());

        diagramViewType.setGridColor(AndroidUtils.formatColor(diagramView.getGridColor()));
        diagramViewType.setBackgroundColor(AndroidUtils.formatColor(diagramView.getBackgroundColor()));

        diagramViewType.setDrawShadows(diagramView.isDrawShadows());
        diagramViewType.setShowPackages(diagramView.isShowPackages());

        // The views are read from the diagram behind this view, not from the view object, via
        // getAllViews.
        diagramViewType.setViewsType(createViewsType(diagramView.getDiagram().getAllViews()));
        diagramViewType.setUsageHits(diagramView.getUsageHits());
        diagramViewType.setShadeObjects(diagramView.isShadeObjects());

        diagramViewType.setDefaultDrawColor(AndroidUtils.formatColor(diagramView.getDefaultDrawColor()));
        diagramViewType.setDefaultTextColor(AndroidUtils.formatColor(diagramView.getDefaultTextColor()));
        diagramViewType.setDefaultFillColor(AndroidUtils.formatColor(diagramView.getDefaultFillColor()));
        // Scale is stored relative to the app's zoom norm. For example, a rendering scale of 3.0
        // with a norm of 1.5 is saved as 2.0, and a scale equal to the norm is saved as 1.0.
        diagramViewType.setScale(diagramView.getRenderingContext().getScale() / App.getInstance().getZoomNorm());

        // The default package is optional; when present, it is saved as the full name from
        // ModelUtils rather than a UUID, so it is not recorded in lastTypeReferences.
        if(diagram.getDefaultPackage() != null)
        {
            diagramViewType.setDefaultPackageName(ModelUtils.getFullPackageName(diagram.getDefaultPackage()));
        }

        return diagramViewType;
    }

    /**
     * Builds one DiagramViewType per diagram view in the order project.getAllDiagramViews returns
     * them.
     */
    private DiagramViewsType createDiagramViewsType(Project project)
    {
        DiagramViewsType diagramViewsType = new DiagramViewsType();
        List<DiagramViewType> diagramViewTypes = new ArrayList<>();

        List<? extends DiagramView> diagramViews = project.getAllDiagramViews();

        for(DiagramView diagramView : diagramViews) {
            // Every diagram view in the project must be a ValriMexDiagramView.
            diagramViewTypes.add(createDiagramViewType((ValriMexDiagramView)diagramView));
        }

        // The list is set even when empty, so a project with no diagrams still gets a non-null,
        // empty list.
        diagramViewsType.setDiagramViewTypes(diagramViewTypes);

        return diagramViewsType;
    }
}
