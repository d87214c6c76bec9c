/*
 * Edits the draw, text and fill colors of all selected diagram views at once. initContentObject
 * builds a throwaway view for a fresh class object that carries the first selected view's three
 * colors and pushes it on the app stack. The reference color getters and setters and the swatches
 * all read or write that stack top. Color picks from ColorPickerActivity and a reset to the active
 * diagram's defaults change only this reference, and saveForm copies it onto each selected view.
 * isColorsReset records a reset so that boundaries can get no fill, and it survives recreation
 * through the instance state bundle.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valrimex.android.app.App;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlObjectFactory;
import com.syrolia.view.ModelObjectView;

import java.util.List;

/**
 * Form where the user is to edit properties related to one or more views
 * regardless of the underlying data they represent.
 * 
 */
public class ViewPropertiesActivity extends AbstractFormActivity {
	/**
	 * These values are passed as request codes to startActivityForResult and matched against
	 * requestCode in onActivityResult, one code for each color.
	 */
	public static final int RESULT_CODE_DRAW_COLOR = 30;
	public static final int RESULT_CODE_TEXT_COLOR = 40;
	public static final int RESULT_CODE_FILL_COLOR = 50;

	private static final int DIALOG_RESET_TO_DEFAULTS = 210;

	/**
	 * Filled from the superclass in initViews; saveForm iterates over it, so initViews has to run
	 * before a save.
	 */
	private List<ModelObjectView> selectedViews;

	public static final String EXTRA_COLORS_RESET = ViewPropertiesActivity.class.getName() + "_colorsReset";

	/**
	 * True after a reset to diagram defaults until a new fill color is picked; in saveForm only
	 * boundary views are affected by it.
	 */
	private boolean isColorsReset;
	
	@Override
	protected int getSublayoutId() {
		return R.layout.view_properties_form;
	}

