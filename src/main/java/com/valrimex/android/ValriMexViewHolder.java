/*
 * Gives typed access to the widgets of the main diagram screen. Each getter passes a resource ID
 * to the inherited ViewHolder.getView and casts the result to the widget class it expects. The
 * class declares no fields of its own, so the getters carry no order between them.
 */
package com.valrimex.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrimex.utils.ViewHolder;

/**
 * The casts are checked only at run time: if a layout gives one of these IDs to a widget of
 * another class, the matching getter throws ClassCastException, so layout and getter types must
 * change together.
 */
public class ValriMexViewHolder extends ViewHolder {

	public ValriMexViewHolder (View view) {
		super(view);
	}
	
	/**
	 * Typed as FrameLayout, unlike the LinearLayout and RelativeLayout containers below; keep it
	 * in step with the diagram layout resource.
	 */
	public FrameLayout getDiagramViewLayout() {
		return (FrameLayout) super.getView(R.id.diagramViewLayout);
	}
	
	public LinearLayout getDiagramMenuLayout() {
		return (LinearLayout) super.getView(R.id.diagramMenuLayout);
	}
	
	public RelativeLayout getOverlayLayout() {
		return (RelativeLayout) super.getView(R.id.overlayLayout);
	}
	
	public LinearLayout getSearchLayout() {
		return (LinearLayout) super.getView(R.id.searchLayout);
	}
	
	public LinearLayout getContextMenuLayout() {
		return (LinearLayout) super.getView(R.id.contextMenuLayout);
	}
	
	public ScrollView getContextMenuLayoutScrollView() {
		return (ScrollView) super.getView(R.id.contextMenuLayoutScrollView);
	}
	
	/**
	 * Reads R.id.closeView, a different ID from the closeMenuView that getCloseMenuView returns,
	 * so the two close controls are separate widgets.
	 */
	public TextView getContextMenuCloseView() {
		return (TextView) super.getView(R.id.closeView);
	}
	
	public FrameLayout getProgressLayout() {
		return (FrameLayout) super.getView(R.id.progressLayout);
	}
	
	public LinearLayout getMenuItemsLayout() {
		return (LinearLayout) super.getView(R.id.menuItemsLayout);
	}
	
	public TextView getPaletteView() {
		return (TextView) super.getView(R.id.paletteView);
	}
	
	public TextView getPadlockView() {
		return (TextView) super.getView(R.id.padlockView);
	}
	
	public TextView getSaveView() {
		return (TextView) super.getView(R.id.saveView);
	}
	
	public TextView getSearchView() {
		return (TextView) super.getView(R.id.searchView);
	}
	
	public TextView getDiagramsView() {
		return (TextView) super.getView(R.id.diagramsView);
	}
	
	public TextView getMapView() {
		return (TextView) super.getView(R.id.mapView);
	}
	
	public TextView getModelBrowserView() {
		return (TextView) super.getView(R.id.modelBrowserView);
	}
	
	public TextView getShareView() {
		return (TextView) super.getView(R.id.shareView);
	}
	
	public TextView getSettingsView() {
		return (TextView) super.getView(R.id.settingsView);
	}
	
	public TextView getHelpView() {
		return (TextView) super.getView(R.id.helpView);
	}
	
	public TextView getFeedbackView() {
		return (TextView) super.getView(R.id.feedbackView);
	}
	
	public TextView getProjectView() {
		return (TextView) super.getView(R.id.projectView);
	}
	
	public TextView getProjectNameView() {
		return (TextView) super.getView(R.id.projectNameView);
	}
	
	public TextView getDiagramNameView() {
		return (TextView) super.getView(R.id.diagramNameView);
	}
	
	public TextView getExitView() {
		return (TextView) super.getView(R.id.exitView);
	}
	
	public TextView getZoomInView() {
		return (TextView) super.getView(R.id.zoomInView);
	}
	
	public TextView getZoomOutView() {
		return (TextView) super.getView(R.id.zoomOutView);
	}
	
	public TextView getLogoView() {
		return (TextView) super.getView(R.id.logoView);
	}
	
	/**
	 * Distinct from getContextMenuCloseView, because this one resolves R.id.closeMenuView.
	 */
	public TextView getCloseMenuView() {
		return (TextView) super.getView(R.id.closeMenuView);
	}
	
	public TextView getNotificationView() {
		return (TextView) super.getView(R.id.notificationView);
	}
	
	public LinearLayout getBottomLayout() {
		return (LinearLayout) super.getView(R.id.bottomLayout);
	}
}
