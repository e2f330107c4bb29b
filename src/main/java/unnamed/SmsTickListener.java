package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class SmsTickListener
	implements SendSmsTimeCount.OnTimeTick
{

	public SmsTickListener(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog)
	{
		owner = banksmsdialog;
	}

	@Override
	public void onFinish()
	{
		com.zenbevio.secure.dialog.BankSmsDialog.getSubmitButton(owner).setEnabled(true);
		com.zenbevio.secure.dialog.BankSmsDialog.getSubmitButton(owner).setText("获取");
	}

	@Override
	public void onTick(long l)
	{
		com.zenbevio.secure.dialog.BankSmsDialog.getSubmitButton(owner).setEnabled(false);
		// Integer division means a tick of 1500 shows 1 and a tick of 999 shows 0.
		com.zenbevio.secure.dialog.BankSmsDialog.getSubmitButton(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.res.StringRes.COUNTDOWN_FORMAT, new Object[] { Long.valueOf(l / 1000L) }));
	}

	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