	@Override
	protected void initContentObject() {
		AndroidModelObjectView originalView = (AndroidModelObjectView) super.getFirstSelectedView();

		// The clone only holds the three colors; its model object and the 0, 0 arguments are not
		// read again in this class.
		AndroidModelObjectView clonedView = ViewFactory.getInstance().createObjectView(
				UmlObjectFactory.getInstance().createUmlObject(UmlClassConnectable.class), 0, 0,
				originalView.getViewStyle().getDrawColor(), originalView.getViewStyle().getTextColor(),
				originalView.getViewStyle().getFillColor());
		clonedView.getViewStyle().setDrawColor(originalView.getViewStyle().getDrawColor());
		clonedView.getViewStyle().setTextColor(originalView.getViewStyle().getTextColor());
		clonedView.getViewStyle().setFillColor(originalView.getViewStyle().getFillColor());

		// push the object to the stack, so that we are working on the copy and not on the original view
		// (if anything goes wrong the original view will be kept).
		App.getInstance().getStack().push(clonedView);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		super.initTitle(R.drawable.view_shadow, getString(R.string.view_properties));

		isColorsReset = false;

		selectedViews = super.getSelectedViews();

		LinearLayout drawColorItem = (LinearLayout) findViewById(R.id.draw_color_item);
		drawColorItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copying this activity's intent passes its extras on to the picker, along with
				// the current reference color as the preselected one.
				Intent intent = new Intent(getIntent());
				intent.setClass(ViewPropertiesActivity.this, ColorPickerActivity.class);
				intent.putExtra(ColorPickerActivity.EXTRA_SELECTED_COLOR, getReferenceDrawColor());
				startActivityForResult(intent, RESULT_CODE_DRAW_COLOR);
			}
		});

		LinearLayout textColorItem = (LinearLayout) findViewById(R.id.text_color_item);
		textColorItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getIntent());
				intent.setClass(ViewPropertiesActivity.this, ColorPickerActivity.class);
				intent.putExtra(ColorPickerActivity.EXTRA_SELECTED_COLOR, getReferenceTextColor());
				startActivityForResult(intent, RESULT_CODE_TEXT_COLOR);
			}
		});

		LinearLayout fillColorItem = (LinearLayout) findViewById(R.id.fill_color_item);
		fillColorItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getIntent());
				intent.setClass(ViewPropertiesActivity.this, ColorPickerActivity.class);
				intent.putExtra(ColorPickerActivity.EXTRA_SELECTED_COLOR, getReferenceFillColor());
				startActivityForResult(intent, RESULT_CODE_FILL_COLOR);
			}
		});
		
		LinearLayout resetToDefaultsItem = (LinearLayout) findViewById(R.id.resetToDefaultsLayout);
		resetToDefaultsItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reset happens only when the yes listener returned by getYesListener fires.
				setDialogMessage(getString(R.string.reset_colors_to_defaults_summary) + "?");
				showDialog(DIALOG_RESET_TO_DEFAULTS);
			}
		});
		
	}
	
	/**
	 * The defaults come from the current project's active diagram view, not from the views being
	 * edited.
	 */
	private void resetColorsToDiagramDefaults() {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		
		setReferenceDrawColor(diagramView.getDefaultDrawColor());
		setReferenceTextColor(diagramView.getDefaultTextColor());
		setReferenceFillColor(diagramView.getDefaultFillColor());
		
		isColorsReset = true;
		onColorsChanged();
	}

	@Override
	protected void populateForm() {
		onColorsChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EXTRA_COLORS_RESET, isColorsReset);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A bundle without the key yields false.
		isColorsReset = savedInstanceState.getBoolean(EXTRA_COLORS_RESET);
	}
	
	@Override
	protected void saveForm() {
		for (ModelObjectView view : selectedViews) {
			((AndroidModelObjectView) view).getViewStyle().setDrawColor(getReferenceDrawColor());
			((AndroidModelObjectView) view).getViewStyle().setTextColor(getReferenceTextColor());
			// Example: after a reset, a boundary view gets fill 0 while the other selected views
			// get the diagram's default fill; once a fill color is picked the flag is false and
			// boundaries get that fill too. Picking only a draw or text color after a reset keeps
			// the flag true.
			if (view.getModelObject() instanceof UmlBoundaryConnectable) {
				// a reset boundary gets no fill
				((AndroidModelObjectView) view).getViewStyle().setFillColor(isColorsReset ? 0 : getReferenceFillColor());
			} else {
				((AndroidModelObjectView) view).getViewStyle().setFillColor(getReferenceFillColor());
			}
		}

		App.getInstance().removeActiveDiagramThumb();
	}

	/**
	 * Each reference accessor casts the stack top to AndroidModelObjectView, so it expects the
	 * clone pushed in initContentObject to still be on top.
	 */
	private int getReferenceDrawColor() {
		return ((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().getDrawColor();
	}

	private void setReferenceDrawColor(int color) {
		((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().setDrawColor(color);
	}

	private int getReferenceTextColor() {
		return ((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().getTextColor();
	}

	private void setReferenceTextColor(int color) {
		((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().setTextColor(color);
	}

	private int getReferenceFillColor() {
		return ((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().getFillColor();
	}

	private void setReferenceFillColor(int color) {
		((AndroidModelObjectView) App.getInstance().getStack().peek()).getViewStyle().setFillColor(color);
	}

	private void updateDrawColorSwatch() {
		findViewById(R.id.drawColorSwatch).setBackgroundColor(((AndroidModelObjectView) App.getInstance().getStack()
				.peek()).getViewStyle().getDrawColor());
	}

	private void updateTextColorSwatch() {
		findViewById(R.id.textColorSwatch).setBackgroundColor(((AndroidModelObjectView) App.getInstance().getStack()
				.peek()).getViewStyle().getTextColor());
	}

	private void updateFillColorSwatch() {
		findViewById(R.id.fillColorSwatch).setBackgroundColor(((AndroidModelObjectView) App.getInstance().getStack()
				.peek()).getViewStyle().getFillColor());
	}

	private void onColorsChanged() {
		updateDrawColorSwatch();
		updateTextColorSwatch();
		updateFillColorSwatch();
	}

	/**
	 * This method is called when the user returns from ColorPickerActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent leaves every color and swatch unchanged.
		if (data != null) {
			if (requestCode == RESULT_CODE_DRAW_COLOR) {
				// A missing chosen color falls back to black for draw and text, but to the app's
				// default object fill for the fill color.
				setReferenceDrawColor(data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, Color.BLACK));

			} else if (requestCode == RESULT_CODE_TEXT_COLOR) {
				setReferenceTextColor(data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, Color.BLACK));

			} else if (requestCode == RESULT_CODE_FILL_COLOR) {
				// Picking a fill color lifts the no-fill rule that a reset applies to boundaries.
				isColorsReset = false;
				setReferenceFillColor(data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, App.SUPER_DEFAULT_OBJECT_FILL_COLOR));
			}

			onColorsChanged();
		}
	}
	
	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		// Only the reset dialog is handled; any other last-opened dialog id throws.
		if (super.getLastOpenedDialogId() == DIALOG_RESET_TO_DEFAULTS) {
			return new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					resetColorsToDiagramDefaults();
				}
			};
		} else {
			throw new IllegalArgumentException("Unsupported dialog id: " + super.getLastOpenedDialogId());
		}
	}
}
