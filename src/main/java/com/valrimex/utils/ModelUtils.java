/*
 * Static helpers that read and change the current project's model and diagrams, reached through
 * App.getInstance(). They find connectors attached to an object, create objects and connectors
 * through UmlObjectFactory and optionally add them to the model, turn "package::name" and dotted
 * package text into package hierarchies, format visibility and method signatures, filter and sort
 * object lists, and delete objects together with their diagram views. Package nesting is stored as
 * UmlContainmentConnector links whose source is the child and whose target is the parent, and
 * several methods walk those links upward. Text flows from createUmlObjectFromText through
 * parsePackageAndName into createUmlPackagesFromText, which reuses existing packages where it can
 * and links new ones with setPackageParent.
 */
package com.valrimex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlDataTypeConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.project.Model;
import com.valrimex.project.ModelToXml;
import com.syrolia.diagram.Diagram;
import com.syrolia.model.ModelConnectable;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All members are static and the class keeps no state, so each call reads the model again from the
 * application's current project.
 */
public class ModelUtils {

	
	/*
	 *   Model methods 
	*/
	
	public final static List<UmlConnector> getConnectorsForConnectable(UmlConnectable connectable) {
		// Rejecting null here makes the failure name the argument, instead of failing later inside
		// the UUID comparison.
		if (connectable == null) {
			throw new IllegalArgumentException(UmlConnectable.class.getSimpleName() + " object reference is null");
		}
		Model model = App.getInstance().getCurrentProject().getModel();
		// Every model object is scanned, so the cost grows with the size of the whole model, not
		// with the number of connectors.
		List<UmlObject> umlObjects = model.getModelObjects();
		List<UmlConnector> modelConnectors = new ArrayList<UmlConnector>();
		for (UmlObject umlObject : umlObjects) {
			if (umlObject instanceof UmlConnector) {
				UmlConnector connector = (UmlConnector)umlObject;
				// Endpoints are matched by UUID on either side; the || means a connector whose
				// source and target are both this connectable is still added once.
				if (connector.getSource().getUuid().equals(connectable.getUuid())
						||	connector.getTarget().getUuid().equals(connectable.getUuid())) {
					modelConnectors.add(connector);
				}
			}
		}
		return modelConnectors;
	}
	
	/**
	 * Build list of views that are connected to given ObjectView 'objectView'
	 *
	 * @param objectView Object view whose connected connector views will be searched.
	 */
	public final static List<ConnectorView> getConnectorViewsForObjectView(ObjectView objectView, Diagram diagram) {
	
		if (objectView == null) {
			throw new IllegalArgumentException(ObjectView.class.getSimpleName() + " object reference is null");
		}
		
		// The list from the diagram is trimmed in place through the iterator, so removing entries
		// while walking it does not skip elements.
		List<ConnectorView> connectorViews = diagram.getAllConnectorViews();
		Iterator<ConnectorView> iter = connectorViews.iterator();
		while (iter.hasNext()) {
			ConnectorView connectorView = iter.next();
			// A connector view is removed only when neither its source view nor its target view
			// belongs to the same model object, matched by UUID.
			if (!connectorView.getSourceView().getModelObject().getUuid().equals(objectView.getModelObject().getUuid())
					&&	!connectorView.getTargetView().getModelObject().getUuid().equals(objectView.getModelObject().getUuid())) {
				iter.remove();
			}
		}
		
		return connectorViews;
	}
	
	public final static void setConnectorsDirty(ObjectView objectView, Diagram diagram) {
		// Each connector view touching the object view's model object is flagged dirty, one call
		// per connector.
		List<ConnectorView> connectorViews = getConnectorViewsForObjectView(objectView, diagram);
		for (ConnectorView connectorView : connectorViews) {
			connectorView.setDirty(true);
		}
	}
	
	/**
	 * @param umlObjectClass Class of the UML object to create
	 * @param addToModel Whether the new object is added to the current model
	 */
	public final static UmlObject createUmlObject(Class<? extends UmlObject> umlObjectClass, boolean addToModel) {
		
		// Without addToModel the new object is returned unattached, and the caller decides where
		// it goes.
		UmlObject newUmlObject = UmlObjectFactory.getInstance().createUmlObject(umlObjectClass);
		if (addToModel) {
			Model model = App.getInstance().getCurrentProject().getModel();
			model.addObject(newUmlObject);
		}
		return newUmlObject;
	}
	
