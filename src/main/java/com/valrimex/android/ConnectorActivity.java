/*
 * Edits a diagram connector's two multiplicities and its two end texts. The source and target are
 * shown read-only and open the model browser when tapped. initContentObject pushes a clone of the
 * selected connector onto the app stack, and populateForm and the click listeners read that clone.
 * saveForm writes the edited fields onto the first selected view's connector itself, not onto the
 * clone. Both spinners use the same fixed list of MultiplicityEnum values built by
 * fillMultiplicityAdapter.
 */
package com.valrimex.android;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.utils.ModelUtils;

/**
 * An activity for editing a connector.
 * 
 */
public class ConnectorActivity extends AbstractFormActivity {

    /**
     * Despite its name, this field shows the source element's name as formatted by
     * ModelUtils.printPackageAndName in populateForm.
     */
    private EditText sourceUuidEditText;

    private EditText targetTextEditText;

    private Spinner sourceMultiplicitySpinner;

    private EditText sourceTextEditText;

    private EditText targetEditText;

    private TextView targetAttributeTextView;

    private Spinner targetMultiplicitySpinner;

    private LinearLayout targetAttributeLayout1;

    private LinearLayout targetAttributeLayout2;

    @Override
    protected int getSublayoutId() {
        return R.layout.connector_properties_form;
    }

    @Override
    protected void initContentObject() {
        // The cast assumes the first selected view's model object is a connector.
        UmlObject umlObject = (UmlObject) super.getFirstSelectedView().getModelObject();
        UmlObject cloned = UmlObjectFactory.getInstance().cloneUmlConnector(umlObject);
        App.getInstance().getStack().push(cloned);
    }

