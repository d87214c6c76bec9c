/*
 * Base for edit forms. onCreate sets the main layout and inflates the subclass's form layout into
 * its content container, then runs initContentObject (fresh starts only), initViews and
 * populateForm; any failure reinitializes the app and rethrows. Save runs validateForm and
 * saveForm, marks the active diagram and model unsaved, pops the App stack and finishes; cancel
 * pops the stack and finishes. Long-pressing save or close turns on a rapid mode in App, and a
 * form resuming in that mode repeats the save or cancel. Ctrl with S, E, O, D or P maps to save,
 * cancel, open, delete and copy.
 */
package com.valrimex.android;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.utils.OtherUtils;
import com.syrolia.diagram.Diagram;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractFormActivity extends AbstractCommonActivity {
    public static final String EXTRA_ITEM_UUID = AbstractFormActivity.class.getName() + "_itemUuid";
    /**
     * String array extra of UUID strings, parsed by getItemUuidsFromExtras.
     */
    public static final String EXTRA_ITEM_UUIDS = AbstractFormActivity.class.getName() + "_itemUuids";


    /**
     * Each button is built once by its getter and cached. The create methods also store their
     * result here.
     */
    private TextView saveButton;
    private TextView copyButton;
    private TextView deleteButton;
    private TextView openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMainLayoutId());

        try {
            // Without an App instance the form is left empty, with no content object, views or
            // data.
            if (App.getInstance() != null) {
                // Runs only on a fresh start, not when the activity is recreated from saved state.
                if (savedInstanceState == null) {
                    initContentObject();
                }

                final ViewGroup contentContainer = (ViewGroup) findViewById(R.id.content_container);
                final View formView = View.inflate(this, getSublayoutId(), null);
                // The form view takes the container's own layout width and height.
                contentContainer.addView(formView, new LinearLayout.LayoutParams(contentContainer.getLayoutParams().width, contentContainer.getLayoutParams().height));

                initViews();
                populateForm();
            }
        } catch (Throwable t) {
            // The app is reinitialized before the failure is rethrown, wrapped, so the crash still
            // surfaces.
            super.reinitApp();
            throw new RuntimeException(t);
        }
    }


    protected TextView createSaveButton() {
        SpannableString text = new SpannableString(getString(R.string.save));
        // Underlines the first character, so the save label must not be empty.
        text.setSpan(new UnderlineSpan(), 0, 1, 0);
        TextView saveButton = createButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSave();
            }
        });
        saveButton.setId(R.id.save_button);
        saveButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // The flag is set before saving so that forms underneath also save when they
                // resume.
                App.getInstance().setRapidSaveMode(true);
                actionSave();
                return true;
            }
        });
        // Stored as well as returned, so a direct call to createSaveButton also fills the cache
        // that getSaveButton reads.
        this.saveButton = saveButton;
        return this.saveButton;
    }

    protected TextView createCopyButton() {
        SpannableString text = new SpannableString(getString(R.string.copy));
        // Underlines the character at index 2, so the copy label needs at least 3 characters.
        text.setSpan(new UnderlineSpan(), 2, 3, 0);
        TextView button = super.createButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCopy();
            }
        });
        button.setId(R.id.copy_button);
        this.copyButton = button;
        return this.copyButton;
    }

    protected TextView createDeleteButton() {
        SpannableString text = new SpannableString(getString(R.string.delete));
        text.setSpan(new UnderlineSpan(), 0, 1, 0);
        TextView button = super.createButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDelete();
            }
        });
        button.setId(R.id.delete_button);
        this.deleteButton = button;
        return this.deleteButton;
    }

    protected TextView createOpenButton() {
        SpannableString text = new SpannableString(getString(R.string.open));
        text.setSpan(new UnderlineSpan(), 0, 1, 0);
        TextView button = super.createButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionOpen();
            }
        });
        button.setId(R.id.open_button);
        this.openButton = button;
        return this.openButton;
    }

    protected TextView getOpenButton() {
        if (openButton == null) {
            openButton = createOpenButton();
        }
        return openButton;
    }

    protected TextView getSaveButton() {
        if (saveButton == null) {
            saveButton = createSaveButton();
        }
        return saveButton;
    }

    protected TextView getCopyButton() {
        if (copyButton == null) {
            copyButton = createCopyButton();
        }
        return copyButton;
    }

    protected TextView getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = createDeleteButton();
        }
        return deleteButton;
    }

    /**
     * Same as the inherited close button, plus a long press that turns on rapid close mode before
     * cancelling.
     */
    @Override
    protected TextView createCloseButton() {
        SpannableString text = new SpannableString(getString(R.string.close));
        text.setSpan(new UnderlineSpan(), 4, 5, 0);
        TextView button = createButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCancel();
            }
        });
        button.setId(R.id.close_button);
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                App.getInstance().setRapidCloseMode(true);
                actionCancel();
                return true;
            }
        });
        return button;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // No null check here, so the main layout must provide a buttons layout.
        ViewGroup buttonsLayout = super.getButtonsLayout();
        buttonsLayout.addView(getSaveButton());
        buttonsLayout.addView(getCloseButton());
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect only when a project and an active diagram view exist. It marks the selected
     * views dirty and flags both the diagram and the model as unsaved.
     */
    protected void setDiagramAndModelUnsaved() {
        ValriMexProject project =  App.getInstance().getCurrentProject();
        if (project != null) {
            ValriMexDiagramView diagramView = project.getActiveDiagramView();
            if (diagramView != null) {
                Diagram diagram = diagramView.getDiagram();
                diagram.setSelectedViewsDirty();
                diagram.setUnsaved(true);
                project.getModel().setUnsaved(true);
            }
        }
    }

    protected void actionSave() {
        if (validateForm()) {

            // If validation fails, nothing is saved and the screen stays open.
            saveForm();
            setDiagramAndModelUnsaved();
            // Pops only when the stack has an entry.
            if (!App.getInstance().getStack().empty()) {
                App.getInstance().getStack().pop();
            }
            finish();
        }
    }

    /**
     * Open, copy and delete do nothing by default, so their shortcuts and buttons stay inert until
     * a subclass overrides them.
     */
    protected void actionOpen() {
    }

    @Override
    protected void actionCancel() {
        // Pops one stack entry for this form before finishing.
        App.getInstance().getStack().pop();
        finish();
    }

    protected void actionCopy() {
    }

    protected void actionDelete() {
    }

    /**
     * A layout returned by an override must contain content_container, or onCreate fails.
     */
    protected int getMainLayoutId() {
        return R.layout.form_layout;
    }

    protected abstract int getSublayoutId();

    protected UUID getItemUuidFromExtras() {
        String uuidString = getIntent().getStringExtra(EXTRA_ITEM_UUID);
        // Returns null when the extra is missing. UUID.fromString throws IllegalArgumentException
        // on a malformed string, so the string must be well formed.
        return uuidString != null ? UUID.fromString(uuidString) : null;
    }

    protected List<UUID> getItemUuidsFromExtras() {
        // Returns an empty list when the extra is missing and keeps the array's order otherwise.
        String[] uuidStrings = getIntent().getStringArrayExtra(EXTRA_ITEM_UUIDS);
        List<UUID> uuids = new ArrayList<UUID>();
        if (uuidStrings != null) {
            for (int i = 0; i < uuidStrings.length; i++) {
                uuids.add(UUID.fromString(uuidStrings[i]));
            }
        }

        return uuids;
    }

    protected boolean validateForm() {
        // By default every form passes validation.
        return true;
    }

    protected abstract void saveForm();

    protected abstract void populateForm();

    protected void initContentObject() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App may be absent here, as onCreate also allows.
        if (App.getInstance() == null) {
            return;
        }
        // Rapid save is checked first, so it wins if both flags are set. Example: form B is open
        // over form A and save is long-pressed; B saves and finishes, then A resumes, sees the
        // flag and saves too.
        if (App.getInstance().isRapidSaveMode()) {
            actionSave();
        } else if (App.getInstance().isRapidCloseMode()) {
            actionCancel();
        }
    }

    protected void onCtrlS() {
        actionSave();
    }

    protected void onCtrlO() {
        actionOpen();
    }

    protected void onCtrlD() {
        actionDelete();
    }

    protected void onCtrlP() {
        actionCopy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ctrl shortcuts are consumed here and return true; any other key goes to the parent.
        boolean processed;
        boolean isCtrlPressed = OtherUtils.isCtrlPressed(event);
        if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_S) {
            onCtrlS();
            processed = true;
        } else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_E) {
            onCtrlE();
            processed = true;
        } else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_O) {
            onCtrlO();
            processed = true;
        } else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_D) {
            onCtrlD();
            processed = true;
        } else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_P) {
            onCtrlP();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }
}
