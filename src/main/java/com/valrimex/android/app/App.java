package com.valrimex.android.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.common.eventbus.EventBus;
import com.valrimex.project.ProjectFileWriter;
import com.valrimex.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.UUID;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application. Holds the open project, the object stack of the property screens, the event
 * bus, the diagram thumbnails and the auto-save thread, and keeps the settings in the default
 * shared preferences. Crash reports are collected by ACRA (silent mode) with no report target.
 */
@ReportsCrashes(formKey = "")
public class App extends Application {

	/**
	 * Fill colour of objects when neither the diagram nor the settings give one.
	 */
	public static final int SUPER_DEFAULT_OBJECT_FILL_COLOR = 0xFFFFFFCC;

	/**
	 * Background colour of diagrams when neither the diagram nor the settings give one.
	 */
	public static final int SUPER_DEFAULT_DIAGRAM_BACKGROUND_COLOR = Color.WHITE;

	/**
	 * Corner of a diagram image that holds the logo. NONE draws no logo.
	 */
	public enum LogoPosition {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, NONE
	}

	/**
	 * Order of the diagram thumbnails.
	 */
	public enum SortMethod {
		BY_USAGE, BY_NAME, NONE
	}

	/**
	 * Code run by the App at a given point, see {@link App#executeCallback(CallbackId)}.
	 */
	public interface Callback {
		public void run(Context context);
	}

	/**
	 * Points at which a registered {@link Callback} runs.
	 */
	public enum CallbackId {
		APP_INIT, EXIT_MAIN_ATIVITY
	}

	// Preference keys. The first five are edited in res/xml/prefs.xml.
	private static final String PREF_AUTO_SAVE = "autoSave";
	private static final String PREF_AUTO_SAVE_DELAY = "autoSaveDelay";
	private static final String PREF_ONSCREEN_MENU_POSITION = "onscreenMenuPosition";
	private static final String PREF_DOUBLE_TOUCH_PROPS = "doubleTouchProps";
	private static final String PREF_IMMEDIATELY_OPEN_PROPERTIES = "immediatelyOpenProperties";
	private static final String PREF_JAVA_STYLE_METHODS = "javaStyleMethods";
	private static final String PREF_DEFAULT_PROJECTS_ROOT = "defaultProjectsRoot";
	private static final String PREF_LOGGED_USER_NAME = "loggedUserName";
	private static final String PREF_USER_NAMES = "userNames";
	private static final String PREF_LAST_OPENED_PROJECT_PATH = "lastOpenedProjectPath";
	private static final String PREF_ONSCREEN_MENU_OPENED = "onScreenMenuOpened";
	private static final String PREF_DIAGRAM_THUMBS_SORT_METHOD = "diagramThumbsSortMethod";
	private static final String PREF_DEFAULT_OBJECT_DRAW_COLOR = "defaultObjectDrawColor";
	private static final String PREF_DEFAULT_OBJECT_TEXT_COLOR = "defaultObjectTextColor";
	private static final String PREF_DEFAULT_OBJECT_FILL_COLOR = "defaultObjectFillColor";
	private static final String PREF_DEFAULT_DIAGRAM_BACKGROUND_COLOR = "defaultDiagramBackgroundColor";
	private static final String PREF_DEFAULT_GRID_COLOR = "defaultGridColor";
	private static final String PREF_DEFAULT_SHOW_GRID = "defaultShowGrid";
	private static final String PREF_DEFAULT_SNAP_TO_GRID = "defaultSnapToGrid";
	private static final String PREF_DEFAULT_DRAW_SHADOWS = "defaultDrawShadows";
	private static final String PREF_DEFAULT_SHADE_OBJECTS = "defaultShadeObjects";
	private static final String PREF_DEFAULT_SHOW_PACKAGES = "defaultShowPackages";
	private static final String PREF_SCREENSHOT_LOGO_POSITION = "screenshotLogoPosition";
	private static final String PREF_SCREENSHOT_SHOW_TITLE = "screenshotShowTitle";
	private static final String PREF_SCREENSHOT_SHOW_BORDER = "screenshotShowBorder";
	private static final String PREF_SCREENSHOT_SHOW_GRID = "screenshotShowGrid";
	private static final String PREF_SCREENSHOT_SHOW_SELECTIONS = "screenshotShowSelections";
	private static final String PREF_SCREENSHOT_VIEW_IMAGE = "screenshotViewImage";
	private static final String PREF_SCREENSHOT_DRAW_SHADOWS = "screenshotDrawShadows";
	private static final String PREF_SCREENSHOT_SHADE_OBJECTS = "screenshotShadeObjects";
	private static final String PREF_SCREENSHOT_SAVE_IMAGE = "screenshotSaveImage";

