/*
 * Adds a progress dialog and ret_code dispatch to BaseTask. onPreExecute shows the dialog when a
 * message is set. onPostExecute hands the JSON result to handleResult, which dismisses the dialog
 * and calls onSuccess for ret_code 000000 or onFailure otherwise. By default, failures are shown
 * as a short "code:msg" toast.
 */
package com.zenbevio.secure.task;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.Progress;

import org.json.JSONObject;

public abstract class DialogTask extends BaseTask
{
	public Context context;
	String message = "";
	private Dialog progressDialog;

	public DialogTask(Context context, int resString)
	{
		this.context = context;
		// A resString of 0 leaves the message empty, so no dialog is shown.
		if (resString != 0)
		{
			this.message = this.context.getString(resString);
		}
	}

	public DialogTask(Context context, String message)
	{
		this.context = context;
		this.message = message;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();

		// Any exception while showing the dialog is swallowed, leaving progressDialog null, so
		// handleResult skips dismissal.
		if (!CardNoFormatter.isEmpty(this.message))
			try
			{
				this.progressDialog = Progress.show(this.context, this.message);
			}
			catch (Exception localException)
			{
			}
	}

	protected void onPostExecute(Object result)
	{
		// result must be a JSONObject or null; any other type throws ClassCastException.
		handleResult((JSONObject) result);
	}

	protected void onCancelled()
	{
		super.onCancelled();
	}

	public void handleResult(JSONObject result)
	{
		super.onPostExecute(result);
		if (this.progressDialog != null)
		{
			this.progressDialog.hide();
			try
			{
				this.progressDialog.dismiss();
			}
			catch (Exception localException)
			{
			}
		}
		// A null result closes the dialog but calls neither onSuccess nor onFailure.
		if (result != null)
		{
			String code = result.optString("ret_code", "");
			String msg = result.optString("ret_msg", "");

			// Only an exact 000000 counts as success; any other code, including a missing ret_code
			// read as "", goes to onFailure.
			if (code.equals("000000"))
				onSuccess(result);
			else
				onFailure(result, code, msg);
		}
	}

	public abstract void onSuccess(JSONObject response);

	public void onFailure(JSONObject response, String code, String msg)
	{
		CardNoFormatter.showToast(this.context, code + ":" + msg, Toast.LENGTH_SHORT);
	}
}
