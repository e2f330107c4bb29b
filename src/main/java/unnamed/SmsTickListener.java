package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * Countdown listener for the bank SMS dialog; while ticking it locks the button and shows the
 * seconds left.
 */
public class SmsTickListener
	implements SendSmsTimeCount.OnTimeTick
{

	public SmsTickListener(com.zenbevio.secure.c.bi banksmsdialog)
	{
		owner = banksmsdialog;
	}

	@Override
	public void onFinish()
	{
		com.zenbevio.secure.c.bi.a(owner).setEnabled(true);
		com.zenbevio.secure.c.bi.a(owner).setText("获取");
	}

	@Override
	public void onTick(long l)
	{
		com.zenbevio.secure.c.bi.a(owner).setEnabled(false);
		com.zenbevio.secure.c.bi.a(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.d.am.e, new Object[] { Long.valueOf(l / 1000L) }));
	}

	final com.zenbevio.secure.c.bi owner;
}
