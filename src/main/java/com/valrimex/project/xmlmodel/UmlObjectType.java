package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Path;

/**
 * Base for model elements that have stereotypes, a package, and generic, abstract and final flags.
 */
public class UmlObjectType extends ModelObjectType {
    
    @Path("stereotypes")
    @ElementListUnion(
        value = {
             @ElementList(entry = "stereotype", inline = true, required = false, type = String.class)
        }
    )
	private List<String> stereotypes;
	
    public List<String> getStereotypes() {
    	return stereotypes;
    }
    
    public void setStereotype(List<String>  values) {
    	stereotypes = values;
    }




	@Element(required = false)
    private String packageUuid; 	

    public String getPackageUuid() {
		return packageUuid;
	}

	public void setPackageUuid(String value) {
		this.packageUuid = value;
	}

	@Element(required = false)
    private boolean generic;
	
    /**
     * whether this type is generic
     * 
     * @return the generic state
     */
	public boolean isGeneric() {
		return generic;
	}
    
    public void setGeneric( boolean generic) {
    	this.generic = generic;
    }

	@Element(name = "abstract", required = false)
	private boolean _abstract;
	
    /**
     * whether this type is abstract
     * 
     * @return the abstract state
     */
	public boolean isAbstract() {
		return _abstract;
	}
	
	
	/**
	 * can not be set to abstract if it is set to final
	 * 
	 * @param state
	 */
	public void setAbstract(boolean state) {
		if (state) {
			if (isFinal()){
				// can't be final and abstract
				setFinal(false);
			}
		}
		
		// The library reads XML straight into the fields, so a loaded file can still have both
		// flags true. Only these setters enforce the rule.
		this._abstract = state;
	}	
	
	@Element(name = "final", required = false)
	private boolean _final;	
    /**
     * can not be abstract and final - can not be extended or overridden
     * 
     * @return the final state
     */
	public boolean isFinal() {
		return _final;
	}
	
	/**
	 * can not be set to final if it is abstract
	 * 
	 * @param state
	 */
	public void setFinal(boolean state) {
		if (state) {
			if (_abstract) {
				// can't be abstract if final
				setAbstract(false);
			}
		}
		this._final = state;
	}
}
