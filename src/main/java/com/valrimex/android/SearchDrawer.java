/*
 * Matches the search text against the active diagram, then centres, focuses and redraws the result
 * at the cursor index. Typing rebuilds the results and sets the cursor to 0, and prev and next
 * wrap around the list. Text and cursor are saved to DiagramViewState so the search can be
 * restored when the field regains focus. initViews must run before show, reset or any search,
 * because those use the views and state it sets. The close button posts a ResetDiagramViewEvent on
 * the app's event bus.
 */
package com.valrimex.android;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrimex.android.app.App;
import com.valrimex.android.diagramview.DiagramViewState;
import com.valrimex.event.ResetDiagramViewEvent;
import com.valrimex.utils.AndroidUtils;
import com.syrolia.view.ModelObjectView;

import java.util.List;

/**
 * Handles the search drawer from the Diagram view activity.
 */
public class SearchDrawer {

	private View closeButton;
	private View rootView;
	private Context context;
	private LayoutInflater inflater;

	private List<ModelObjectView> searchResults;
	private ImageView next, prev;
	private DiagramViewState state; 
	private EditText searchEditText;
	/**
	 * Index of the shown match in searchResults. The wrap logic and the restore check keep it
	 * between 0 and size - 1.
	 */
	private int cursor;
	private InputMethodManager imm;
	
	
	public SearchDrawer(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cursor = 0;
		this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	
	private View getCloseButton() {
		if (closeButton == null) {
			// The button is built once, coloured with the opposite of white.
			int state = AndroidUtils.getOpposedColor(Color.WHITE);
			closeButton = AndroidUtils.createHorizontalLastButtonView(R.drawable.back_shadow, context.getString(R.string.close), inflater, state,
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							App.getInstance().getEventBus().post(new ResetDiagramViewEvent());		
						}
					});
		}
		return closeButton;
	}

	
	/**
	 * Replaces everything in buttonsView with the given views, in list order.
	 */
	public void prepareConnectorButtons(List<View> buttons) {
		
		LinearLayout buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttonsView);
		buttonsLayout.removeAllViews();
		
		for (View view : buttons) {
			buttonsLayout.addView(view);
		}
		
	}

	
	private void performSearch() {
		
		// Clears focus from every view first so only the current match ends up focused. Then the
		// text and cursor are saved to the state.
		ValriMexDiagramView hudv = App.getInstance().getCurrentProject().getActiveDiagramView();
		String searchValue = searchEditText.getText().toString();
		
		hudv.getDiagram().defocusViews();
		
		state.setSearchText(searchValue);
		state.setSearchCursor(cursor);
		
		// Non-empty text with results centres the match by its model object's UUID, marks it
		// focused and dirty, and redraws. Non-empty text with no results shows the not_found
		// error. Empty text does neither.
		if (!searchValue.equals("") && searchResults != null && searchResults.size() > 0) {
			searchEditText.setError(null);
			ModelObjectView view = searchResults.get(cursor);
			hudv.centerView(view.getModelObject().getUuid());
			view.setFocused(true);
			view.setDirty(true);
			hudv.invalidate();
		} else if (!searchValue.equals("")) {
			searchEditText.setError(context.getString(R.string.not_found));
			searchEditText.requestFocus();
		}
		
		// Stepping only makes sense with two or more matches, so a single match disables both
		// arrows.
		prev.setEnabled(!searchValue.equals("") && searchResults != null && searchResults.size() > 1);
		next.setEnabled(!searchValue.equals("") && searchResults != null && searchResults.size() > 1);
	}

	
	private void initSearch() {
		ValriMexDiagramView hudv = App.getInstance().getCurrentProject().getActiveDiagramView();
		// Results come from the current text. The callers treat null the same as an empty list.
		searchResults = hudv.findViewsStartingWith(searchEditText.getText().toString());
	}
	

	public void initViews(final DiagramViewState state) {
		
		this.state = state;
		
		searchEditText = (EditText) rootView.findViewById(R.id.searchEditText);
		
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus) {
					
					imm.showSoftInput(searchEditText, 0);
					searchEditText.requestFocus();
					
					String searchValue = state.getSearchText();
					
					if (searchValue != null && !searchValue.equals("")) {
						// restore previous search
						int cursor = state.getSearchCursor();
						// Results are rebuilt from the current text, then the saved cursor is put
						// back, if still in range, so the same match is shown again.
						initSearch();
						// For example, a saved cursor of 3 with only 2 matches now falls back to
						// 0.
						if (searchResults == null || cursor >= searchResults.size()) {
							cursor = 0;
						}
						SearchDrawer.this.cursor = cursor;
						state.setSearchCursor(cursor);
						performSearch();
					}
				
				} else {
					// defocus diagram
					App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().defocusViews();
					// Losing focus clears any highlighted match and hides the keyboard.
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				}
				
			}
		});
	
	
		ImageView clearImageView = (ImageView) rootView.findViewById(R.id.clearImageView);
		clearImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the search, then gives focus back to the field with the keyboard open.
				reset();
				searchEditText.requestFocus();
				imm.showSoftInput(searchEditText, 0); 
			}
		});
		
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// ignore
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				// ignore
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts again from the first match of the new text.
				cursor = 0;
				initSearch();
				performSearch();
			}
		});
		
		
		prev = (ImageView) rootView.findViewById(R.id.searchPrevImageView);
		prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				
				if (searchResults != null && searchResults.size() > 0) {
					// Wraps backwards: with 4 results, cursor 0 becomes 3. The next button below
					// does the reverse, so 3 becomes 0.
					cursor = (cursor == 0 ? searchResults.size() - 1 : cursor - 1);
					performSearch();
				}
			}
		});
		
		next = (ImageView) rootView.findViewById(R.id.searchNextImageView);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				
				if (searchResults != null && searchResults.size() > 0) {
					cursor = (cursor == searchResults.size() - 1 ? 0 : cursor + 1);
					performSearch();
				}
			}
		});
	
	}
	
	public void reset() {
		cursor = 0;
		searchResults = null;
		// setText triggers afterTextChanged, which writes the empty text into the state. The state
		// is therefore cleared after this line so the null value is the one that remains.
		searchEditText.setText("");
		searchEditText.setError(null);
		state.setSearchText(null);
		state.setSearchCursor(0);
	};
	
	
	public void show() {
		rootView.setVisibility(View.VISIBLE);
		// If focus moves to the field, its focus listener opens the keyboard and restores any
		// saved search.
		searchEditText.requestFocus();
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
	}
	
	
	public boolean isOpened() {
		return rootView.getVisibility() == View.VISIBLE;
	}
	
	
}
