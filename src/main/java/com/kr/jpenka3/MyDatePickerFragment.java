/*
 * Opens a Holo Light date picker set to the year, month and day stored in shared preferences. Each
 * field falls back to today's value on its own, and the chosen date goes to an optional callback
 * with a 1-based month.
 */
package com.kr.jpenka3;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MyDatePickerFragment extends DialogFragment {
	
	public interface OnSetResultListener {
	    void onSetResultListener(int year, int month, int day);
	}
	
	private OnSetResultListener mCallback;
	public void setCallback(OnSetResultListener callback) {
		mCallback = callback;
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (mCallback != null) {
				// The date is read back from the picker view and the month is shifted to 1-based,
				// e.g. March arrives as 3.
				mCallback.onSetResultListener(view.getYear(), view.getMonth()+1, view.getDayOfMonth());	
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		    // 現在日付の取得
		    final Calendar calendar = Calendar.getInstance();
		    int yy = calendar.get(Calendar.YEAR);
		    int mm = calendar.get(Calendar.MONTH);
		    int dd = calendar.get(Calendar.DATE);
		    
		    if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), "year"))){
		    	yy = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), "year"));
		    }
		    // Stored months are 1-based while DatePickerDialog expects 0-based, so a stored "3"
		    // opens on March as index 2; parseInt throws if a stored value is not numeric.
		    if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), "month"))){
		    	mm = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), "month"))-1;
		    }
		    if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), "day"))){
		    	dd = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), "day"));
		    }
		    
		    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
		    
		    // Dialogの作成
		    return new DatePickerDialog(ctw, dateSetListener, yy, mm, dd);
	  }
}
