/*
 * Lets the user pick a whole number from 0 to a maximum with a seek bar. The constructor clamps
 * the starting value into that range. onCreate builds the layout and copies every progress change
 * into a text view. OK reads the number back from that text view, not from the field, dismisses,
 * then hands it to the listener. When no listener is set, neither button does anything, not even
 * dismiss.
 */
package com.valrimex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrimex.android.R;

public class ChooseIntValueDialog extends Dialog {

    public interface OnValueChoosenListener {
        void onValueSet (int value);
    }

    private Context context;
    private int value;
    private int maxValue;
    private OnValueChoosenListener listener;

    public ChooseIntValueDialog(Context context, int initialValue, int maxValue, int titleResourceId, OnValueChoosenListener listener) {
        super(context);
        this.context = context;
        this.maxValue = maxValue;
        this.listener = listener;
        setValue(initialValue);
        setTitle(this.context.getString(titleResourceId));
    }

    /**
     * Parses the label rather than reading the value field, so it returns whatever progress the
     * slider last showed. It depends on the layout from onCreate being in place.
     */
    private int getValue() {
        TextView view = (TextView) findViewById(R.id.slider_text);
        return Integer.parseInt(view.getText().toString());
    }

    /**
     * Clamps into 0..maxValue, so with maxValue 10, an input of 15 gives 10 and -3 gives 0. The
     * constructor stores maxValue before calling this, so clamping uses the real maximum.
     */
    public void setValue(int value) {
        if (value < 0) {
            this.value = 0;
        } else if (value > maxValue) {
            this.value = maxValue;
        } else {
            this.value = value;
        }
    }

    /**
     * Moving the seek bar fires onProgressChanged, which also refreshes the label. This needs the
     * layout from onCreate to exist.
     */
    public void setProgress(int value) {
        setValue(value);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setProgress(this.value);
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.number_slider);
        final TextView textView = (TextView) findViewById(R.id.slider_text);
        textView.setText("");
        textView.append(String.valueOf(value));
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The max is set before the progress so the progress is not capped by the bar's default
        // maximum.
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText("");
                textView.append(String.valueOf(progress));
            }
        });

        Button buttonOk = (Button)findViewById(R.id.choose_value_dialog_button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The dialog closes before the callback runs, so the listener can open another
                    // dialog without this one in the way.
                    dismiss();
                    listener.onValueSet(getValue());
                }
            }
        });
        Button buttonCancel = (Button)findViewById(R.id.choose_value_dialog_button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    dismiss();
                }
            }
        });

    }
}
