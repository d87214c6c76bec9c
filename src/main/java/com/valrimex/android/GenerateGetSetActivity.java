/*
 * Lets the user generate getter and setter methods for one or more attributes and add them to the
 * selected class element. The attribute UUIDs come from the extras, and each attribute is looked
 * up in the list holder on top of the app stack. populateForm shows read-only previews of the
 * signatures, so it needs uuids to have been filled by initViews first. On save, saveForm builds
 * each requested method with the visibility and modifiers chosen in the form and adds it to the
 * first selected view's container, unless ModelUtils.methodExists already reports a match.
 */
package com.valrimex.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrimex.android.app.App;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;

import java.util.List;
import java.util.UUID;

/**
 * Suppresses the locale lint; generateMethodNameBody capitalizes with Character.toUpperCase,
 * so the result does not follow the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class GenerateGetSetActivity extends AbstractFormActivity {
	/**
	 * UUIDs of the attributes to generate for, read from the extras; more than one switches the
	 * labels to plural.
	 */
	private List<UUID> uuids;
	
	@Override
	protected int getSublayoutId() {
		return R.layout.generate_get_set_form;
	}
	
	@Override
	protected void actionCancel() {
		finish();
	}
	
	@Override
	protected void actionSave() {
		// Nothing was pushed for this form, so nothing is popped: the attribute list's holder
		// stays on top of the stack for the list screen underneath.
		saveForm();
		setDiagramAndModelUnsaved();
		finish();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		super.initTitle(R.drawable.methods_shadow, getString(R.string.generate_getters_setters));
		
		uuids = super.getItemUuidsFromExtras();
		
		// Removing the key listeners makes both previews read-only while they still show text.
		getGetterEditText().setKeyListener(null);
		getSetterEditText().setKeyListener(null);
		
		getSaveButton().setText(R.string.generate);
		
		getGenerateGetterCheckBox().setText(isBulk() ? getString(R.string.generate_getters) : getString(R.string.generate_getter));
		// After any toggle, the getter preview and its options show only while checked, and
		// Generate stays enabled only while at least one of the two boxes is checked.
		getGenerateGetterCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				getGetterEditText().setVisibility(visibility);
				getGetterLayout().setVisibility(visibility);
				getSaveButton().setEnabled(isChecked || getGenerateSetterCheckBox().isChecked());
			}
		});
		
		getGenerateSetterCheckBox().setText(isBulk() ? getString(R.string.generate_setters) : getString(R.string.generate_setter));
		// Same pattern as the getter box, checking the getter box for the Generate button state.
		getGenerateSetterCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				getSetterEditText().setVisibility(visibility);
				getSetterLayout().setVisibility(visibility);
				getSaveButton().setEnabled(isChecked || getGenerateGetterCheckBox().isChecked());
			}
		});
	}
	
	/**
	 * No model object is created here, because the attributes come from the stack and the new
	 * methods go straight into the selected container.
	 */
	@Override
	protected void initContentObject() {
	}

	@Override
	protected void populateForm() {
		// Builds one preview line per attribute, joined by newlines with none after the last. For
		// example, "count" of type int in Java style gives "getCount() : int" and "setCount(count
		// : int)". With no type, the text after the colon is empty.
		boolean generateWithJavaStyle = App.getInstance().isJavaStyleMethods();
		
		for (int i = 0; i < uuids.size(); i++) {
			UUID uuid = uuids.get(i);
			UmlAttribute umlAttribute = getUmlAttribute(uuid);
			String attrTypeName = "";
			if (umlAttribute.getType() != null) {
				attrTypeName = ModelUtils.printPackageAndName(umlAttribute.getType(),
						App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
			}
			
			getGetterEditText().append(generateGetterName(umlAttribute, generateWithJavaStyle) + "() : " + attrTypeName);
			getSetterEditText().append(generateSetterName(umlAttribute, generateWithJavaStyle) + "(" + umlAttribute.getName() + " : " + attrTypeName + ")");
			
			if (i < uuids.size() - 1) {
				getGetterEditText().append("\n");
				getSetterEditText().append("\n");
			}
		}
	}
	
	/**
	 * Only picks singular or plural checkbox labels; null or a single UUID counts as not bulk.
	 */
	private boolean isBulk() {
		return uuids != null && uuids.size() > 1;
	}
	
	private LinearLayout getGetterLayout() {
		return (LinearLayout) findViewById(R.id.generate_get_set_getter_layout);
	}
	
	private LinearLayout getSetterLayout() {
		return (LinearLayout) findViewById(R.id.generate_get_set_setter_layout);
	}
	
	private EditText getGetterEditText() {
		return (EditText) findViewById(R.id.generate_get_set_getter_edittext);
	}
	
	private CheckBox getGenerateGetterCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_generate_getter_checkbox);
	}
	
	/**
	 * Returns the button checked in the getter group, whose label saveForm turns into a
	 * VisibilityEnum.
	 */
	private RadioButton getGetterVisibilityRadioButton() {
		RadioGroup visibilityRadioGroup = getGetterVisibilityRadioGroup();
		return (RadioButton) findViewById(visibilityRadioGroup.getCheckedRadioButtonId());
	}
	
	private RadioGroup getGetterVisibilityRadioGroup() {
		return (RadioGroup) findViewById(R.id.generate_get_set_getter_radiogroup);
	}
	
	private CheckBox getGetterStaticCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_getter_static_checkbox);
	}
	
	private CheckBox getGetterConstCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_getter_final_checkbox);
	}
	
	private EditText getSetterEditText() {
		return (EditText) findViewById(R.id.generate_get_set_setter_edittext);
	}
	
	private CheckBox getGenerateSetterCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_generate_setter_checkbox);
	}
	
	private RadioButton getSetterVisibilityRadioButton() {
		RadioGroup visibilityRadioGroup = getSetterVisibilityRadioGroup();
		return (RadioButton) findViewById(visibilityRadioGroup.getCheckedRadioButtonId());
	}
	
	private RadioGroup getSetterVisibilityRadioGroup() {
		return (RadioGroup) findViewById(R.id.generate_get_set_setter_radiogroup);
	}
	
	private CheckBox getSetterStaticCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_setter_static_checkbox);
	}
	
	private CheckBox getSetterConstCheckBox() {
		return (CheckBox) findViewById(R.id.generate_get_set_setter_final_checkbox);
	}
	
	/**
	 * Uppercases only the first character and keeps the rest as is, so "x" gives "X" and "fooBar"
	 * gives "FooBar". The name must not be empty, or charAt(0) throws.
	 */
	private String generateMethodNameBody(UmlAttribute umlAttribute) {
		String name = umlAttribute.getName();
		if (name.length() == 1) {
			name = String.valueOf(Character.toUpperCase(name.charAt(0)));
		} else {
			// capitalize first letter
			name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		}
		
		return name;
	}
	
	/**
	 * A type named bool or boolean in any letter case gets the is prefix; every other type, or no
	 * type, gets get. In Java style a Boolean "visible" gives "isVisible", and otherwise
	 * "IsVisible".
	 */
	private String generateGetterName(UmlAttribute umlAttribute, boolean javaStyle) {
		String name;
		String type = umlAttribute.getType() != null ? umlAttribute.getType().getName() : "";
		
		if (type.equalsIgnoreCase("bool") || type.equalsIgnoreCase("boolean")) {
			name = (javaStyle ? "is" : "Is") + generateMethodNameBody(umlAttribute);
		} else {
			name = (javaStyle ? "get" : "Get") + generateMethodNameBody(umlAttribute);
		}
		
		return name;
	}
	
	private String generateSetterName(UmlAttribute umlAttribute, boolean javaStyle) {
		return (javaStyle ? "set" : "Set") + generateMethodNameBody(umlAttribute);
	}
	
	/**
	 * Peeks without popping, so every call sees the same attribute list holder, which must be the
	 * top stack entry for the unchecked cast to hold.
	 */
	private UmlAttribute getUmlAttribute(UUID uuid) {
		@SuppressWarnings("unchecked")
		UmlObjectListHolder<UmlAttribute> attrsHolder = (UmlObjectListHolder<UmlAttribute>) App.getInstance().getStack().peek();
		return attrsHolder.findByUuid(uuid);
	}
	
	/**
	 * The getter takes no parameters and returns the attribute's type.
	 */
	private UmlMethod generateGetter(UmlAttribute sourceUmlAttribute, boolean javaStyle, VisibilityEnum visibility, boolean isStatic, boolean isFinal) {
		String getterName = generateGetterName(sourceUmlAttribute, javaStyle);
		UmlMethod umlMethod = UmlObjectFactory.getInstance().createUmlObject(UmlMethod.class);
		umlMethod.setName(getterName);
		umlMethod.setReturnType(sourceUmlAttribute.getType());
		umlMethod.setVisibility(visibility);
		umlMethod.setStatic(isStatic);
		umlMethod.setFinal(isFinal);
		
		return umlMethod;
	}
	
	/**
	 * The setter gets one parameter with the attribute's name and type, and no return type is set.
	 */
	private UmlMethod generateSetter(UmlAttribute sourceUmlAttribute, boolean javaStyle, VisibilityEnum visibility, boolean isStatic, boolean isFinal) {
		String setterName = generateSetterName(sourceUmlAttribute, javaStyle);
		UmlMethod umlMethod = UmlObjectFactory.getInstance().createUmlObject(UmlMethod.class);
		umlMethod.setName(setterName);
		umlMethod.setVisibility(visibility);
		umlMethod.setStatic(isStatic);
		umlMethod.setFinal(isFinal);
		
		UmlMethodParameter param = UmlObjectFactory.getInstance().createUmlObject(UmlMethodParameter.class);
		param.setName(sourceUmlAttribute.getName());
		param.setType(sourceUmlAttribute.getType());
		umlMethod.getParametersHolder().addItem(param);
		
		return umlMethod;
	}
	
	@Override
	protected void saveForm() {
		boolean generateWithJavaStyle = App.getInstance().isJavaStyleMethods();
		boolean generateGetter = getGenerateGetterCheckBox().isChecked();
		boolean generateSetter = getGenerateSetterCheckBox().isChecked();
		
		// The first selected view's model object must be an AbstractAttributesAndMethodsContainer,
		// or this cast throws ClassCastException.
		AbstractAttributesAndMethodsContainer container =
			(AbstractAttributesAndMethodsContainer) super.getFirstSelectedView().getModelObject();
		UmlObjectListHolder<UmlMethod> methodsHolder = container.getMethodsHolder();
		List<UmlMethod> existingMethods = methodsHolder.getItems();
		
		for (UUID uuid : uuids) {
			UmlAttribute umlAttribute = getUmlAttribute(uuid);
			
			// Visibility and modifiers are reread from the form for each attribute, so every
			// generated getter gets the same settings.
			if (generateGetter) {
				VisibilityEnum visibility = ModelUtils.getVisibilityEnumFromString(getGetterVisibilityRadioButton().getText().toString().trim());
				boolean isStatic = getGetterStaticCheckBox().isChecked();
				boolean isFinal = getGetterConstCheckBox().isChecked();
				UmlMethod getterUmlMethod = generateGetter(umlAttribute, generateWithJavaStyle, visibility, isStatic, isFinal);
				// Added only when methodExists finds no match among existingMethods, so running
				// generate twice does not duplicate a getter.
				if (!ModelUtils.methodExists(existingMethods, null, getterUmlMethod, false)) {
					methodsHolder.addItem(getterUmlMethod);
				}
			}
			
			if (generateSetter) {
				VisibilityEnum visibility = ModelUtils.getVisibilityEnumFromString(getSetterVisibilityRadioButton().getText().toString().trim());
				boolean isStatic = getSetterStaticCheckBox().isChecked();
				boolean isFinal = getSetterConstCheckBox().isChecked();
				UmlMethod setterUmlMethod = generateSetter(umlAttribute, generateWithJavaStyle, visibility, isStatic, isFinal);
				// Same duplicate check as for getters, applied to the setter with its parameter.
				if (!ModelUtils.methodExists(existingMethods, null, setterUmlMethod, false)) {
					methodsHolder.addItem(setterUmlMethod);
				}
			}
		}
		
		// The container's methods changed, so the view is flagged dirty and the active diagram's
		// thumbnail is removed.
		super.getFirstSelectedView().setDirty(true);
		App.getInstance().removeActiveDiagramThumb();
	}
}
