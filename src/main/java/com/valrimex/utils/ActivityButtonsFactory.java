/*
 * Works out which editor activities apply to a UML model object, in the order their buttons should
 * appear. getActivityClassesFor walks the object's superclass chain from the top down. Each class
 * in the chain adds its mapped activities to one shared list, and duplicates are skipped.
 * ViewPropertiesActivity is then put first. The single instance keeps no state between calls.
 */
package com.valrimex.utils;

import android.app.Activity;

import com.valrimex.android.AttributeListActivity;
import com.valrimex.android.BoundaryPropertiesActivity;
import com.valrimex.android.ConnectorActivity;
import com.valrimex.android.GeneralPropertiesActivity;
import com.valrimex.android.MethodListActivity;
import com.valrimex.android.UseCaseActivity;
import com.valrimex.android.ViewPropertiesActivity;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.AbstractUmlConnector;
import com.valrimex.model.AbstractUmlObject;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlUseCaseConnectable;

import java.util.ArrayList;
import java.util.List;

public class ActivityButtonsFactory {
	
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static ActivityButtonsFactory instance = null;
	
	private ActivityButtonsFactory() { }
		
	public static final ActivityButtonsFactory getInstance() {
		if (instance == null) {
			instance = new ActivityButtonsFactory();
		}
		return instance;
	}
	
	private void addGLobalActivityClasses(List<Class<? extends Activity>> activityClasses, int viewPropsActPos) {
		if (!activityClasses.contains(ViewPropertiesActivity.class)) {
			activityClasses.add(viewPropsActPos, ViewPropertiesActivity.class);
		}
	}
	
	/**
	 * Compares by exact class, not by subtype, so only a chain member equal to one of the five
	 * mapped types adds anything. The contains checks keep each activity in the list once.
	 */
	private void addObjectToActivityMappings(Class<?> oc, List<Class<? extends Activity>> activityClasses) {
		if (oc.equals(AbstractAttributesAndMethodsContainer.class)) {
			if (!activityClasses.contains(AttributeListActivity.class)) {					
				activityClasses.add(AttributeListActivity.class);																			
			}	
			if (!activityClasses.contains(MethodListActivity.class)) {					
				activityClasses.add(MethodListActivity.class);																			
			}	
		} else if (oc.equals(UmlUseCaseConnectable.class)) {
			if (!activityClasses.contains(UseCaseActivity.class)) {					
				activityClasses.add(UseCaseActivity.class);																			
			}	
		} else if (oc.equals(UmlBoundaryConnectable.class)) {
			if (!activityClasses.contains(BoundaryPropertiesActivity.class)) {					
				activityClasses.add(BoundaryPropertiesActivity.class);																			
			}	
		} else if (oc.equals(AbstractUmlObject.class)) {
			if (!activityClasses.contains(GeneralPropertiesActivity.class)) {					
				activityClasses.add(GeneralPropertiesActivity.class);																			
			}	
		} else if (oc.equals(AbstractUmlConnector.class)) {
			if (!activityClasses.contains(ConnectorActivity.class)) {					
				activityClasses.add(ConnectorActivity.class);																			
			}	
		}	
	}
		
	/**
	 * Lists classes from the one just below Object down to the given class. Object is left out
	 * because the loop stops at a class without a superclass. For C extends B extends A, the
	 * result is [A, B, C].
	 */
	private List<Class<?>> getClassChain(Class<?> oc) {
		List<Class<?>> result = new ArrayList<Class<?>>();
		
		while (oc != null && oc.getSuperclass() != null) {			
			result.add(0, oc);
			oc = oc.getSuperclass();			
		}
		
		return result;
	}
	
	public List<Class<? extends Activity>> getActivityClassesFor(UmlObject umlObject) {
				
		if (umlObject == null) {
			throw new IllegalArgumentException(UmlObject.class.getName() + " object reference is null");
		}

		List<Class<? extends Activity>> result = new ArrayList<Class<? extends Activity>>();
		
		Class<?> oc = umlObject.getClass();
		
		List<Class<?>> classChain = getClassChain(oc);
		
		for(Class<?> chainClass : classChain) {
			addObjectToActivityMappings(chainClass, result);
		}
				
		// The mappings never add ViewPropertiesActivity, so it is always inserted here at index 0.
		// If AbstractUmlObject sits above AbstractAttributesAndMethodsContainer in the chain, the
		// result is [ViewProperties, GeneralProperties, AttributeList, MethodList].
		addGLobalActivityClasses(result, 0);
		
		return result;
	}

}