	/**
	 * @param connectorClass Class of the connector to create
	 * @param sourceConnectable Source connectable object
	 * @param targetConnectable Target connectable object
	 * @param addToModel Whether the new connector is added to the current model
	 */
	public final static UmlConnector createUmlConnector(Class<? extends UmlObject> connectorClass, 
			UmlConnectable sourceConnectable, UmlConnectable targetConnectable, boolean addToModel) {
		
		// The factory result is cast to UmlConnector, so connectorClass must name a connector type
		// or the cast throws ClassCastException.
		UmlConnector newUmlConnector = (UmlConnector)UmlObjectFactory.getInstance().createUmlConnector(connectorClass, sourceConnectable, targetConnectable);
		if (addToModel) {
			Model model = App.getInstance().getCurrentProject().getModel();
			model.addObject((UmlObject)newUmlConnector);
		}
		return newUmlConnector;
	}
	
	/**
	 *   Returns <code>VisibilityEnum</code> for given <code>String</code>.
	 */
	public final static VisibilityEnum getVisibilityEnumFromString(String visibilityString) {
		// Matching is case-insensitive against each constant's toString, so "private" and
		// "PRIVATE" both give PRIVATE; any other text, including an empty string, throws.
		if (visibilityString == null) {
			throw new IllegalArgumentException("Visibility string reference is null");
		} else if (visibilityString.equalsIgnoreCase(VisibilityEnum.PRIVATE.toString())) {
			return VisibilityEnum.PRIVATE;
		} else if (visibilityString.equalsIgnoreCase(VisibilityEnum.PROTECTED.toString())) {
			return VisibilityEnum.PROTECTED;
		} else if (visibilityString.equalsIgnoreCase(VisibilityEnum.PUBLIC.toString())) {
			return VisibilityEnum.PUBLIC;
		} else {
			throw new IllegalArgumentException("Unsupported visibility: '" + visibilityString + "'");
		}
	}
	
	public final static String appendGuillemets(String s) {
		// A null input gives an empty string rather than "«null»"; for example "interface" becomes
		// "«interface»".
		return (s == null ? "" : "\u00ab" + s + "\u00bb");
	}
	
	public final static String getVisibilityString(VisibilityEnum visibility) {
		String output = null;
		// These are the UML visibility symbols; a null visibility makes the switch itself throw
		// NullPointerException.
		switch (visibility) {
			case PUBLIC:
				output = "+";
				break;
			case PROTECTED:
				output = "#";
				break;
			case PRIVATE:
				output = "-";
				break;
			default:
				throw new IllegalArgumentException("Unsupported visibility: " + visibility.toString());
		}
		return output;
	}
	
	public final static List<UmlObject> sortUmlObjectListByName(List<UmlObject> modelObjectsList) {
		// The list is sorted in place, and the same list is returned so the call can be chained.
		Collections.sort(modelObjectsList, new Comparator<UmlObject>() {
		    public int compare(UmlObject object1, UmlObject object2) {
		    	// When either element is null the comparison reports -1 whatever the order of the
		    	// arguments.
		    	int result = -1;
		    	if (object1 != null && object2 != null) {
		    		// The sort key joins the package object's string form (or "null" when there is
		    		// no package) and the name with "::".
		    		String object1Name = object1.getPackage() + "::" + object1.getName();
		    		String object2Name = object2.getPackage() + "::" + object2.getName();
		    		result = object1Name.compareTo(object2Name);
		    	}
		        return result;
		    }

		   });
		return modelObjectsList;
	}
	
