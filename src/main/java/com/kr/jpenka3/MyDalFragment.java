/*
 * Shows a single-choice list dialog built from the arguments bundle and reports the tapped index
 * to an optional callback before dismissing. Callers must put a List of CharSequence under DATA
 * and may put the preselected index under SELECTED, which defaults to 0.
 */
package com.kr.jpenka3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

public class MyDalFragment extends DialogFragment{
	private AlertDialog.Builder mDialog;
	public final static String DATA = "items";
	public final static String SELECTED = "selected";

	public interface OnSetResultListener {
	    void onSetResultListener(int which);
	}
	private OnSetResultListener mCallback;
	public void setCallback(OnSetResultListener callback) {
		mCallback = callback;
	}

    /**
     * Runs on the first tap, so picking an item both reports it and closes the dialog, with no
     * confirm step.
     */
    DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(DialogInterface dialog, int which) {
			if (mCallback != null) {
				mCallback.onSetResultListener(which);	
			}
			dialog.dismiss();//作成したダイアログを閉じる
		}
	};
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
	    mDialog = new AlertDialog.Builder(getActivity());
	    List<CharSequence> items = (List<CharSequence>) bundle.get(DATA);
	    int selected = bundle.getInt(SELECTED);
		
		CharSequence[] mItems = items.toArray(new CharSequence[items.size()]);
		
	    mDialog.setSingleChoiceItems(mItems, selected, selectItemListener);//アイテムリスト、初期選択するindex、動作を設定
	    
	    return mDialog.create();
	   
	}
}
