/*
 * Shared button building for activity screens. createButton inflates a form_button view with a
 * minimum width and fixed height in scaled pixels and weight 1 in a horizontal row. The close and
 * menu buttons are built once on first request and cached, so repeated getters return the same
 * view. The close button and Ctrl+E both lead to actionCancel, which subclasses may override.
 */
package com.valrimex.android;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.utils.DrawUtils;

public abstract class AbstractCommonActivity extends AbstractActivity {
    /**
     * Cached views, created on the first getCloseButton or getMenuButton call.
     */
    private TextView closeButton;
    private View menuButton;

    protected void onCtrlE() {
        actionCancel();
    }


    protected void actionCancel() {
        finish();
    }

     protected TextView createButton(SpannableString text, View.OnClickListener listener) {
        TextView buttonView = (TextView) getLayoutInflater().inflate(R.layout.form_button, null);
        buttonView.setMinWidth(DrawUtils.pxs(100));
        // Weight 1 shares the row width among the buttons, and the small left margin leaves a gap
        // between neighbours.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DrawUtils.pxs(60), 1);
        llp.setMargins(DrawUtils.pxs(1), 0, 0, 0);
        buttonView.setLayoutParams(llp);
        buttonView.setGravity(android.view.Gravity.CENTER);
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
        return buttonView;
    }

    protected View createMenuButton() {
        View button = getLayoutInflater().inflate(R.layout.form_menu_button, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DrawUtils.pxs(60), 1);
        llp.setMargins(DrawUtils.pxs(1), 0, 0, 0);
        button.setLayoutParams(llp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        return button;
    }

    protected TextView createCloseButton() {
        SpannableString content = new SpannableString(getString(R.string.close));
        // Underlines the single character at index 4 of the close label, so that label must be at
        // least 5 characters long or setSpan throws.
        content.setSpan(new UnderlineSpan(), 4, 5, 0);

        TextView button = createButton(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCancel();
            }
        });
        button.setId(R.id.close_button);
        return button;
    }

    protected TextView getCloseButton() {
        if (closeButton == null) {
            closeButton = createCloseButton();
        }
        return closeButton;
    }

    protected View getMenuButton() {
        if (menuButton == null) {
            menuButton = createMenuButton();
        }
        return menuButton;
    }

}
