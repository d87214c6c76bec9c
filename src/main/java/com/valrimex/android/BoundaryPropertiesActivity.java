/*
 * Lets the user switch the first selected diagram view, treated as a ValriMexResizableView,
 * between a solid and a dashed line style. populateForm checks the radio button that matches the
 * current style. Clicking either button applies the chosen style at once, marks the view dirty,
 * redraws the diagram and closes the screen. Because changes take effect on click, saveForm does
 * nothing and only a close button is shown.
 */
package com.valrimex.android;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.valrimex.android.app.App;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.android.view.ValriMexResizableView.LineStyle;

public class BoundaryPropertiesActivity extends AbstractFormActivity {
	
	//---------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------
	private RadioButton solidRadioButton;
	private RadioButton dashedRadioButton;
	//---------------------------------------------------------------
	
	//---------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------
	@Override
	protected int getSublayoutId() {
		return R.layout.boundary_properties_form;
	}

	@Override
	protected void initViews() {
		super.initViews();
		super.initTitle(R.drawable.uml_boundary, getString(R.string.boundary_properties));
		ViewGroup buttonView = getButtonsLayout();
		// The default buttons are removed and only the close button is added back, because there
		// is nothing left to save.
		buttonView.removeAllViews();
		buttonView.addView(super.getCloseButton());
		getSolidRadioButton().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setLineStyle(LineStyle.SOLID);
				finish();
			}
		});
		getDashedRadioButton().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setLineStyle(LineStyle.DASHED);
				finish();
			}
		});
	}
	
	/**
	 * setDirty flags the view as changed and invalidate makes the diagram view redraw, so the new
	 * line style shows up without any other step.
	 */
	private void setLineStyle(LineStyle lineStyle) {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		ValriMexResizableView view = (ValriMexResizableView)diagramView.getDiagram().getSelectedViews().get(0);
		view.setLineStyle(lineStyle);
		view.setDirty(true);
		diagramView.invalidate();
	}
	
	/**
	 * The view is looked up once and then cached in the field.
	 */
	private RadioButton getSolidRadioButton() {
		if (solidRadioButton == null) {
			solidRadioButton = (RadioButton)findViewById(R.id.solidRadioButton);
		}
		return solidRadioButton;
	}

	private RadioButton getDashedRadioButton() {
		if (dashedRadioButton == null) {
			dashedRadioButton = (RadioButton)findViewById(R.id.dashedRadioButton);
		}
		return dashedRadioButton;
	}

	@Override
	protected void populateForm() {
		ValriMexResizableView view = (ValriMexResizableView)App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0);
		// Any style other than SOLID checks the dashed button.
		if (view.getLineStyle() == LineStyle.SOLID) {
			getSolidRadioButton().setChecked(true);
			getDashedRadioButton().setChecked(false);
		} else {
			getSolidRadioButton().setChecked(false);
			getDashedRadioButton().setChecked(true);
		}
	}

	@Override
	protected void saveForm() {
	}

	@Override
	protected void actionCancel() {
		finish();
	}
	//---------------------------------------------------------------
}
