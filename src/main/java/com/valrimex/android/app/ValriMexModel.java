package com.valrimex.android.app;

import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.project.Model;
import com.valrimex.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class ValriMexModel extends Model {

	/**
	 * Attempts to find software objects by full object name, including the package name.
	 */
	public List<UmlObject> findByName(String name) {

		List<UmlObject> result = new ArrayList<UmlObject>();

		// A null or empty name returns an empty list. Matching is exact, case-sensitive equality
		// with ModelUtils.printPackageAndName(item, true), and every match is returned, so there
		// may be several.
		if (name != null && !name.equals("")) {

			List<UmlObject> items = new ArrayList<UmlObject>(umlObjects.values());

			for (UmlObject item : items) {

				String itemTextToCompare = ModelUtils.printPackageAndName(item, true);

				if (itemTextToCompare.equals(name)) {
					result.add(item);
				}

			}

		}

		return result;
		
	}
	
	/**
	 * Attempts to find a package by its full package name.
	 */
	public UmlPackageConnectable findPackageByFullName(String fullName) {

		// A null or empty name returns null, and so does one that splits into no parts, since ent
		// stays null.
		if (fullName != null && !fullName.equals("")) {
			
			// split to parts
			String[] nameParts = ModelUtils.getFullPackageNameParts(fullName);
			UmlPackageConnectable ent = null;
			
			// Each part is looked up among the packages directly inside the one found for the
			// previous part; the first part among the root packages.
			for (int i = 0; i<nameParts.length; i++) {
				
				String namePart = nameParts[i];
				
				// find packages with names on current path level
				List<UmlPackageConnectable> podukts = ModelUtils.findDescendantOf(namePart, ent, this);

				if (podukts.size()==0) {
					// short name not found - can't return anything, stop search
					return null;
					
				} else {												
					// better pick only one... just first
					ent = podukts.get(0);
					
				}
				
			}

			return ent;

		}

		return null;
		
	}
	
	/**
	 * Attempts to find software objects by name and exact type.
	 */
	public List<UmlObject> findByNameAndType(String name, Class<? extends UmlObject> objectType) {

		List<UmlObject> result = new ArrayList<UmlObject>();

		if (name != null && !name.equals("") && objectType!=null) {

			List<UmlObject> items = new ArrayList<UmlObject>(umlObjects.values());

			for (UmlObject item : items) {

				String itemTextToCompare = ModelUtils.printPackageAndName(item, true);

				// The type must match exactly, so subclasses of objectType are not returned.
				if (itemTextToCompare.equals(name) && item.getClass().equals(objectType)) {
					result.add(item);
				}

			}

		}

		return result;
		
	}
	
	/**
	 * Filters connectors by source, target, type.
	 */
	public List<UmlConnector> filterConnectors(UmlConnectable sourceObject, UmlConnectable targetObject, Class<? extends UmlObject> connectorClass) {
		
		List<UmlObject> items = new ArrayList<UmlObject>(umlObjects.values());
		List<UmlConnector> filtered = new ArrayList<UmlConnector>();
		
		for (UmlObject item : items) {
			
			// This accepts items whose class equals connectorClass or is a subtype of it.
			if (connectorClass.isAssignableFrom(item.getClass())) {
				
				UmlConnector connector = (UmlConnector)item;
				
				// A null source or target matches a connector at any object on that end.
				if ((sourceObject==null || sourceObject.getUuid().equals(connector.getSource().getUuid())) &&  
					(targetObject==null || targetObject.getUuid().equals(connector.getTarget().getUuid()))) {
					
					// connector matching criteria has been found
					filtered.add(connector);
					
				}
				
			}
			
		}
		
		return filtered;
		
	}

}
