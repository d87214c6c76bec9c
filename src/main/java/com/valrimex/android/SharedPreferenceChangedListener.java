/*
 * Reacts to changed settings only while a project is open: autoSave starts or stops the auto-save
 * thread by its new value, autoSaveDelay restarts it, and acra.enable updates the crash report
 * flag. Other keys do nothing.
 */
package com.valrimex.android;

import android.content.SharedPreferences;

import com.valrimex.android.app.App;
import com.valrimex.utils.ViewHolder;

public class SharedPreferenceChangedListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ViewHolder viewHolder;

	public SharedPreferenceChangedListener(ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		App app = App.getInstance();
		if(app.getCurrentProject() != null){
			if(key.equals("autoSave")){
				if(app.isAutoSaveProject()){
					app.restartAutoSaveThread();
				}else{
					app.stopAutoSaveThread();
				}
			}else if(key.equals("autoSaveDelay")){
				app.restartAutoSaveThread();
			}else if(key.equals("acra.enable")){
				app.setCrashReportsDisabled(!app.isCrashReportsEnabled());
			}else if(key.equals("onscreenMenuPosition")){

			}
		}
	}
}
