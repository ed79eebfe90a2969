/*
 * Confirmation dialog for quitting. The positive button finishes the activity hosting the
 * fragment, and the negative button, having no listener, only dismisses the dialog.
 */
package com.kr.jpenka3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to quit: yes finishes the activity, no only closes the dialog.
 */
public class MainDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.quit)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends the host activity, not only the dialog.
						getActivity().finish();
					}
				})
				.setNegativeButton(R.string.no, null)
				.create();
	}
}
