/*
 * Binder for the remote pay service, with callers told apart by calling process id. pay swaps in a
 * new session for that pid and parses the request. Then either the pre-check returns a result at
 * once, or the binder starts the plugin activity through the caller's registered callback and
 * blocks, polling the session, until a result arrives or 30 minutes pass. registerCallback must
 * come before pay for the activity path.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.PayService;
import com.zenbevio.secure.widget.SendSmsTimeCount;

public class PayServiceBinder
  extends IPayService.Stub
{
  final PayService service;
  
  public PayServiceBinder(PayService payService) {
	  service = payService;
  }
  
  public String pay(String request)
    throws RemoteException
  {
    Context applicationContext = service.getApplicationContext();
    // The pid keys the session registry, the callback map and UiUtils.closeAll.
    int callingPid = getCallingPid();
    com.zenbevio.secure.model.BankCardGroup previous = com.zenbevio.secure.util.SessionRegistry.get(callingPid);
    PayService.setSession(service, previous);
    if (previous != null)
    {
      // A repeat call within 1000 ms of the earlier session's payInfo.createdAt gets code 1003 and
      // leaves that session in place.
      if ((previous.getPayInfo() != null) && (SystemClock.elapsedRealtime() - previous.getPayInfo().createdAt < 1000L)) {
        return new PayResult("{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}").toJson();
      }
      com.zenbevio.secure.util.SessionRegistry.remove(callingPid);
      com.zenbevio.secure.util.UiUtils.closeAll(callingPid);
    }
    com.zenbevio.secure.model.BankCardGroup session = new com.zenbevio.secure.model.BankCardGroup();
    PayService.setSession(service, session);
    com.zenbevio.secure.model.PayInfo payInfo;
    try
    {
      // Any parse failure returns the "json" error result before anything is put in the registry.
      payInfo = PayService.parsePayInfo(service, request);
    }
    catch (Exception e)
    {
      return PayResult.error("json").toJson();
    }
    session.setPayInfo(payInfo);
    com.zenbevio.secure.util.SessionRegistry.put(callingPid, session);
    PayService.startLocation(service);
    IRemoteServiceCallback callback = (IRemoteServiceCallback)PayService.callbacks.get(getCallingPid());
    PayResult localPayResult = PayService.preCheck(service, payInfo);
    if (localPayResult == null)
    {
      Bundle bundle = new Bundle();
      bundle.putString("activity_proxy", "Plugin");
      // Runs on the binder thread, which stays blocked in the loop below until it returns.
      callback.startActivity(applicationContext.getPackageName(), BaseActivity.class.getName(), callingPid, bundle);
      // wait for the plugin activity to deliver a result, polling every 500 ms
      for (;;)
      {
        PayResult pendingResult = session.getResult();
        // Gives up 1800000 ms (30 minutes) after payInfo.createdAt with result code 1002, and clears the
        // per-pid state first.
        if (SystemClock.elapsedRealtime() - payInfo.createdAt > 1800000L)
        {
          pendingResult = new PayResult("{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}");
          com.zenbevio.secure.util.SessionRegistry.remove(callingPid);
          com.zenbevio.secure.util.UiUtils.closeAll(callingPid);
          SendSmsTimeCount.clear();
        }
        if (pendingResult != null) {
          com.zenbevio.secure.util.UiUtils.closeAll(callingPid);
          com.zenbevio.secure.util.SessionRegistry.remove(callingPid);
          SendSmsTimeCount.clear();
          return pendingResult.toJson();
        }
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException interruptedException)
        {
          interruptedException.printStackTrace();
        }
      }
    }
    // Reached only when preCheck returned a result; the session is cleared at once.
    com.zenbevio.secure.util.SessionRegistry.remove(callingPid);
    com.zenbevio.secure.util.UiUtils.closeAll(callingPid);
    return localPayResult.toJson();
  }
  
  public String prePay(String request)
  {
    return null;
  }
  
  public void registerCallback(IRemoteServiceCallback callback)
  {
    // Each pid holds one callback, so a later registration replaces the earlier one.
    PayService.callbacks.put(getCallingPid(), callback);
  }
  
  public String test()
  {
    return null;
  }
  
  public void unregisterCallback(IRemoteServiceCallback callback)
  {
    // Removes by calling pid; the callback argument is not used.
    PayService.callbacks.remove(getCallingPid());
  }
}
