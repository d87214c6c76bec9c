/*
 * Screen showing the map of the project's active diagram. initViews titles it with the diagram
 * name, keeps only a close button, binds the DiagramImageView to the active diagram view and
 * finishes once the user lifts the finger after placing the viewport. Across restarts it saves the
 * orientation and viewport size; if the orientation changed, the restored viewport width and
 * height are swapped in the shared RenderingContext and the map view is rebound so its box and
 * scale are recomputed.
 */
package com.valrimex.android;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.syrolia.render.RenderingContext;

public class DiagramMapActivity extends AbstractFormActivity {

    /**
     * Keys carry the class name as prefix so they stay distinct from other entries in the same
     * bundle.
     */
    private static final String STATE_LAST_ORIENTATION = DiagramMapActivity.class.getName()
            + "_lastOrientation";

    private static final String STATE_LAST_VIEWPORT_WIDTH = DiagramMapActivity.class.getName()
            + "_lastViewportWidth";

    private static final String STATE_LAST_VIEWPORT_HEIGHT = DiagramMapActivity.class.getName()
            + "_lastViewportHeight";

    private DiagramImageView diagramImageView;
    private TextView diagramNameTextView;
    /**
     * Orientation seen when the views were built; saved so a restore can tell whether the device
     * was rotated.
     */
    private int orientation;

    @Override
    protected int getMainLayoutId() {
        return R.layout.form_layout_static;
    }

    @Override
    protected int getSublayoutId() {
        return R.layout.diagram_map_layout;
    }

    @Override
    protected void actionCancel() {
        // Marking the view finishing first stops any queued map rendering after the activity is
        // gone.
        getDiagramImageView().setFinishing();
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        String diagramName = App.getInstance().getCurrentProject().getActiveDiagramName();
        super.initTitle(R.drawable.compass_shadow, getString(R.string.diagram_map) + " ("
                + diagramName + ")");

        orientation = getResources().getConfiguration().orientation;

        ViewGroup buttonsLayout = getButtonsLayout();
        buttonsLayout.removeAllViews();
        buttonsLayout.addView(super.getCloseButton());

        TextView diagramNameTextView = getDiagramNameTextView();
        diagramNameTextView.setText(diagramName);

        ValriMexDiagramView diagramView = App.getInstance().getCurrentProject()
                .getActiveDiagramView();
        DiagramImageView diagramImageView = getDiagramImageView();
        diagramImageView.setDiagramView(diagramView);
        diagramImageView.setLifecycleListener(new DiagramImageView.LifecycleListener() {
            @Override
            public void onViewportSet() {
                // Fired on touch release, so one drag both moves the viewport and closes the map.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the map bitmap while paused; the view builds a new one on its next draw.
        getDiagramImageView().recycle();
    }

    @Override
    protected void saveForm() {

    }

    @Override
    protected void populateForm() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RenderingContext rc = App.getInstance().getCurrentProject().getActiveDiagramView()
                .getRenderingContext();
        outState.putInt(STATE_LAST_ORIENTATION, orientation);
        outState.putFloat(STATE_LAST_VIEWPORT_WIDTH, rc.getViewportWidth());
        outState.putFloat(STATE_LAST_VIEWPORT_HEIGHT, rc.getViewportHeight());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        RenderingContext rc = App.getInstance().getCurrentProject().getActiveDiagramView()
                .getRenderingContext();
        int currentOrientation = getResources().getConfiguration().orientation;
        int savedOrientation = savedInstanceState.getInt(STATE_LAST_ORIENTATION);
        float lastViewportWidth = savedInstanceState.getFloat(STATE_LAST_VIEWPORT_WIDTH);
        float lastViewportHeight = savedInstanceState.getFloat(STATE_LAST_VIEWPORT_HEIGHT);
        // The values swapped are the ones saved before the rotation, not whatever the context
        // holds now.
        if (currentOrientation != savedOrientation) {
            // swap viewport dimension in DiagramModel and viewport rect in
            // DiagramImageView
            float temp = lastViewportWidth;
            rc.setViewportWidth(lastViewportHeight);
            rc.setViewportHeight(temp);
            // computed image dimensions and viewport rect in DiagramView should
            // be recalculated
            DiagramImageView diagramImageView = getDiagramImageView();
            // Rebinding takes a new bounding box and drops the bitmap, so size and viewport
            // rectangle match the swapped dimensions.
            diagramImageView.setDiagramView(App.getInstance().getCurrentProject()
                    .getActiveDiagramView());
        }
    }

    // =============================================================================

    private DiagramImageView getDiagramImageView() {
        // Looked up on first use and cached; a null result is looked up again on the next call.
        if (diagramImageView == null) {
            diagramImageView = (DiagramImageView) findViewById(R.id.diagramImageView);
        }
        return diagramImageView;
    }

    // =============================================================================

    private TextView getDiagramNameTextView() {
        if (diagramNameTextView == null) {
            diagramNameTextView = (TextView) findViewById(R.id.diagramNameTextView);
        }
        return diagramNameTextView;
    }

    // =============================================================================

}
