/*
 * Supplies a grid of diagram thumbnails, one square cell per diagram name, showing the name, the
 * diagram type and a highlight on the project's active diagram. Thumbnail bytes cached in App are
 * decoded on the spot. When none are cached, a progress bar is shown and the cell is passed to a
 * ThumbCreatorThread, started in the constructor and woken through its monitor, which builds the
 * image. destroy signals that thread to stop through setRunning(false).
 */
package com.valrimex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.ThumbCreatorThread;
import com.valrimex.diagram.UmlDiagram;

import java.util.List;

public class ThumbAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> diagramNames;
	private ThumbCreatorThread thread;
	/**
	 * Starts as the index of the active diagram's name, which is -1 when the name is absent, and
	 * is updated whenever getView draws the active row.
	 */
	private int selectedItemPosition;
	/**
	 * Used as both width and height of each cell's layout params and of each thumbnail request.
	 */
	private int thumbSizeDps;

	public ThumbAdapter(Context ctx, List<String> thumbs, int thumbSizeDps) {
		this.context = ctx;
		this.diagramNames = thumbs;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.thumbSizeDps = thumbSizeDps;
		this.selectedItemPosition = diagramNames.indexOf(App.getInstance().getCurrentProject().getActiveDiagramName());
		this.thread = new ThumbCreatorThread(new Handler());
		thread.start();
	}

	@Override
	public int getCount() {
		return diagramNames.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the same list passed to the constructor, not a copy.
	 */
	public List<String> getSortedNames() {
		return diagramNames;
	}

	/**
	 * Recycles the bitmap of the previous image view, but only if it is a BitmapDrawable. It then
	 * swaps in a new centered, unscaled image view and hides the progress bar.
	 */
	@SuppressWarnings("deprecation")
	private void insertThumb(Drawable big, View view) {
		ImageView old = (ImageView) ((ViewGroup) view.findViewById(R.id.imageHolderLayout)).getChildAt(0);
		if (old != null) {
			Drawable oldImg = old.getDrawable();
			if (oldImg != null && oldImg instanceof BitmapDrawable) {
				((BitmapDrawable) oldImg).getBitmap().recycle();
			}
		}

		ImageView imgView = new ImageView(view.getContext());
		imgView.setScaleType(ImageView.ScaleType.CENTER);
		imgView.setAdjustViewBounds(false);
		((ViewGroup) view.findViewById(R.id.imageHolderLayout)).removeAllViews();
		((ViewGroup) view.findViewById(R.id.imageHolderLayout)).addView(imgView);

		View bar = view.findViewById(R.id.progressBar);
		bar.setVisibility(View.GONE);
		imgView.setImageDrawable(big);

	}

	/**
	 * Reuses convertView when one is given; otherwise inflates a new cell and sizes it
	 * thumbSizeDps on both sides.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			v = inflater.inflate(R.layout.diagram_thumb, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(thumbSizeDps, thumbSizeDps);
			v.setLayoutParams(lp);
		} else {
			v = convertView;
		}

		App app = App.getInstance();
		String diagramName = this.diagramNames.get(position);
		byte[] thumb = app.getThumb(diagramName);

		// The type label comes from the class of the diagram behind the name, turned into text by
		// ClassMapper.
		@SuppressWarnings("unchecked")
		Class<? extends UmlDiagram> clazz = Class.class.cast(app.getCurrentProject().getDiagramView(diagramName).getDiagram().getClass());
		TextView tvName = ((TextView) v.findViewById(R.id.diagramName));
		tvName.setText(diagramName);
		TextView tvType = ((TextView) v.findViewById(R.id.diagramType));
		tvType.setText(ClassMapper.mapDiagramClassToName(context, clazz));

		// The active diagram gets its own background and the selected state; other rows are reset,
		// because a reused view may have been the active one.
		if (diagramName.equals(app.getCurrentProject().getActiveDiagramName())) {
			v.setBackgroundColor(Color.parseColor("#e68100"));
			this.selectedItemPosition = position;
			v.setSelected(true);
		} else {
			v.setBackgroundColor(Color.parseColor("#413839"));
			v.setSelected(false);
		}

		// With no cached bytes, the cell shows the progress bar, queues a request for this view
		// and notifies the thread. The notify runs inside synchronized because Object.notify
		// requires holding the monitor.
		if (thumb == null) {
			View bar = v.findViewById(R.id.progressBar);
			bar.setVisibility(View.VISIBLE);
			thread.requestThumbForDiagram(diagramName, thumbSizeDps, thumbSizeDps, v);
			synchronized (thread) {
				thread.notify();
			}
		} else {
			try {
				Bitmap img = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
				BitmapDrawable d = new BitmapDrawable(context.getResources(), img);
				insertThumb(d, v);
			} catch (Exception e) {
				Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.remove_shadow);
				BitmapDrawable d = new BitmapDrawable(context.getResources(), img);
				insertThumb(d, v);
			}
		}
		return v;
	}

	public void destroy() {
		thread.setRunning(false);
	}

	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}
}
