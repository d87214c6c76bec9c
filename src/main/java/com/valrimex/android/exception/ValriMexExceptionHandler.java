/*
 * Handles uncaught exceptions on a thread. It logs the stack trace, then opens a mail chooser that
 * offers to send the same trace as the body of a bug-report email.
 */
package com.valrimex.android.exception;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ValriMexExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    public ValriMexExceptionHandler(Context context){
        this.context = context;
    }
    /**
     * Prints the throwable into an in-memory writer and returns the text. The writer is closed in
     * finally even if printing throws.
     */
    private String getStacktrace(Throwable e) {
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("valrimex", getStacktrace(ex));

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bug-reports@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ValriMex bug report");
        emailIntent.putExtra(Intent.EXTRA_TEXT, getStacktrace(ex));
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        context.getApplicationContext().startActivity(Intent.createChooser(emailIntent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
