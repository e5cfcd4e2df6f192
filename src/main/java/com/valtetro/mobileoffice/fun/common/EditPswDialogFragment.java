/*
 * Builds an AlertDialog from dialog_check_psd with one password field. Confirm passes the typed
 * text to the hosting activity through InputListener; Cancel just closes the dialog.
 */
package com.valtetro.mobileoffice.fun.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;

/**
 * 输入登录密码的对话框（薪资查询前验证），输入的密码交给宿主Activity（InputListener）
 */
public class EditPswDialogFragment extends DialogFragment {

	private EditText mPswEdit;

	/**
	 * 宿主Activity实现此接口以接收输入的密码
	 */
	public interface InputListener {
		void onInputComplete(String password);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.dialog_check_psd, null);
		mPswEdit = (EditText) view.findViewById(R.id.id_txt_your_psw);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The host activity must implement InputListener, otherwise this cast throws
				// ClassCastException when confirm is pressed.
				InputListener listener = (InputListener) getActivity();
				listener.onInputComplete(mPswEdit.getText().toString());
			}
		});
		// A null listener on the negative button closes the dialog without any callback.
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
}
