/*
 * Installs itself as the process-wide uncaught-exception handler, logs each crash with device
 * details appended, and then kills the process. init must run first, because it supplies the
 * Context used to find the log directory and records the previous default handler. The crash text
 * is written to a per-hour log file, and a separate helper deletes ".cr" files from the app files
 * directory. collectDeviceInfo fills a Properties map with the package version and every declared
 * Build field.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
  public static final boolean DEBUG = false;
  public static final String TAG = "CrashHandler";
  private static final String CRASH_FILE_SUFFIX = ".cr";
  private static final String KEY_VERSION_CODE = "versionCode";
  private static final String KEY_VERSION_NAME = "versionName";
  private static CrashHandler instance;
  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private Properties deviceInfo = new Properties();
  
  private CrashHandler()
  {
  }
  
  /**
   * Each call builds a new handler and stores it in instance, so callers should keep the one they
   * init.
   */
  public static CrashHandler getInstance()
  {
    instance = new CrashHandler();
    return instance;
  }
  
  /**
   * Keeps the previous default handler so uncaughtException can hand off to it.
   */
  public void init(Context context)
  {
    this.context = context;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
  
  public void uncaughtException(Thread thread, Throwable ex)
  {
    // handleException returns true for any non-null throwable, so the previous handler is reached
    // only for a null throwable when one was set.
    if ((handleException(ex)) || (this.defaultHandler == null))
    {
      try
      {
        // Waits 3 seconds before killing the process; an interrupt just cuts the wait short.
        Thread.sleep(3000L);
      }
      catch (InterruptedException interruptedException)
      {
        interruptedException.printStackTrace();
      }
      Process.killProcess(Process.myPid());
      System.exit(0);
    }
    else
    {
      this.defaultHandler.uncaughtException(thread, ex);
    }
  }
  
  private boolean handleException(Throwable ex)
  {
	  boolean bool = false;
	  if (ex != null) {
		  bool = true;
		  // Starts a thread that prepares and runs its own Looper; the loop is never quit, so it
		  // runs until the process dies.
		  new Thread() {
			  public void run() {
				  Looper.prepare();
				  Looper.loop();
			  }
		  }.start();
		  StringWriter sw = new StringWriter();
			  PrintWriter pw = new PrintWriter(sw);
			  StackTraceElement[] elements = ex.getStackTrace();
			  // append device details to the stack trace
			  StackTraceElement[] args = new StackTraceElement[3 + elements.length];
			  System.arraycopy(elements, 0, args, 0, elements.length);
			  args[elements.length] = new StackTraceElement("Android", "MODEL", android.os.Build.MODEL, -1);
			  args[(elements.length + 1)] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
			  args[(elements.length + 2)] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
			  ex.setStackTrace(args);
			  ex.printStackTrace(pw);
			  String str = sw.toString();
			  pw.close();
			  Log.e("CrashHandler", str);
			  // Needs the Context from init to resolve the log directory.
			  saveLog(str, FileUtils.getLogDir(this.context).toString());
		  }
	  return bool;
  }
  
  private void saveLog(String body, String dir) {
	  // The name holds the date and hour, so every crash in the same hour appends to one ".log"
	  // file.
	  String attachment = dir + "/" + DateFormat.format("yyyyMMdd_kk", System.currentTimeMillis()) + ".log";
	  try {
		  RandomAccessFile accessFile = new RandomAccessFile(attachment, "rw");
		  // Seeks to the current end so the new trace is appended after earlier ones.
		  accessFile.seek(accessFile.length());
		  accessFile.writeBytes(body + "\n");
		  accessFile.close();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  public void clearCrashLogs()
  {
    deleteCrashFiles(context);
  }
  
  private void deleteCrashFiles(Context context)
  {
    // Lists only names ending in ".cr"; a null or empty listing deletes nothing.
    String[] crashFiles = listCrashFiles(context);
    if ((crashFiles != null) && (crashFiles.length > 0))
    {
      // The TreeSet deletes files in sorted name order and drops any duplicate names.
      TreeSet<String> sortedFiles = new TreeSet<String>();
      sortedFiles.addAll(Arrays.asList(crashFiles));
      for (String s : sortedFiles)
      {
        File f1 = new File(context.getFilesDir(), s);
        onDeleteFile(f1);
        f1.delete();
      }
    }
  }
  
  private void onDeleteFile(File file) {}
  
  private String[] listCrashFiles(Context context)
  {
    return context.getFilesDir().list(new FilenameFilter()
    {
      public boolean accept(File dir, String name)
      {
        return name.endsWith(".cr");
      }
    });
  }
  
  /**
   * Stores versionName, or "not set" when it is null, and versionCode. A missing package is logged
   * and then skipped.
   */
  public void collectDeviceInfo(Context context)
  {
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
      if (packageInfo != null)
      {
    	this.deviceInfo.put("versionName", packageInfo.versionName == null ? "not set" : packageInfo.versionName);
    	this.deviceInfo.put("versionCode", Integer.valueOf(packageInfo.versionCode));
      }
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      Log.e("CrashHandler", "Error while collect package info", nameNotFoundException);
    }
    // Every declared Build field is static, so each is read with a null receiver. A field that
    // fails to read is logged and left out.
    Field[] fields = Build.class.getDeclaredFields();
    for (Field field : fields) {
    	try
    	  {
    		field.setAccessible(true);
    	    this.deviceInfo.put(field.getName(), field.get(null));
    	  }
    	  catch (Exception e)
    	  {
    		  Log.e("CrashHandler", "Error while collect crash info", e);
    	  }
    }
  }
}
