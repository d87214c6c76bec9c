package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

/**
 * Base for all connectors. The ends are stored by the UUIDs of the objects they join.
 */
public class ConnectorType
    extends UmlObjectType
{

    /**
     * sourceUuid and targetUuid are required. Both must be non-null to write and present to read.
     */
    @Element
    private String sourceUuid;

    @Element
    private String targetUuid;

    // Multiplicities and end texts are optional and stay null when absent.
    @Element(required = false)
    private MultiplicityEnumType sourceMultiplicity;

    @Element(required = false)
    private MultiplicityEnumType targetMultiplicity;

    @Element(required = false)
    private String sourceText;

    @Element(required = false)
    private String targetText;

    public String getSourceUuid() {
        return sourceUuid;
    }

    public void setSourceUuid(String value) {
        this.sourceUuid = value;
    }

    public String getTargetUuid() {
        return targetUuid;
    }

    public void setTargetUuid(String value) {
        this.targetUuid = value;
    }

    public MultiplicityEnumType getSourceMultiplicity() {
        return sourceMultiplicity;
    }

    public void setSourceMultiplicity(MultiplicityEnumType value) {
        this.sourceMultiplicity = value;
    }

    public MultiplicityEnumType getTargetMultiplicity() {
        return targetMultiplicity;
    }

    public void setTargetMultiplicity(MultiplicityEnumType value) {
        this.targetMultiplicity = value;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String value) {
        this.sourceText = value;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String value) {
        this.targetText = value;
    }
}
