/*
 * Builds a sample UML model and its diagram views so a Diagram has something to show.
 * createTestData first stores six datatypes in static fields through createNonVisibleData. It then
 * runs createData, which builds packages, interfaces and classes, links them with connectors,
 * wraps each in a view at a fixed position and adds every view to the diagram. The order matters:
 * createData uses the datatype fields as member types, and on a first call they would still be
 * null if createNonVisibleData had not run. createTestData2 is separate and only lays out a grid
 * of package views.
 */
package com.valrimex;

import android.graphics.Color;

import com.valrimex.android.app.App;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;
import com.syrolia.diagram.Diagram;

/**
 * Holds only static members, so the creators are called without an instance, and the fields below
 * are shared by every call in the process.
 */
public class TestDataCreator {
	/**
	 * Counts finished createData runs. It is static, so the count carries over across diagrams,
	 * and createData uses it to add the Paint view only on the first run.
	 */
	private static int counter = 0;

	/**
	 * The six datatype fields are assigned by createNonVisibleData and read in createData as
	 * return, parameter and attribute types. Each createTestData call replaces them with new
	 * datatype objects.
	 */
	private static UmlObject arrayListType;
	private static UmlObject booleanType;
	private static UmlObject floatType;
	private static UmlObject intType;
	private static UmlObject longType;
	private static UmlObject stringType;

	/**
	 * Styles every object view the same way: black for the two colour arguments and the app's
	 * default fill. Callers can restyle a view later, as createData does for AbstractShape.
	 */
	private static final ValriMexObjectView createObjectView(UmlObject umlObject, float x, float y) {
		return ViewFactory.getInstance().createObjectView(umlObject, x, y, Color.BLACK, Color.BLACK, App.SUPER_DEFAULT_OBJECT_FILL_COLOR);
	}

	/**
	 * Every caller in this class passes the views built for the connector's own source and target
	 * objects, in that same order, so the view's ends match the model connector.
	 */
	public static final ValriMexConnectorView createConnectorView(UmlConnector umlConnector, ValriMexObjectView sourceView, ValriMexObjectView targetView) {
		return ViewFactory.getInstance().createConnectorView(umlConnector, sourceView, targetView, null, null, null);
	}

	/**
	 * Adds 400 package views in a 20 by 20 grid with 200 units between cells. The outer index sets
	 * y and the inner one sets x, so i = 2, o = 5 gives package "pkg.2.5" at (1000, 400). It needs
	 * no datatypes, so unlike createTestData it does not call createNonVisibleData.
	 */
	public static final void createTestData2(Diagram diagram) {
		for (int i = 0; i < 20; i++) {
			for (int o = 0; o < 20; o++) {
				final UmlPackageConnectable pkg = UmlObjectCreator.getInstance().createUmlPackage("pkg." + i + "." + o);
				diagram.addView(ViewFactory.getInstance().createObjectView(pkg, o * 200, i * 200, Color.BLACK, Color.BLACK, App.SUPER_DEFAULT_OBJECT_FILL_COLOR));
			}
		}
	}

	/**
	 * The datatypes must exist before createData reads the static type fields, so this order
	 * cannot be swapped.
	 */
	public static final void createTestData(Diagram diagram) {
		createNonVisibleData();
		createData(diagram);
	}

