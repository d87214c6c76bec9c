/*
 * Edits a method's parameter list on a copy kept on the application stack. initContentObject takes
 * the method at the stack top and pushes a clone of its parameters holder. The adapter lists that
 * clone, so edits, selection and sorting touch only the copy. saveForm copies the clone's items
 * back into the method just below it, and the back key pops the clone, discarding the edits. The
 * menu offers select all, deselect all and two sorts, and postOpen shows each item only when it
 * can act.
 */
package com.valrimex.android;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.valrimex.android.app.App;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObjectListHolder;
import com.syrolia.view.ModelObjectView;

import java.util.Comparator;

public class MethodParameterListActivity extends CommonUmlObjectListActivity<UmlMethodParameter> {

	private MethodParametersAdapter adapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Popping before super handles the key leaves the method itself on top of the stack again,
		// so nothing from the clone reaches it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// remove altered item (but not applied to item view yet)
			App.getInstance().getStack().pop();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getEmptyListText() {
		return getString(R.string.no_method_parameters_defined);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		// The title names the first selected view on the active diagram; get(0) needs at least one
		// view to be selected.
		String objectName = App.getInstance().getCurrentProject().
				getActiveDiagramView().
				getDiagram().
				getSelectedViews().get(0).
				getModelObject().getName();

		// With a name such as "calc" the title reads the method parameters text followed by "
		// (calc)"; a null or empty name leaves only the resource text.
		super.initTitle(R.drawable.parameters_shadow,
				getString(R.string.method_parameters) + (objectName == null || objectName.equals("") ? "" : " (" + objectName + ")"));
	}

	/**
	 * Must run while the method is the stack top; afterwards the stack ends with the method and
	 * then the clone, the layout that saveForm and getAdapter depend on.
	 */
	@Override
	protected void initContentObject() {
		// get the method's parameters holder
		UmlObjectListHolder<UmlMethodParameter> holder = ((UmlMethod) App.getInstance().getStack().peek()).getParametersHolder();
		// save it clone in the App's stack for changes
		App.getInstance().getStack().push(holder.makeClone());
	}

	/**
	 * With the stack ending in method and clone, size() - 2 picks the method: for a stack of size
	 * 3 that is index 1. Its holder is emptied and then refilled from the clone at the top.
	 */
	@Override
	protected void saveForm() {
		// get the original holder of the edited method
		UmlObjectListHolder<UmlMethodParameter> holder = ((UmlMethod) App.getInstance().getStack().
				get(App.getInstance().getStack().size() - 2)).getParametersHolder();

		// now update the form's holder instance
		holder.clear();
		UmlObjectListHolder<UmlMethodParameter> newHolder = (UmlObjectListHolder<UmlMethodParameter>) App.getInstance().getStack().peek();
		// preserver id's
		holder.addItems(newHolder, true);
	}

	@Override
	protected AbstractUmlObjectListHolderAdapter<UmlMethodParameter> getAdapter() {
		// The adapter is created once and cached, bound to whatever holder is on the stack top at
		// the first call, so that call must come after initContentObject has pushed the clone.
		if (adapter == null) {
			adapter = new MethodParametersAdapter(this, (UmlObjectListHolder<UmlMethodParameter>) App.getInstance().getStack().peek());
		}

		return adapter;
	}

	
	@Override
	protected Menu createMenu(String title,
			int menuTitleResourceId, int menuContainerResourceId, int menuItemsViewGroupId,
			int menuItemLayoutId) {
		final Menu menu = super.createMenu(title, menuTitleResourceId, menuContainerResourceId, menuItemsViewGroupId, menuItemLayoutId);
		
		// Each action changes the adapter's state, then notifyDataSetChanged redraws the list
		// before the menu closes.
		final MenuItem selectAll = new MenuItem(getString(R.string.select_all), R.drawable.select_all, new MenuItem.MenuAction() {
			
			@Override
			public void action(View menuView) {
				getAdapter().selectAll();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});

		
		final MenuItem cancelSelection = new MenuItem(getString(R.string.deselect_all), R.drawable.deselect_all, new MenuItem.MenuAction() {
			
			@Override
			public void action(View menuView) {
				getAdapter().cancelSelection();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		
		
		final MenuItem sortByName = new MenuItem(getString(R.string.sort_by_name), R.drawable.sort_az, new MenuItem.MenuAction() {
			
			@Override
			public void action(View menuView) {
				// A null parameter or null name on either side compares as equal to the other
				// item; names compare case-sensitively, so "Zeta" sorts before "alpha".
				getAdapter().sort(new Comparator<UmlMethodParameter>() {

					@Override
					public int compare(UmlMethodParameter object1, UmlMethodParameter object2) {
						if (object1 == null || object1.getName() == null ||
							object2 == null || object2.getName() == null) {
							return 0;
						}
						
						return object1.getName().compareTo(object2.getName());
					}
				});
				
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		

		final MenuItem sortByType = new MenuItem(getString(R.string.by_type), R.drawable.sort_by_type, new MenuItem.MenuAction() {
			
			@Override
			public void action(View menuView) {
				// Type names compare ignoring case, so "int" sorts before "Integer"; a missing
				// type or type name on either side counts as equal.
				adapter.sort(new Comparator<UmlMethodParameter>() {

					@Override
					public int compare(UmlMethodParameter object1, UmlMethodParameter object2) {
						if (object1 == null || object1.getType() == null || object1.getType().getName() == null ||
							object2 == null || object2.getType() == null || object2.getType().getName() == null) {
							return 0;
						}
						
						return object1.getType().getName().compareToIgnoreCase(object2.getType().getName());
					}
				});
				
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});

		
		// postOpen refers to these items by index, so the order 0 to 3 added here must stay in
		// step with it.
		menu.addItem(selectAll);
		menu.addItem(cancelSelection);
		menu.addItem(sortByName);
		menu.addItem(sortByType);
		
		return menu;
	}

	@Override
	protected void postOpen(Menu menu) {
		// With 3 parameters and 1 selected all four items show; with all 3 selected select all
		// hides; with an empty list every item hides.
		int selectedItemsCount = getAdapter().getSelectedItems().size();
		int itemCount = getAdapter().getHolder().getItemCount();
		menu.getItem(0).setVisible(selectedItemsCount < itemCount);
		menu.getItem(1).setVisible(selectedItemsCount > 0);
		menu.getItem(2).setVisible(itemCount > 0);
		menu.getItem(3).setVisible(itemCount > 0);
	}





	@Override
	protected Class<? extends Activity> getItemActivityClass() {
		return MethodParameterActivity.class;
	}
}
