/*
 * Robolectric tests that drive the project form through the Flows helpers the way a user does.
 * Each test signs in, opens the form from the menu, types into its fields, presses save and
 * follows the screen that opens next. The results are checked in three places: in the form's
 * widgets (field text and the error on the name field), in whether another screen was started, and
 * on disk, in the signed-in user's projects folder that the App singleton reports.
 */
package com.valrimex.android;

import static com.valrimex.android.Flows.click;
import static com.valrimex.android.Flows.newDiagram;
import static com.valrimex.android.Flows.newProject;
import static com.valrimex.android.Flows.next;
import static com.valrimex.android.Flows.signIn;
import static com.valrimex.android.Flows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.ProjectFileLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project form (ProjectActivity): a new project with its details, its messages for a bad name,
 * renaming, and the projects folder chosen with DirectoryPickerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectFormTest {

	/**
	 * One user for every test, so each folder path below is that user's projects folder.
	 */
	private static final String USER = "ann@example.com";

	/**
	 * Creates a project with every detail filled in, then renames it from the editor and checks
	 * both the folder move and the saved file.
	 */
	@Test
	public void newProjectKeepsItsDetailsAndRenamingMovesItsFolder() {
		MenuActivity menu = signIn(USER);
		click(menu, R.id.newProjectButton);
		ProjectActivity form = next(menu, ProjectActivity.class);
		type(form, R.id.projectName, "Shop");
		type(form, R.id.projectDescription, "A shop");
		type(form, R.id.projectAuthorName, "Ann");
		type(form, R.id.projectAuthorOrganization, "Example Ltd");
		type(form, R.id.projectAuthorContactInfo, "+1 555 0100");
		click(form, R.id.save_button);
		// Saving the form leads on to DiagramActivity, where a first diagram named Classes is
		// made; that gives the project an active diagram, which the final assertion expects to
		// find in the file.
		DiagramViewActivity editor = newDiagram(next(form, DiagramActivity.class), "Classes", 0);

		// Tapping the project name in the editor opens the same form again for editing; the author
		// field being filled shows the form loads the existing project's details.
		click(editor, R.id.projectNameView);
		ProjectActivity edit = next(editor, ProjectActivity.class);
		assertEquals("Ann", text(edit, R.id.projectAuthorName));
		type(edit, R.id.projectName, "Store");
		click(edit, R.id.save_button);

		App app = App.getInstance();
		File users = new File(app.getLoggedUserProjectsFolderPath());
		// Renaming moves the folder rather than copying it: Shop must be gone, and the last-opened
		// path must follow the new Store folder.
		assertFalse(new File(users, "Shop").exists());
		assertEquals(new File(users, "Store").getPath(), app.getLastOpenedProjectPath());
		// Reads project.xml back from disk with ProjectFileLoader, so the checks cover what was
		// written rather than what is in memory.
		ValriMexProject saved = new ProjectFileLoader(new File(users, "Store/project.xml"), edit).load();
		// All six values are joined into one string so a single failure shows every value at once;
		// a lost description, for example, would show two spaces after Store.
		assertEquals("Store A shop Ann Example Ltd +1 555 0100 Classes", saved.getName() + " " + saved.getDescription() + " "
				+ saved.getAuthorName() + " " + saved.getAuthorOrganization() + " " + saved.getAuthorContactInfo() + " "
				+ saved.getActiveDiagramName());
	}

	/**
	 * Covers both messages the name field can show, and checks that a rejected save opens nothing.
	 */
	@Test
	public void emptyOrTakenNameShowsTheFormsMessage() {
		MenuActivity menu = signIn(USER);
		click(menu, R.id.newProjectButton);
		ProjectActivity form = next(menu, ProjectActivity.class);
		type(form, R.id.projectName, "Shop");
		click(form, R.id.save_button);
		next(form, DiagramActivity.class);

		// back on the menu while Shop is still the open project
		click(menu, R.id.newProjectButton);
		ProjectActivity another = next(menu, ProjectActivity.class);
		click(another, R.id.save_button);
		// With no name typed, the save is refused and project_name_is_empty is set as the name
		// field's error.
		assertEquals(another.getString(R.string.project_name_is_empty), error(another));
		type(another, R.id.projectName, "Shop");
		click(another, R.id.save_button);
		File folder = new File(App.getInstance().getLoggedUserProjectsFolderPath(), "Shop");
		// The folder_already_exists text has a ^1 placeholder that the form fills with the
		// absolute path of the clashing folder, so the expected message is built the same way.
		assertEquals(another.getString(R.string.folder_already_exists).replace("^1", folder.getAbsolutePath()), error(another));
		// Neither rejected save started another screen.
		assertNull(shadowOf(another).getNextStartedActivity());
	}

	@Test
	public void projectsFolderChosenInTheDirectoryPickerHoldsNewProjects() {
		MenuActivity menu = signIn(USER);
		// Made before the picker opens, so it is one of the folders the picker lists; mkdirs
		// returning true also shows it did not exist before.
		File other = new File(App.getInstance().getDefaultProjectsRoot(), "other");
		assertTrue(other.mkdirs());
		click(menu, R.id.projectsButton);
		ProjectBrowserActivity projects = next(menu, ProjectBrowserActivity.class);
		click(projects, R.id.browsePathButton);
		DirectoryPickerActivity picker = next(projects, DirectoryPickerActivity.class);
		ListView folders = (ListView) picker.findViewById(R.id.model_list);
		// Finds the list position of the row whose text is other.
		int position = 0;
		while (!folders.getAdapter().getItem(position).toString().equals("other")) {
			position++;
		}
		// Selects that row, then the first button in the picker's button bar confirms the choice
		// and the picker finishes.
		folders.performItemClick(null, position, 0);
		((ViewGroup) picker.findViewById(R.id.buttons_layout)).getChildAt(0).performClick();
		assertTrue(picker.isFinishing());

		// The project lands under other/<user>/Shop, so the chosen folder became the root that
		// holds each user's projects folder.
		newProject(USER, "Shop");
		assertTrue(new File(other, USER + "/Shop/project.xml").exists());
	}

	/**
	 * Current text of one of the form's EditText fields.
	 */
	private static String text(ProjectActivity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/**
	 * Error text shown on the name field, or null when the field shows no error.
	 */
	private static String error(ProjectActivity form) {
		CharSequence error = ((EditText) form.findViewById(R.id.projectName)).getError();
		return error == null ? null : error.toString();
	}
}