	public final static void filterList(List<String> list, String filter) {
		// Walking backwards lets remove(i) shift only elements already checked; the match is a
		// case-insensitive substring test, so an empty filter keeps every entry.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (!list.get(i).toLowerCase().contains(filter.toLowerCase())) {
				list.remove(i);
			}
		}
	}
	
	public final static List<UmlObject> filterObjectsByName(List<UmlObject> listToFilter, String filter, Class<? extends ModelObject> superClasses) {
		// A null filter returns the input list itself; otherwise a new list is built and the input
		// is left untouched.
		if (filter != null) {
			List<UmlObject> filteredList = new ArrayList<UmlObject>();
			filter = filter.toLowerCase();
			for (UmlObject umlObject : listToFilter) {
				// A null superClasses accepts every object; isAssignableFrom also accepts
				// subclasses of the given type.
				if (superClasses == null ||
						superClasses.isAssignableFrom(umlObject.getClass())) {
					String uuidText = umlObject.getUuid().toString();
					String name = umlObject.getName();
					UmlPackageConnectable fileUmlPackage = umlObject.getPackage();
					// An object is kept when the lowercased filter occurs in its UUID text, its
					// name or its non-empty package name; for example "ord" matches the name
					// "Order".
					if ((uuidText != null && uuidText.toLowerCase().indexOf(filter) != -1)
							|| (name != null && name.toLowerCase().indexOf(filter) != -1) 
							|| (fileUmlPackage != null && !fileUmlPackage.getName().equals("") && fileUmlPackage.getName().toLowerCase().indexOf(filter) != -1)) {
						filteredList.add(umlObject);
					}
				}
			}
			listToFilter = filteredList;		
		}
		return listToFilter;
	}	
	
	public final static List<UmlObject> filterObjectsBySupportedConnectables(List<UmlObject> objectsToFilter, List<Class<? extends ModelConnectable>> supportedConnectableClasses) {
		List<UmlObject> filteredList = new ArrayList<UmlObject>();
		for (UmlObject objectToFilter : objectsToFilter) {
			// contains() compares exact Class objects, so a subclass of a listed class is not
			// kept.
			if (supportedConnectableClasses.contains(objectToFilter.getClass())) {
				filteredList.add(objectToFilter);
			}
		}
		return filteredList;
	}	
	
	
	/*
	 *   Package methods 
	*/	
	
	public final static String[] parsePackageAndName(String packageAndNameText) {
		String[] temp = null;
		// Null or empty text gives null, and callers treat that the same as a bad format.
		if (packageAndNameText == null || packageAndNameText.equals("")) {
			temp = null;
		} else { 
			// For example "pkg::Cls" gives ["pkg","Cls"] and "Cls" gives ["Cls"]; split drops
			// trailing empty strings, so "pkg::" gives ["pkg"] and "::Cls" gives ["","Cls"].
			temp = packageAndNameText.split("::");
			// temp should now look like: <package name>::<object name> or <object name>
			if (temp != null) {
				// Three or more parts, as in "a::b::c", are rejected with null.
				if (temp.length < 1 || temp.length > 2) {
					temp = null;
				}
			}
		}
		return temp;
	}
	
	public final static String[] getFullPackageNameParts(String fullPackageName) {
		// The dot is escaped because split takes a regular expression. "a.b" gives ["a","b"],
		// while "a..b", ".a" or "" contain an empty part and give null; trailing dots are dropped
		// by split, so "a.b." gives ["a","b"].
		String[] packageNameParts = fullPackageName.split("\\.");
		List<String> fullNameList = new ArrayList<String>();
		String[] finalPackageNameParts = null;
		for (String packageNamePart : packageNameParts) {
			if (packageNamePart == null || packageNamePart.equals("")) {
				finalPackageNameParts = null;
				return finalPackageNameParts;
			} else {
				fullNameList.add(packageNamePart);
			}
		}
		finalPackageNameParts = fullNameList.toArray(new String[0]);	
		return finalPackageNameParts;
	}

	public final static UmlPackageConnectable createUmlPackagesFromText(String fullPackageName, boolean addToModel) {
		// This overload resolves names against the current project's model.
		ValriMexModel model = App.getInstance().getCurrentProject().getModel();
		return createUmlPackagesFromText(fullPackageName, model, addToModel);
	}

	public final static boolean isRootPackage(UmlPackageConnectable packageToTestForRoot, ValriMexModel model) {
		// A package is a root when no containment connector starts from it, meaning it has no
		// parent.
		List<UmlConnector> connectors = model.filterConnectors(packageToTestForRoot, null, UmlContainmentConnector.class);
		return connectors.size() == 0;
	}

	public final static UmlPackageConnectable findRootPackageNamed(String packageName, ValriMexModel model) {
		// When several packages share the name, the first root in the order of findByNameAndType
		// wins; null means no root package has that name.
		List<UmlObject> packagesFoundInModel = model.findByNameAndType(packageName, UmlPackageConnectable.class);
		UmlPackageConnectable umlPackage = null;
		for (UmlObject packageFoundInModel : packagesFoundInModel) {
			if (isRootPackage((UmlPackageConnectable)packageFoundInModel, model)) {
				umlPackage = (UmlPackageConnectable)packageFoundInModel;
				break;
			}
		}
		return umlPackage;
	}

	/**
	 * Finds direct children only, since isChildOf checks the immediate parent; a null parent finds
	 * root packages. A null or empty name gives an empty list.
	 */
	public final static List<UmlPackageConnectable> findDescendantOf(String name, UmlPackageConnectable parent, ValriMexModel model) {
		List<UmlObject> modelObjects = model.getModelObjects();
		List<UmlPackageConnectable> descendants = new ArrayList<UmlPackageConnectable>();

		// A null or empty name skips the scan and leaves the list empty.
		if (!(name == null || name.equals(""))) {
			for (UmlObject modelObject : modelObjects) {
				if (modelObject instanceof UmlPackageConnectable) {
					UmlPackageConnectable pkg = ((UmlPackageConnectable)modelObject);
					// With no parent only root packages match; otherwise the package must have a
					// containment link pointing directly at that parent.
					if (pkg.getName() != null && pkg.getName().equals(name) && (parent == null ? isRootPackage(pkg, model) : isChildOf((UmlConnectable)modelObject, parent, model))) {
						descendants.add((UmlPackageConnectable)modelObject);
					}
				}
			}
		}

		return descendants;
	}


	/**
	 * Resolves each dotted part against the model and returns the deepest package, creating only
	 * what is missing. For example, with a root "a" that already has a child "b", "a.b.c" reuses a
	 * and b and creates c. A name that does not split into non-empty parts gives null.
	 */
	public final static UmlPackageConnectable createUmlPackagesFromText(String fullPackageName, ValriMexModel model, boolean addToModel) {
		String[] fullPackageNameParts = getFullPackageNameParts(fullPackageName);
		if (fullPackageNameParts == null) {
			return null;
		}
		int i = 0;
		UmlPackageConnectable lastPackage = null;
		// Once the first part had to be created, no existing package can sit below it, so every
		// later part is created fresh without searching the model.
		boolean isolatedHierarchy = false;
		for (String packageNamePart : fullPackageNameParts) {

			// search for existing package 
			// if not found then create it as UmlPackageConnectable and add given name
			// if found (with the same name) then add as containment to the <lastPackage>
			if (i == 0) {
				// find ROOT package
				lastPackage = findRootPackageNamed(packageNamePart, model);
				if (lastPackage == null) { // the package doesn't exist or isn't root -- entire package hierarchy is isolated
					isolatedHierarchy = true;
					// The new root gets no containment connector, which is what makes it a root.
					lastPackage = (UmlPackageConnectable)createUmlObject(UmlPackageConnectable.class, addToModel);
					lastPackage.setName(packageNamePart);
				}
			} else {
				UmlPackageConnectable newPackage;
				if (isolatedHierarchy) {
					newPackage = (UmlPackageConnectable)createUmlObject(UmlPackageConnectable.class, addToModel);
					newPackage.setName(packageNamePart);
				} else {
					// When several children share the name, the first match is reused.
					List<UmlPackageConnectable> descendants = findDescendantOf(packageNamePart, lastPackage, model);
					if (descendants.size() == 0) {
						newPackage = (UmlPackageConnectable)createUmlObject(UmlPackageConnectable.class, addToModel);
						newPackage.setName(packageNamePart);
					} else {
						newPackage = descendants.get(0);
					}
				}
				// Containment links are made only when adding to the model; with addToModel false
				// the created packages stay unlinked and only the deepest one is returned. For a
				// reused child this points its existing connector at the same parent again.
				if (addToModel) {
					setPackageParent(newPackage, lastPackage);
				}
				lastPackage = newPackage;
			}

			i++;
		}
		
		// For "a" alone this is the root package itself.
		return lastPackage;
	}

	// setup new or update existing connector
	public final static void setPackageParent(UmlPackageConnectable source, UmlPackageConnectable target) {
		ValriMexModel model = App.getInstance().getCurrentProject().getModel();
		// The first containment connector starting from the child is retargeted, so the child
		// keeps one parent link instead of gaining a second one.
		List<UmlConnector> connectors = model.filterConnectors(source, null, UmlContainmentConnector.class);
		if (connectors.size() > 0) {
			UmlConnector connector = connectors.get(0);
			connector.setTarget(target);
		} else {
			// A new link is made with the child as source and the parent as target, the direction
			// the upward walks below follow.
			UmlConnector connector = (UmlConnector)UmlObjectFactory.getInstance().createUmlConnector(UmlContainmentConnector.class, source, target);
			model.addObject((UmlObject)connector);
		}
	}
	
	/**
	 *   Creates one <code>UmlDataTypeConnectable</code> from given string expression, 
	 *   where format has to be: 
	 *      <package name>::<class name> or <class name>
	 * 
	 * @return Creates one <code>UmlDataTypeConnectable</code> from given string expression.
	 */
	public final static UmlObject createDatatypeFromText(String expression, boolean addToModel) {
		UmlObject dataTypeObject =  createUmlObjectFromText(expression, UmlDataTypeConnectable.class, addToModel);
		return dataTypeObject;
	}

	/**
	 *   Creates one UML object from given string expression, 
	 *   where format has to be: 
	 *      <package name>::<object name> or <object name>
	 * 
	 * @return Returns one parsed UML object data type.
	 */
	public final static UmlObject createUmlObjectFromText(String umlObjectText, Class<? extends UmlObject> umlObjectClass, boolean addToModel) {

		// Input is checked before anything is created, so bad arguments add nothing to the model.
		if (umlObjectText == null || umlObjectText.equals("")) {
			throw new IllegalArgumentException("Text to parse is null or empty");
		}
		if (umlObjectClass == null) {
			throw new IllegalArgumentException("UML object class reference is null");
		}
		
		String[] temp = parsePackageAndName(umlObjectText);
		
		// A null result covers both the empty case and text with more than one "::".
		if (temp == null || temp.length == 0) {
			throw new IllegalStateException("Wrong format: '" + umlObjectText + "' - <package>::<name> or <name> is only allowed");
		} else {
			String packageName = null;
			String name = null;
			if (temp.length == 1) {
				// Both parts are trimmed, so " util :: List " gives the package "util" and the
				// name "List".
				name = temp[0].trim();
			} else if (temp.length > 1) {
				packageName = temp[0].trim();
				name = temp[1].trim();
			}
			
			// The object is created before its package; with addToModel both the object and any
			// new packages end up in the model.
			UmlObject umlObject = ModelUtils.createUmlObject(umlObjectClass, addToModel);
			// An empty package part, as in "::Cls", leaves the object without a package.
			if (packageName != null && !packageName.equals("")) {
				// The package part may itself be dotted, for example "java.util::List", which
				// resolves or creates java and then util beneath it.
				UmlPackageConnectable umlPackage = ModelUtils.createUmlPackagesFromText(packageName, addToModel);
				umlObject.setPackage(umlPackage);
			}
			umlObject.setName(name);
			return umlObject;
		}
	}
	
	public final static String printPackageAndName(UmlObject umlObject, boolean enablePackages) {
		String output = null;
		// A null object prints as an empty string, not as an error.
		if (umlObject == null) {
			output = "";
		} else {
			String packageName = null;
			if (umlObject.getPackage() != null) {
				packageName = umlObject.getPackage().getName();
			}
			String name = umlObject.getName();
			if (enablePackages) {
				// With packages on, package "core" and name "Item" print as "core::Item"; without
				// a package name only "Item" is printed.
				if (packageName != null && !packageName.equals("")) {
					output = packageName + "::" + name;
				} else {
					output = name;
				}
			} else {
				output = name;
			}
			// When there is no name to show, the UUID text is used, so the label is never empty.
			if (output == null || output.equals("")) {
				output = umlObject.getUuid().toString();
			}
		}
		return output;
	}

	/*
	 *   Method related methods 
	 */	
	public final static String getMethodSignature(UmlMethod method, boolean formatPackages) {

		String returnType = "";
		if (method.getReturnType() != null && !method.getReturnType().equals("")) {
			// The return type goes through printPackageAndName, so the formatPackages flag applies
			// to it as well as to the parameters.
			returnType =  " : " + ModelUtils.printPackageAndName(method.getReturnType(), formatPackages);
		}
		
		// For example a method "add" with one parameter "x" of type "int" and return type
		// "boolean" prints as "add(x : int) : boolean".
		String s = method.getName() + "(" + ModelUtils.formatParameters(method.getParametersHolder(), formatPackages) + ")" + returnType;
		return s;
	}
	
	public final static Spannable getFormattedMethodSignature(UmlMethod method, boolean formatPackages) {
		
		String methodSignature = getMethodSignature(method, formatPackages);

		Spannable methodSignatureText = new SpannableString(methodSignature);
		
		// Bold covers only the first name-length characters, which is the method name because the
		// signature always begins with it.
		methodSignatureText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 
									0, 
									method.getName().length(), 
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Static members are shown underlined and abstract ones italic, following UML notation;
		// both spans cover the whole signature and can be combined.
		if (method.isStatic()) {
			methodSignatureText.setSpan(new UnderlineSpan(),
										0, 
										methodSignature.length(), 
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (method.isAbstract()) {
			methodSignatureText.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 
										0, 
										methodSignature.length(), 
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return methodSignatureText;
	}
	
	public final static String formatParameters(UmlObjectListHolder<UmlMethodParameter> parameters, boolean formatPackages) {
		StringBuffer sb = new StringBuffer();
		// Each parameter prints as "name : Type", with ", " between parameters and nothing after
		// the last one.
		int len = parameters.getItemCount();
		for (int i = 0; i < len; i++) {
			UmlMethodParameter parameter = parameters.getItem(i);
			sb.append(parameter.getName() + " : " + ModelUtils.printPackageAndName(parameter.getType(), formatPackages));
			if (i < len - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public final static boolean compareParameters(List<UmlMethodParameter> parameters1, List<UmlMethodParameter> parameters2) {
		boolean sameSignatureWithoutReturnType = false;
		// Lists of different sizes never match, and two empty lists do match.
		if (parameters1.size() == parameters2.size()) {
			int len = parameters1.size();
			for (int i = 0; i < len; i++) {
				UmlMethodParameter parameter1 = parameters1.get(i);
				UmlMethodParameter parameter2 = parameters2.get(i);
				// Types are compared by reference, and parameter names are ignored, so two methods
				// with the same type objects in the same order match.
				if (parameter1.getType() != parameter2.getType()) {
					return sameSignatureWithoutReturnType;
				}
			}
			sameSignatureWithoutReturnType = true;
		}
		return sameSignatureWithoutReturnType;
	}

	public final static boolean methodExists(List<UmlMethod> methods, UmlMethod originalMethod, UmlMethod methodToTestForExistence, boolean isCopiedMethod) {
		
		boolean existsALike = false;

		for (UmlMethod method : methods) {
			// For a copied method, or when originalMethod is null, every method in the list is
			// compared, so a copy with the same name and parameter types as its source counts as
			// existing.
			if (!isCopiedMethod && originalMethod != null && method.getUuid().equals(originalMethod.getUuid())) {
				// the edited method matching its own original ends the search without a conflict
				if (methodToTestForExistence.getName().equals(method.getName()) 
						&&	compareParameters(methodToTestForExistence.getParametersHolder().getItems(), method.getParametersHolder().getItems()))  {
					break;
				} else {
					continue;
				}
			} else {
				// Any other method with the same name and parameter types is a conflict and stops
				// the search.
				if (method.getName().equals(methodToTestForExistence.getName()) 
						&&	compareParameters(method.getParametersHolder().getItems(), methodToTestForExistence.getParametersHolder().getItems()))  {
					existsALike = true;
				} else {
					continue;
				}
			} 
			
			if (existsALike) {
				break;
			}
		}				
		return existsALike;
	}

	
	/*
	 *   Deletion methods 
	 */	
	
	public final static void removeAllConnectorsOfType(UmlConnectable umlConnectable, Class<? extends UmlConnector> connectorClass, Class<? extends UmlConnectable> targetClass) {
		// All connectors of the connectable are fetched first, and only those matching both class
		// tests are removed.
		final List<UmlConnector> connectors = ModelUtils.getConnectorsForConnectable(umlConnectable);
		Model model = App.getInstance().getCurrentProject().getModel();
		for (UmlConnector connector : connectors) {
			ModelConnectable source = connector.getSource();
			ModelConnectable target = connector.getTarget();
			// Classes are compared exactly, and either endpoint may match targetClass, including
			// the connectable passed in.
			if (connector.getClass().equals(connectorClass) && (source.getClass().equals(targetClass) || target.getClass().equals(targetClass))) {
				// Views are removed from every diagram before the connector leaves the model.
				ModelUtils.removeFromDiagrams((UmlObject)connector, App.getInstance().getCurrentProject().getAllDiagrams());
				model.removeObject(connector.getUuid());
			}
		}
	}


	public final static void removeFromDiagrams(UmlObject umlObject, List<UmlDiagram> diagrams) {
		for (UmlDiagram diagram : diagrams) {
			// Views are looked up by the object's UUID on each diagram.
			ModelObjectView objectView = diagram.getView(umlObject.getUuid());
			if (objectView != null) {
				diagram.removeView(objectView);
				App.getInstance().removeThumb(diagram.getName());   // drop the diagram's thumbnail, it no longer matches the diagram
			}
		}
	}
	
	public final static void deleteObjectFromModelAndDiagrams(UmlObject umlObject) {
		App app = App.getInstance();
		Model model = app.getCurrentProject().getModel();
		List<UmlDiagram> diagrams = app.getCurrentProject().getAllDiagrams();
		// Connectors are removed before the object itself; objects that are not connectables have
		// no connectors to clear.
		if (umlObject instanceof UmlConnectable) {
			List<UmlConnector> connected = ModelUtils.getConnectorsForConnectable((UmlConnectable)umlObject);
			if (connected != null) {
				for (UmlConnector connector : connected) {
					model.removeObject(connector.getUuid());
					ModelUtils.removeFromDiagrams((UmlObject)connector, diagrams);
				}
			}
		}
		model.removeObject(umlObject.getUuid());
		ModelUtils.removeFromDiagrams(umlObject, diagrams);
	}
	
	public final static List<UUID> isUsedIndirectly(UUID referencedUuid) {
		// The whole project is run through ModelToXml only to build its type reference map, so
		// each call costs a full export.
		ModelToXml modelToXml = new ModelToXml();
		modelToXml.createModelType(App.getInstance().getCurrentProject());
		Map<UUID, List<UUID>> referencedUuids = modelToXml.getLastTypeReferences();
		// The result lists the UUIDs that refer to the given UUID; null means nothing refers to
		// it.
		if (referencedUuids.containsKey(referencedUuid)) {
			return referencedUuids.get(referencedUuid);
		} else {
			return null;
		}
	}
	
	public final static boolean isUsedOnDiagrams(UUID uuid) {
		
		boolean isUsedOnDiagrams = false;
		
		// check its existence on diagrams
		List<UmlDiagram> diagrams = App.getInstance().getCurrentProject().getAllDiagrams();
		for (UmlDiagram diagram : diagrams) {
			// One view on any diagram is enough to count as used.
			if (diagram.getView(uuid) != null) {
				isUsedOnDiagrams = true;
				break;
			}
		}
		return isUsedOnDiagrams;
		
	}
	
	public final static void deleteUnusedUmlObjects() {
		
		Model model = App.getInstance().getCurrentProject().getModel();
		
		for (UmlObject umlObject : model.getModelObjects()) {
			
			// Objects shown on a diagram are kept whatever their references.
			if (!isUsedOnDiagrams(umlObject.getUuid())) {
			
				List<UUID> ownerUuids = ModelUtils.isUsedIndirectly(umlObject.getUuid());
				
				// An object is deleted when nothing refers to it, or when its only referrer is
				// itself.
				if (ownerUuids == null || (ownerUuids.size() == 1 && ownerUuids.contains(umlObject.getUuid()))) {
					// delete from model
					ModelUtils.deleteObjectFromModelAndDiagrams(umlObject);
				}
			}
		}
			
	}
	
	public final static boolean isContained(UmlConnectable containedObject, UmlConnectable containingObject) {
		boolean result = false;
		// Identity is checked first, so an object counts as contained in itself.
		if (containedObject == containingObject) {
			result = true;
		} else {
			ValriMexModel model = App.getInstance().getCurrentProject().getModel();
			UmlConnectable parent = containedObject;
			while (true) {
				// The walk follows the first containment connector at each level up to a root,
				// comparing parents by reference; for example c inside b inside a is contained in
				// a.
				List<UmlConnector> parents = model.filterConnectors(parent, null, UmlContainmentConnector.class);
				if (parents.size() > 0) {
					UmlConnector parentConnector = parents.get(0);
					parent = (UmlConnectable)parentConnector.getTarget();
					if (parent == containingObject) {
						result = true;
						break;
					}
				} else {
					break;
				}
			}
		}
		return result;
	}

	public final static boolean isChildOf(UmlConnectable umlConnectable, UmlConnectable parent, ValriMexModel model) {
		boolean result = false;
		// An object is never its own child; every containment connector is checked here, not just
		// the first one.
		if (umlConnectable == parent) {
			result = false;
		} else {
			List<UmlConnector> parents = model.filterConnectors(umlConnectable, null, UmlContainmentConnector.class);
			for (UmlConnector parentConnector : parents) {
				if (parentConnector.getTarget() == parent) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public final static String getFullPackageName(UmlPackageConnectable pkg) {
		ValriMexModel model = App.getInstance().getCurrentProject().getModel();
		StringBuffer sb = new StringBuffer();
		UmlPackageConnectable parent = pkg;
		// The package's own name is written first, then each parent's name and a dot are put in
		// front of it, so c under b under root a gives "a.b.c".
		sb.append(OtherUtils.getString(pkg.getName(), "?"));
		while (true) {
			List<UmlConnector> parents = model.filterConnectors(parent, null, UmlContainmentConnector.class);
			if (parents.size() > 0) {
				UmlConnector parentConnector = parents.get(0);
				parent = (UmlPackageConnectable)parentConnector.getTarget();
				sb.insert(0, OtherUtils.getString(parent.getName(), "?") + ".");
			} else {
				break;
			}
		}
		return sb.toString();
	}

	public final static String getAssembledPackageName(String[] packageNameParts) {
		// All parts are joined.
		return getAssembledPackageName(packageNameParts, packageNameParts.length);
	}

	public final static String getAssembledPackageName(String[] packageNameParts, int level) {
		StringBuffer sb = new StringBuffer();
		// Only the first level parts are joined with dots; for ["a","b","c"] and level 2 the
		// result is "a.b", and a level larger than the array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < level; i++) {
			if (i > 0) {
				sb.append(".");
			}
			sb.append(packageNameParts[i]);
		}
		return sb.toString();
	}

	public final static List<ObjectView> getObjectViewsContainedInBoundary(ValriMexResizableView boundaryView, Diagram diagram) {
		List<ModelObjectView> views = diagram.getAllViews();
		List<ObjectView> containedObjectViews = new ArrayList<ObjectView>();
		GeometryRect boundaryRect = boundaryView.getGeometry();
		for (ModelObjectView view : views) {
			// Only ObjectView instances are tested, and only those whose rectangle GeometryUtils
			// finds inside the boundary's rectangle are kept.
			if (view instanceof ObjectView) {
				ObjectView objectView = (ObjectView)view;
				GeometryRect viewRect = objectView.getGeometry();
				if (GeometryUtils.isRectInsideRect(viewRect, boundaryRect)) {
					containedObjectViews.add(objectView);
				}
			}
		}
		return containedObjectViews;
	}


	/**
	 * For multi-level packages, returns list of all hierarchically ordered parent packages.
	 * Beginning from root/parent package until the given pkg.
	 * Return null if pkg == null 
	 */
	public final static List<UmlPackageConnectable> getFullPackagePath(UmlPackageConnectable pkg) {
		if (pkg == null) {
			return null;
		} else {
			ValriMexModel model = App.getInstance().getCurrentProject().getModel();
			List<UmlPackageConnectable> packages = new ArrayList<UmlPackageConnectable>();
			UmlPackageConnectable parent = pkg;
			packages.add(parent);
			while (true) {
				// Each parent is put at the front of the list, so c under b under root a gives [a,
				// b, c].
				List<UmlConnector> parents = model.filterConnectors(parent, null, UmlContainmentConnector.class);
				if (parents.size() > 0) {
					UmlConnector parentConnector = parents.get(0);
					parent = (UmlPackageConnectable)parentConnector.getTarget();
					packages.add(0, parent);
				} else {
					break;
				}
			}
			return packages;
		}
	}

}
