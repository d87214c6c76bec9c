/*
 * Runs the diagram editing screen for the project held by App. onCreate sends the user to the
 * diagram template screen or the main menu when there is nothing to show, and otherwise registers
 * an inner event-bus subscriber and a preference listener. onResume rebuilds the screen on every
 * return. It reattaches the project's long-lived active diagram view, wires each on-screen control
 * to post an event, and restores the context menu and search layer from the view's
 * DiagramViewState. Most user input, whether a tap, a menu item or a key, becomes an event.
 * DiagramViewEventHandler handles it by changing that shared state and then rebuilding or
 * repainting the context menu, whose items depend on the current mode. Saving runs through
 * ProjectSaveAsyncTask, and the static doNotSaveProject flag decides whether onDestroy starts a
 * final save.
 */
package com.valrimex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.android.contextmenu.ContextMenu;
import com.valrimex.android.diagramview.DiagramViewState;
import com.valrimex.android.quickaction.ContextMenuItem;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.event.ActiveDiagramViewChangedEvent;
import com.valrimex.event.BackRequestedEvent;
import com.valrimex.event.BrowseEvent;
import com.valrimex.event.CenterRequestedEvent;
import com.valrimex.event.CenterViewsEvent;
import com.valrimex.event.ConnectObjectsEvent;
import com.valrimex.event.ConnectRequestEvent;
import com.valrimex.event.ConnectRequestedEvent;
import com.valrimex.event.ConnectorPropertiesRequestedEvent;
import com.valrimex.event.CopyColorsModeChangedEvent;
import com.valrimex.event.CopyObjectModeChangedEvent;
import com.valrimex.event.CopyRequestedEvent;
import com.valrimex.event.CopyStyleRequestedEvent;
import com.valrimex.event.DiagramBackgroundTouchedEvent;
import com.valrimex.event.DiagramChangedEvent;
import com.valrimex.event.DiagramRequestedEvent;
import com.valrimex.event.DiagramsRequestedEvent;
import com.valrimex.event.ExportRequestedEvent;
import com.valrimex.event.FeedbackRequestedEvent;
import com.valrimex.event.FindInModelEvent;
import com.valrimex.event.FindInModelRequestedEvent;
import com.valrimex.event.ForkJoinSwitchEvent;
import com.valrimex.event.GeneralRequestedEvent;
import com.valrimex.event.HelpRequestedEvent;
import com.valrimex.event.LockRequestedEvent;
import com.valrimex.event.MainMenuRequestedEvent;
import com.valrimex.event.MapRequestedEvent;
import com.valrimex.event.MenuOpenCloseEvent;
import com.valrimex.event.ModelBrowserRequestedEvent;
import com.valrimex.event.ObjectPickedFromBrowserEvent;
import com.valrimex.event.ObjectTouchedEvent;
import com.valrimex.event.PaletteRequestedEvent;
import com.valrimex.event.PerformObjectConnectionEvent;
import com.valrimex.event.PlaceObjectEvent;
import com.valrimex.event.ProjectRequestedEvent;
import com.valrimex.event.ProjectSavedEvent;
import com.valrimex.event.ProjectSavingStartedEvent;
import com.valrimex.event.PropertiesRequestedEvent;
import com.valrimex.event.RefreshTitleRequestedEvent;
import com.valrimex.event.RemoveRequestedEvent;
import com.valrimex.event.RemoveViewsEvent;
import com.valrimex.event.ResetDiagramViewEvent;
import com.valrimex.event.SaveProjectRequestedEvent;
import com.valrimex.event.SearchRequestedEvent;
import com.valrimex.event.SelectRequestedEvent;
import com.valrimex.event.SettingsRequestedEvent;
import com.valrimex.event.ShareImageRequestedEvent;
import com.valrimex.event.ViewRequestedEvent;
import com.valrimex.event.ZoomRequestedEvent;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlForkJoinConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.project.FileLocker;
import com.valrimex.project.Model;
import com.valrimex.project.Project;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.ActivityButtonsFactory;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.DiagramUtils;
import com.valrimex.utils.DrawUtils;
import com.valrimex.utils.GeometryUtils;
import com.valrimex.utils.LogUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.ScaleGestureDetectorWrapper;
import com.syrolia.diagram.Diagram;
import com.syrolia.model.ModelConnectable;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Main activity showing the active diagram of the current project.
 * It hosts the diagram view, the on-screen menu with the logo, 
 * the context menu and the search layer.
 * 
 * Event Bus events are handled by the inner event handler.
 */
