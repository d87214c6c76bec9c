/*
 * Lets the user pick a color for the current project, either from a fixed preset grid or from a
 * per-project favorites grid, and returns the chosen value to the calling activity as an int.
 * initViews wires both grids and the buttons: a tap in either grid parses the color code and ends
 * the activity through returnColor, while long presses add or remove favorites. Favorites are
 * stored in the current project's custom color list. Each change to that list rebuilds the
 * favorites adapter from a fresh array, marks the project unsaved and calls refreshFavorites to
 * switch between the grid and its empty-state text.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;

import java.util.List;

public class ColorPickerActivity extends AbstractFormActivity {

    /**
     * Dialog id passed to showDialog by the clear button and matched again in getYesListener
     * through getLastOpenedDialogId.
     */
    private static final int DIALOG_CLEAR_FAVORITES = 211;

    /**
     * Extra keys are built from the fully qualified class name so they cannot clash with keys
     * defined by other activities.
     */
    public static final String EXTRA_SELECTED_COLOR = ColorPickerActivity.class.getName() + "_selectedColor";

    /**
     * Carries the picked color as the int from Color.parseColor; for example, "#FF0000" arrives as
     * 0xFFFF0000 because the alpha defaults to opaque.
     */
    public static final String EXTRA_CHOSEN_COLOR = ColorPickerActivity.class.getName() + "_choosenColor";

    /**
     * Preset codes shown in the default grid, in this order. Every entry is in #RRGGBB form, so
     * Color.parseColor accepts it and prepareColor leaves it unchanged.
     */
    private static final String[] COLOR_TABLE = {
        "#fffab0", "#b3b758",
        "#FFFFFF", "#000000", "#333333", "#666666", "#999999", "#CCCCCC", "#CCCC99", 
        "#9999CC", "#666699", "#7BAEBC",
        "#660000", "#663300", "#996633", "#003300", "#003333", "#003399", "#000066", 
        "#330066", "#660066", "#990000",
        "#993300", "#CC9900", "#006600", "#336666", "#0033FF", "#000099", "#660099", 
        "#990066", "#CC0000", "#CC3300",
        "#FFCC00", "#009900", "#006666", "#0066FF", "#0000CC", "#663399", "#CC0099", 
        "#FF0000", "#FF3300", "#FFFF00",
        "#00CC00", "#009999", "#0099FF", "#0000FF", "#9900CC", "#FF0099", "#CC3333", 
        "#FF6600", "#FFFF33", "#00FF00",
        "#00CCCC", "#00CCFF", "#3366FF", "#9933FF", "#FF00FF", "#FF6666", "#FF6633", 
        "#FFFF66", "#66FF66", "#66CCCC",
        "#00FFFF", "#3399FF", "#9966FF", "#FF66FF", "#FF9999", "#FF9966", "#FFFF99", 
        "#99FF99", "#66FFCC", "#99FFFF",
        "#66CCFF", "#9999FF", "#FF99FF", "#FFCCCC", "#FFCC99", "#FFFFCC", "#CCFFCC", 
        "#99FFCC", "#CCFFFF", "#99CCFF",
        "#CCCCFF", "#FFCCFF"};

    private EditText colorCodeEditText;

    private Button addToFavoritesButton;

    private Button clearFavoritesButton;

    private ExpandableHeightGridView colorGrid;

    private ExpandableHeightGridView favoritesColorGrid;

    private TextView favoritesGap;

    @Override
    protected int getMainLayoutId() {
        return R.layout.form_layout;
    }

    @Override
    protected int getSublayoutId() {
        return R.layout.color_picker_form;
    }

    @Override
    protected void actionCancel() {
        finish();
    }
    
    /**
     * The result code is this class's hashCode rather than RESULT_OK, so a caller must compare
     * against ColorPickerActivity.class.hashCode(). The diagram and model are marked unsaved as
     * soon as any color is picked, before the activity finishes.
     */
    private void returnColor(int colorInt) {
        Intent intent = new Intent();
        intent.putExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, colorInt);
        setResult(ColorPickerActivity.class.hashCode(), intent);
        setDiagramAndModelUnsaved();
        finish();
    }

    /**
     * Shows the empty-state text when the project has no custom colors and shows the grid
     * otherwise. It never touches the adapter, so callers install the adapter themselves.
     */
    private void refreshFavorites() {
        App app = App.getInstance();
        ValriMexProject project = app.getCurrentProject();
        if (project.getCustomColors().size() == 0) {
            getFavoritesGap().setVisibility(View.VISIBLE);
            getFavoritesColorGrid().setVisibility(View.GONE);
        } else {
            getFavoritesGap().setVisibility(View.GONE);
            getFavoritesColorGrid().setVisibility(View.VISIBLE);            
        }
        getFavoritesColorGrid().setExpanded(true);
    }
    
    private void addToFavorites(String colorStr) {
        List<String> customColors = App.getInstance().getCurrentProject().getCustomColors();
        // The duplicate check is exact string equality, so "#FFFFFF" and "#ffffff" can both end up
        // in the favorites.
        if (!customColors.contains(colorStr)) {
            customColors.add(colorStr);
            // The adapter is rebuilt from a new array in list order, so grid positions always
            // match list indices, which removeFromFavorites relies on.
            getFavoritesColorGrid().setAdapter(
                new ColorAdapter(this, 
                        customColors.toArray(new String[customColors.size()])));
            App.getInstance().getCurrentProject().setUnsaved(true);
            refreshFavorites();
        }
    }
    
    /**
     * position comes from a long press on the favorites grid and indexes the project's list
     * directly; this holds because the adapter was built from that same list in the same order.
     */
    private void removeFromFavorites(int position) {
        List<String> customColors = App.getInstance().getCurrentProject().getCustomColors();
        customColors.remove(position);
        getFavoritesColorGrid().setAdapter(
                new ColorAdapter(this, customColors.toArray(new String[customColors.size()])));
        App.getInstance().getCurrentProject().setUnsaved(true);
        refreshFavorites();
    }    
    
    private void clearFavorites() {
        App.getInstance().getCurrentProject().getCustomColors().clear();
        // An empty adapter is installed so the grid no longer shows the colors that were just
        // cleared.
        getFavoritesColorGrid().setAdapter(new ColorAdapter(this, new String[0]));
        App.getInstance().getCurrentProject().setUnsaved(true);
        refreshFavorites();
    }

    @Override
    protected void initViews() {
        super.initViews();
        super.initTitle(R.drawable.colors, getString(R.string.choose_color));
        ViewGroup buttonsLayout = super.getButtonsLayout();
        buttonsLayout.removeAllViews();
        if (buttonsLayout != null) {
            buttonsLayout.addView(getCloseButton());
        }
        ColorAdapter adapter = null;
        // initialize favorite colors
        refreshFavorites();
        ExpandableHeightGridView grid = getFavoritesColorGrid();
        adapter = 
            new ColorAdapter(this, 
                    App.getInstance().getCurrentProject().getCustomColors().toArray(
                            new String[App.getInstance().getCurrentProject().getCustomColors().size()]));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read back from parent rather than captured, so these listeners
                // keep working after addToFavorites or removeFromFavorites installs a new adapter.
                ColorAdapter adapter = (ColorAdapter) parent.getAdapter();
                returnColor(Color.parseColor((String) adapter.getItem(position)));
            }
        });
        grid.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                removeFromFavorites(position);
                return true;
            }
        });
        // initialize default colors
        grid = getColorGrid();
        grid.setExpanded(true);
        adapter = new ColorAdapter(this, COLOR_TABLE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColorAdapter adapter = (ColorAdapter) parent.getAdapter();
                returnColor(Color.parseColor((String) adapter.getItem(position)));
            }
        });
        // A long press on a preset adds it to the favorites and copies its code into the edit
        // text, so the user sees which code was stored.
        grid.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ColorAdapter adapter = (ColorAdapter) parent.getAdapter();
                String colorStr = (String) adapter.getItem(position);
                addToFavorites(prepareColor(colorStr));
                getColorCodeEditText().setText("");
                getColorCodeEditText().append(prepareColor(colorStr));
                return true;
            }
        });
        getAddToFavoritesButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Passing true makes an unparsable code show an error on the field; an empty field
                // always gets an error and focus.
                if (!validateColorEditText(true)) {
                    return;
                }
                String colorStr = prepareColor(getColorCodeEditText().getText().toString());
                addToFavorites(colorStr);
                getColorCodeEditText().setText("");
            }
        });
        getClearFavoritesButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The confirmation only opens the dialog; the list is cleared later by the
                // listener that getYesListener returns for DIALOG_CLEAR_FAVORITES.
                setDialogMessage(getString(R.string.clear_favorite_colors) + "?");
                showDialog(DIALOG_CLEAR_FAVORITES);
            }
        });
    }

    @Override
    protected void populateForm() {
        // nothing
    }
    
    /**
     * Trims the code and prefixes "#" when missing; for example, " 00ff00 " becomes "#00ff00" and
     * "#abc123" is returned as is.
     */
    private String prepareColor(String colorStr) {
        colorStr = colorStr.trim();
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        return colorStr;
    }
    
    /**
     * Returns true only when the trimmed, "#"-prefixed text parses with Color.parseColor. Empty
     * text always sets an error and requests focus. A parse failure sets an error only when
     * displayErrorMessage is true.
     */
    private boolean validateColorEditText(boolean displayErrorMessage) {
        boolean res = false;
        String colorStr = getColorCodeEditText().getText().toString().trim();
        if (colorStr.equals("")) {
            getColorCodeEditText().setError(getString(R.string.color_code_is_empty));
            getColorCodeEditText().requestFocus();
        } else {
            try {
                Color.parseColor(prepareColor(colorStr));
                res = true;
            } catch (Exception ex) {
                if (displayErrorMessage) {
                    getColorCodeEditText().setError(getString(R.string.wrong_color_code_format) + " (" + getString(R.string.custom_color_code_hint) + ")");
                }
            }
        }
        return res;
    }

    @Override
    protected void saveForm() {
        // nothing
    }

    /**
     * Each view getter looks up its view once on first use and caches it in a field. These getters
     * must run only after the layout has been inflated, or findViewById yields null and the null
     * is kept.
     */
    private ExpandableHeightGridView getColorGrid() {
        if (colorGrid == null) {
            colorGrid = (ExpandableHeightGridView) findViewById(R.id.colorGrid);
        }
        return colorGrid;
    }

    private ExpandableHeightGridView getFavoritesColorGrid() {
        if (favoritesColorGrid == null) {
            favoritesColorGrid = (ExpandableHeightGridView) findViewById(R.id.favoritesColorGrid);
        }
        return favoritesColorGrid;
    }

    private TextView getFavoritesGap() {
        if (favoritesGap == null) {
            favoritesGap = (TextView) findViewById(R.id.favoritesGap);
        }
        return favoritesGap;
    }

    private EditText getColorCodeEditText() {
        if (colorCodeEditText == null) {
            colorCodeEditText = (EditText) findViewById(R.id.color_code_edittext);
        }
        return colorCodeEditText;
    }

    private Button getAddToFavoritesButton() {
        if (addToFavoritesButton == null) {
            addToFavoritesButton = (Button) findViewById(R.id.addToFavorites);
        }
        return addToFavoritesButton;
    }

    private Button getClearFavoritesButton() {
        if (clearFavoritesButton == null) {
            clearFavoritesButton = (Button) findViewById(R.id.clearFavorites);
        }
        return clearFavoritesButton;    
    }
    
    @Override
    protected DialogInterface.OnClickListener getYesListener() {
        DialogInterface.OnClickListener listener = null;
        // Only DIALOG_CLEAR_FAVORITES has a yes action here; any other id throws
        // IllegalArgumentException instead of returning a null listener.
        switch (super.getLastOpenedDialogId()) {
            case DIALOG_CLEAR_FAVORITES:
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        clearFavorites(); 
                    }
                };
                break;
            default:
                throw new IllegalArgumentException("Unsupported dialog id: " + super.getLastOpenedDialogId());
        }
        return listener;
    }    
}