	private static final void createData(Diagram diagram) {
		final UmlObjectCreator uoc = UmlObjectCreator.getInstance();
		uoc.createUmlPackage("org.example.syrolia.view");
		final UmlPackageConnectable shapePackage = uoc.createUmlPackage("org.example.syrolia.shape");
		final UmlPackageConnectable renderPackage = uoc.createUmlPackage("org.example.syrolia.render");
		final UmlPackageConnectable containerPackage = uoc.createUmlPackage("org.example.syrolia.part.container");
		final UmlPackageConnectable geometryPackage = uoc.createUmlPackage("org.example.syrolia.view.geometry");
		final UmlPackageConnectable androidShapePackage = uoc.createUmlPackage("org.example.valrimex.android.shape");
		final UmlPackageConnectable androidGraphicsPackage = uoc.createUmlPackage("android.graphics");

		// These eight interfaces get null for the last two arguments, so they have no methods.
		// They exist to serve as member types and to be held by their packages.
		final UmlInterfaceConnectable paint = uoc.createUmlInterface("Paint", "interface", androidGraphicsPackage, null, null);
		final UmlInterfaceConnectable canvas = uoc.createUmlInterface("Canvas", "interface", androidGraphicsPackage, null, null);
		final UmlInterfaceConnectable geometryPoint = uoc.createUmlInterface("GeometryPoint", "interface", geometryPackage, null, null);
		final UmlInterfaceConnectable geometryRect = uoc.createUmlInterface("GeometryRect", "interface", geometryPackage, null, null);
		final UmlInterfaceConnectable contentContainer = uoc.createUmlInterface("ContentContainer", "interface", containerPackage, null, null);
		final UmlInterfaceConnectable renderer = uoc.createUmlInterface("Renderer", "interface", shapePackage, null, null);
		final UmlInterfaceConnectable renderingContext = uoc.createUmlInterface("RenderingContext", "interface", renderPackage, null, null);
		final UmlInterfaceConnectable modelObjectView = uoc.createUmlInterface("ModelObjectView", "interface", shapePackage, null, null);

		// Shape's two methods take parameter types created just above, and isVisible returns
		// booleanType. The model objects therefore have to be built in dependency order, and the
		// datatypes have to be set first.
		final UmlInterfaceConnectable shape = uoc.createUmlInterface("Shape", "interface", shapePackage, null, new UmlMethod[] {
				uoc.createUmlMethod("render", null, VisibilityEnum.PROTECTED, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderer", renderer, null),
				}),
				uoc.createUmlMethod("isVisible", null, VisibilityEnum.PROTECTED, booleanType, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderingContext", renderingContext, null),
				}),
		});

		// ObjectShape pairs getters and setters on contentContainer and on the float default width
		// and height. Each setter's return type is null and its one parameter has the getter's
		// return type.
		final UmlInterfaceConnectable objectShape = uoc.createUmlInterface("ObjectShape", "interface", shapePackage, null, new UmlMethod[] {
				uoc.createUmlMethod("getContentContainer", null, VisibilityEnum.PUBLIC, contentContainer, false, true, false, null),
				uoc.createUmlMethod("setContentContainer", null, VisibilityEnum.PUBLIC, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("contentContainer", contentContainer, null),
				}),

				uoc.createUmlMethod("getDefaultWidth", null, VisibilityEnum.PUBLIC, floatType, false, true, false, null),
				uoc.createUmlMethod("setDefaultWidth", null, VisibilityEnum.PUBLIC, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("width", floatType, null),
				}),
				uoc.createUmlMethod("getDefaultHeight", null, VisibilityEnum.PUBLIC, floatType, false, true, false, null),
				uoc.createUmlMethod("setDefaultHeight", null, VisibilityEnum.PUBLIC, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("height", floatType, null),
				}),
				uoc.createUmlMethod("getIntersection", null, VisibilityEnum.PUBLIC, geometryPoint, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("geometryPoint", geometryPoint, null),
				}),
				uoc.createUmlMethod("measureShape", null, VisibilityEnum.PUBLIC, geometryRect, false, true, true, null),
		});

		final UmlInterfaceConnectable connectorShape = uoc.createUmlInterface("ConnectorShape", "interface", shapePackage, null, null);

		// AbstractShape keeps a private attribute typed by the ModelObjectView interface. All four
		// of its methods take a renderer parameter, matching Shape.render, which AbstractShape is
		// later linked to through an implementation connector.
		final UmlClassConnectable abstractShape = uoc.createUmlClass("AbstractShape", null, shapePackage, new UmlAttribute[] {
				uoc.createUmlAttribute("modelObjectView", modelObjectView, VisibilityEnum.PRIVATE, false, false, null),
		}, new UmlMethod[] {
				uoc.createUmlMethod("drawShape", null, VisibilityEnum.PROTECTED, null, false, true, true, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderer", renderer, null),
				}),
				uoc.createUmlMethod("drawShapeContent", null, VisibilityEnum.PROTECTED, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderer", renderer, null),
				}),
				uoc.createUmlMethod("drawShapeShadow", null, VisibilityEnum.PROTECTED, null, false, true, true, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderer", renderer, null),
				}),
				uoc.createUmlMethod("render", null, VisibilityEnum.PROTECTED, null, false, true, false, new UmlMethodParameter[] {
						uoc.createUmlMethodParameter("renderer", renderer, null),
				}),
		});

		final UmlClassConnectable abstractUmlShape = uoc.createUmlClass("AbstractUmlShape", null, androidShapePackage, null, null);
		// SHADOW_SHIFT is the only attribute here with an initial value, given as the text "2"
		// with intType as its type. It is also the only attribute whose first boolean flag is
		// true.
		final UmlClassConnectable abstractAndroidShape = uoc.createUmlClass("AbstractAndroidShape", null, androidShapePackage, new UmlAttribute[] {
				uoc.createUmlAttribute("SHADOW_SHIFT", intType, VisibilityEnum.PROTECTED, true, false, "2"),
				uoc.createUmlAttribute("canvas", canvas, VisibilityEnum.PRIVATE, false, false, null),
				uoc.createUmlAttribute("drawPaint", paint, VisibilityEnum.PRIVATE, false, false, null),
				uoc.createUmlAttribute("fillPaint", paint, VisibilityEnum.PRIVATE, false, false, null),
		},
				new UmlMethod[] {
						uoc.createUmlMethod("initDrawPaint", null, VisibilityEnum.PRIVATE, null, false, true, false, null),
						uoc.createUmlMethod("initFillPaint", null, VisibilityEnum.PRIVATE, null, false, true, false, null),
						uoc.createUmlMethod("getCanvas", null, VisibilityEnum.PROTECTED, canvas, false, true, false, null),
						uoc.createUmlMethod("getDrawPaint", null, VisibilityEnum.PROTECTED, paint, false, true, false, null),
						uoc.createUmlMethod("getFillPaint", null, VisibilityEnum.PROTECTED, paint, false, true, false, null),
				});
		final UmlClassConnectable abstractAndroidObjectShape = uoc.createUmlClass("AbstractAndroidObjectShape", null, androidShapePackage, null, null);
		final UmlClassConnectable abstractAndroidConnectorShape = uoc.createUmlClass("AbstractAndroidConnectorShape", null, androidShapePackage, null, null);

		final UmlClassConnectable abstractRectangularShape = uoc.createUmlClass("AbstractRectangularShape", null, androidShapePackage, null, null);
		final UmlClassConnectable abstractEllipticShape = uoc.createUmlClass("AbstractEllipticShape", null, androidShapePackage, null, null);

		// DummyClass is given a null package, unlike every other class here, and is later the
		// source of the composition connector.
		final UmlClassConnectable dummyClass = uoc.createUmlClass("DummyClass", null, null, null, new UmlMethod[] {
				uoc.createUmlMethod("staticMethod", null, VisibilityEnum.PUBLIC, null, false, true, true, null),
		});

		// The connectors are declared final before the block, so Java's definite-assignment rules
		// make sure each one is set exactly once before the views below use it.
		final UmlGeneralizationConnector objectShapeShapeConnector;
		final UmlGeneralizationConnector connectorShapeShapeConnector;
		final UmlImplementationConnector abstractShapeShapeConnector;
		final UmlImplementationConnector abstractAndroidObjectShapeObjectShapeConnector;
		final UmlImplementationConnector abstractAndroidConnectorShapeConnectorShapeConnector;
		final UmlGeneralizationConnector abstractUmlShapeAbstractShapeConnector;
		final UmlGeneralizationConnector abstractAndroidShapeAbstractUmlShapeConnector;
		final UmlGeneralizationConnector abstractAndroidObjectShapeAbstractAndroidShapeConnector;
		final UmlGeneralizationConnector abstractAndroidConnectorShapeAbstractAndroidShapeConnector;
		final UmlGeneralizationConnector abstractRectangularShapeAbstractAndroidObjectShapeConnector;
		final UmlGeneralizationConnector abstractEllipticShapeAbstractAndroidObjectShapeConnector;
		final UmlCompositionConnector dummyClassShapeAbstractUmlShape;
		final UmlAggregationConnector connectorShapeShapeconnectorShapeShape;
		{
			// For each generalization the subtype is the source and the supertype is the target.
			// The helper first sets the name to null, so the setName call right after it gives
			// each connector a number from 1 to 11 in creation order.
			objectShapeShapeConnector = createUmlGeneralizationConnector(null, objectShape, shape, null, null);
			objectShapeShapeConnector.setName("1");
			connectorShapeShapeConnector = createUmlGeneralizationConnector(null, connectorShape, shape, null, null);
			connectorShapeShapeConnector.setName("2");
			// Implementation connectors run from a class to the interface it realises; here
			// AbstractShape is the source and the Shape interface is the target.
			abstractShapeShapeConnector = createUmlImplementationConnector(null, abstractShape, shape, null, null);
			abstractShapeShapeConnector.setName("3");

			abstractAndroidObjectShapeObjectShapeConnector = createUmlImplementationConnector(null, abstractAndroidObjectShape, objectShape, null, null);
			abstractAndroidObjectShapeObjectShapeConnector.setName("4");
			abstractAndroidConnectorShapeConnectorShapeConnector = createUmlImplementationConnector(null, abstractAndroidConnectorShape, connectorShape, null, null);
			abstractAndroidConnectorShapeConnectorShapeConnector.setName("5");
			abstractUmlShapeAbstractShapeConnector = createUmlGeneralizationConnector(null, abstractUmlShape, abstractShape, null, null);
			abstractUmlShapeAbstractShapeConnector.setName("6");
			abstractAndroidShapeAbstractUmlShapeConnector = createUmlGeneralizationConnector(null, abstractAndroidShape, abstractUmlShape, null, null);
			abstractAndroidShapeAbstractUmlShapeConnector.setName("7");

			abstractAndroidObjectShapeAbstractAndroidShapeConnector = createUmlGeneralizationConnector(null, abstractAndroidObjectShape, abstractAndroidShape, null, null);
			abstractAndroidObjectShapeAbstractAndroidShapeConnector.setName("8");
			abstractAndroidConnectorShapeAbstractAndroidShapeConnector = createUmlGeneralizationConnector(null, abstractAndroidConnectorShape, abstractAndroidShape, null, null);
			abstractAndroidConnectorShapeAbstractAndroidShapeConnector.setName("9");

			abstractRectangularShapeAbstractAndroidObjectShapeConnector = createUmlGeneralizationConnector(null, abstractRectangularShape, abstractAndroidObjectShape, null, null);
			abstractRectangularShapeAbstractAndroidObjectShapeConnector.setName("10");
			abstractEllipticShapeAbstractAndroidObjectShapeConnector = createUmlGeneralizationConnector(null, abstractEllipticShape, abstractAndroidObjectShape, null, null);
			abstractEllipticShapeAbstractAndroidObjectShapeConnector.setName("11");

			// The helper sets name and multiplicities to null. The calls that follow give source
			// ONE_OR_MANY and target MANY. The name is set to "12" and then to "composition", and
			// only the second value stays.
			dummyClassShapeAbstractUmlShape = createUmlCompositionConnector(null, dummyClass, abstractUmlShape, null, null);
			dummyClassShapeAbstractUmlShape.setName("12");
			dummyClassShapeAbstractUmlShape.setSourceMultiplicity(MultiplicityEnum.ONE_OR_MANY);
			dummyClassShapeAbstractUmlShape.setTargetMultiplicity(MultiplicityEnum.MANY);
			dummyClassShapeAbstractUmlShape.setName("composition");
			// Adds the stereotype "test" through the connector's stereotype holder rather than
			// through a setter on the connector.
			dummyClassShapeAbstractUmlShape.getStereotypesHolder().addItem("test");
			// Source and target are both ConnectorShape, so this aggregation loops back to the
			// same object. It gets no number, only the same name and stereotype as the
			// composition, with ZERO_OR_MANY at the source and ONE_OR_MANY at the target.
			connectorShapeShapeconnectorShapeShape = createUmlUmlAggregationConnector(null, connectorShape, connectorShape, null, null);
			connectorShapeShapeconnectorShapeShape.setSourceMultiplicity(MultiplicityEnum.ZERO_OR_MANY);
			connectorShapeShapeconnectorShapeShape.setTargetMultiplicity(MultiplicityEnum.ONE_OR_MANY);
			connectorShapeShapeconnectorShapeShape.setName("composition");
			connectorShapeShapeconnectorShapeShape.getStereotypesHolder().addItem("test");
		}

		// The positions stack the hierarchy from top to bottom: Shape at y 50, its direct subtypes
		// at 250, then 450 and 500, then 600, 900 and 1100. Supertypes therefore sit above the
		// types that extend them.
		final ValriMexObjectView shapeView = createObjectView(shape, 450, 50);
		final ValriMexObjectView objectShapeView = createObjectView(objectShape, 50, 250);
		final ValriMexObjectView connectorShapeView = createObjectView(connectorShape, 800, 250);
		final ValriMexObjectView abstractShapeView = createObjectView(abstractShape, 500, 250);
		// Color.parseColor reads "#55FFFFFF" as AARRGGBB, which is white with alpha 0x55 (85 of
		// 255). This makes AbstractShape's fill see-through, unlike the default fill used by every
		// other view.
		abstractShapeView.getViewStyle().setFillColor(Color.parseColor("#55FFFFFF"));
		final ValriMexObjectView abstractUmlShapeView = createObjectView(abstractUmlShape, 550, 450);
		final ValriMexObjectView abstractAndroidShapeView = createObjectView(abstractAndroidShape, 550, 600);
		final ValriMexObjectView abstractAndroidObjectShapeView = createObjectView(abstractAndroidObjectShape, 150, 900);
		final ValriMexObjectView abstractAndroidConnectorShapeView = createObjectView(abstractAndroidConnectorShape, 800, 900);
		final ValriMexObjectView abstractRectangularShapeView = createObjectView(abstractRectangularShape, 150, 1100);
		final ValriMexObjectView abstractEllipticShapeView = createObjectView(abstractEllipticShape, 350, 1100);
		final ValriMexObjectView dummyClassShapeView = createObjectView(dummyClass, 350, 500);

		// Each connector view reuses the object views of its model connector's source and target.
		// The self-loop at the end passes connectorShapeView as both ends.
		final ValriMexConnectorView objectShapeView_shapeView = createConnectorView(objectShapeShapeConnector, objectShapeView, shapeView);
		final ValriMexConnectorView connectorShapeView_shapeView = createConnectorView(connectorShapeShapeConnector, connectorShapeView, shapeView);
		final ValriMexConnectorView abstractShapeView_shapeView = createConnectorView(abstractShapeShapeConnector, abstractShapeView, shapeView);
		final ValriMexConnectorView abstractUmlShapeView_abstractShapeView = createConnectorView(abstractUmlShapeAbstractShapeConnector, abstractUmlShapeView, abstractShapeView);
		final ValriMexConnectorView abstractAndroidShapeView_abstractUmlShapeView = createConnectorView(abstractAndroidShapeAbstractUmlShapeConnector, abstractAndroidShapeView, abstractUmlShapeView);
		final ValriMexConnectorView abstractAndroidObjectShapeView_abstractAndroidShapeView = createConnectorView(abstractAndroidObjectShapeAbstractAndroidShapeConnector, abstractAndroidObjectShapeView, abstractAndroidShapeView);
		final ValriMexConnectorView abstractAndroidConnectorShapeView_abstractAndroidShapeView = createConnectorView(abstractAndroidConnectorShapeAbstractAndroidShapeConnector, abstractAndroidConnectorShapeView, abstractAndroidShapeView);
		final ValriMexConnectorView abstractAndroidObjectShapeView_ObjectShapeView = createConnectorView(abstractAndroidObjectShapeObjectShapeConnector, abstractAndroidObjectShapeView, objectShapeView);
		final ValriMexConnectorView abstractAndroidConnectorShapeView_ConnectorShapeView = createConnectorView(abstractAndroidConnectorShapeConnectorShapeConnector, abstractAndroidConnectorShapeView, connectorShapeView);
		final ValriMexConnectorView abstractRectangularShapeView_abstractAndroidObjectShapeView = createConnectorView(abstractRectangularShapeAbstractAndroidObjectShapeConnector, abstractRectangularShapeView, abstractAndroidObjectShapeView);
		final ValriMexConnectorView abstractEllipticShapeView_abstractAndroidObjectShapeView = createConnectorView(abstractEllipticShapeAbstractAndroidObjectShapeConnector, abstractEllipticShapeView, abstractAndroidObjectShapeView);
		final ValriMexConnectorView dummyClassShapeView_abstractUmlShapeView = createConnectorView(dummyClassShapeAbstractUmlShape, dummyClassShapeView, abstractUmlShapeView);
		final ValriMexConnectorView connectorShapeView_connectorShapeView = createConnectorView(connectorShapeShapeconnectorShapeShape, connectorShapeView, connectorShapeView);

		// All object views are added before any connector view that refers to them.
		diagram.addView(shapeView);
		diagram.addView(objectShapeView);
		diagram.addView(connectorShapeView);
		diagram.addView(abstractShapeView);
		diagram.addView(abstractUmlShapeView);
		diagram.addView(abstractAndroidShapeView);
		diagram.addView(abstractAndroidObjectShapeView);
		diagram.addView(abstractAndroidConnectorShapeView);
		diagram.addView(abstractRectangularShapeView);
		diagram.addView(abstractEllipticShapeView);
		diagram.addView(dummyClassShapeView);

		diagram.addView(objectShapeView_shapeView);
		diagram.addView(connectorShapeView_shapeView);
		diagram.addView(abstractShapeView_shapeView);
		diagram.addView(abstractUmlShapeView_abstractShapeView);
		diagram.addView(abstractAndroidShapeView_abstractUmlShapeView);
		diagram.addView(abstractAndroidObjectShapeView_abstractAndroidShapeView);
		diagram.addView(abstractAndroidConnectorShapeView_abstractAndroidShapeView);
		diagram.addView(abstractAndroidObjectShapeView_ObjectShapeView);
		diagram.addView(abstractAndroidConnectorShapeView_ConnectorShapeView);
		diagram.addView(abstractRectangularShapeView_abstractAndroidObjectShapeView);
		diagram.addView(abstractEllipticShapeView_abstractAndroidObjectShapeView);
		diagram.addView(dummyClassShapeView_abstractUmlShapeView);
		diagram.addView(connectorShapeView_connectorShapeView);

		// Only the first run adds the Paint interface, far from the other views at (-8000, -8000).
		// Later runs skip it because counter is already above zero. The counter goes up after this
		// check, so a run never sees its own increment.
		if (counter == 0) {
			diagram.addView(createObjectView(paint, -8000, -8000));
		}
		counter++;
	}

	/**
	 * Creates six datatypes. String and ArrayList get a package name, while the four
	 * primitive-named ones get null. Each call makes new objects and overwrites the static fields.
	 */
	private static final void createNonVisibleData() {
		final UmlObjectCreator uoc = UmlObjectCreator.getInstance();
		TestDataCreator.stringType = uoc.createDatatype("java.lang", "String");
		TestDataCreator.floatType = uoc.createDatatype(null, "float");
		TestDataCreator.intType = uoc.createDatatype(null, "int");
		TestDataCreator.longType = uoc.createDatatype(null, "long");
		TestDataCreator.booleanType = uoc.createDatatype(null, "boolean");
		TestDataCreator.arrayListType = uoc.createDatatype("java.util", "ArrayList");
	}

	/**
	 * Sets all three values even when they are null. Every caller in this class passes null for
	 * all three, so connectors start out without a name or multiplicities until createData sets
	 * them.
	 */
	private static final void fillBasicConnectorData(UmlConnector umlConnector, String name, MultiplicityEnum sourceMultiplicity, MultiplicityEnum targetMultiplicity) {
		umlConnector.setName(name);
		umlConnector.setSourceMultiplicity(sourceMultiplicity);
		umlConnector.setTargetMultiplicity(targetMultiplicity);
	}

	/**
	 * Asks ModelUtils.createUmlConnector for a connector of the given class between source and
	 * target, and casts the result to that class. The cast holds only if the utility returns an
	 * instance of the class it is given. The flag passed is true for every connector type here.
	 */
	private static final UmlGeneralizationConnector createUmlGeneralizationConnector(String name, UmlConnectable source, UmlConnectable target, MultiplicityEnum sourceMultiplicity, MultiplicityEnum targetMultiplicity) {
		final UmlGeneralizationConnector connector = (UmlGeneralizationConnector) ModelUtils.createUmlConnector(UmlGeneralizationConnector.class, source, target, true);
		fillBasicConnectorData(connector, name, sourceMultiplicity, targetMultiplicity);
		return connector;
	}

	/**
	 * Same steps as the generalization helper, but for an implementation connector.
	 */
	private static final UmlImplementationConnector createUmlImplementationConnector(String name, UmlConnectable source, UmlConnectable target, MultiplicityEnum sourceMultiplicity, MultiplicityEnum targetMultiplicity) {
		final UmlImplementationConnector connector = (UmlImplementationConnector) ModelUtils.createUmlConnector(UmlImplementationConnector.class, source, target, true);
		fillBasicConnectorData(connector, name, sourceMultiplicity, targetMultiplicity);
		return connector;
	}

	/**
	 * Same steps as the generalization helper, but for a composition connector. createData then
	 * replaces the null multiplicities it leaves behind.
	 */
	private static final UmlCompositionConnector createUmlCompositionConnector(String name, UmlConnectable source, UmlConnectable target, MultiplicityEnum sourceMultiplicity, MultiplicityEnum targetMultiplicity) {
		final UmlCompositionConnector connector = (UmlCompositionConnector) ModelUtils.createUmlConnector(UmlCompositionConnector.class, source, target, true);
		fillBasicConnectorData(connector, name, sourceMultiplicity, targetMultiplicity);
		return connector;
	}

	/**
	 * Same steps as the other helpers, but for an aggregation connector. The only call passes one
	 * object as both source and target.
	 */
	private static final UmlAggregationConnector createUmlUmlAggregationConnector(String name, UmlConnectable source, UmlConnectable target, MultiplicityEnum sourceMultiplicity, MultiplicityEnum targetMultiplicity) {
		final UmlAggregationConnector connector = (UmlAggregationConnector) ModelUtils.createUmlConnector(UmlAggregationConnector.class, source, target, true);
		fillBasicConnectorData(connector, name, sourceMultiplicity, targetMultiplicity);
		return connector;
	}
}
