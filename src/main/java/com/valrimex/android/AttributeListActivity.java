/*
 * Lists the attributes of the model object behind the first selected diagram view and lets the
 * user edit them on a copy held on the app stack. initContentObject pushes a clone of the
 * container's attribute holder. getAdapter peeks at that clone and saveForm pops it, so both rely
 * on the push having happened first. saveForm then copies the clone's items back into the
 * container. createMenu adds selection, three sort actions and getter/setter generation, and
 * postOpen shows or hides those items by position in the order they were added.
 */
package com.valrimex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrimex.android.app.App;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.model.VisibilityEnum;
import com.syrolia.view.ModelObjectView;

import java.util.Comparator;
import java.util.List;

public class AttributeListActivity extends CommonUmlObjectListActivity<UmlAttribute> {

	//---------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------
	private AttributesAdapter adapter;
	//---------------------------------------------------------------
	
	//---------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------
	@Override
	protected String getEmptyListText() {
		return getString(R.string.no_attributes_defined);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// get(0) expects at least one selected view. A non-empty name such as "Order" appends "
		// (Order)" to the title, while a null or "" name leaves the title bare.
		ModelObjectView selectedView = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0);
		String elementName = selectedView.getModelObject().getName();
		super.initTitle(R.drawable.attributes_shadow, getString(R.string.attributes) + ((elementName != null && !elementName.equals("")) ? (" (" + elementName + ")") : ""));
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void initContentObject() {
		AbstractAttributesAndMethodsContainer container = (AbstractAttributesAndMethodsContainer)super.<AbstractAttributesAndMethodsContainer>getFirstSelectedView().getModelObject();
		UmlObjectListHolder<UmlAttribute> containerAttr = container.getAttributesHolder();
		// The list edits a clone, so the container's own attributes stay untouched until saveForm
		// writes the clone back; leaving without saving leaves the model unchanged.
		App.getInstance().getStack().push(containerAttr.makeClone());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void saveForm() {
		AbstractAttributesAndMethodsContainer container = (AbstractAttributesAndMethodsContainer)super.<AbstractAttributesAndMethodsContainer>getFirstSelectedView().getModelObject();
		UmlObjectListHolder<UmlAttribute> containerAttr = container.getAttributesHolder();
		// The container is cleared before the items are added, so the result is exactly the edited
		// list rather than a merge. The pop also takes off the clone pushed in initContentObject,
		// keeping the stack balanced.
		containerAttr.clear();
		UmlObjectListHolder<UmlAttribute> attrFormHolder = (UmlObjectListHolder<UmlAttribute>)App.getInstance().getStack().pop();
		containerAttr.addItems(attrFormHolder, true);
		App.getInstance().removeActiveDiagramThumb();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected AbstractUmlObjectListHolderAdapter<UmlAttribute> getAdapter() {
		// The adapter is built once and only peeks, so the clone stays on the stack for saveForm
		// to pop. Every later call returns the same adapter over that same holder.
		if (adapter == null) {
			adapter = new AttributesAdapter(this, (UmlObjectListHolder<UmlAttribute>)App.getInstance().getStack().peek());
		}
		return adapter;
	}

	@Override
	protected Menu createMenu(String closeMenuText, int closeIconResource, int menuIconResource, int menuLayout, int imageIconResource) {
		Menu menu = super.createMenu(closeMenuText, closeIconResource, menuIconResource, menuLayout, imageIconResource);
		// Selection changes alter only the adapter's checked state; notifyDataSetChanged redraws
		// the rows so the check marks follow.
		MenuItem selectMenuItem = new MenuItem(getString(R.string.select_all), R.drawable.select_all, new MenuItem.MenuAction() {
			public void action(View v) {
				getAdapter().selectAll();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		MenuItem deselectMenuItem = new MenuItem(getString(R.string.deselect_all), R.drawable.deselect_all, new MenuItem.MenuAction() {
			public void action(View v) {
				getAdapter().cancelSelection();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		MenuItem sortMenuItem = new MenuItem(getString(R.string.sort_by_name), R.drawable.sort_az, new MenuItem.MenuAction() {
			public void action(View v) {
				getAdapter().sort(new Comparator<UmlAttribute>() {
					public int compare(UmlAttribute item1, UmlAttribute item2) {
						// This is a case-sensitive compareTo, so "Zeta" sorts before "alpha"
						// because uppercase letters have lower code points. A null item or null
						// name ties with anything.
						if (item1 == null || item1.getName() == null || item2 == null || item2.getName() == null) {
							return 0;
						} else {
							return item1.getName().compareTo(item2.getName());
						}
					}
				});
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		// Unlike the name sort, type names are compared ignoring case, so "string" and "String"
		// tie.
		MenuItem sortMenuItemTypes = new MenuItem(getString(R.string.by_type), R.drawable.sort_by_type, new MenuItem.MenuAction() {
			public void action(View v) {
				adapter.sort(new Comparator<UmlAttribute>() {
					public int compare(UmlAttribute item1, UmlAttribute item2) {
						if (item1 == null || item1.getType() == null || item1.getType().getName() == null ||
							item2 == null || item2.getType() == null || item2.getType().getName() == null) {
							return 0;
						} else {
							// Uses the type's name only. Null items, types or type names compare
							// equal to everything.
							return item1.getType().getName().compareToIgnoreCase(item2.getType().getName());
						}
					}
				});
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		MenuItem sortMenuItemVisibility = new MenuItem(getString(R.string.group_by_scope), R.drawable.group, new MenuItem.MenuAction() {
			public void action(View v) {
				getAdapter().sort(new Comparator<UmlAttribute>() {
					// These helpers match on the enum's toString() text, ignoring case, so the
					// grouping depends on that text being "public", "protected" or "private".
					private boolean isPublic(VisibilityEnum visibility) {
						return visibility.toString().equalsIgnoreCase("public");
					}
					
					private boolean isProtected(VisibilityEnum visibility) {
						return visibility.toString().equalsIgnoreCase("protected");
					}
					
					private boolean isPrivate(VisibilityEnum visibility) {
						return visibility.toString().equalsIgnoreCase("private");
					}
					
					// The order is private < protected < public. For example, private vs public
					// gives -1, public vs protected gives 1, and two protected attributes give 0.
					// Nulls, or a visibility that is none of the three, give 0. The initial -1 is
					// always overwritten by one of the branches.
					public int compare(UmlAttribute item1, UmlAttribute item2) {
						int result = -1;
						if (item1 == null || item1.getVisibility() == null || item2 == null || item2.getVisibility() == null) {
							result = 0;
						} else if ((isPrivate(item1.getVisibility()) && (isProtected(item2.getVisibility()) || isPublic(item2.getVisibility()))) || (isProtected(item1.getVisibility()) && isPublic(item2.getVisibility()))) {
							result = -1;
						} else if ((isProtected(item1.getVisibility()) && isPrivate(item2.getVisibility())) || (isPublic(item1.getVisibility()) && (isPrivate(item2.getVisibility()) || isProtected(item2.getVisibility())))) {
							result = 1;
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
		MenuItem getSetMenuItem = new MenuItem(getString(R.string.generate_getters_setters), R.drawable.methods, new MenuItem.MenuAction() {
			public void action(View v) {
				Intent intent = new Intent(AttributeListActivity.this, GenerateGetSetActivity.class);
				// Only checked attributes are passed on, as an array of their UUID strings in
				// adapter order; for two selected items the extra holds two strings.
				List<UmlAttribute> items = getAdapter().getSelectedItems();
				String[] uuids;
				int len;
				int i;

				len = items.size();
				uuids = new String[len];
				for (i = 0; i < len; i++) {
					uuids[i] = items.get(i).getUuid().toString();
				}
				intent.putExtra(AbstractFormActivity.EXTRA_ITEM_UUIDS, uuids);
				startActivity(intent);
				closeMenu();
			}
		});
		menu.addItem(selectMenuItem);
		menu.addItem(deselectMenuItem);
		menu.addItem(sortMenuItem);
		menu.addItem(sortMenuItemTypes);
		menu.addItem(sortMenuItemVisibility);
		menu.addItem(getSetMenuItem);
		return menu;
	}
	
	@Override
	protected void postOpen(Menu menu) {
		// Indices follow the addItem order: 0 select all, 1 deselect all, 2 to 4 the sorts, 5
		// getters/setters. With 3 of 3 selected, select all is hidden and deselect all is shown.
		int selected = getAdapter().getSelectedItems().size();
		int count = getAdapter().getHolder().getItemCount();
		
		menu.getItem(0).setVisible(selected < count);
		menu.getItem(1).setVisible(selected > 0);
		menu.getItem(2).setVisible(count > 0);
		menu.getItem(3).setVisible(count > 0);
		menu.getItem(4).setVisible(count > 0);
		ModelObjectView selectedView = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0);
		// Getter/setter generation is offered only when the selected element is a
		// UmlClassConnectable and at least one attribute is checked.
		menu.getItem(5).setVisible(selectedView.getModelObject() instanceof UmlClassConnectable && selected > 0);
	}

	@Override
	protected Class<? extends Activity> getItemActivityClass() {
		return AttributeActivity.class;
	}
	//---------------------------------------------------------------
}
