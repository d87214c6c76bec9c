/*
 * A searchable list screen. initViews wires a search field, a list and a clear icon, and each text
 * change rebuilds the list's adapter through the subclass's createAdapter. That call gets the
 * current text and whether the screen was opened to pick an item. Subclasses supply the title, the
 * adapter and the item click handling. The base hides the legend when picking, adds the inherited
 * close button, hides the keyboard when the list scroll state changes, and routes Ctrl+E to
 * onCtrlE. On resume the screen finishes if App is in rapid save or rapid close mode; otherwise it
 * rebuilds the list.
 */
package com.valrimex.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

public abstract class AbstractBrowserActivity<T> extends AbstractCommonActivity {
    /**
     * Extra keys are prefixed with this class's name so they cannot collide with other extras in
     * the same intent; this one is a boolean read in initViews.
     */
    public static final String EXTRA_FOR_RESULT = AbstractBrowserActivity.class.getName() + "_forResult";
    public static final String EXTRA_CHOSEN_OBJECT_UUID = AbstractBrowserActivity.class.getName() + "_chosenObjectUuid";
    /**
     * Optional starting filter text, appended to the search field in initViews, which fires the
     * text watcher.
     */
    public static final String EXTRA_SEARCH_STRING = AbstractBrowserActivity.class.getName() + "_searchString";

    protected EditText editText;

    private ListView listView;

    /**
     * Read once from the intent in initViews and passed to every createAdapter, initTitle and
     * click callback in this class, so subclasses can vary behaviour when the screen is used to
     * pick an item.
     */
    private boolean startedForResult;

    private ViewHolder vh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_layout);
        // Built before initViews, so getBrowsePathEditText and getBrowsePathButton can already
        // resolve views during view setup.
        vh = new ValriMexViewHolder(findViewById(android.R.id.content));


        initViews();
    }

    /**
     * The legend shows only for normal browsing and is hidden when the screen was started to pick
     * an item.
     */
    protected void showLegend() {
        final TextView legend = (TextView) findViewById(R.id.legend);
        if (startedForResult) {
            legend.setVisibility(View.GONE);
        }
        else {
            legend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the adapter with a fresh one built from the current search text, then invalidates
     * the list so it redraws.
     */
    protected void refreshList()
    {
        listView.setAdapter(createAdapter(startedForResult, editText.getText().toString()));
        listView.invalidate();
    }

    protected void setBrowsePathVisible(boolean visible) {
        ViewGroup browsePathLayout = (ViewGroup) findViewById(R.id.browsePathLayout);
        browsePathLayout.setVisibility(browsePathLayout != null && visible ? View.VISIBLE : View.GONE);
    }

    protected EditText getBrowsePathEditText()
    {
        return (EditText) vh.getView(R.id.browsePathEditText);
    }
    protected ImageButton getBrowsePathButton()
    {
        return (ImageButton) vh.getView(R.id.browsePathButton);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setBrowsePathVisible(false);

        editText = (EditText) findViewById(R.id.type_to_search);
        listView = (ListView) findViewById(R.id.model_list);

        // Must be read before initTitle, showLegend and the first createAdapter call below,
        // because all three depend on it.
        startedForResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);

        initTitle(startedForResult);
        showLegend();

        // The close button is added only when the parent supplies a buttons layout.
        if (super.getButtonsLayout() != null) {
            super.getButtonsLayout().addView(super.getCloseButton());
        }

        // The first list is built from whatever text the field holds at this point.
        listView.setAdapter(createAdapter(startedForResult, editText.getText().toString()));

        final ImageView clearImageView = (ImageView) findViewById(R.id.clearImageView);
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the text watcher. Focus and the keyboard are then
                // returned so the user can type a new filter.
                editText.setText("");
                editText.append("");
                editText.requestFocus();
                AndroidUtils.showKeyboard(AbstractBrowserActivity.this);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            // Filtering is done entirely by createAdapter: each change builds a new adapter from
            // the full current text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText.getText() != null && !editText.getText().equals("")) {
                    listView.setAdapter(createAdapter(startedForResult, editText.getText().toString()));
                    listView.invalidate();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(startedForResult, listView, position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so the ordinary item click does not also
            // fire.
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                onListItemLongClick(startedForResult, listView, position);
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Any scroll state change hides the keyboard so it does not cover the results
                // being scrolled.
                AndroidUtils.hideKeyboard(AbstractBrowserActivity.this.listView, AbstractBrowserActivity.this);

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });

        final String searchString = getIntent().getStringExtra(EXTRA_SEARCH_STRING);
        if (searchString != null)  {
            // Clearing and then appending leaves the cursor after the search text. The change also
            // triggers the watcher, so the list opens already filtered.
            editText.setText("");
            editText.append(searchString);
        }

        if (showKeyboardOnStart()) {
            AndroidUtils.showKeyboard(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rapid modes are switched on by long-pressing save or close in a form. A browser under
        // that form closes itself so the screens unwind one after another.
        if (App.getInstance().isRapidSaveMode() || App.getInstance().isRapidCloseMode()) {
            finish();
        }
        else {
            // Rebuilds the list so changes made on screens opened from here are shown.
            notifyDataSetChanged();
        }

    }

    protected void notifyDataSetChanged() {
        listView.setAdapter(createAdapter(startedForResult, editText.getText().toString()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ctrl+E is consumed here and handed to onCtrlE, which by default cancels and finishes.
        // Every other key goes to the parent.
        boolean processed = false;
        boolean isCtrlPressed = OtherUtils.isCtrlPressed(event);
        if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_E) {
            onCtrlE();
            processed = true;
        }
        else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    protected abstract boolean showKeyboardOnStart();

    protected abstract boolean isSettingsButtonVisible();

    protected abstract void initTitle(boolean forResult);

    /**
     * Called on create, on each text change, on refresh and on resume; s is the current search
     * text.
     */
    protected abstract ArrayAdapter<T> createAdapter(boolean forResult, String s);

    protected abstract void onListItemLongClick(boolean forResult, ListView listView, int position);

    protected abstract void onListItemClick(boolean forResult, ListView listView, int position);
}
