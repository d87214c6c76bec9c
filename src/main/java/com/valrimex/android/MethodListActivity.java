/*
 * Shows and edits the methods of the first selected diagram element as a list. initContentObject
 * pushes a clone of that element's methods holder onto the app-wide stack, and getAdapter wraps
 * whatever is on top of that stack. saveForm pops the clone and copies its items back into the
 * element's real holder. initContentObject must therefore run before the adapter is first built,
 * and list edits reach the model only on save. The menu adds select, deselect, sort and group
 * actions, and postOpen shows or hides them from the current counts.
 */
package com.valrimex.android;

import android.app.Activity;
import android.view.View;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.android.menu.MenuItem.MenuAction;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.model.VisibilityEnum;
import com.syrolia.diagram.Diagram;
import com.syrolia.view.ModelObjectView;

import java.util.Comparator;

public class MethodListActivity extends CommonUmlObjectListActivity<UmlMethod> {

	/**
	 * Built lazily by getAdapter over the stack top; later calls reuse this instance even if the
	 * stack has changed since.
	 */
	private MethodsAdapter adapter;
	
	@Override
	protected String getEmptyListText() {
		return getString(R.string.no_methods_defined);
	}
	
	/**
	 * Returns the first selected view's model object name, or null when there is no current
	 * project or no diagram. initViews appends it in parentheses to the methods caption only when
	 * it is non-null and non-empty.
	 */
	private String getObjectName() {
		String objectName = null;
		ValriMexProject currentProject = App.getInstance().getCurrentProject();
		if (currentProject != null) {
			Diagram diagram = currentProject.getActiveDiagramView().getDiagram();
			if (diagram != null) {					
				ModelObjectView firstView = diagram.getSelectedViews().get(0);
				if (firstView != null) {					
					objectName = firstView.getModelObject().getName();
				}
			}
		}
		return objectName;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		String objectName = getObjectName();
		super.initTitle(R.drawable.methods_shadow, getString(R.string.methods) + (objectName != null && !objectName.equals("") ? (" (" + objectName + ")") : ""));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initContentObject() {			
		
		ModelObjectView firstSelectedView = super.getFirstSelectedView();
		UmlObjectListHolder<UmlMethod> holder = ((AbstractAttributesAndMethodsContainer)firstSelectedView.getModelObject()).getMethodsHolder();
		// The clone, not the element's own holder, becomes the list's data, so changes stay off
		// the element until saveForm runs.
		App.getInstance().getStack().push(holder.makeClone());
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void saveForm() {
		ModelObjectView firstSelectedView = super.getFirstSelectedView();
		UmlObjectListHolder<UmlMethod> holder = ((AbstractAttributesAndMethodsContainer)firstSelectedView.getModelObject()).getMethodsHolder();				
		// Clearing first and then adding every item of the popped clone replaces the element's
		// methods wholesale; the pop also removes the clone that initContentObject pushed.
		holder.clear();
		UmlObjectListHolder<UmlMethod> newHolder = (UmlObjectListHolder<UmlMethod>)App.getInstance().getStack().pop();
		holder.addItems(newHolder, true);
		
		App.getInstance().removeActiveDiagramThumb();
	}
	
	@Override
	protected AbstractUmlObjectListHolderAdapter<UmlMethod> getAdapter() {
		if (adapter == null) {
			adapter = new MethodsAdapter(this, (UmlObjectListHolder<UmlMethod>)App.getInstance().getStack().peek());
		}
		return adapter;
	}
	
	@Override
	protected Menu createMenu(String title, int menuTitleResourceId,
			int menuContainerResourceId, int menuItemsViewGroupId, int menuItemLayoutId) {
		Menu menu = super.createMenu(title, menuTitleResourceId, menuContainerResourceId, menuItemsViewGroupId, menuItemLayoutId);	
		
		MenuItem selectAll = new MenuItem(getString(R.string.select_all), R.drawable.select_all, new MenuAction() {
			@Override
			public void action(View view) {
				getAdapter().selectAll();
				getAdapter().notifyDataSetChanged();				
				closeMenu();
			}
		});
		
		MenuItem cancelSelection = new MenuItem(getString(R.string.deselect_all), R.drawable.deselect_all, new MenuAction() {
			@Override
			public void action(View view) {
				getAdapter().cancelSelection();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		
		MenuItem sortByName = new MenuItem(getString(R.string.sort_by_name), R.drawable.sort_az, new MenuAction() {
			@Override
			public void action(View view) {				
				// A null method or a null name on either side compares as 0, so such entries are
				// never ordered against others.
				getAdapter().sort(new Comparator<UmlMethod>() {
					@Override
					public int compare(UmlMethod lhs, UmlMethod rhs) {
						return (lhs != null && lhs.getName() != null && rhs != null && rhs.getName() != null) ? lhs.getName().compareTo(rhs.getName()) : 0;
					}
				});
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		
		MenuItem groupByScope = new MenuItem(getString(R.string.group_by_scope), R.drawable.group, new MenuAction() {
			@Override
			public void action(View view) {				
				getAdapter().sort(new Comparator<UmlMethod>() {
					
					private boolean isPublic(VisibilityEnum v) {
						return v.toString().equalsIgnoreCase("public");
					}
					
					private boolean isProtected(VisibilityEnum v) {
						return v.toString().equalsIgnoreCase("protected");
					}
					
					private boolean isPrivate(VisibilityEnum v) {
						return v.toString().equalsIgnoreCase("private");
					}
					
					@Override
					public int compare(UmlMethod lhs, UmlMethod rhs) {
						int result = -1;
						if (lhs != null && lhs.getVisibility() != null && rhs != null && rhs.getVisibility() != null) {
							if ((isPrivate(lhs.getVisibility()) && (isProtected(rhs.getVisibility()) || isPublic(rhs.getVisibility()))) ||
								(isProtected(lhs.getVisibility()) && isPublic(rhs.getVisibility()))) {								
								result = -1;	
							} 
							else if (isProtected(lhs.getVisibility()) && isPrivate(rhs.getVisibility())) { 
								result = 1;
							}
							else if (isPublic(lhs.getVisibility()) && (isPrivate(rhs.getVisibility()) || isProtected(rhs.getVisibility()))){
								result = 1;
							} else {
								result = 0;
							}
						} else {
							result = 0;
						}
						return result;
					}
				});
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		
		menu.addItem(selectAll);
		menu.addItem(cancelSelection);
		menu.addItem(sortByName);
		menu.addItem(groupByScope);		
		return menu;
	}
	
	@Override
	protected void postOpen(com.valrimex.android.menu.Menu menu) {
		// Select all shows only while some item is unselected, deselect all only while something
		// is selected, and sort and group only for a non-empty list. Indexes 0 to 3 follow the
		// order in which createMenu adds these four items.
		int selectedItemsCount = getAdapter().getSelectedItems().size();
		int itemCount = getAdapter().getHolder().getItemCount();
		menu.getItem(0).setVisible(selectedItemsCount < itemCount);
		menu.getItem(1).setVisible(selectedItemsCount > 0);			
		menu.getItem(2).setVisible(itemCount > 0);
		menu.getItem(3).setVisible(itemCount > 0);
	}
	
	@Override
	protected Class<? extends Activity> getItemActivityClass() {
		return MethodActivity.class;
	}
}