	/**
	 * Default of autoSaveDelay: 5 minutes in milliseconds, as text like the list preference
	 * stores it.
	 */
	private static final String DEFAULT_AUTO_SAVE_DELAY = "300000";

	/**
	 * Zoom limits and step as multiples of the normal zoom, which is the display density.
	 */
	private static final float ZOOM_MIN = 0.5f;
	private static final float ZOOM_MAX = 3.0f;
	private static final float ZOOM_STEP = 0.25f;

	/**
	 * Touch radii in dp.
	 */
	private static final float TOUCH_CIRCLE_RADIUS_DP = 30.0f;
	private static final float TOUCH_CIRCLE_RADIUS_FOR_JOINTS_DP = 20.0f;

	/**
	 * This is the free build (its BuildConfig is com.valrimex.android.free.BuildConfig).
	 */
	private static final boolean FREE = true;

	private static App instance;

	private ValriMexProject currentProject;
	private Stack<Object> stack = new Stack<Object>();
	private EventBus eventBus = new EventBus();
	private Map<String, byte[]> thumbs = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private Map<CallbackId, Callback> callbacks = new EnumMap<CallbackId, Callback>(CallbackId.class);
	private AutoSaveThread autoSaveThread;
	private Handler handler;

	private boolean demoMode;
	private boolean rapidSaveMode;
	private boolean rapidCloseMode;

	/**
	 * Returns the running App, or null before it is created.
	 */
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ACRA.init(this);

		instance = this;
		handler = new Handler(Looper.getMainLooper());

		callbacks.put(CallbackId.APP_INIT, new AppInitCallback());
		callbacks.put(CallbackId.EXIT_MAIN_ATIVITY, new ExitMainActivityCallback());