    @Override
    protected void initViews() {
        super.initViews();
        super.initTitle(R.drawable.connect_shadow, getString(R.string.connector_properties));
        // Removing the key listener stops typing, so the field acts only as a clickable label that
        // opens the browser.
        getSourceEditText().setKeyListener(null);
        ArrayAdapter<MultiplicityEnum> adapter = new ArrayAdapter<MultiplicityEnum>(this, android.R.layout.simple_spinner_item);
        fillMultiplicityAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getSourceMultiplicitySpinner().setAdapter(adapter);
        getTargetEditText().setKeyListener(null);
        adapter = new ArrayAdapter<MultiplicityEnum>(this, android.R.layout.simple_spinner_item);
        fillMultiplicityAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getTargetMultiplicitySpinner().setAdapter(adapter);
        // The target attribute rows are always hidden in this form.
        getTargetAttributeTextView().setVisibility(View.GONE);
        getTargetAttributeLayout1().setVisibility(View.GONE);
        getTargetAttributeLayout2().setVisibility(View.GONE);
        getSourceEditText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The stack is peeked on each click, so the listener reads the clone pushed in
                // initContentObject.
                UmlConnector umlConnector = (UmlConnector) App.getInstance().getStack().peek();
                startModelBrowserFor(umlConnector.getSource().getUuid().toString());
            }
        });
        getTargetEditText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                UmlConnector umlConnector = (UmlConnector) App.getInstance().getStack().peek();
                startModelBrowserFor(umlConnector.getTarget().getUuid().toString());
            }
        });
    }

    private void startModelBrowserFor(String selectedUuid) {
        Intent intent = new Intent(this, ModelBrowserActivity.class);
        // The element's UUID string is passed as the browser's search string.
        intent.putExtra(ModelBrowserActivity.EXTRA_SEARCH_STRING, selectedUuid);
        startActivity(intent);
    }

    @Override
    protected void populateForm() {
        UmlConnector umlConnector = (UmlConnector) App.getInstance().getStack().peek();
        // The active diagram's showPackages setting decides whether the source and target names
        // include their package.
        boolean showPackages = App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
        getSourceEditText().setText(
                ModelUtils.printPackageAndName((UmlObject) umlConnector.getSource(), showPackages));
        getTargetEditText().setText(
                ModelUtils.printPackageAndName((UmlObject) umlConnector.getTarget(), showPackages));
        // Rows are selected by the value's index in MultiplicityEnum.values(). The order in
        // fillMultiplicityAdapter is therefore kept the same as the enum's declaration order.
        getSourceMultiplicitySpinner().setSelection(getMultiplicityIndex(umlConnector.getSourceMultiplicity()));
        getTargetMultiplicitySpinner().setSelection(getMultiplicityIndex(umlConnector.getTargetMultiplicity()));
        getSourceTextEditText().setText(umlConnector.getSourceText());
        getTargetTextEditText().setText(umlConnector.getTargetText());
    }

    @Override
    protected void saveForm() {
        UmlConnector connector = (UmlConnector) super.getFirstSelectedView().getModelObject();
        MultiplicityEnum sourceMultiplicity = (MultiplicityEnum) getSourceMultiplicitySpinner().getSelectedItem();
        MultiplicityEnum targetMultiplicity = (MultiplicityEnum) getTargetMultiplicitySpinner().getSelectedItem();
        // Spinner.getSelectedItem returns null when nothing is selected; in that case the
        // connector keeps its current multiplicity.
        if (sourceMultiplicity != null) {
            connector.setSourceMultiplicity(sourceMultiplicity);
        }
        if (targetMultiplicity != null) {
            connector.setTargetMultiplicity(targetMultiplicity);
        }
        connector.setSourceText(getSourceTextEditText().getText().toString());
        connector.setTargetText(getTargetTextEditText().getText().toString());
        // Called after every field write, once the connector has been changed in place.
        App.getInstance().removeActiveDiagramThumb();
    }

    private int getMultiplicityIndex(MultiplicityEnum multiplicityEnum) {
        // Returns -1 when no value matches, for example for a null multiplicity. Calling equals on
        // the array element makes a null argument safe.
        int index = -1;
        MultiplicityEnum[] values = MultiplicityEnum.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(multiplicityEnum)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Both spinners receive these six values in this fixed order.
     */
    private void fillMultiplicityAdapter(ArrayAdapter<MultiplicityEnum> adapter) {
        adapter.add(MultiplicityEnum.UNSPECIFIED);
        adapter.add(MultiplicityEnum.ONE);
        adapter.add(MultiplicityEnum.ZERO_OR_ONE);
        adapter.add(MultiplicityEnum.MANY);
        adapter.add(MultiplicityEnum.ZERO_OR_MANY);
        adapter.add(MultiplicityEnum.ONE_OR_MANY);
    }

    private EditText getSourceEditText() {
        if (sourceUuidEditText == null) {
            sourceUuidEditText = (EditText) findViewById(R.id.sourceUuid);
        }
        return sourceUuidEditText;
    }

    private Spinner getSourceMultiplicitySpinner() {
        if (sourceMultiplicitySpinner == null) {
            sourceMultiplicitySpinner = (Spinner) findViewById(R.id.connector_properties_source_multiplicity_spinner);
        }
        return sourceMultiplicitySpinner;
    }

    private EditText getSourceTextEditText() {
        if (sourceTextEditText == null) {
            sourceTextEditText = (EditText) findViewById(R.id.sourceText);
        }
        return sourceTextEditText;
    }

    private EditText getTargetEditText() {
        if (targetEditText == null) {
            targetEditText = (EditText) findViewById(R.id.connector_properties_target_object);
        }
        return targetEditText;
    }

    private Spinner getTargetMultiplicitySpinner() {
        if (targetMultiplicitySpinner == null) {
            targetMultiplicitySpinner = (Spinner) findViewById(R.id.connector_properties_target_multiplicity_spinner);
        }
        return targetMultiplicitySpinner;
    }

    private EditText getTargetTextEditText() {
        if (targetTextEditText == null) {
            targetTextEditText = (EditText) findViewById(R.id.targetText);
        }
        return targetTextEditText;
    }

    private TextView getTargetAttributeTextView() {
        if (targetAttributeTextView == null) {
            targetAttributeTextView = (TextView) findViewById(R.id.connector_properties_target_attribute_textview);
        }
        return targetAttributeTextView;
    }

    private LinearLayout getTargetAttributeLayout1() {
        if (targetAttributeLayout1 == null) {
            targetAttributeLayout1 = (LinearLayout) findViewById(R.id.connector_properties_target_attribute_layout1);
        }
        return targetAttributeLayout1;
    }

    private LinearLayout getTargetAttributeLayout2() {
        if (targetAttributeLayout2 == null) {
            targetAttributeLayout2 = (LinearLayout) findViewById(R.id.connector_properties_target_attribute_layout2);
        }
        return targetAttributeLayout2;
    }
}