public class DiagramViewActivity extends AbstractActivity 
	implements SharedPreferences.OnSharedPreferenceChangeListener {
	
    /**
     * Wraps the content root and is created first in onCreate. Every layout lookup in the init and
     * refresh methods goes through it, so it must exist before onResume runs.
     */
    private ValriMexViewHolder viewHolder;

    /**
     * Created and registered with App only when the project has at least one diagram. This
     * separate listener, not the activity itself, is the object onCreate registers and onDestroy
     * unregisters.
     */
    private SharedPreferenceChangedListener preferenceChangedListener;
    
    /**
     * Layout shown while the diagram is locked
     */
    private LinearLayout lockedLayout;
    /**
     * Zoom display 
     */
    private TextView zoomView;
    /**
     * Locked state label 
     */
    private TextView lockedView;
    /**
     * Search layer drawer 
     */
    private SearchDrawer searchDrawer;
    
    /**
     * Context menu shown over the diagram 
     */
    private ContextMenu contextMenu;
    /**
     * Toolbar menu items list 
     */
    private List<ContextMenuItem> toolbarActionItems;
    /**
     * Palette menu items list 
     */
    private List<ContextMenuItem> paletteActionItems;
    /**
     * Object properties menu item  
     */
    private ContextMenuItem propertiesMenuItem;
    /**
     * Object connect menu item 
     */
    private ContextMenuItem connectMenuItem;
    /**
     * Object select menu item 
     */
    private ContextMenuItem selectMenuItem;
    /**
     * Object copy menu item 
     */
    private ContextMenuItem copyMenuItem;
    /**
     *Object copy style menu item  
     */
    private ContextMenuItem copyStyleMenuItem;
    /**
     * Object center menu item 
     */
    private ContextMenuItem centerMenuItem;
    /**
     * Find in model menu item 
     */
    private ContextMenuItem findInModelMenuItem;
    /**
     * Remove menu item 
     */
    private ContextMenuItem removeMenuItem;
    
    /**
     * Exit without saving question after a failed save
     */
	private static final int ERROR_OCCURED_WHILE_EXITING_QUESTION = 210;
	/**
	 * Retry question after a failed save
	 */
	private static final int ERROR_OCCURED_WHILE_SAVING_MESSAGE = 211;
	/**
	 * Save before exit question
	 */
	private static final int SAVE_BEFORE_EXIT_QUESTION = 212;
    /**
     * Remove objects question
     */
	private static final int REMOVE_OBJECTS_QUESTION = 213;
	/**
	 * Exit to main menu question
	 */
	private static final int EXIT_QUESTION = 214;

    /**
     * Handler for Event Bus events
     */
	private DiagramViewEventHandler eventHandler;

	/* (non-Javadoc)
	 * @see com.valrimex.android.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        viewHolder = new ValriMexViewHolder(findViewById(android.R.id.content));
        
        // doNotSaveProject is static, so a true value left by an earlier instance, for example one
        // that went through returnToMainMenu, would otherwise carry over and suppress this
        // instance's save in onDestroy.
        doNotSaveProject = false;
	    
    	App app = App.getInstance();
    	
        // Both the application singleton and an open project are required. Every later lifecycle
        // method reads the current project's active diagram view without checking it.
        if(app != null && app.getCurrentProject() != null)
	    {
	    	//if no diagram in current project we have to go to template diagram dialog 
	    	// and return here later 
	    	if(app.getCurrentProject().getDiagramCount() == 0)
	    	{
	    		// The extra names this class so DiagramActivity knows which activity to start once
	    		// a diagram exists.
	    		Intent intent = new Intent(this, DiagramActivity.class);
	    		intent.putExtra(DiagramActivity.EXTRA_START_ACTIVITY, DiagramViewActivity.class.getName());
	    		startActivity(intent);
	    		// Calling finish() inside onCreate makes Android skip onStart and onResume and go
	    		// straight to onDestroy, so the onResume code, which needs an active diagram view,
	    		// never runs for this instance.
	    		finish();
	    	}
	    	else
	    	{	    		
	    		// Remembers the project folder as the last opened one. returnToMainMenu(true)
	    		// clears it again when the user leaves deliberately.
	    		app.setLastOpenedProjectPath(app.getActiveProjectHomeFolderPath());
	    		preferenceChangedListener = new SharedPreferenceChangedListener(viewHolder);
	    		app.registerOnSharedPreferenceChangeListener(preferenceChangedListener);
	    		
	    		// One subscriber per activity instance. Its methods receive the events posted by
	    		// the click listeners, the context menu items and onKeyDown, and it is
	    		// unregistered in onDestroy.
	    		eventHandler = new DiagramViewEventHandler();
	    		app.getEventBus().register(eventHandler);
	    	}
	    }
	    else
	    {
	    	// There is no project to show, so the user goes back to the menu. Passing false keeps
	    	// the stored last-opened project path.
	    	returnToMainMenu(false);
	    }
    }
	
	/**
	 * Layout shown while the diagram is locked
	 * @return locked layout view
	 */
	public LinearLayout getLockedLayout()
	{
		// Looked up on first use and then kept. If the id is not found, the field stays null and
		// the lookup is tried again on the next call.
		if(lockedLayout == null)
			lockedLayout = (LinearLayout)findViewById(R.id.lockedLayout);
		
		return lockedLayout;
	}
	
	/**
	 * Current lock view
	 * @return lock view
	 */
	public TextView getLockedView()
	{
		if(lockedView == null)
			lockedView = (TextView)findViewById(R.id.lockedView);
		
		return lockedView;
	}
	
	/**
	 * Zoom view
	 * @return zoom view
	 */
	public TextView getZoomView()
	{
		if(zoomView == null)
			zoomView = (TextView)findViewById(R.id.zoomView);
		
		return zoomView;
	}
	
	/**
	 * The auto-save thread runs only while the screen is in the foreground. onResume restarts it
	 * under the same condition of not demo mode and auto-save enabled.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		App app = App.getInstance();
		
    	if(!app.isDemoMode() && app.isAutoSaveProject())
    	{
    		app.stopAutoSaveThread();
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();

		App app = App.getInstance();
		// The diagram view object belongs to the Project, not to this activity, so it keeps its
		// state, selection and zoom across activity instances.
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();  
		Diagram diagram = diagramView.getDiagram();
		
		// Both App flags are cleared each time this screen comes back to the foreground.
		app.setRapidSaveMode(false);
		app.setRapidCloseMode(false);
		
		// Order matters. The view must be attached before the overlay listeners and padlock
		// refresh use it. initContextMenu and initSearchLayer then read the state the view carries
		// over.
		initDiagramViewLayer();
		initOverlayLayer();
		
		initContextMenu();
		
		refreshTitleAndIcons();

		initSearchLayer();		

		// Flags every view for redraw, so the next draw renders the whole diagram and not only the
		// views marked dirty earlier.
		diagram.setAllViewsDirty();
		
    	if(!app.isDemoMode() && app.isAutoSaveProject())
    	{
    		app.restartAutoSaveThread();
    	}
    	
    	// Drops the cached palette so the next getPaletteActionItems call rebuilds it from the
    	// active diagram's supported connectables and the state's currently picked class.
    	paletteActionItems = null;
    	
    	// Syncs the toolbar items' selected, enabled and title values with the restored state
    	// before the user sees them.
    	maintainToolbarButtonsStates();
    	
    	diagramView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		App app = App.getInstance();

        // A final save runs only when the activity is really finishing, not when it is recreated
        // for a configuration change, and only while doNotSaveProject is false. The null listener
        // means no progress dialog and no result handling.
        if(isFinishing() && !doNotSaveProject && app.getCurrentProject() != null)
        {
    		new ProjectSaveAsyncTask(null).execute(app.getCurrentProject());
        }

        app.unregisterOnSharedPreferenceChangeListener(preferenceChangedListener);
        
        // eventHandler is null when onCreate redirected elsewhere, so unregistering is skipped in
        // that case.
        if(eventHandler != null)
        	app.getEventBus().unregister(eventHandler);
		
	}

	/**
     * Palette menu items
     * @return
     */
	private List<ContextMenuItem> getPaletteActionItems()
    {
    	// The list is built once and reused until onResume sets the field back to null.
    	if(paletteActionItems == null)
    	{
	    	ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
	    	Diagram diagram = diagramView.getDiagram();
			DiagramViewState state = diagramView.getState();
	
			// The order of this list fixes the order of the palette items and therefore which
			// digit key picks which item.
			List<Class<? extends ModelConnectable>> connectables = diagram.getSupportedConnectables();
	    	
	    	paletteActionItems = new ArrayList<ContextMenuItem>();
	    	
	    	// One listener is shared by all palette items. Each item's tag, set below, tells the
	    	// listener which class to place.
	    	ContextMenuItem.ActionItemListener listener = new ContextMenuItem.ActionItemListener() {
	    		@Override
	    		public void onActionClick(ContextMenuItem actionItem) {
	    			// The old selection is read before clearMenuItemsStates resets every item.
	    			// Example: an unselected item is clicked, so mode is false, everything is
	    			// cleared, the item is set selected, and its class is stored as the picked
	    			// object. Clicking it again clears the pick to null.
	    			boolean mode = actionItem.isSelected();
	    			
	    			getContextMenu().clearMenuItemsStates();		   
	    			
	    			DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
	    			
	    			actionItem.setSelected(!mode);
	    			
	    			if(actionItem.isSelected())
	    				state.setObjectPickedFromPalette((Class)actionItem.getTag());
	    			else
	    				state.setObjectPickedFromPalette(null);
	    			
	    			getContextMenu().repaint();
	    		}
			};	    	
			
			for(int i = 0; i < connectables.size(); i++)
			{
				Class<? extends ModelConnectable> connectable = connectables.get(i);
				// Only the first nine items get an underlined digit shortcut. Example: i = 0 gives
				// ", <u>1</u>" and i = 8 gives ", <u>9</u>", while i = 9 and above get no suffix.
				// This matches onKeyDown's palette branch, where digit d selects index d - 1.
				String s = (i < 9)?(", <u>" + String.valueOf(i + 1) + "</u>"):"";
				String title = ClassMapper.mapClassToName(this, connectable) + s;
				
				int res = ClassMapper.mapClassToDrawable(connectable);
				Drawable d = getResources().getDrawable(res);
				ContextMenuItem actionItem = new ContextMenuItem(title, d, listener);
				// Restores the highlight of the class already picked in the state, so a rebuilt
				// palette shows the current choice.
				actionItem.setSelected(connectable.equals(state.getObjectPickedFromPalette()));
				// The tag holds the class itself. The shared listener and the palette digit
				// shortcut both read it back with an unchecked cast.
				actionItem.setTag(connectable);
				paletteActionItems.add(actionItem);
			}
    	}
    	
    	return paletteActionItems;
    }
    
	/**
	 * The toolbar item getters all create their item once per activity and keep it. Each listener
	 * only posts an event, and the handler class does the actual work.
	 */
	private ContextMenuItem getPropertiesMenuItem()
	{
		if(propertiesMenuItem == null)
		{
			propertiesMenuItem = new ContextMenuItem(
					getString(R.string.menu_properties),
					getResources().getDrawable(R.drawable.properties_selector),
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								App.getInstance().getEventBus().post(new PropertiesRequestedEvent());
							}
					});
		}
		
		return propertiesMenuItem;
	}
	
	private ContextMenuItem getConnectMenuItem()
	{
		if(connectMenuItem == null)
		{
			// Connect, select, copy and copy style use the longer constructor. These four are the
			// toggle items whose selected state maintainToolbarButtonsStates mirrors from the
			// diagram state.
			connectMenuItem = new ContextMenuItem(
					getString(R.string.menu_connect),
					getResources().getDrawable(R.drawable.connect_selector),
					false,
					true, true,
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								App.getInstance().getEventBus().post(new ConnectRequestedEvent());
							}
					});
		}
		
		return connectMenuItem;
	}
	
	private ContextMenuItem getSelectMenuItem()
	{
		if(selectMenuItem == null)
		{
			selectMenuItem = new ContextMenuItem(
					getString(R.string.menu_select),
					getResources().getDrawable(R.drawable.select_selector),
					false,
					true, true,
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem contextMenuItem) {
								// The item itself travels in the event so onSelectRequested can
								// set its highlight without looking it up.
								App.getInstance().getEventBus().post(new SelectRequestedEvent(contextMenuItem));
							}
					});
		}
		
		return selectMenuItem;
	}
	
	private ContextMenuItem getCopyMenuItem()
	{
		if(copyMenuItem == null)
		{
			copyMenuItem = new ContextMenuItem(
					getString(R.string.menu_copy),
					getResources().getDrawable(R.drawable.copy_selector),
					false,
					true, true,
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem contextMenuItem) {
								// The copy item is passed along so onCopyRequested can mark it as
								// selected while copy mode is on.
								App.getInstance().getEventBus().post(new CopyRequestedEvent(contextMenuItem));
							}
					});
		}
		
		return copyMenuItem;
	}
	
	private ContextMenuItem getCopyStyleMenuItem()
	{
		if(copyStyleMenuItem == null)
		{
			copyStyleMenuItem = new ContextMenuItem(
					getString(R.string.menu_copy_style),
					getResources().getDrawable(R.drawable.copy_style_selector),
					false,
					true, true,
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem contextMenuItem) {
								// Passing the item lets onCopyStyleRequested highlight it while
								// the style copy is pending.
								App.getInstance().getEventBus().post(new CopyStyleRequestedEvent(contextMenuItem));
							}
					});
		}
		
		return copyStyleMenuItem;
	}
	
	private ContextMenuItem getCenterMenuItem()
	{
		if(centerMenuItem == null)
		{
			centerMenuItem = new ContextMenuItem(
					getString(R.string.menu_center),
					getResources().getDrawable(R.drawable.center_shadow),
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								// Centering is done in two steps: this event and then
								// CenterViewsEvent, which centers the first selected view.
								App.getInstance().getEventBus().post(new CenterRequestedEvent());
							}
					});
		}
		
		return centerMenuItem;
	}
	
	private ContextMenuItem getFindInModelMenuItem()
	{
		if(findInModelMenuItem == null)
		{
			findInModelMenuItem = new ContextMenuItem(
					getString(R.string.menu_in_model),
					getResources().getDrawable(R.drawable.find_in_model_selector),
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								App.getInstance().getEventBus().post(new FindInModelRequestedEvent());
							}
					});
		}
		
		return findInModelMenuItem;
	}
	
	private ContextMenuItem getRemoveMenuItem()
	{
		if(removeMenuItem == null)
		{
			removeMenuItem = new ContextMenuItem(
					getString(R.string.menu_remove),
					getResources().getDrawable(R.drawable.remove_shadow),
					new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								// Removal asks first. RemoveRequestedEvent leads to
								// RemoveViewsEvent, which shows the confirmation dialog.
								App.getInstance().getEventBus().post(new RemoveRequestedEvent());
							}
					});
		}
		
		return removeMenuItem;
	}
	
	/**
	 * Recomputes all toolbar item states from the state's modes and the current selection. The
	 * enable rules keep connection, copy, copy-style and selection modes from being combined in
	 * ways the menu does not offer.
	 */
	private void maintainToolbarButtonsStates()
	{
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();  
		List<ModelObjectView> selectedViews = diagramView.getDiagram().getSelectedViews();
		DiagramViewState state = diagramView.getState();
		
		// This DiagramUtils result gates the connect and copy items.
		boolean onlyConnectables = DiagramUtils.isOnlyConnectables(selectedViews);
		
		boolean moreSelected = selectedViews.size() > 1;
		
		// The highlight of each toggle item simply mirrors its mode flag in the state.
		getConnectMenuItem().setSelected(state.isConnectionMode());
		getSelectMenuItem().setSelected(state.isSelectionMode());
		getCopyMenuItem().setSelected(state.isCopyObjectMode());
		getCopyStyleMenuItem().setSelected(state.isCopyStyleMode());
		
		// Properties stays available in selection mode but not while a connection, copy or style
		// copy is pending.
		getPropertiesMenuItem().setEnabled(!state.isConnectionMode() && 
				!state.isCopyObjectMode()  && !state.isCopyStyleMode());
		
		// Connect stays enabled in selection mode, so a multi-selection can be connected to one
		// target in a single step.
		getConnectMenuItem().setEnabled(onlyConnectables && !state.isCopyObjectMode() &&
				!state.isCopyStyleMode());
		
		getSelectMenuItem().setEnabled(!state.isConnectionMode() && 
				!state.isCopyObjectMode() && !state.isCopyStyleMode());
		
		// Copy is blocked during connection, selection and style-copy modes. While copy mode
		// itself is on, the item stays enabled so the same item can finish the action.
		getCopyMenuItem().setEnabled(onlyConnectables && 
				!state.isConnectionMode() && !state.isSelectionMode()
				&& !state.isCopyStyleMode());
		
		getCopyMenuItem().setTitle(state.isCopyObjectMode()?
				getString(R.string.menu_paste):getString(R.string.menu_copy));
		
		getCopyStyleMenuItem().setEnabled(
				!state.isConnectionMode() && 
				!state.isSelectionMode()
				&& !state.isCopyObjectMode());
		
		getCopyStyleMenuItem().setTitle(state.isCopyStyleMode()?
				getString(R.string.menu_paste_style):
				getString(R.string.menu_copy_style));
		
		// Example: two selected views give moreSelected true, so find-in-model is disabled. One
		// selected view with no pending connection or copy leaves it enabled. Selection mode alone
		// does not disable it.
		getFindInModelMenuItem().setEnabled(
				(moreSelected || 
						state.isConnectionMode() || state.isCopyObjectMode() || 
						state.isCopyStyleMode())?false:true);
		
		// Item states changed without the menu being rebuilt, so the menu must be redrawn to show
		// them.
		getContextMenu().repaint();
	}
	
	/**
	 * menu item list
	 * @return
	 */
	private List<ContextMenuItem> getToolbarActionItems()
	{
		// The eight items are created once, in a fixed order, from the cached getters, so the same
		// item objects appear every time the toolbar is shown.
		if(toolbarActionItems == null)
		{
			toolbarActionItems = new ArrayList<ContextMenuItem>();
			
			toolbarActionItems.add(getPropertiesMenuItem());
			toolbarActionItems.add(getConnectMenuItem());
			toolbarActionItems.add(getSelectMenuItem());
			toolbarActionItems.add(getCopyMenuItem());
			toolbarActionItems.add(getCopyStyleMenuItem());
			toolbarActionItems.add(getCenterMenuItem());
			toolbarActionItems.add(getFindInModelMenuItem());
			toolbarActionItems.add(getRemoveMenuItem());
		}
		
		// Runs even when the list is cached, so each display of the toolbar reflects the current
		// modes and selection.
		maintainToolbarButtonsStates();
		
		return toolbarActionItems;
	}
	
	/**
	 * Property menu item list
	 * @return
	 */
	private List<ContextMenuItem> getPropertyContextMenuItems()
    {
        // A new list is built on every call, because its content depends on the current selection.
        List<ContextMenuItem> propertyContextMenuItems = new ArrayList<ContextMenuItem>();

        // The first item always returns to the toolbar through BackRequestedEvent.
        propertyContextMenuItems.add(new ContextMenuItem(getString(R.string.menu_tools), 
        		getResources().getDrawable(R.drawable.back_shadow),
        		new ContextMenuItem.ActionItemListener() {

					@Override
					public void onActionClick(ContextMenuItem actionItem) {
						App.getInstance().getEventBus().post(new BackRequestedEvent());
					}
        		}));

    	App app = App.getInstance();
		List<ModelObjectView> selectedViews = app.getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews();
		
        // With several views selected, only the shared view-properties entry is offered besides
        // the back item.
        if (selectedViews.size() > 1)
        {
            propertyContextMenuItems.add(new ContextMenuItem(getString(R.string.view), 
            		getResources().getDrawable(R.drawable.view_shadow), 
            		new ContextMenuItem.ActionItemListener() {
						@Override
						public void onActionClick(ContextMenuItem actionItem) {
							App.getInstance().getEventBus().post(new ViewRequestedEvent());
						}
            		}));
        }
        else if (selectedViews.size() > 0)
        {
        	// With exactly one view selected, ActivityButtonsFactory supplies the property screens
        	// that apply to its model object. The model object is cast to UmlObject.
        	List<Class<? extends Activity>> activityClasses = ActivityButtonsFactory.getInstance().getActivityClassesFor((UmlObject)selectedViews.get(0).getModelObject());
        	
        	for(final Class<? extends Activity> activityClass : activityClasses)
            {
                propertyContextMenuItems.add(new ContextMenuItem(
                		ClassMapper.mapActivityClassToName(this, activityClass),
                		getResources().getDrawable(ClassMapper.mapActivityClassToResourceId(activityClass)),
                		new ContextMenuItem.ActionItemListener() {
    						@Override
    						public void onActionClick(ContextMenuItem actionItem) {
    							// The view and general screens go through events, which start
    							// ViewPropertiesActivity or GeneralPropertiesActivity. Any other
    							// screen class is started directly.
    							if(activityClass.equals(ViewPropertiesActivity.class))
    							{
    								App.getInstance().getEventBus().post(new ViewRequestedEvent());
    							}
    							else if(activityClass.equals(GeneralPropertiesActivity.class))
    							{
    								App.getInstance().getEventBus().post(new GeneralRequestedEvent());
    							}
    							else
    							{
	    							Intent intent = new Intent(DiagramViewActivity.this, activityClass);
	    							startActivity(intent);
    							}
    						}
                		}
                ));
            }
            
        	// Fork/join objects get an extra item that flips them between horizontal and vertical.
        	if(selectedViews.get(0).getModelObject() instanceof UmlForkJoinConnectable)
        	{
                propertyContextMenuItems.add(new ContextMenuItem(getString(R.string.menu_horiz_vert), 
                		getResources().getDrawable(R.drawable.fork_join_switch), 
                		new ContextMenuItem.ActionItemListener() {
							@Override
							public void onActionClick(ContextMenuItem actionItem) {
								// The view is read from the selection list when the item is
								// clicked, not when the menu is built.
								App.getInstance().getEventBus().post(new ForkJoinSwitchEvent((ValriMexObjectView)selectedViews.get(0)));
							}
                		}));
        	}
        	
        	return propertyContextMenuItems;
        }

        // An empty selection leaves only the back item.
        return propertyContextMenuItems;
    }
	
    private List<ContextMenuItem> getConnectorsContextMenuItems()
    {
    	App app = App.getInstance();
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		DiagramViewState state = diagramView.getState();
    	
        List<ContextMenuItem> connectorsContextMenuItems = new ArrayList<ContextMenuItem>();
        
        // Building this menu also turns on connector-type selection mode in the state.
        state.setSelectConnectorTypeMode(true);
        
        // One item is made per connector class stored by onConnectObjects when more than one
        // connector type fits.
        for(final Class<? extends UmlConnector> commonConnectorClass : state.getCommonConnectorClasses())
        {
        	ContextMenuItem menuItem = new ContextMenuItem(
        		ClassMapper.mapClassToName(this, commonConnectorClass),
        		getResources().getDrawable(ClassMapper.mapClassToDrawable(commonConnectorClass)),
        		false, false, true,  
        		new ContextMenuItem.ActionItemListener() {
					@Override
					public void onActionClick(ContextMenuItem actionItem) {
						// The target view is read from the state when the item is clicked.
						// onConnectObjects stored it before opening this menu.
						app.getEventBus().post(new PerformObjectConnectionEvent(
								diagramView.getState().getConnectionTargetView(), commonConnectorClass));
					}
        		});
         
    		// The tag holds the connector class, so ContextMenu code can tell the items apart.
    		menuItem.setTag(commonConnectorClass);
        	connectorsContextMenuItems.add(menuItem);
        }

        return connectorsContextMenuItems;
    }
    
    private void initContextMenu()
    {
		DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
		
    	// The context menu area is visible only when the restored state is in some mode. Otherwise
    	// it is collapsed with GONE, so it takes no space.
    	viewHolder.getContextMenuLayout().setVisibility(state.isAnyMode()?LinearLayout.VISIBLE:LinearLayout.GONE);
    	
	    if(state.isAnyMode())
	    	openContextMenu();
	    
	    // The close button resets the whole diagram view through the event, then
	    // refreshBottomLayout reads the mode again to set the bottom bar margins.
	    viewHolder.getContextMenuCloseView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ResetDiagramViewEvent());
	    		DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
	    		refreshBottomLayout(App.getInstance().isOnScreenMenuOpened(), state.isAnyMode());	    		
			}
		});
    }
    
	private void initDiagramViewLayer()
	{
    	App app = App.getInstance();

		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();

		// The diagram view outlives activities and may still be attached to the previous
		// activity's layout. Android's addView throws IllegalStateException for a child that
		// already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup)diagramView.getParent();
		if(parent != null)
			parent.removeView(diagramView);

		// A new renderer is attached each time the view is placed in this activity's layout.
		diagramView.setRenderer(new ValriMexRenderer());
		
		FrameLayout diagramViewLayout = viewHolder.getDiagramViewLayout();
        // Clearing the frame first ensures only this one diagram view is inside it.
        diagramViewLayout.removeAllViews();
        diagramViewLayout.addView(diagramView);
	}
	
	private void refreshOnScreenMenu()
	{
		LinearLayout menuItemsLayout = viewHolder.getMenuItemsLayout();
		View logoView = viewHolder.getLogoView();
		
		DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
		
		// The on-screen menu and the logo replace each other. Exactly one of them is visible.
		if(App.getInstance().isOnScreenMenuOpened())
		{
			menuItemsLayout.setVisibility(View.VISIBLE);
			logoView.setVisibility(View.GONE);
		}
		else
		{
			menuItemsLayout.setVisibility(View.GONE);
			logoView.setVisibility(View.VISIBLE);
		}
    		
		// The bottom bar margins depend on both the on-screen menu and the context menu, so they
		// are recomputed after every toggle.
		refreshBottomLayout(App.getInstance().isOnScreenMenuOpened(), state.isAnyMode());
	}
	
	private void refreshPadlock()
	{
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		TextView padlockView = viewHolder.getPadlockView();
		
		// Also refreshes the title, the zoom text and the locked banner.
		refreshTitleAndIcons();
		
        // Selected means unlocked. The label then names the action the next tap performs:
        // R.string.lock while unlocked and R.string.unlock while locked.
        padlockView.setSelected(!diagramView.isLocked());
        if(padlockView.isSelected())
        	padlockView.setText(R.string.lock);
        else
        	padlockView.setText(R.string.unlock);
        	
        if(diagramView.isLocked())
        {
        	// reset() would also clear search mode, so it is saved first and restored after the
        	// reset. A locked diagram keeps its search layer but loses every editing mode and
        	// selection.
        	boolean isSearchMode = diagramView.getState().isSearchMode();
        	
    		getContextMenu().hide();
			diagramView.getState().reset();
			diagramView.getState().setSearchMode(isSearchMode);
			diagramView.getDiagram().deselectViews();
    		diagramView.getDiagram().setAllViewsDirty();
    		diagramView.invalidate();
        }
	}
	
    private ContextMenu getContextMenu()
    {
    	// Created on first use, bound to the context menu layout from the view holder, and kept
    	// for the activity's lifetime.
    	if(contextMenu == null)
    		contextMenu = new ContextMenu(this, viewHolder.getContextMenuLayout());
    	
    	return contextMenu;
    }
    
    private SearchDrawer getSearchDrawer()
    {
    	// Created on first use. initSearchLayer and the search handlers all share this single
    	// instance.
    	if(searchDrawer == null)
    		searchDrawer = new SearchDrawer(this, viewHolder.getSearchLayout());
    	
    	return searchDrawer;
    }

    /**
     * Sets an absolute scale, keeping the middle of the viewport as the anchor point. Used by the
     * full zoom shortcuts and by the stepped zoom.
     */
    private void zoomTo(float zoom)
    {
    	ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
    	
		RenderingContext rc = diagramView.getRenderingContext();

		// calculateOrigin receives the context while it still holds the old scale, together with
		// the target scale, so the new origin is computed before setScale changes anything.
		rc.setViewportOrigin(DiagramUtils.calculateOrigin(rc.getViewportWidth()/2.0f, rc.getViewportHeight()/2.0f, rc, zoom));
		
		diagramView.updateCenter();
		rc.setScale(zoom);
		diagramView.getDiagram().setAllViewsDirty();
		diagramView.invalidate();
		
		refreshZoom();
    }

    /**
     * Zooms by the given step, clamped to the zoom limits
     * @param step
     */
    private void zoom(float step)
    {
    	App app = App.getInstance();
    	
    	ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
    	
		RenderingContext rc = diagramView.getRenderingContext();
		// The step is applied only when the current scale is already inside the limits. A scale
		// outside them leaves zoom buttons and keys without effect.
		if(rc.getScale() >= app.getZoomMin() && rc.getScale() <= app.getZoomMax())
		{
			// Example: limits 0.5 to 3.0, scale 2.9 and step 0.25 give 3.15, which is clamped to
			// 3.0. The same step from 0.6 going out gives 0.35, which is clamped to 0.5.
			float newScale = rc.getScale() + step;

			if(newScale < app.getZoomMin())
				newScale = app.getZoomMin();

			if(newScale > app.getZoomMax())
				newScale = app.getZoomMax();
			
			zoomTo(newScale);
		}
    }
    
    private void setMenuPosition(String position)
    {
    	ViewGroup diagramMenuLayout = viewHolder.getDiagramMenuLayout();
    	LinearLayout contextMenuLayout = viewHolder.getContextMenuLayout();
    	TextView logoView = viewHolder.getLogoView();
    	
    	FrameLayout.LayoutParams menuLayoutParams = (FrameLayout.LayoutParams)diagramMenuLayout.getLayoutParams();
    	// Only "left", compared without case, puts the menu on the left. Any other value puts it
    	// on the right.
    	menuLayoutParams.gravity = position.equalsIgnoreCase("left")?Gravity.LEFT:Gravity.RIGHT;
    	diagramMenuLayout.setLayoutParams(menuLayoutParams);
    	
    	FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams)logoView.getLayoutParams();
    	logoLayoutParams.gravity = position.equalsIgnoreCase("left")?Gravity.LEFT:Gravity.RIGHT;
    	logoView.setLayoutParams(logoLayoutParams);
    	
    	// the context menu goes to the side opposite the on-screen menu
    	FrameLayout.LayoutParams contextMenuLayoutParams = (FrameLayout.LayoutParams)contextMenuLayout.getLayoutParams();
    	// This reads the position stored in App rather than the argument. The only caller here
    	// passes that same stored value.
    	contextMenuLayoutParams.gravity = !App.getInstance().getOnscreenMenuPosition().equalsIgnoreCase("left")?Gravity.LEFT:Gravity.RIGHT;
    	contextMenuLayout.setLayoutParams(contextMenuLayoutParams);
    }

	private void initOverlayLayer()
	{
		// Pinch zoom is handled by this listener, which the diagram view calls with its gesture
		// detector wrapper.
		App.getInstance().getCurrentProject().getActiveDiagramView().setScaleGestureListener(new ValriMexDiagramView.ValriMexScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetectorWrapper detector) {				
				// The zooming flag in the rendering context stays true from the start of the pinch
				// until onScaleEnd. The reset and background-touch handlers also clear it.
				App.getInstance().getCurrentProject().getActiveDiagramView().
					getRenderingContext().setZooming(true);
				
				return true;
			}

            @Override
            public void onScaleEnd(ScaleGestureDetectorWrapper detector) {
				App.getInstance().getCurrentProject().getActiveDiagramView().
					getRenderingContext().setZooming(false);
            }

            @Override
			public boolean onScale(ScaleGestureDetectorWrapper detector)
			{
				App app = App.getInstance();
				ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
				
				RenderingContext rc = diagramView.getRenderingContext();
				
				float oldScale = rc.getScale();
				// Scale factors multiply. Example: scale 1.0 and a factor of 1.2 give 1.2, which
				// becomes 1.0 if the maximum is 1.0. The result is always kept within getZoomMin
				// to getZoomMax.
				float newScale = oldScale * detector.getScaleFactor();
				
				newScale = Math.max(app.getZoomMin(), Math.min(newScale, app.getZoomMax()));

				// The fingers' focus point is used as the anchor here, while the button zoom uses
				// the viewport center.
				rc.setViewportOrigin(DiagramUtils.calculateOrigin(detector.getFocusX(), detector.getFocusY(), rc, newScale));
				
				diagramView.updateCenter();
				rc.setScale(newScale);
				diagramView.getDiagram().setAllViewsDirty();
				
				diagramView.invalidate();

				refreshZoom();
				
				return true;
			}
		});

    	// A long press jumps to the limit, the maximum here and the minimum on the zoom-out
    	// button. A plain tap moves by one zoom step.
    	viewHolder.getZoomInView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				App.getInstance().getEventBus().post(new ZoomRequestedEvent(true, true));
				return true;
			}
		});
		
    	viewHolder.getZoomInView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ZoomRequestedEvent(true, false));
			}
		});

    	viewHolder.getZoomOutView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				App.getInstance().getEventBus().post(new ZoomRequestedEvent(false, true));
				return true;
			}
		});
		
    	viewHolder.getZoomOutView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ZoomRequestedEvent(false, false));
			}
		});
    	
    	LinearLayout menuItemsLayout = viewHolder.getMenuItemsLayout();
        // Consumes every touch that lands on the open menu panel, so touches between its buttons
        // do not reach the diagram underneath.
        menuItemsLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
	    });
        
        viewHolder.getLogoView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new MenuOpenCloseEvent());
			}
		});
        
        // The close button toggles the menu directly. This has the same effect as the
        // MenuOpenCloseEvent posted by the logo.
        viewHolder.getCloseMenuView().setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	App app = App.getInstance(); 
	        	
	        	app.setOnScreenMenuOpened(!app.isOnScreenMenuOpened());
	        	refreshOnScreenMenu();
	        }
        });
        
        // The gravity must be set before refreshOnScreenMenu decides which of the menu and the
        // logo is visible.
        setMenuPosition(App.getInstance().getOnscreenMenuPosition());
	    
	    refreshOnScreenMenu();
	    
    	viewHolder.getDiagramsView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new DiagramsRequestedEvent());
			}
		});

    	viewHolder.getPaletteView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new PaletteRequestedEvent());
			}
		});
    	
        // Brings the padlock, title, zoom text and locked banner in line with the view's lock
        // state before any touch arrives.
        refreshPadlock();
        
        viewHolder.getPadlockView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{   
				App.getInstance().getEventBus().post(new LockRequestedEvent());
			}
		});
		
        viewHolder.getMapView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new MapRequestedEvent());
			}
		});

    	viewHolder.getSearchView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new SearchRequestedEvent());
			}
		});
    	
    	viewHolder.getModelBrowserView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ModelBrowserRequestedEvent());
			}
		});
    	
    	viewHolder.getShareView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ShareImageRequestedEvent());
			}
		});

    	// Unlike the other controls, the export view is found by id here and not through the view
    	// holder.
    	findViewById(R.id.exportView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ExportRequestedEvent());
			}
		});
    	
    	viewHolder.getSaveView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				App.getInstance().getEventBus().post(new SaveProjectRequestedEvent());
			}
		});
    	
		// The project name label and the project button both open the project screen.
		viewHolder.getProjectNameView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ProjectRequestedEvent());
			}
		});
    	
    	viewHolder.getDiagramNameView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new DiagramRequestedEvent());
			}
		});
    	
    	viewHolder.getProjectView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new ProjectRequestedEvent());
			}
		});
    	
    	viewHolder.getExitView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new MainMenuRequestedEvent());
			}
		});
    	
    	viewHolder.getHelpView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new HelpRequestedEvent());
			}
		});
    	
    	viewHolder.getSettingsView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new SettingsRequestedEvent());
			}
		});
    	
    	viewHolder.getFeedbackView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				App.getInstance().getEventBus().post(new FeedbackRequestedEvent());
			}
		});
    	
    	// The save banner starts hidden on each resume. Only the save events below make it
    	// visible.
    	viewHolder.getNotificationView().setVisibility(View.GONE);
    }	
	
	/**
	 * Diagram search layer initialization
	 */
	private void initSearchLayer()
	{

		App app = App.getInstance();
		DiagramViewState state = app.getCurrentProject().getActiveDiagramView().getState();
		
		// The drawer's views are set up from the state first, then shown or hidden to match the
		// restored search mode.
		getSearchDrawer().initViews(state);
		
		if(state.isSearchMode())
			getSearchDrawer().show();
		else
			getSearchDrawer().hide();
	}

	private void saveProject()
	{
		new ProjectSaveAsyncTask(new ProjectSaveAsyncTask.ProjectSaveListener() {
			
			@Override
			public void onPreExecute() 
			{
				// While this save runs, doNotSaveProject is true, so an onDestroy during the save
				// does not start a second one.
				showProgress(getString(R.string.saving_project));
				doNotSaveProject = true;
			}

			@Override
			public void onPostExecute(Throwable throwable)
			{
				hideProgress();

				if(throwable != null)
				{
					LogUtils.error(throwable.getMessage(), throwable);
					// The message is built as the save-error text, the root cause's message in
					// parentheses, and a retry question. The yes handler for this dialog clears
					// file locks and calls saveProject again.
					DiagramViewActivity.super.setDialogMessage(
							getString(R.string.error_saving_project) + 
							" (" + ValriMexCommonUtils.getCause(throwable).getMessage() + "). " + 
							getString(R.string.retry) + "?");
					DiagramViewActivity.super.showDialog(ERROR_OCCURED_WHILE_SAVING_MESSAGE);
				}
				
				doNotSaveProject = false;
				
				refreshTitleAndIcons();
				
				// Posted after both outcomes, always with a null argument.
				App.getInstance().getEventBus().post(new ProjectSavedEvent(null));
			}
		
		}).execute(App.getInstance().getCurrentProject());
	}

	@Override
	protected DialogInterface.OnClickListener getYesListener()
	{
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
		    {
				// One listener serves every dialog, so the answer is routed by the id of the
				// dialog opened last.
				switch(DiagramViewActivity.super.getLastOpenedDialogId())
				{
					case ERROR_OCCURED_WHILE_EXITING_QUESTION:
						dialog.dismiss();
						returnToMainMenu(true);
						break;
					case ERROR_OCCURED_WHILE_SAVING_MESSAGE:
						dialog.dismiss();
						// File locks are reset before the retry, so the new save starts without
						// the locks left by the failed one.
						FileLocker.resetLocks();
						saveProject();
						break;
					case SAVE_BEFORE_EXIT_QUESTION:
						dialog.dismiss();
						
						// Save-then-exit: the project is saved with a progress dialog. The user
						// leaves for the main menu only after the save succeeds.
						new ProjectSaveAsyncTask(new ProjectSaveAsyncTask.ProjectSaveListener() {
							
							@Override
							public void onPreExecute() 
							{
								showProgress(getString(R.string.saving_project));
								doNotSaveProject = true;
							}

							@Override
							public void onPostExecute(Throwable throwable)
							{
								hideProgress();

								if(throwable != null)
								{
									// On failure the user is asked whether to leave without
									// saving. doNotSaveProject is cleared so onDestroy can still
									// try a final save if the activity finishes later.
									DiagramViewActivity.super.setQuestionCancellable(true);
									DiagramViewActivity.super.setDialogMessage(
											getString(R.string.error_saving_project) + 
											". " + getString(R.string.exit_without_saving) + "?");
									DiagramViewActivity.super.showDialog(ERROR_OCCURED_WHILE_EXITING_QUESTION);
									doNotSaveProject = false;
								}
								else
								{
							        refreshTitleAndIcons();
									
									returnToMainMenu(true);
								}
							}
						
						}).execute(App.getInstance().getCurrentProject());
						
						break;
					case REMOVE_OBJECTS_QUESTION:
						dialog.dismiss();
						// Removes the current selection, including contained views and attached
						// connectors, then resets modes and menus through the event.
						removeViews(App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews());
						
						App.getInstance().getEventBus().post(new ResetDiagramViewEvent());

						break;
					case EXIT_QUESTION:
						// Only demo mode shows this question, so leaving here does not save.
						returnToMainMenu(true);
						break;
					default:
						DiagramViewActivity.super.getYesListener();
				}
		    }
		};
	}

	@Override
	protected DialogInterface.OnClickListener getNoListener()
	{
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
		    {
				switch(DiagramViewActivity.super.getLastOpenedDialogId())
				{
					case SAVE_BEFORE_EXIT_QUESTION:
						// Leaving without saving. returnToMainMenu sets doNotSaveProject first, so
						// onDestroy does not save either.
						returnToMainMenu(true);
						break;
					case EXIT_QUESTION:
						break;
					case REMOVE_OBJECTS_QUESTION:
					// Declining removal or either error dialog just closes the dialog and changes
					// nothing.
					case ERROR_OCCURED_WHILE_EXITING_QUESTION:
					case ERROR_OCCURED_WHILE_SAVING_MESSAGE:
						dialog.dismiss();
						break;
					default:
						DiagramViewActivity.super.getNoListener();
				}
		    }
		};
	}
	
	private void refreshTitleAndIcons()
	{
		App app = App.getInstance();
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		Diagram diagram = diagramView.getDiagram();
		
		String projectName = app.getCurrentProject().getName();
        String diagramName = app.getCurrentProject().getActiveDiagramName();
        
        // Example: with the project or the active diagram unsaved, a diagram named "Orders" is
        // shown as "Orders *".
        if(app.getCurrentProject().isUnsaved() || diagram.isUnsaved())
        {
        	diagramName += " *";
        }
        
		viewHolder.getProjectNameView().setText(projectName);
	    viewHolder.getDiagramNameView().setText(diagramName);
	    
	    refreshZoom();
	    
	    refreshLockedState();
	}

	private void refreshZoom()
	{
		App app = App.getInstance();
		float scale = app.getCurrentProject().getActiveDiagramView().getRenderingContext().getScale();
		// The zoom is shown as a percentage of App's normal scale. Example: scale 1.5 with norm
		// 1.0 shows "150%". The width-3 format pads small values, so 0.5 shows " 50%".
		float zoom = scale / app.getZoomNorm();
		getZoomView().setText(String.format("%3.0f", zoom * 100) + "%");
	}

	private void refreshLockedState()
	{
		App app = App.getInstance();
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		
		// The locked banner layout is shown exactly while the active view is locked.
		if(diagramView.isLocked())
			getLockedLayout().setVisibility(View.VISIBLE);
		else
			getLockedLayout().setVisibility(View.GONE);
	}
	
	private void returnToMainMenu(boolean clearLastOpenedProjectFlag)
	{
		//keeps onDestroy from saving the closed project
		doNotSaveProject = true;

		App app = App.getInstance();
		// Cached thumbnails are dropped before the project is closed and the menu opens.
		app.removeAllThumbs();
		
		app.closeProject(App.getInstance().getCurrentProject());
		
		// True means the user left on purpose, so the project is not offered as the last opened
		// one. onCreate passes false when there was no project to show.
		if(clearLastOpenedProjectFlag)
			App.getInstance().setLastOpenedProjectPath(null);
		
		Intent intent = new Intent(this, MenuActivity.class);
		// The menu starts with FLAG_ACTIVITY_NEW_TASK, and this activity finishes, so its
		// onDestroy runs with doNotSaveProject already true.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		finish();
	}
	
	private class DiagramViewEventHandler extends CommonEventHandler {
		
    	/**
    	 * Taken once when the handler is built. Several methods still look up App.getInstance()
    	 * locally.
    	 */
    	private App app = App.getInstance(); 

		private boolean checkAccessible(String message)
		{
			// In demo mode the given message is shown and false is returned, so the caller skips
			// the action. Otherwise it returns true silently.
			if(app.isDemoMode())
				NotificationUtils.showAlwaysLongMessage(DiagramViewActivity.this, message);
			
			return !app.isDemoMode();
		}
		
		@Subscribe
		public void onActiveDiagramViewChanged(ActiveDiagramViewChangedEvent event)
		{
			// Switching diagrams hides the old menu, marks the new diagram active and counts a use
			// for it, clears its modes and selections, then reattaches the newly active view in
			// place of the old one.
			getContextMenu().hide();
			
			Project project = app.getCurrentProject();
			
			project.setActiveDiagramName(event.getDiagramName());
			project.getDiagramView(event.getDiagramName()).increaseUsageHits();
			
			((ValriMexDiagramView)project.getActiveDiagramView()).getState().reset();
			
			((ValriMexDiagramView)project.getActiveDiagramView()).getDiagram().clearAllSelections();
			
			initDiagramViewLayer();
		}

		@Subscribe
		public void onProjectBeingSaved(ProjectSavingStartedEvent event)
		{
			viewHolder.getNotificationView().setVisibility(View.VISIBLE);
			viewHolder.getNotificationView().setText(getString(R.string.saving_project));
			// The saving banner uses one fixed background color, and the error banner below uses
			// another.
			viewHolder.getNotificationView().setBackgroundColor(Color.parseColor("#899c02"));
		}

		@Subscribe
		public void onProjectSaved(ProjectSavedEvent event)
		{
			if(event.isError())
			{
				// An error event without a Throwable leaves the banner as it was. Any non-error
				// event hides it.
				if(event.getError() != null)
				{
					viewHolder.getNotificationView().setVisibility(View.VISIBLE);
					viewHolder.getNotificationView().setText(getString(R.string.save_error) + ": " + ValriMexCommonUtils.getCause(event.getError()).getMessage());
					viewHolder.getNotificationView().setBackgroundColor(Color.parseColor("#990000"));
				}
			}
			else
			{
				viewHolder.getNotificationView().setVisibility(View.GONE);
			}
		}

		@Subscribe
		public void onDiagramChanged(DiagramChangedEvent event)
		{
			App app = App.getInstance();
			// Marks the diagram unsaved, drops its cached thumbnail, and refreshes the title so
			// the " *" marker appears.
			app.getCurrentProject().
				getActiveDiagramView().getDiagram().setUnsaved(true);
			
			app.removeActiveDiagramThumb();
			
			refreshTitleAndIcons();
		}
		
		@Subscribe
		public void onObjectPickedFromBrowser(ObjectPickedFromBrowserEvent event)
		{
			ValriMexDiagramView diagramView = 
					App.getInstance().getCurrentProject().getActiveDiagramView();
			Diagram diagram = diagramView.getDiagram();
			
			UUID uuid = event.getUuid();
			ModelObjectView view = diagram.getView(uuid);
			
			//previously placed to diagram
			if(view != null)
			{
				diagramView.centerView(uuid);
				
				view.setSelected(true);
				view.setDirty(true);
				diagramView.invalidate();

				App.getInstance().getEventBus().post(new ObjectTouchedEvent(null, view, event.getX(), event.getY()));
			}
			else
			{
				App app = App.getInstance();
				Model model = app.getCurrentProject().getModel();
				UmlObject umlObject = model.getObject(uuid);
				
				RenderingContext rc = diagramView.getRenderingContext();
				
				ValriMexObjectView umlObjectView;

				// The new view is centered on the touch point. Example: the touch maps to diagram
				// point (200, 120) and the default size is 100 by 60, so the top-left corner is
				// (150, 90) before any grid snap.
				GeometryRect defaultSize = ClassMapper.getDefaultObjectSize(umlObject.getClass());
				float w2 = defaultSize.getWidth() / 2;
				float h2 = defaultSize.getHeight() / 2;
				
				// With snap-to-grid, both corner coordinates pass through
				// GeometryUtils.calculateSnap using the grid spacing, and null colors are given.
				// Otherwise the view's default draw, text and fill colors are passed.
				if(diagramView.isSnapToGrid())
				{
					umlObjectView = ViewFactory.getInstance().createObjectView(umlObject, 
							GeometryUtils.calculateSnap(rc.getDiagramX(event.getX()) - w2, diagramView.getGridSpacingPixels()), 
							GeometryUtils.calculateSnap(rc.getDiagramY(event.getY()) - h2, diagramView.getGridSpacingPixels()), 
							null, null, null);
				}
				else
				{
					umlObjectView = ViewFactory.getInstance().createObjectView(umlObject, 
							rc.getDiagramX(event.getX()) - w2, 
							rc.getDiagramY(event.getY()) - h2, 
							diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView.getDefaultFillColor());
				}
				
				diagram.addView(umlObjectView);
				
				// Connectors linking the new object to objects already on this diagram are drawn
				// at once.
				if (umlObject instanceof UmlConnectable)
				{
					UmlConnectable connectable = (UmlConnectable)umlObject;
					
					List<UmlConnector> connectors = ModelUtils.getConnectorsForConnectable(connectable);
					
					placeRelevantConnectors(umlObjectView, connectors, diagramView);
		        }

				app.removeActiveDiagramThumb();
				// DiagramChangedEvent marks the diagram unsaved and updates the title.
				app.getEventBus().post(new DiagramChangedEvent());
				
				diagramView.invalidate();
			}
		}
		
		@Subscribe
		public void onObjectTouched(ObjectTouchedEvent event)
		{
			ModelObjectView touchedView = event.getTouchedView();
			ModelObjectView previousView = event.getPreviouslyTouchedView();

			ValriMexDiagramView diagramView = 
					App.getInstance().getCurrentProject().getActiveDiagramView();
			RenderingContext rc = diagramView.getRenderingContext();
			
			DiagramViewState state = diagramView.getState();
			
			// Touching an object always leaves search and palette modes.
			if(state.isSearchMode())
				state.setSearchMode(false);
			if(state.isPaletteMode())
				state.setPaletteMode(false);
			
			// Repeated taps on the same object alternate between the toolbar and the properties
			// menu. Example: tap A shows the toolbar. Tap A again, with the same previous view and
			// not in selection mode, shows properties and turns toolbar off. A third tap finds
			// toolbar off and shows it again.
			if(!state.isToolbarMode())
			{
				state.setToolbarMode(true);
				state.setPropertiesMode(false);
			}
			else if(event.isAffectsDiagramModes() && !state.isSelectionMode() && (previousView != null && 
					previousView.getModelObject().getUuid().equals(touchedView.getModelObject().getUuid())))
			{
				state.setPropertiesMode(state.isPropertiesMode()?false:true);
				state.setToolbarMode(false);
			}
			else
			{
				state.setToolbarMode(true);
				state.setPropertiesMode(false);
			}

			openContextMenu();
			// The toolbar items' enabled states depend on the new selection and modes.
			maintainToolbarButtonsStates();
		}

		@Subscribe		
		public void onRemoveViews(RemoveViewsEvent event)
		{
        	// The question cannot be cancelled. Only yes or no closes it, and yes runs removeViews
        	// on the selection.
        	DiagramViewActivity.super.setQuestionCancellable(false);
        	DiagramViewActivity.super.setDialogMessage(getString(R.string.remove_objects_from_diagram) + "?");
            DiagramViewActivity.super.showDialog(REMOVE_OBJECTS_QUESTION);
		}
		
		@Subscribe		
		public void onResetDiagramView(ResetDiagramViewEvent event)
		{
			App app = App.getInstance();
			ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
			
			// Ends any pinch in progress, hides both the menu and the search drawer, clears
			// selections and modes, and clears item highlights. It does not change the bottom bar
			// margins.
			app.getCurrentProject().
				getActiveDiagramView().getRenderingContext().setZooming(false);
			getContextMenu().hide();
			getSearchDrawer().hide();
			diagramView.getDiagram().clearAllSelections();
			state.reset();
			getContextMenu().clearMenuItemsStates();
			diagramView.invalidate();
		}
		
		@Subscribe		
		public void onDiagramBackgroundTouched(DiagramBackgroundTouchedEvent event)
		{
			App app = App.getInstance();
			DiagramViewState state = app.getCurrentProject().
					getActiveDiagramView().getState();
			
			app.getCurrentProject().
				getActiveDiagramView().getRenderingContext().setZooming(false);
			
			// A tap on empty canvas with the palette open and a class picked places that class at
			// the tap point, and palette mode stays on so more can be placed. Any other open mode
			// is reset.
			if(state.isAnyMode())
			{
				//place the object picked from the palette
				if(state.isPaletteMode() && state.getObjectPickedFromPalette() != null)
					App.getInstance().getEventBus().post(new PlaceObjectEvent(state.getObjectPickedFromPalette(), event.getX(), event.getY()));
				else
					onResetDiagramView(new ResetDiagramViewEvent());
			}
		    else
		    {
		    	// With no mode active, a background tap records its position and opens the
		    	// palette.
		    	state.setLastTouchX(event.getX());
		    	state.setLastTouchY(event.getY());
		    	state.setPaletteMode(true);
		    	
		    	openContextMenu();
		    }
			
			// The margins follow the new mode, freeing or reclaiming space on the right for the
			// context menu.
			refreshBottomLayout(App.getInstance().isOnScreenMenuOpened(), state.isAnyMode());
		}
		
		@Subscribe
		public void onCenterViews(CenterViewsEvent event)
		{	
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();  
	    	
	    	// Only the first selected view is centered. An empty selection does nothing.
	    	if(diagramView.getDiagram().getSelectedViews().size() > 0)
	    	{
	    		diagramView.centerView(diagramView.getDiagram().getSelectedViews().get(0).getModelObject().getUuid());
	    		diagramView.invalidate();
	    	}
		}

		@Subscribe
		public void onCopyObjectModeChanged(CopyObjectModeChangedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().
					getActiveDiagramView().getState();
			
	    	// Leaving copy mode clears all modes. The style handler below does the same for
	    	// copy-style mode.
	    	if(!state.isCopyObjectMode())
	    	{
	    		state.reset();
	    	}
		}
		
		@Subscribe
		public void onCopyColorsModeChanged(CopyColorsModeChangedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().
					getActiveDiagramView().getState();
			
	    	if(!state.isCopyStyleMode())
	    	{
	    		state.reset();
	    	}
		}
		
		@Subscribe
		public void onConnectObjects(ConnectObjectsEvent event)
		{
	    	App app = App.getInstance();
			ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
			
			List<ModelObjectView> selectedViews = diagramView.getDiagram().getSelectedViews();
			
	    	// Nothing is selected, so there is nothing to connect and the event is ignored.
	    	if(selectedViews == null || selectedViews.size() == 0)
	        	return;
	    	
	    	ObjectView targetView = event.getTargetView();
	    	
	    	// Mixed selections that fail this check are ignored without any message.
	    	if(DiagramUtils.isOnlyConnectables(selectedViews))
	    	{
		    	// The target model object is cast to UmlConnectable, and only connector classes
		    	// allowed between every selected object and the target are kept.
		    	List<Class<? extends UmlConnector>> commonConnectorClasses = getCommonConnectors(selectedViews, (UmlConnectable)targetView.getModelObject());
		        if(commonConnectorClasses != null && commonConnectorClasses.size() != 0)
		        {
		        	// reset runs first because openContextMenu checks palette, toolbar and
		        	// properties modes before connector-type mode.
		        	state.reset();
		            // Exactly one fitting type connects at once. Several types are stored with the
		            // target, and a menu asks which one to use.
		            if (commonConnectorClasses.size() == 1)
		            {
		            	Class<? extends UmlConnector> connectorClass = commonConnectorClasses.get(0);
		            	
		            	app.getEventBus().post(new PerformObjectConnectionEvent(targetView, connectorClass));
		            }
		            else
		            {
		            	state.setSelectConnectorTypeMode(true);
		            	state.setCommonConnectorClasses(commonConnectorClasses);
		            	state.setConnectionTargetView(event.getTargetView());
		            	
		                openContextMenu();
		            }
		        }
		        else
		        {
		        	NotificationUtils.shortMessage(DiagramViewActivity.this, getString(R.string.no_applicable_connectors));
		        	// The target loses its focus highlight, so the failed drop leaves no marked
		        	// target.
		        	targetView.setFocused(false);
		        }
	    	
	    	}
		}

		@Subscribe
		public void onFindInModel(FindInModelEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ModelBrowserActivity.class);
			// The model browser opens with the object's UUID string as the search text.
			intent.putExtra(ModelBrowserActivity.EXTRA_SEARCH_STRING, event.getUuid().toString());
			startActivity(intent);
		}
		
		@Subscribe
		public void onConnectRequest(ConnectRequestEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			
			if(!diagramView.isLocked())
			{
			    // The event's view is cast to ValriMexObjectView.
			    ValriMexObjectView view = (ValriMexObjectView)event.getUmlObjectView();
		    	GeometryRect g = view.getGeometry();
		    	
		    	DiagramViewState state = diagramView.getState();
		
		    	// In selection mode the existing multi-selection is kept, so all selected objects
		    	// become connection sources. Otherwise only this view is selected.
		    	if(!state.isSelectionMode())
					diagramView.getDiagram().clearAllSelections();
				
		    	state.reset();
				state.setConnectionMode(true);
				
				view.setSelected(true);
				view.setDirty(true);
				diagramView.invalidate();
	    	
				// The call is direct, not posted. The view is both the touched and the previous
				// view, and affectsDiagramModes is false, so either branch of onObjectTouched ends
				// in toolbar mode and the toolbar opens in connection mode.
				onObjectTouched(new ObjectTouchedEvent(view, view, g.getX(), g.getY(), false));
			}
		}

		@Subscribe
		public void onPerformObjectConnection(PerformObjectConnectionEvent event)
		{
	    	App app = App.getInstance();
			ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
			
			List<ModelObjectView> selectedViews = diagramView.getDiagram().getSelectedViews();
	    	ObjectView targetView = event.getTargetView();

	    	UmlObjectFactory uof = UmlObjectFactory.getInstance();
	    	
	    	// The connector class goes through a raw cast so it can be passed to the object
	    	// factory and model filter, which take UmlObject classes.
	    	Class<? extends UmlObject> connectorClass = (Class<? extends UmlObject>)(Class)event.getConnectorClass();
	        
	        ValriMexModel model = app.getCurrentProject().getModel();

	        // Each selected view becomes the source of one connector to the target.
	        for(ModelObjectView selectedView : selectedViews)
	        {
	        	UmlConnectable sourceObject = (UmlConnectable)selectedView.getModelObject();
	            
		        if(connectorClass.equals(UmlContainmentConnector.class))
		        {
		        	// Containment that would make a cycle is refused. The return leaves the whole
		        	// handler, so later selected views are not connected and the final reset is
		        	// not posted.
		        	if(ModelUtils.isContained((UmlConnectable)targetView.getModelObject(), 
		        			(UmlConnectable)selectedView.getModelObject()))
		        	{
		        		NotificationUtils.shortMessage(DiagramViewActivity.this, getString(R.string.cyclic_nesting_not_allowed));
		                return;
		            }
		        	
	                List<UmlConnector> connectors = model.filterConnectors(sourceObject, null, connectorClass);
	                if (connectors.size() > 0) 
	                {
	                	//an existing containment connector is retargeted instead of creating a new one
	                    UmlConnector connector = connectors.get(0);
	                    connector.setTarget((UmlConnectable)targetView.getModelObject());
	                    
	            		// A retargeted connector may be drawn on any diagram. It is redrawn
	            		// wherever it appears, and the active diagram gains a view for it if it
	            		// had none.
	            		for(ValriMexDiagramView dw : app.getCurrentProject().getAllDiagramViews())
	            		{   
	            			ValriMexConnectorView connectorView = 
	            					(ValriMexConnectorView)dw.getDiagram().getView(connector.getUuid());
	            			// Example: the active diagram has no view of the connector, so a new
	            			// one is drawn from this source to the target.
	            			if(dw == diagramView && connectorView == null)
	            			{
	    	                    connectorView = ViewFactory.getInstance().createConnectorView(connector, 
	    	                    		(ValriMexObjectView)selectedView, 
	    	                    		(ValriMexObjectView)targetView, 
	    	                    		diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView.getDefaultFillColor());
	    	            		dw.getDiagram().addView(connectorView);
	            			}
	            			else if(connectorView != null)
	            			{
	                			ObjectView sv = (ObjectView)dw.getDiagram().getView(connector.getSource().getUuid());
	                			ObjectView tv = (ObjectView)dw.getDiagram().getView(connector.getTarget().getUuid());
	                			// Elsewhere, the old view is removed and recreated only when both
	                			// new ends are on that diagram. That diagram's thumbnail is
	                			// dropped either way.
	                			dw.getDiagram().removeView(connectorView);
	                			if(sv != null && tv != null)
	                			{
	                				ValriMexConnectorView cv = ViewFactory.getInstance().createConnectorView(connector, 
		            						(ValriMexObjectView)sv, 
		                            		(ValriMexObjectView)tv, 
		                            		dw.getDefaultDrawColor(), dw.getDefaultTextColor(), dw.getDefaultFillColor());
	                    			dw.getDiagram().addView(cv);
	                			}
	            				app.removeThumb(dw.getDiagram().getName());
	            			}
	            		}
	                    
	                    // The retargeted connector replaces a new one, so the creation code below
	                    // is skipped for this source.
	                    continue;
	                }
		        }

		        // A new connector is added to the model and drawn on the active diagram only.
		        // Other diagrams showing both ends do not get it here.
		        UmlConnector connector = (UmlConnector)uof.createUmlConnector(connectorClass, 
		        		(UmlConnectable)selectedView.getModelObject(), (UmlConnectable)targetView.getModelObject());
		        
	            model.addObject((UmlObject)connector);
	
	            ValriMexConnectorView connectorView = ViewFactory.getInstance()
	            		.createConnectorView(connector, 
	            				(ValriMexObjectView)selectedView, (ValriMexObjectView)targetView, 
	            				diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView.getDefaultFillColor());
	            		
	            diagramView.getDiagram().addView(connectorView);
	        }
	        
	        targetView.setFocused(false);
	        targetView.setDirty(true);
	        
	        // Reset clears connection or connector-type mode, the selection and the menu once all
	        // connectors exist.
	        app.getEventBus().post(new ResetDiagramViewEvent());
		}
		
		@Subscribe
		public void onPlaceObject(PlaceObjectEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
	
			Class<? extends UmlObject> objectClass = (Class<? extends UmlObject>)(Class)event.getObjectClass();
			
	        // A new model object is created for every palette placement, unlike a browser pick,
	        // which reuses an existing object.
	        UmlObject umlObject = ModelUtils.createUmlObject(objectClass, true);
	                
	        RenderingContext rc = diagramView.getRenderingContext();

			// Ordinary objects are placed in the diagram's default package. Objects that are
			// themselves package connectables are not.
			if (!(umlObject instanceof UmlPackageConnectable))
	            umlObject.setPackage(((UmlDiagram)diagramView.getDiagram()).getDefaultPackage());
				
			GeometryRect defaultSize = ClassMapper.getDefaultObjectSize(umlObject.getClass());	
	
	        // The view is centered on the touch point, as in onObjectPickedFromBrowser, and then
	        // snapped by the diagram view.
	        ValriMexObjectView view = ViewFactory.getInstance().createObjectView(
	                umlObject,
	                rc.getDiagramX(event.getX()) - defaultSize.getWidth() / 2,
	                rc.getDiagramY(event.getY()) - defaultSize.getHeight() / 2, 
	                null, null, null);
	
	        diagramView.snapToGrid(view);
			
	        diagramView.getDiagram().addView(view);
			
			App.getInstance().getEventBus().post(new DiagramChangedEvent());
			
			// With the immediate-properties option on, the new view becomes the only selected one
			// before the general properties screen opens.
			if(App.getInstance().isImmediatelyOpenProperties())
			{
		        diagramView.getDiagram().deselectViews();
	    		view.setSelected(true);
	    		view.setDirty(true);
				Intent intent = new Intent(DiagramViewActivity.this, GeneralPropertiesActivity.class);
				startActivity(intent);
			}
			
			diagramView.invalidate();
		}
		
		@Subscribe
		public void onRefreshTitleRequested(RefreshTitleRequestedEvent event)
		{
			DiagramViewActivity.this.refreshTitleAndIcons();
		}

		@Subscribe
		public void onZoomRequested(ZoomRequestedEvent event)
		{
	    	boolean zoomIn = event.isZoomIn();
			boolean fullZoom = event.isFullZoom();

			// A full zoom jumps straight to the maximum or minimum scale. Otherwise one zoom step
			// is added or subtracted, with clamping done in zoom().
			if(zoomIn)
	    	{
				if(fullZoom)
		    		zoomTo(App.getInstance().getZoomMax());
				else
					zoom(App.getInstance().getZoomStep());
	    	}
	    	else
	    	{
	    		if(fullZoom)
	    			zoomTo(App.getInstance().getZoomMin());
	    		else
	    			zoom(-App.getInstance().getZoomStep());
	    	}
		}
	
		@Subscribe
		public void onMainMenuRequested(MainMenuRequestedEvent event)
		{
			App app = App.getInstance();
			
			// Demo mode only asks whether to exit, since saving is not offered there. Otherwise
			// the user is asked to save first, and that question can be cancelled.
			if(app.isDemoMode())
	    	{
	        	DiagramViewActivity.super.setQuestionCancellable(false);
	        	DiagramViewActivity.super.setDialogMessage(getString(R.string.exit_to_main_menu) + "?");
	            DiagramViewActivity.super.showDialog(EXIT_QUESTION);
	    	}
			else
			{
				DiagramViewActivity.super.setQuestionCancellable(true);
				DiagramViewActivity.super.setDialogMessage(getString(R.string.save_before_exit) + "?");
				DiagramViewActivity.super.showDialog(SAVE_BEFORE_EXIT_QUESTION);
			}
		}
		
		@Subscribe
		public void onSaveProjectRequested(SaveProjectRequestedEvent event)
		{
			// In demo mode a message replaces the save.
			if(checkAccessible(getString(R.string.cannot_save_in_demo_mode)))
			{
				saveProject();
			}
		}
		
		@Subscribe
		public void onShareImageRequested(ShareImageRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ShareImageActivity.class);
			startActivity(intent);
		}
		
		@Subscribe
		public void onHelpRequested(HelpRequestedEvent event)
		{
			// Help is a page bundled in the app's assets, shown in a web view with a help icon and
			// title.
			DiagramViewActivity.this.showInWebView("file:///android_asset/help.html", 
				R.drawable.help_circle, getString(R.string.gestures_and_keyboard_shortcuts));
		}
		
		@Subscribe
		public void ModelBrowserRequested(ModelBrowserRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ModelBrowserActivity.class);
			
			startActivity(intent);
		}
		
		@Subscribe
		public void onSearchRequested(SearchRequestedEvent event)
		{
			DiagramViewActivity.this.handleSearchRequests();
		}
		
		@Subscribe
		public void onMapRequested(MapRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, DiagramMapActivity.class);
			startActivity(intent);
		}
		
		@Subscribe
		public void onPaletteRequested(PaletteRequestedEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
			
			// Opening or closing the palette clears the selection, so placed objects are not mixed
			// with a selected one.
			diagramView.getDiagram().clearAllSelections();
			diagramView.invalidate();
			state.setPaletteMode(!state.isPaletteMode());
            if(state.isPaletteMode())
                openContextMenu();
            else
                getContextMenu().hide();	
		}
		
		@Subscribe
		public void onLockRequested(LockRequestedEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
            // The lock flag toggles, and refreshPadlock applies the result, clearing modes and
            // selection when it locks.
            diagramView.setLocked(!diagramView.isLocked());
            refreshPadlock();
		}
		
		@Subscribe
		public void onDiagramsRequested(DiagramsRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, DiagramsActivity.class);
			startActivity(intent);
		}
		
		@Subscribe
		public void onBackRequested(BackRequestedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
			
	        // Returns from the properties menu to the toolbar. The items are swapped in place,
	        // with no show or hide of the menu.
	        state.setPropertiesMode(false);
	        state.setToolbarMode(true);

	        getContextMenu().removeMenuItems();
	        getContextMenu().addMenuItems(getToolbarActionItems());	
		}
		
		@Subscribe
		public void onPropertiesRequested(PropertiesRequestedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
			
	        // All other modes are cleared before properties mode, so only the properties items are
	        // offered.
	        state.reset();
	        state.setPropertiesMode(true);
	        
	        getContextMenu().removeMenuItems();
	        getContextMenu().addMenuItems(getPropertyContextMenuItems());	
		}
		
		@Subscribe
		public void onConnectRequested(ConnectRequestedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
			
			// Connection mode toggles. Selection mode is switched off either way.
			boolean connectionMode = !state.isConnectionMode();
			
			//selection mode is switched off when connection mode is toggled
			state.setSelectionMode(false);
			state.setConnectionMode(connectionMode);
			
			connectMenuItem.setSelected(state.isConnectionMode());
			
			maintainToolbarButtonsStates();
		}
		
		@Subscribe
		public void onSelectRequested(SelectRequestedEvent event)
		{
			DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();
			
			// Toggles selection mode. While it is on, onConnectRequest keeps existing selections
			// and repeated taps do not open properties.
			state.setSelectionMode(!state.isSelectionMode());
			
			ContextMenuItem contextMenuItem = event.getContextMenuItem();
			contextMenuItem.setSelected(state.isSelectionMode());
			
			maintainToolbarButtonsStates();
		}
		
		@Subscribe
		public void onCopyRequested(CopyRequestedEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
			
			boolean copyMode = !state.isCopyObjectMode();
			// The first press turns copy mode on, and the retitled item then acts as paste. A
			// second press turns it off, which onCopyObjectModeChanged turns into a full reset.
			state.setCopyObjectMode(copyMode);

			event.getContextMenuItem().setSelected(copyMode);
			
			maintainToolbarButtonsStates();
		}
		
		@Subscribe
		public void onCopyStyleRequested(CopyStyleRequestedEvent event)
		{
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			DiagramViewState state = diagramView.getState();
			
			boolean copyStyleMode = !state.isCopyStyleMode();

			state.setCopyStyleMode(copyStyleMode);
			if(state.isCopyStyleMode())
			{
				// Entering style copy stores the first selected view as the style source, so at
				// least one view must be selected.
				state.setSourceView((AndroidModelObjectView)diagramView.getDiagram().getSelectedViews().get(0));
			}
			
			event.getContextMenuItem().setSelected(copyStyleMode);
			
			maintainToolbarButtonsStates();
		}
		
		@Subscribe
		public void onCenterRequested(CenterRequestedEvent event)
		{
	    	App app = App.getInstance();
			
			app.getEventBus().post(new CenterViewsEvent());
			
			// The menu is shown again after centering, since the view has moved under it.
			getContextMenu().show();
		}
		
		@Subscribe
		public void onFindInModelRequested(FindInModelRequestedEvent event)
		{
			// Uses the first selected view's model object UUID. FindInModelEvent then opens the
			// model browser searching for it.
			App.getInstance().getEventBus().post(new FindInModelEvent(App.getInstance().
					getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0).getModelObject().getUuid()));
		}
		
		@Subscribe
		public void onRemoveRequested(RemoveRequestedEvent event)
		{
			// Removal always goes through the confirmation in onRemoveViews.
			App.getInstance().getEventBus().post(new RemoveViewsEvent());
		}
		
		@Subscribe
		public void onViewRequested(ViewRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ViewPropertiesActivity.class);
	        startActivity(intent);
		}
		
		@Subscribe
		public void onGeneralRequested(GeneralRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, GeneralPropertiesActivity.class);
	        startActivity(intent);
		}
		
		@Subscribe
		public void onConnectionPropertiesRequested(ConnectorPropertiesRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ConnectorActivity.class);
	        startActivity(intent);
		}
		
		@Subscribe
		public void onSettingsRequested(SettingsRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, PreferencesActivity.class);
	        startActivity(intent);
		}
		
		@Subscribe
		public void onFeedbackRequested(FeedbackRequestedEvent event)
		{
	        		String subject = getString(R.string.feedback_subject);
			    // Opens a chooser of email apps with the recipient and subject filled in. The
			    // message/rfc822 type limits the list to apps that handle email.
			    Intent mEmail = new Intent(android.content.Intent.ACTION_SEND);
			    mEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@diagrams.example"});
			    mEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);    
			    mEmail.setType("message/rfc822");
			    startActivity(Intent.createChooser(mEmail, getString(R.string.choose_email_client)));
		}
		
		@Subscribe
		public void onProjectRequested(ProjectRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ProjectActivity.class);
			// The project screen receives the current project's name.
			intent.putExtra(ProjectActivity.EXTRA_PROJECT_NAME, App.getInstance().getCurrentProject().getName());
			startActivity(intent);
		}
		
		@Subscribe
		public void onForkJoinSwitch(ForkJoinSwitchEvent event)
		{
			ValriMexObjectView view = event.getView();
			
        	UmlForkJoinConnectable forkJoin = (UmlForkJoinConnectable)view.getModelObject();
        	// Each call flips the orientation. Anything other than HORIZONTAL becomes HORIZONTAL.
        	if(forkJoin.getOrientation() == UmlForkJoinConnectable.Orientation.HORIZONTAL)
        	{
        		forkJoin.setOrientation(UmlForkJoinConnectable.Orientation.VERTICAL);
        	}
        	else
        	{
        		forkJoin.setOrientation(UmlForkJoinConnectable.Orientation.HORIZONTAL);
        	}
        	
        	view.setDirty(true);
        	App.getInstance().getCurrentProject().getActiveDiagramView().invalidate();
		}
		
		@Subscribe
		public void onDiagramRequested(DiagramRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, DiagramActivity.class);
			// The diagram screen receives the active diagram's name.
			intent.putExtra(DiagramActivity.EXTRA_DIAGRAM_NAME, app.getCurrentProject().getActiveDiagramName());
			startActivity(intent);
		}

		@Subscribe
		public void onMenuOpenClose(MenuOpenCloseEvent event)
		{
	    	App app = App.getInstance(); 
        	// Same toggle as the close-menu button: the stored open flag flips, then the menu,
        	// logo and margins are redrawn.
        	app.setOnScreenMenuOpened(!app.isOnScreenMenuOpened());
        	refreshOnScreenMenu();	
		}
		
		@Subscribe
		public void onExportRequested(ExportRequestedEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ExportActivity.class);
			startActivity(intent);
		}
		
		@Subscribe
		public void onBrowse(BrowseEvent event)
		{
			Intent intent = new Intent(DiagramViewActivity.this, ModelBrowserActivity.class);
			// Browser options come from the event. Request code 1 is not checked again, since
			// onActivityResult acts on any result that carries data.
			intent.putExtra(ModelBrowserActivity.EXTRA_FOR_RESULT, event.isForResult());
			intent.putExtra(ModelBrowserActivity.EXTRA_ONLY_SUPPORTED_OBJECTS, event.isOnlySupportedObjects());
			intent.putExtra(ModelBrowserActivity.EXTRA_OBJECT_UUID, event.getObjectUuid());
			intent.putExtra(ModelBrowserActivity.EXTRA_SEARCH_STRING, event.getSearchString());

			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key)
	{
    	App app = App.getInstance();
		
    	if(app.getCurrentProject() != null)
    	{
        	// Turning auto-save on restarts the thread and turning it off stops it. A new delay
        	// always restarts it, so the new value takes effect.
        	if(key.equals("autoSave"))
        	{
        		if(app.isAutoSaveProject())
        		{
        			app.restartAutoSaveThread();
        		}
        		else 
        		{
        			app.stopAutoSaveThread();
        		}
        	}
        	else if(key.equals("autoSaveDelay"))
        	{
        		app.restartAutoSaveThread();
        	}
        	else if(key.equals("acra.enable"))
        	{
        		// The stored disabled flag is set to the opposite of the enabled preference.
        		app.setCrashReportsDisabled(!app.isCrashReportsEnabled());
        	}
    	}
	}
	
	private void placeRelevantConnectors(ValriMexObjectView umlObjectView, List<UmlConnector> connectors, ValriMexDiagramView diagramView)
	{
		// Only connectors missing from this diagram are considered. Each one is drawn if its other
		// end already has a view here.
		UmlDiagram diagram = (UmlDiagram)diagramView.getDiagram();
		
		for(UmlConnector connector : connectors)
        {			
        	ValriMexConnectorView connectorView = null;
        	if(diagram.getView(connector.getUuid()) == null)
        	{
	        	// Example: a connector from the new object to itself matches here, and its target
	        	// view is the new view added just before, so it is drawn as a self-link.
	        	if(connector.getSource().getUuid().equals(umlObjectView.getModelObject().getUuid()))
	        	{
	        		ValriMexObjectView targetView = (ValriMexObjectView)diagram.getView(connector.getTarget().getUuid());
	        		if(targetView != null)
	        		{
	            		connectorView = ViewFactory.getInstance().createConnectorView(connector, umlObjectView, targetView, 
	        					diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView.getDefaultFillColor());
	        		}
	        	}
	            else if(connector.getTarget().getUuid().equals(umlObjectView.getModelObject().getUuid()))
	            {
	        		ValriMexObjectView sourceView = (ValriMexObjectView)diagram.getView(connector.getSource().getUuid());
	            	if(sourceView != null)
	        		{
	            		connectorView = ViewFactory.getInstance().createConnectorView(connector, sourceView, umlObjectView, 
	            				diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView.getDefaultFillColor());
	        		}
	            }
	            
	            // Connectors whose other end is not on this diagram produce no view and are
	            // skipped.
	            if(connectorView != null)
	            	diagram.addView(connectorView);
        	}
        }
	}

	/**
	 * Static, so shared by all instances of this activity. It is true while an explicit save runs
	 * and after returnToMainMenu, and onDestroy starts a final save only while it is false.
	 */
	private static boolean doNotSaveProject = false;

	@SuppressWarnings("unchecked")
	private List<Class<? extends UmlConnector>> getCommonConnectors(List<ModelObjectView> selectedViews, UmlConnectable target)
	{
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		
        List<Class<? extends UmlConnector>> commonConnectors = null;

        for(ModelObjectView view : selectedViews)
        {
	    	// The diagram decides which connector classes fit each selected source and this
	    	// target.
	    	List<Class<? extends UmlConnector>> connectors = ((UmlDiagram)diagramView.getDiagram()).getUsableConnectors((UmlConnectable)view.getModelObject(), target);
	        if(connectors == null || connectors.size() == 0)
	            return new ArrayList<Class<? extends UmlConnector>>();

            // A selected view without any usable connector gives an empty result. The caller
            // treats null and empty the same way.
            if (commonConnectors == null)
            {
				commonConnectors = connectors;
				continue;
			}

			// Narrows the list taken from the first view in place. Example: A allows
			// [Association, Dependency], B allows [Dependency, Generalization]. The result is
			// [Dependency]. If C allows nothing, the result is empty.
			commonConnectors.retainAll(connectors);
		}

		// Returns null only when selectedViews is empty. onConnectObjects returns earlier in that
		// case.
		return commonConnectors;
	}

    private void handleSearchRequests()
    {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
	    DiagramViewState state = diagramView.getState();
		
		// Search mode toggles. Closing it also resets every mode and redraws, so search results
		// are not left highlighted.
		state.setSearchMode(!state.isSearchMode());
		if(state.isSearchMode())
			getSearchDrawer().show();
		else
		{
			getSearchDrawer().hide();
			diagramView.getState().reset();
			diagramView.invalidate();
		}
    }
    
    @Override
	public boolean onSearchRequested() {
		handleSearchRequests();
        return true;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    Field f;
	    
		App app = App.getInstance();
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		DiagramViewState state = diagramView.getState();

		EventBus eb = App.getInstance().getEventBus();
		// Delete and forward delete act only when something is selected.
		boolean isSelected = diagramView.getDiagram().getSelectedViews().size() > 0;
		
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			eb.post(new SearchRequestedEvent());
		    return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
		    if(!state.isAnyMode())
		    {
		    	// With no mode open, Back moves the whole task to the background and runs App's
		    	// exit callback. Open modes are closed one at a time: search first, otherwise an
		    	// open context menu through a background touch at (0, 0).
		    	moveTaskToBack(true);
		    	app.executeCallback(App.CallbackId.EXIT_MAIN_ATIVITY);
		    }
		    if(state.isSearchMode())
		    	handleSearchRequests();
		    else if(getContextMenu().isOpened())
		    	eb.post(new DiagramBackgroundTouchedEvent(0, 0));
		    
		    return true;
		}
        else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key opens settings directly.
			eb.post(new SettingsRequestedEvent());
			return true;
        }
		else if(keyCode == KeyEvent.KEYCODE_DEL)
		{
			// The delete key is consumed even with nothing selected.
			if(isSelected)
				eb.post(new RemoveRequestedEvent());

			return true;
		}
        else if (isSelected) {
        	// KEYCODE_FORWARD_DEL is looked up by reflection
		    try {
		    	// If the lookup or read fails, the exception is swallowed and the key goes on to
		    	// the character shortcuts below.
		    	f = KeyEvent.class.getField("KEYCODE_FORWARD_DEL");
				if(keyCode == f.getInt(event))
		    	{
		    		eb.post(new RemoveRequestedEvent());
		    		
		    		return true;
		    	}
		    } catch (Throwable e) {
		    }
        }
        
		// Lowercasing makes shortcuts case-insensitive, so 'S' saves like 's'. Keys with no
		// character give 0 and match no case.
		char pressed = Character.toLowerCase((char) event.getUnicodeChar());
		switch (pressed) {
		case ' ':
			eb.post(new MenuOpenCloseEvent());
			break;
        case '-':
			eb.post(new ZoomRequestedEvent(false, false));
			break;
        case '+':
			eb.post(new ZoomRequestedEvent(true, false));
			break;
        case 's':
			eb.post(new SaveProjectRequestedEvent());
			break;
        case '?':
        case 'h':
			eb.post(new HelpRequestedEvent());
			break;
        case 'l':
			eb.post(new LockRequestedEvent());
			break;
        case 'a':
			eb.post(new ShareImageRequestedEvent());
			break;
        case 'd':
			eb.post(new DiagramsRequestedEvent());
			break;
        case 'p':
			eb.post(new ProjectRequestedEvent());
			break;
        case 'e':
			// MainMenu
			eb.post(new MainMenuRequestedEvent());
			// Returning false here reports the key as unhandled.
			return false;
        case 'f':
			eb.post(new SearchRequestedEvent());
			break;
        case 'b':
			eb.post(new ModelBrowserRequestedEvent());
			break;
        case 'm':
			eb.post(new MapRequestedEvent());
			break;
		}
		
        // Later letter keys depend on the menu shown. For example, 'c' connects in toolbar mode
        // but opens connector properties in properties mode, and 'j' switches between the two.
        if(App.getInstance().getCurrentProject().getActiveDiagramView().getState().isToolbarMode())
        {
            switch (pressed)
            {
            case 'j':
            	eb.post(new PropertiesRequestedEvent());
                break;
            case 'c':
            	eb.post(new ConnectRequestedEvent());
                break;
            case 'x':
            	eb.post(new SelectRequestedEvent(getSelectMenuItem()));
                break;
            case 'o':
            	eb.post(new CopyRequestedEvent(getCopyMenuItem()));
                break;
            case 'y':
            	eb.post(new CopyStyleRequestedEvent(getCopyStyleMenuItem()));
                break;
            case 't':
            	eb.post(new CenterRequestedEvent());
                break;
            case 'i':
            	eb.post(new FindInModelRequestedEvent());
                break;
            case 'r':
            	eb.post(new RemoveRequestedEvent());
                break;
            }
        }
        else if(App.getInstance().getCurrentProject().getActiveDiagramView().getState().isPropertiesMode())
        {
            switch (pressed)
            {
            case 'j':
                // go back
            	eb.post(new BackRequestedEvent());
                break;
            case 'g':
            	eb.post(new GeneralRequestedEvent());
                break;
            case 'v':
            	eb.post(new ViewRequestedEvent());
                break;
            case 'c':
            	eb.post(new ConnectorPropertiesRequestedEvent());
                break;
            }
        }
        else if(App.getInstance().getCurrentProject().getActiveDiagramView().getState().isPaletteMode())
        {
            if (Character.isDigit(pressed))
            {
                // Digits map to palette positions. Example: '3' gives index 2, the third item. '0'
                // gives -1, which is rejected. Only '1' to '9' can pick, matching the underlined
                // labels.
                int index = pressed - '0' - 1;

        		if(index >= 0 && index < getPaletteActionItems().size() && index < 10)
        		{
                    ContextMenu contextMenu = getContextMenu();
                    
            	    ContextMenuItem contextMenuItem = getPaletteActionItems().get(index);
                    // The same toggle as clicking the item. Selecting clears every other highlight
                    // and stores the item's class, while deselecting clears the picked class.
                    contextMenuItem.setSelected(!contextMenuItem.isSelected());
                    if (contextMenuItem.isSelected())
                    {
        	            contextMenu.clearMenuItemsStates();
                        contextMenuItem.setSelected(true);
        	            state.setObjectPickedFromPalette((Class)contextMenuItem.getTag());
                    }
                    else
                    {
        	            contextMenu.clearMenuItemsStates();
        	            state.setObjectPickedFromPalette(null);
                    }
                    
                    getContextMenu().repaint();
        		}
            }
        }
        
        // Every character key that reaches here is reported as handled, whether or not any
        // shortcut matched. Other keys, such as volume, go on to the default handling.
        return pressed != 0 || super.onKeyDown(keyCode, event);
	}

	private void removeViews(List<? extends ModelObjectView> views)
	{   	
		App app = App.getInstance();
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		Diagram diagram = diagramView.getDiagram();
		
		for (ModelObjectView view : views)
        {
            // Resizable container views take the views inside their boundary with them, through a
            // recursive call that removes those first.
            if (view instanceof ValriMexResizableView)
            {
            	ValriMexResizableView containerView = (ValriMexResizableView)view;
                removeViews(ModelUtils.getObjectViewsContainedInBoundary(containerView, diagram));
            }

            // Connectors attached to a removed object are removed before the object itself.
            if(view instanceof ObjectView)
            {
            	//we need to remove all related connectors
            	removeObjectConnectors(view.getModelObject().getUuid());
            }
            
            // A view may already be gone. Example: container A contains B and both are selected.
            // Removing A also removes B, so when the loop reaches B its lookup returns null and it
            // is skipped.
            if(diagram.getView(view.getModelObject().getUuid()) != null)
            {
            	diagram.removeView(view);
            }
        }
		
		// Every call, recursive ones included, drops the thumbnail, posts a reset and redraws.
		app.removeActiveDiagramThumb();
		
		app.getEventBus().post(new ResetDiagramViewEvent());
		
		diagramView.invalidate();
	}
	
	/**
	 * Removes the connectors attached to the object with the given uuid
	 * @param uuid
	 */
	private void removeObjectConnectors(UUID uuid)
	{
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		List<ModelObjectView> modelObjectViews = diagramView.getDiagram().getAllViews();
		// Connector views whose source or target has the given UUID are removed. All other views
		// are left as they are.
		for(ModelObjectView modelObjectView : modelObjectViews)
		{
			if(modelObjectView instanceof ConnectorView)
			{
				ConnectorView connectorView = (ConnectorView)modelObjectView;
				
				if(connectorView.getSourceView().getModelObject().getUuid().equals(uuid) ||
						connectorView.getTargetView().getModelObject().getUuid().equals(uuid))
				{
					diagramView.getDiagram().removeView(connectorView);
				}
			}
		}
	}

	private void openContextMenu() {
	    
	    DiagramViewState state = App.getInstance().getCurrentProject().getActiveDiagramView().getState();

	    ContextMenu cm = getContextMenu();
	    
	    // With no mode active, nothing changes and an already hidden menu stays hidden.
	    if(state.isAnyMode())
	    {
	    	cm.removeMenuItems();
	    	
		    // The first matching mode wins, in this order: palette, toolbar, properties, connector
		    // type.
		    if(state.isPaletteMode())
			{
		        cm.addMenuItems(getPaletteActionItems());
			}
		    else if (state.isToolbarMode())
			{
			    cm.addMenuItems(getToolbarActionItems());
			}
		    else if (state.isPropertiesMode())
			{
			    cm.addMenuItems(getPropertyContextMenuItems());
			}
		    else if(state.isSelectConnectorTypeMode())
			{
		        cm.addMenuItems(getConnectorsContextMenuItems());
			}

    		cm.show();
    		
    		refreshBottomLayout(App.getInstance().isOnScreenMenuOpened(), state.isAnyMode());
    	}
    }
	
    private void refreshBottomLayout(boolean osdOpened, boolean contextMenuOpened)
    {
        LinearLayout bottomLayout = viewHolder.getBottomLayout();
        
        // Each open panel reserves DrawUtils.pxs(80f) on its side of the bottom bar. Example:
        // on-screen menu open and context menu closed give margins (pxs(80), 0, 0, 0).
        int left = osdOpened?DrawUtils.pxs(80f):0;
        int right = contextMenuOpened?DrawUtils.pxs(80f):0;
        
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bottomLayout.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        bottomLayout.setLayoutParams(params);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu key opens preferences instead. Returning false tells Android not to
        // display an options menu.
        Intent intent = new Intent(this, PreferencesActivity.class);
        startActivity(intent);
		return false;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result that carries data is taken as an object picked in the model browser. Its UUID
		// string is placed at the view's last touch position.
		if(data != null)
		{
	    	App app = App.getInstance();
			float x = app.getCurrentProject().getActiveDiagramView().getLastTouchX();
			float y = app.getCurrentProject().getActiveDiagramView().getLastTouchY();
			
			app.getEventBus().post(new ObjectPickedFromBrowserEvent(
					UUID.fromString(data.getStringExtra(AbstractBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID)), x, y));
		}
	}
}
