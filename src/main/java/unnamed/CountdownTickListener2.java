package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * Countdown listener that disables the send button while ticking and re-enables it when the
 * countdown finishes.
 */
public class CountdownTickListener2
	implements SendSmsTimeCount.OnTimeTick
{

	public CountdownTickListener2(com.zenbevio.secure.c.az smscodedialog)
	{
		owner = smscodedialog;
	}

	@Override
	public void onFinish()
	{
		com.zenbevio.secure.c.az.a(owner).setEnabled(true);
		com.zenbevio.secure.c.az.a(owner).setText("获取");
	}

	@Override
	public void onTick(long l)
	{
		com.zenbevio.secure.c.az.a(owner).setEnabled(false);
		com.zenbevio.secure.c.az.a(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.d.am.e, new Object[] { Long.valueOf(l / 1000L) }));
	}

	final com.zenbevio.secure.c.az owner;
}
