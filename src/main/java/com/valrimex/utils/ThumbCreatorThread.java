package com.valrimex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Helper class which creates thumbnails asynchronously.
 *
 */
public class ThumbCreatorThread extends Thread {
	
	private class ThumbRequest {
		private int width, height;
		private ValriMexDiagramView diagramView;
		private View viewReference;
		protected Exception error;
		
		protected ThumbRequest(ValriMexDiagramView dview, int width, int height, View viewReference) {
			this.diagramView = dview;
			this.width = width;
			this.height = height;
			this.viewReference = viewReference;
		}
		
		protected ValriMexDiagramView getDiagramView() {
			return diagramView;
		}
		
		protected int getWidth() {
			return width;
		}
		
		protected int getHeight() {
			return height;
		}
		
		protected View getViewReference() {
			return viewReference;
		}
	}
	
	private Queue<ThumbRequest> queue = new LinkedList<ThumbRequest>();
	private boolean running;
	
	private Handler handler;
	
	public ThumbCreatorThread(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Requests a thumb for given diagram.
	 * @param dname Diagram name (a thumbnail is then created automatically of given dimensions).
	 * @param width Thumbnail width or 0, if undefined.
	 * @param height Thumbnail height or 0, if undefined.
	 * @param view View reference (to a layout) which will receive the created thumbnail.
	 */
	public synchronized void requestThumbForDiagram(String dname, int width, int height, View view) {
		// A request whose diagram name is already queued is dropped. Only waiting requests are
		// compared, not the one being processed.
		for(ThumbRequest r : queue) {
			if (r.getDiagramView().getDiagram().getName().equals(dname)) {
				return;
			}
		}		
		queue.add(new ThumbRequest(App.getInstance().getCurrentProject().getDiagramView(dname), width, height, view));
		notify();
	}
	
	/**
	 * Sets the running flag of the processing loop.
	 * @param b Set this flag to <code>false</code> to stop the loop.
	 */
	public synchronized void setRunning(boolean b) {
		this.running = b;
		notify();
	}
	
	
	private byte[] processRequest(ThumbRequest r) {
		byte[] result = null;
		
		//Reset error message
		r.error = null;
		
		try {
			ValriMexDiagramView hview = r.getDiagramView();
			
			// Create screenshot
			Screenshot screenshot = new Screenshot(
					hview, 
					30, null, false, false, false,
					null,
					false, //do not show any selections
					hview.isDrawShadows(),
					hview.isShadeObjects());
			// Any failure is kept in r.error and yields null, so this thread keeps running.
			result = screenshot.createScaledScreenshot(r.getWidth(), r.getHeight());
		}
		catch(Exception ex) {
			r.error = ex;
		}		
		return result;
	}
	
	private void postExecute(final ThumbRequest r, byte[] image) {
		// Nothing is shown when there is no target view or the screenshot failed.
		if (r.getViewReference() != null) {
			if (image != null) {
				// The thumbnail is stored before posting because the UI runnable reads it back by
				// diagram name.
				App.getInstance().setThumb(r.getDiagramView().getDiagram().getName(), image);			
				// All view changes run through the handler, on the thread that owns the views.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						//free memory of previous ImageView
						ImageView prev = (ImageView)((ViewGroup)r.getViewReference().findViewById(R.id.imageHolderLayout)).getChildAt(0);
						// The previous bitmap is recycled before its ImageView is removed, freeing
						// its memory right away.
						if (prev != null) {
							Drawable d = prev.getDrawable();
							if ((d != null)&&(d instanceof BitmapDrawable)) {
								((BitmapDrawable)d).getBitmap().recycle();
							}
						}		
						
						//finally display new image
						((ViewGroup)r.getViewReference().findViewById(R.id.imageHolderLayout)).removeAllViews();
						final ImageView imageView = new ImageView(r.getViewReference().getContext());	
						byte[] thumb = App.getInstance().getThumb(r.getDiagramView().getDiagram().getName());
						Bitmap b = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);								
						insertBitmap(imageView, b);
						((ViewGroup)r.getViewReference().findViewById(R.id.imageHolderLayout)).addView(imageView);
					    (r.getViewReference().findViewById(R.id.progressBar)).setVisibility(View.GONE);
					}
				});
			}			
		}
	}
	
	private void insertBitmap(ImageView iv, Bitmap b) {		
		// CENTER draws the bitmap unscaled, so the thumbnail keeps the size requested from
		// Screenshot.
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setAdjustViewBounds(false);		
		iv.setImageBitmap(b);
	}
	
	@Override
	public void run() {
		this.running = true;
		
		while(this.running) {
			//wait for a request
			if (queue.isEmpty()) {
				try {
					synchronized(this) {
						// Checked again under the lock, so a request or stop made since the check
						// above is not missed.
						if (queue.isEmpty() && running) {
							this.wait();
						}
					}
				}
				catch(InterruptedException ex) {					
				}
			}
			
			//if we have a request, process it
			ThumbRequest r = null;
			
			synchronized(this) {
				// Polling under the lock keeps it consistent with requestThumbForDiagram, which
				// adds under the same monitor.
				r = queue.poll();
			}
			
			if (r != null) {
				byte[] image = processRequest(r);				
				postExecute(r, image);
			}
		}
	}
}