		executeCallback(CallbackId.APP_INIT);
	}

	/**
	 * Runs the callback registered under the id, if any.
	 */
	public void executeCallback(CallbackId id) {
		Callback callback = callbacks.get(id);
		if (callback != null) {
			callback.run(this);
		}
	}

	/**
	 * True in the free build, which offers the quick tryout and the pro version page.
	 */
	public boolean isFree() {
		return FREE;
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPreferences().registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
	}

	// Project

	public ValriMexProject getCurrentProject() {
		return currentProject;
	}

	/**
	 * Makes the project the open one; null leaves no project open.
	 */
	public void setActiveProject(ValriMexProject project) {
		currentProject = project;
	}

	/**
	 * Creates an empty project with a new UUID. It is not made active.
	 */
	public ValriMexProject createNewProject() {
		return new ValriMexProject(new ValriMexModel(), UUID.randomUUID());
	}

	/**
	 * Stops the auto-save and, if the project is the open one, leaves no project open. Nothing is
	 * saved.
	 */
	public void closeProject(ValriMexProject project) {
		stopAutoSaveThread();
		if (project == currentProject) {
			currentProject = null;
		}
	}

	/**
	 * Objects edited by the property screens, the one being edited on top.
	 */
	public Stack<Object> getStack() {
		return stack;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	// Folders

	/**
	 * The folder that holds the users' project folders: the one chosen in the directory picker,
	 * else the app's external files folder, else its internal files folder.
	 */
	public String getDefaultProjectsRoot() {
		File root = getExternalFilesDir(null);
		if (root == null) {
			root = getFilesDir();
		}
		return getPreferences().getString(PREF_DEFAULT_PROJECTS_ROOT, root.getAbsolutePath());
	}

	public void setDefaultProjectsRoot(String path) {
		getPreferences().edit().putString(PREF_DEFAULT_PROJECTS_ROOT, path).apply();
	}

	/**
	 * The logged user's folder under the projects root, named after the user; the root itself when
	 * nobody is signed in (demo).
	 */
	public String getLoggedUserProjectsFolderPath() {
		return isUserLogged() ? getDefaultProjectsRoot() + File.separator + getLoggedUserName() : getDefaultProjectsRoot();
	}

	/**
	 * The open project's folder, named after the project, in the logged user's folder.
	 */
	public String getActiveProjectHomeFolderPath() {
		return getLoggedUserProjectsFolderPath() + File.separator + currentProject.getName();
	}

	public String getActiveProjectTempFolderPath() {
		return getActiveProjectHomeFolderPath() + File.separator + "temp";
	}

	public String getActiveProjectScreenshotsFolderPath() {
		return getActiveProjectHomeFolderPath() + File.separator + "screenshots";
	}

	/**
	 * Folder of the project to reopen at start, or null.
	 */
	public String getLastOpenedProjectPath() {
		return getPreferences().getString(PREF_LAST_OPENED_PROJECT_PATH, null);
	}

	public void setLastOpenedProjectPath(String path) {
		getPreferences().edit().putString(PREF_LAST_OPENED_PROJECT_PATH, path).apply();
	}

	// Users

	public String getLoggedUserName() {
		return getPreferences().getString(PREF_LOGGED_USER_NAME, null);
	}

	/**
	 * Signs the user in; null signs out.
	 */
	public void setLoggedUserName(String userName) {
		getPreferences().edit().putString(PREF_LOGGED_USER_NAME, userName).apply();
	}

	public boolean isUserLogged() {
		return getLoggedUserName() != null;
	}

	/**
	 * Remembers the user name for the sign-in form.
	 */
	public void addUserName(String userName) {
		Set<String> userNames = new HashSet<String>(getPreferences().getStringSet(PREF_USER_NAMES, new HashSet<String>()));
		userNames.add(userName);
		getPreferences().edit().putStringSet(PREF_USER_NAMES, userNames).apply();
	}

	/**
	 * The remembered user names, sorted.
	 */
	public String[] getUserNamesAsStringArray() {
		Set<String> userNames = new TreeSet<String>(getPreferences().getStringSet(PREF_USER_NAMES, new HashSet<String>()));
		return userNames.toArray(new String[userNames.size()]);
	}

	// Modes

	public boolean isDemoMode() {
		return demoMode;
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	public boolean isRapidSaveMode() {
		return rapidSaveMode;
	}

	public void setRapidSaveMode(boolean rapidSaveMode) {
		this.rapidSaveMode = rapidSaveMode;
	}

	public boolean isRapidCloseMode() {
		return rapidCloseMode;
	}

	public void setRapidCloseMode(boolean rapidCloseMode) {
		this.rapidCloseMode = rapidCloseMode;
	}

	// Diagram thumbnails, PNG bytes by diagram name

	public byte[] getThumb(String diagramName) {
		return thumbs.get(diagramName);
	}

	public void setThumb(String diagramName, byte[] thumb) {
		thumbs.put(diagramName, thumb);
	}

	public void removeThumb(String diagramName) {
		thumbs.remove(diagramName);
	}

	public void removeActiveDiagramThumb() {
		if (currentProject != null) {
			removeThumb(currentProject.getActiveDiagramName());
		}
	}

	public void removeAllThumbs() {
		thumbs.clear();
	}

	// Auto-save

	public boolean isAutoSaveProject() {
		return getPreferences().getBoolean(PREF_AUTO_SAVE, true);
	}

	/**
	 * Milliseconds between auto-saves.
	 */
	public long getAutoSaveDelay() {
		return Long.parseLong(getPreferences().getString(PREF_AUTO_SAVE_DELAY, DEFAULT_AUTO_SAVE_DELAY));
	}

	/**
	 * Stops a running auto-save thread and starts a new one for the open project.
	 */
	public synchronized void restartAutoSaveThread() {
		stopAutoSaveThread();
		autoSaveThread = new AutoSaveThread(currentProject, new ProjectFileWriter(), handler);
		autoSaveThread.start();
	}

	/**
	 * Lets the auto-save thread end: it finishes a save in progress, a waiting thread is woken up.
	 */
	public synchronized void stopAutoSaveThread() {
		if (autoSaveThread != null) {
			autoSaveThread.setRunning(false);
			autoSaveThread.interrupt();
			autoSaveThread = null;
			LogUtils.debug("Autosave thread stopped");
		}
	}

	// Crash reports (ACRA reads "acra.enable" and "acra.disable" itself)

	public boolean isCrashReportsEnabled() {
		return getPreferences().getBoolean(ACRA.PREF_ENABLE_ACRA, true);
	}

	public void setCrashReportsDisabled(boolean disabled) {
		getPreferences().edit().putBoolean(ACRA.PREF_DISABLE_ACRA, disabled).apply();
	}

	// User interface

	/**
	 * "Left" or "Right"; any value but "left" (ignoring case) means right.
	 */
	public String getOnscreenMenuPosition() {
		return getPreferences().getString(PREF_ONSCREEN_MENU_POSITION, "Right");
	}

	public boolean isOnScreenMenuOpened() {
		return getPreferences().getBoolean(PREF_ONSCREEN_MENU_OPENED, true);
	}

	public void setOnScreenMenuOpened(boolean opened) {
		getPreferences().edit().putBoolean(PREF_ONSCREEN_MENU_OPENED, opened).apply();
	}

	public boolean isDoubleTouchProps() {
		return getPreferences().getBoolean(PREF_DOUBLE_TOUCH_PROPS, false);
	}

	public boolean isImmediatelyOpenProperties() {
		return getPreferences().getBoolean(PREF_IMMEDIATELY_OPEN_PROPERTIES, false);
	}

	public boolean isJavaStyleMethods() {
		return getPreferences().getBoolean(PREF_JAVA_STYLE_METHODS, true);
	}

	public SortMethod getDiagramThumbsSortMethod() {
		return SortMethod.valueOf(getPreferences().getString(PREF_DIAGRAM_THUMBS_SORT_METHOD, SortMethod.BY_NAME.name()));
	}

	public void setDiagramThumbsSortMethod(SortMethod sortMethod) {
		getPreferences().edit().putString(PREF_DIAGRAM_THUMBS_SORT_METHOD, sortMethod.name()).apply();
	}

	// Zoom and touch, in pixels of this display

	private float getDensity() {
		return getResources().getDisplayMetrics().density;
	}

	/**
	 * The scale at which one diagram unit is one dp.
	 */
	public float getZoomNorm() {
		return getDensity();
	}

	public float getZoomMin() {
		return ZOOM_MIN * getZoomNorm();
	}

	public float getZoomMax() {
		return ZOOM_MAX * getZoomNorm();
	}

	public float getZoomStep() {
		return ZOOM_STEP * getZoomNorm();
	}

	public float getTouchCircleRadius() {
		return TOUCH_CIRCLE_RADIUS_DP * getDensity();
	}

	public float getTouchCircleRadiusForJoints() {
		return TOUCH_CIRCLE_RADIUS_FOR_JOINTS_DP * getDensity();
	}

	// Defaults of new diagrams, taken from the last diagram created

	public int getDefaultObjectDrawColor() {
		return getPreferences().getInt(PREF_DEFAULT_OBJECT_DRAW_COLOR, Color.BLACK);
	}

	public void setDefaultObjectDrawColor(int color) {
		getPreferences().edit().putInt(PREF_DEFAULT_OBJECT_DRAW_COLOR, color).apply();
	}

	public int getDefaultObjectTextColor() {
		return getPreferences().getInt(PREF_DEFAULT_OBJECT_TEXT_COLOR, Color.BLACK);
	}

	public void setDefaultObjectTextColor(int color) {
		getPreferences().edit().putInt(PREF_DEFAULT_OBJECT_TEXT_COLOR, color).apply();
	}

	public int getDefaultObjectFillColor() {
		return getPreferences().getInt(PREF_DEFAULT_OBJECT_FILL_COLOR, SUPER_DEFAULT_OBJECT_FILL_COLOR);
	}

	public void setDefaultObjectFillColor(int color) {
		getPreferences().edit().putInt(PREF_DEFAULT_OBJECT_FILL_COLOR, color).apply();
	}

	public int getDefaultDiagramBackgroundColor() {
		return getPreferences().getInt(PREF_DEFAULT_DIAGRAM_BACKGROUND_COLOR, SUPER_DEFAULT_DIAGRAM_BACKGROUND_COLOR);
	}

	public void setDefaultDiagramBackgroundColor(int color) {
		getPreferences().edit().putInt(PREF_DEFAULT_DIAGRAM_BACKGROUND_COLOR, color).apply();
	}

	public int getDefaultGridColor() {
		return getPreferences().getInt(PREF_DEFAULT_GRID_COLOR, Color.BLACK);
	}

	public void setDefaultGridColor(int color) {
		getPreferences().edit().putInt(PREF_DEFAULT_GRID_COLOR, color).apply();
	}

	public boolean isDefaultShowGrid() {
		return getPreferences().getBoolean(PREF_DEFAULT_SHOW_GRID, true);
	}

	public void setDefaultShowGrid(boolean showGrid) {
		getPreferences().edit().putBoolean(PREF_DEFAULT_SHOW_GRID, showGrid).apply();
	}

	public boolean isDefaultSnapToGrid() {
		return getPreferences().getBoolean(PREF_DEFAULT_SNAP_TO_GRID, false);
	}

	public void setDefaultSnapToGrid(boolean snapToGrid) {
		getPreferences().edit().putBoolean(PREF_DEFAULT_SNAP_TO_GRID, snapToGrid).apply();
	}

	public boolean isDefaultDrawShadows() {
		return getPreferences().getBoolean(PREF_DEFAULT_DRAW_SHADOWS, true);
	}

	public void setDefaultDrawShadows(boolean drawShadows) {
		getPreferences().edit().putBoolean(PREF_DEFAULT_DRAW_SHADOWS, drawShadows).apply();
	}

	public boolean isDefaultShadeObjects() {
		return getPreferences().getBoolean(PREF_DEFAULT_SHADE_OBJECTS, true);
	}

	public void setDefaultShadeObjects(boolean shadeObjects) {
		getPreferences().edit().putBoolean(PREF_DEFAULT_SHADE_OBJECTS, shadeObjects).apply();
	}

	public boolean isDefaultShowPackages() {
		return getPreferences().getBoolean(PREF_DEFAULT_SHOW_PACKAGES, false);
	}

	public void setDefaultShowPackages(boolean showPackages) {
		getPreferences().edit().putBoolean(PREF_DEFAULT_SHOW_PACKAGES, showPackages).apply();
	}

	// Options of the diagram image (share image form)

	public LogoPosition getScreenshotLogoPosition() {
		return LogoPosition.valueOf(getPreferences().getString(PREF_SCREENSHOT_LOGO_POSITION, LogoPosition.BOTTOM_RIGHT.name()));
	}

	public void setScreenshotLogoPosition(LogoPosition logoPosition) {
		getPreferences().edit().putString(PREF_SCREENSHOT_LOGO_POSITION, logoPosition.name()).apply();
	}

	public boolean isScreenshotShowTitle() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SHOW_TITLE, true);
	}

	public void setScreenshotShowTitle(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SHOW_TITLE, flag).apply();
	}

	public boolean isScreenshotShowBorder() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SHOW_BORDER, false);
	}

	public void setScreenshotShowBorder(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SHOW_BORDER, flag).apply();
	}

	public boolean isScreenshotShowGrid() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SHOW_GRID, false);
	}

	public void setScreenshotShowGrid(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SHOW_GRID, flag).apply();
	}

	public boolean isScreenshotShowSelections() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SHOW_SELECTIONS, false);
	}

	public void setScreenshotShowSelections(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SHOW_SELECTIONS, flag).apply();
	}

	public boolean isScreenshotViewImage() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_VIEW_IMAGE, false);
	}

	public void setScreenshotViewImage(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_VIEW_IMAGE, flag).apply();
	}

	public boolean isScreenshotDrawShadows() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_DRAW_SHADOWS, true);
	}

	public void setScreenshotDrawShadows(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_DRAW_SHADOWS, flag).apply();
	}

	public boolean isScreenshotShadeObjects() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SHADE_OBJECTS, true);
	}

	public void setScreenshotShadeObjects(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SHADE_OBJECTS, flag).apply();
	}

	public boolean isScreenshotSaveImage() {
		return getPreferences().getBoolean(PREF_SCREENSHOT_SAVE_IMAGE, false);
	}

	public void setScreenshotSaveImage(boolean flag) {
		getPreferences().edit().putBoolean(PREF_SCREENSHOT_SAVE_IMAGE, flag).apply();
	}

}
