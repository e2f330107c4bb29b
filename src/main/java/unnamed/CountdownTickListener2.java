package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class CountdownTickListener2
	implements SendSmsTimeCount.OnTimeTick
{

	public CountdownTickListener2(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog)
	{
		owner = smscodedialog;
	}

	@Override
	public void onFinish()
	{
		com.zenbevio.secure.dialog.SmsCodeDialog.getSubmitButton(owner).setEnabled(true);
		com.zenbevio.secure.dialog.SmsCodeDialog.getSubmitButton(owner).setText("获取");
	}

	@Override
	public void onTick(long l)
	{
		com.zenbevio.secure.dialog.SmsCodeDialog.getSubmitButton(owner).setEnabled(false);
		// l / 1000 is integer division, so 59400 shows as 59 and any value under 1000 shows as 0.
		com.zenbevio.secure.dialog.SmsCodeDialog.getSubmitButton(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.res.StringRes.COUNTDOWN_FORMAT, new Object[] { Long.valueOf(l / 1000L) }));
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
