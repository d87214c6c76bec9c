/*
 * Holds all model elements of a project in one mixed list and maps that list to and from XML with
 * Simple XML. A single union of inline lists lets every element and connector kind appear as a
 * direct child of the model element, in any order, while Java code sees one List of
 * ModelObjectType. When reading, each child's element name picks the class to create. When
 * writing, each object's class picks its element name, and the list order is the order in the
 * document.
 */
package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * This root name is used when a ModelType is read or written as a document on its own. ProjectType
 * embeds it through a field whose element is also named model, so both ways give the same tag.
 */
@Root(name = "model")
public class ModelType {
    /**
     * Each ElementList maps one entry name to one class, and inline means no wrapper element per
     * kind, so entries of different kinds can be mixed. Entry names are XML names and do not
     * always follow the class name: extends maps to ExtendType, object to ObjectInstanceType and
     * datastore to DataStoreType. Renaming an entry stops files saved under the old name from
     * being read. A new model element class needs its own entry here, or its objects cannot be
     * matched to an element name when written. Every entry is optional, so a model that lacks some
     * kinds still reads.
     */
    @ElementListUnion(
        value = {
            @ElementList(entry = "class", inline = true, required = false, type = ClassType.class),
            @ElementList(entry = "interface", inline = true, required = false, type = InterfaceType.class),
            @ElementList(entry = "package", inline = true, required = false, type = PackageType.class),
            @ElementList(entry = "note", inline = true, required = false, type = NoteType.class),
            @ElementList(entry = "actor", inline = true, required = false, type = ActorType.class ),
            @ElementList(entry = "useCase", inline = true, required = false, type = UseCaseType.class ),
            @ElementList(entry = "boundary", inline = true, required = false, type = BoundaryType.class ),
            @ElementList(entry = "object", inline = true, required = false, type = ObjectInstanceType.class ),
            @ElementList(entry = "component", inline = true, required = false, type = ComponentType.class ),
            @ElementList(entry = "node", inline = true, required = false, type = NodeType.class ),
            @ElementList(entry = "device", inline = true, required = false, type = DeviceType.class ),
            @ElementList(entry = "executionEnvironment", inline = true, required = false, type = ExecutionEnvironmentType.class ),
            @ElementList(entry = "artifact", inline = true, required = false, type = ArtifactType.class ),
            @ElementList(entry = "requirement", inline = true, required = false, type = RequirementType.class ),
            @ElementList(entry = "feature", inline = true, required = false, type = FeatureType.class ),
            @ElementList(entry = "risk", inline = true, required = false, type = RiskType.class ),
            @ElementList(entry = "activity", inline = true, required = false, type = ActivityType.class ),
            @ElementList(entry = "action", inline = true, required = false, type = ActionType.class ),
            @ElementList(entry = "decision", inline = true, required = false, type = DecisionType.class ),
            @ElementList(entry = "startNode", inline = true, required = false, type = StartNodeType.class ),
            @ElementList(entry = "syncNode", inline = true, required = false, type = SyncNodeType.class ),
            @ElementList(entry = "finalNode", inline = true, required = false, type = FinalNodeType.class ),
            @ElementList(entry = "flowFinalNode", inline = true, required = false, type = FlowFinalNodeType.class ),
            @ElementList(entry = "forkJoin", inline = true, required = false, type = ForkJoinType.class ),
            @ElementList(entry = "datastore", inline = true, required = false, type = DataStoreType.class ),
            @ElementList(entry = "region", inline = true, required = false, type = RegionType.class ),
            @ElementList(entry = "send", inline = true, required = false, type = SendType.class ),
            @ElementList(entry = "receive", inline = true, required = false, type = ReceiveType.class ),

            
            @ElementList(entry = "datatype", inline = true, required = false, type = DataTypeType.class),
            @ElementList(entry = "enumeration", inline = true, required = false, type = EnumerationType.class),

            @ElementList(entry = "archiProcessFunction", inline = true, required = false, type = ArchiProcessFunctionType.class),
            @ElementList(entry = "archiProcess", inline = true, required = false, type = ArchiProcessType.class),
            @ElementList(entry = "archiFunction", inline = true, required = false, type = ArchiFunctionType.class),
            @ElementList(entry = "archiActivity", inline = true, required = false, type = ArchiActivityType.class),
            @ElementList(entry = "archiService", inline = true, required = false, type = ArchiServiceType.class),
            @ElementList(entry = "archiEvent", inline = true, required = false, type = ArchiEventType.class),
            @ElementList(entry = "archiInteraction", inline = true, required = false, type = ArchiInteractionType.class),
            @ElementList(entry = "archiSystemSoftware", inline = true, required = false, type = ArchiSystemSoftwareType.class),
            @ElementList(entry = "archiActor", inline = true, required = false, type = ArchiActorType.class),
            @ElementList(entry = "archiRole", inline = true, required = false, type = ArchiRoleType.class),
            @ElementList(entry = "archiComponent", inline = true, required = false, type = ArchiComponentType.class),
            @ElementList(entry = "archiCollaboration", inline = true, required = false, type = ArchiCollaborationType.class),
            @ElementList(entry = "archiInterface", inline = true, required = false, type = ArchiInterfaceType.class),
            @ElementList(entry = "archiNode", inline = true, required = false, type = ArchiNodeType.class),
            @ElementList(entry = "archiDevice", inline = true, required = false, type = ArchiDeviceType.class),
            @ElementList(entry = "archiNetwork", inline = true, required = false, type = ArchiNetworkType.class),
            @ElementList(entry = "archiCommunicationPath", inline = true, required = false, type = ArchiCommunicationPathType.class),
            @ElementList(entry = "archiMeaning", inline = true, required = false, type = ArchiMeaningType.class),
            @ElementList(entry = "archiValue", inline = true, required = false, type = ArchiValueType.class),
            @ElementList(entry = "archiProduct", inline = true, required = false, type = ArchiProductType.class),
            @ElementList(entry = "archiObject", inline = true, required = false, type = ArchiObjectType.class),
            @ElementList(entry = "archiRepresentation", inline = true, required = false, type = ArchiRepresentationType.class),
            @ElementList(entry = "archiArtifact", inline = true, required = false, type = ArchiArtifactType.class),
            @ElementList(entry = "archiContract", inline = true, required = false, type = ArchiContractType.class),
            @ElementList(entry = "archiGroup", inline = true, required = false, type = ArchiGroupType.class),
            @ElementList(entry = "archiJunction", inline = true, required = false, type = ArchiJunctionType.class),

            @ElementList(entry = "noteConnector", inline = true, required = false, type = NoteConnectorType.class),
            @ElementList(entry = "aggregation", inline = true, required = false, type = AggregationType.class),
            @ElementList(entry = "association", inline = true, required = false, type = AssociationType.class),
            @ElementList(entry = "dirAssociation", inline = true, required = false, type = DirAssociationType.class),
            @ElementList(entry = "composition", inline = true, required = false, type = CompositionType.class),
            @ElementList(entry = "dependency", inline = true, required = false, type = DependencyType.class),
            @ElementList(entry = "generalization", inline = true, required = false, type = GeneralizationType.class),
            @ElementList(entry = "implementation", inline = true, required = false, type = ImplementationType.class),
            @ElementList(entry = "usage", inline = true, required = false, type = UsageType.class),
            
            @ElementList(entry = "include", inline = true, required = false, type = IncludeType.class ),
            @ElementList(entry = "extends", inline = true, required = false, type = ExtendType.class ),
            @ElementList(entry = "contain", inline = true, required = false, type = ContainType.class ),
            @ElementList(entry = "abstraction", inline = true, required = false, type = AbstractionType.class ),            
            @ElementList(entry = "assembly", inline = true, required = false, type = AssemblyType.class ),

            @ElementList(entry = "import", inline = true, required = false, type = ImportType.class ),

            @ElementList(entry = "controlFlow", inline = true, required = false, type = ControlFlowType.class)
        }
    )
    private List<ModelObjectType> modelObjectTypes;    

    /**
     * Returns the field itself, not a copy, so adding or removing through the result changes what
     * will be saved. The field has no initializer, so on a ModelType created with new this returns
     * null until setModelObjects runs or Simple XML fills it. All kinds share this one list, so a
     * caller that wants one kind must check each element's concrete class.
     */
    public List<ModelObjectType> getModelObjects() {
    	return modelObjectTypes;
    }
    
    /**
     * Replaces the whole list by reference, so later changes to the passed list show up here. Each
     * element needs a class with an entry in the union above, or it has no element name to be
     * written under.
     */
    public void setModelObjects(List<ModelObjectType> modelObjects) {
    	this.modelObjectTypes = modelObjects;
    }

}
