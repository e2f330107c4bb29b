package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

class PayFlowStepCallback
	implements com.zenbevio.secure.dialog.ResultCallback
{

	PayFlowStepCallback(PayFlowCallback payflowcallback)
	{
		owner = payflowcallback;
	}

	@Override
	public void onConfirm()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner.owner) != null && com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner.owner).isShowing())
		{
			com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner.owner).dismiss();
		}
		com.zenbevio.secure.dialog.BankSmsDialog
				.setHandler(
						owner.owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(
								owner.context,
								owner.listener,
								com.zenbevio.secure.dialog.BankSmsDialog.getSelectedCard(owner.owner),
								owner.listener.getTradeInfo().payType, ""));
		com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner.owner).show();
		// The sign code is set after show and on the owner dialog, not on the newly created one.
		com.zenbevio.secure.dialog.BankSmsDialog.updateSignCode(owner.owner, "1");
	}

	@Override
	public void onCancel()
	{
		com.zenbevio.secure.dialog.BankSmsDialog.updateSignCode(owner.owner, "0");
	}

	final PayFlowCallback owner;
}
