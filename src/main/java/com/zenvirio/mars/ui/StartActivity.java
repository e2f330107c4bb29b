/*
 * Runs the splash screen: it fades in a startup image, starts a version check right away, and
 * holds that check's result until the fade has ended or a retry limit is reached. The listener
 * then hands the result to UpdateChecker, and its onUpdateDismissed callback picks the next
 * screen: slides, gesture unlock or main. While the splash shows, it stores the startup image URL
 * and id for the next launch and prefetches that image. When a user is logged in and online it
 * also refreshes user info, and it always saves the text config. The animationDone, checkCount and
 * offline fields are shared between the fade callback and the deferred delivery of the version
 * result.
 */
package com.zenvirio.mars.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.AdvBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.bean.VersionBean;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;

import java.io.File;

import luki.x.task.AsyncResult;
import luki.x.util.NetStatusUtils;

import unnamed.AppConfig2;
import unnamed.LogUtils;
import com.alibaba.fastjson.JSON;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.NetworkTask.ResponseHandler;
import unnamed.PrefsStore;
import unnamed.UpdateChecker;
import unnamed.UserSession;

public class StartActivity extends Activity {

    private ImageView splashView;

    private static final PrefsStore prefs = PrefsStore.getDefault();
    private static final ImageLoader imageLoader = ImageLoader.getInstance();

    private String splashImageUrl;
    /**
     * Serves as both the fade duration and the basis for the retry cap in deliverVersionResult; it
     * is static, so once set to 3000 for a cached image it stays 3000 for later instances in the
     * same process.
     */
    private static int splashDelay = 2000;   //开机图片显示延时
    private NetworkTask<VersionBean> versionTask;
    private ResponseHandler<VersionBean> versionListener;

    private NetworkTask<AdvBean> advTask;
    /**
     * Set to true when the fade ends or when deliverVersionResult hits its retry cap; until then
     * the version result is held back.
     */
    private boolean animationDone;
    /**
     * Counts how many times delivery of the version result has been deferred; it is never reset,
     * so the cap counts every call made by this instance.
     */
    private int checkCount;
    private Context context;
    /**
     * Set only when the retry cap is reached; while true, sleeping retry threads post nothing.
     */
    private boolean offline;
    private File cachedImage;

    //初始任务
    protected void initTasks() {
        this.versionTask = new NetworkTask<VersionBean>(this);
        this.advTask = new NetworkTask<AdvBean>(this);

        // The version callback is routed through handleResult so the result can be held until the
        // splash fade has finished.
        this.versionListener = new UpdateChecker() {

            @Override
            public void onComplete(Object taskResult) {
                handleResult((AsyncResult<ExecResult<VersionBean>>) taskResult);
            }

            @Override
            public void handleResult(AsyncResult<ExecResult<VersionBean>> taskResult) {
                // Before the fade ends, the result is parked and re-delivered later; once
                // animationDone is true, UpdateChecker handles it normally.
                if (!animationDone) {
                    deliverVersionResult(taskResult);
                } else {
                    super.handleResult(taskResult);
                }
            }

            @Override
            public void onUpdateDismissed() {
                // With nothing stored, the default 0 is compared with AppConfig2.versionCode, so
                // the slides open whenever the stored slide version is lower than the current
                // code.
                boolean startSlide = prefs.get("SLIDE_VERSION", 0) < AppConfig2.versionCode;
                if (startSlide) {
                    Navigator.openScreenSlide(context);
                    finish();
                } else {
                    // A non-empty stored gesture hash sends the user to unlock mode 3, which opens
                    // the main screen after a correct pattern.
                    boolean hasSudoko = !TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""));
                    if (hasSudoko) {
                        Navigator.openSudokuUnlock(context, 3);
                    } else {
                        Navigator.openMain(context);
                    }
                    finish();
                }
            }

        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTasks();

        // Started before the layout is set so the network check runs during the splash instead of
        // after it.
        Task.checkVersion(versionTask, versionListener); //检查版本

        //全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        App.addActivity(this);

        splashView = (ImageView) findViewById(R.id.rl_start);
        // The URL comes from the previous launch's startup-page response; "xx" is only a fallback
        // key for the disk cache lookup.
        splashImageUrl = prefs.get("StartActivity_Image", "xx");

        //是否有本地图片缓存
        cachedImage = imageLoader.getDiskCache().get(splashImageUrl);
        
        // The ad image shows only if an earlier launch has already cached it on disk; otherwise
        // the placeholder fades in with whatever splashDelay currently holds.
        if(cachedImage.exists()){
        	LogUtils.d("获取开机图片", "文件存在");
        	splashView.setImageResource(R.mipmap.loading_new);
        	// The cached-image path uses a 3000 ms fade, which also raises the retry cap in
        	// deliverVersionResult from 8 to 12.
        	splashDelay = 3000;
        	splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	
        	// The placeholder stays visible for one second before the cached image replaces it and
        	// the fade starts.
        	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					imageLoader.displayImage(splashImageUrl, splashView, new DisplayImageOptions.Builder()
		            .bitmapConfig(Bitmap.Config.RGB_565)
		            .cacheOnDisk(true)
		            .cacheInMemory(true)
		            .build());
					
					fadeIn(splashView);
				}
			}, 1000L); //1秒
        	
        	// Clicks are only reported as a statistic event carrying the stored image id; they do
        	// not navigate.
        	splashView.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		@Instrumented
        		public void onClick(View v) {
        			VdsAgent.onClick(this, v);
        			StatisticBean.onEvent("2",
        					"1", prefs.get("StartActivity_Image_ID", ""));
        		}
        	});
        }else{
        	splashView.setImageResource(R.mipmap.loading_new);
        	fadeIn(splashView);
        }
         
        //加载开屏广告图片
        Task.getStartupPage(advTask, new ResponseHandler<AdvBean>() {

            @Override
            public void onSuccess(AdvBean bean) {
                // A status above 2 clears both keys so the next launch falls back to the
                // placeholder; the image shown now is unaffected because its URL was read earlier.
                if (bean.status > 2) {
                    prefs.put("StartActivity_Image_ID", "");
                    prefs.put("StartActivity_Image", "");
                } else {
                    // A newly received image is only saved and prefetched here; it is shown on the
                    // next launch, once the disk cache holds it.
                    final String url = "https://image.example/" + bean.image;
                    prefs.put("StartActivity_Image_ID", bean.id + "");
                    prefs.put("StartActivity_Image", url + "");
                    
                    //加载本地没有，才下载到本地缓存
                    File f = imageLoader.getDiskCache().get(url);
                    if(!f.exists()){
                    	// Loading with a null listener only fills the caches, since disk caching
                    	// is left to the loader's default options.
                    	imageLoader.loadImage(url, null);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request clears the stored image so a stale ad is not shown next time.
                super.onFailure(code, msg);
                prefs.put("StartActivity_Image_ID", "");
                prefs.put("StartActivity_Image", "");
            }
        });

        //已登录且有网络时刷新用户信息
        if (UserSession.isLoggedIn() && NetStatusUtils.b()) {
            // This runs only when a session exists and NetStatusUtils.b() is true.
            Task.userInfo(new NetworkTask<UserBean>(context), new ResponseHandler<UserBean>() {

                @Override
                public void onSuccess(UserBean bean) {
                    // The current session token is copied onto the returned user before saving, so
                    // the saved user carries the token of the active session.
                    bean.token = UserSession.getToken();
                    UserSession.saveUser(bean);
                }
            });
        }
        
        this.loadTextConfig();

        if (UserSession.isLoggedIn()) {
            // The flag key is specific to each user, so each account that logs in gets its own
            // "true" entry.
            PrefsStore.getDefault().put("first_check_ticket_" + UserSession.getUserId(), "true");
        }

    }

    //圖片漸變
    private void fadeIn(View view) {
        // Fades from fully transparent to opaque over splashDelay ms; fillAfter keeps the view
        // opaque after the fade ends.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(splashDelay);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Marks the splash as done, so the next deferred delivery passes the version
                // result to UpdateChecker.
                animationDone = true;
            }
        });
        view.startAnimation(aa);
    }


    // 动画结束前每0.5秒重试一次，延后处理版本检查结果
    @SuppressLint("HandlerLeak")
    private void deliverVersionResult(final AsyncResult<ExecResult<VersionBean>> taskResult) {
        // Each call counts as one deferral; the cap is (splashDelay / 500) * 2, so 2000 gives 8
        // and 3000 gives 12 retries of 0.5 s, about 4 s and 6 s.
        checkCount++;
        // The Handler binds to the looper of the calling thread, so handleResult runs back on that
        // thread and not on the sleeping worker thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                versionListener.handleResult(taskResult);
            }
        };
        
        // On the ninth call with a 2000 ms delay (8 > 8 is false, 9 > 8 is true), the wait is
        // forced to end and the result is delivered immediately.
        if (checkCount > (splashDelay / 500) * 2) {
            //图片显示结束后， 判断是否开启离线模式
            animationDone = true;
            // At the cap the offline flag takes the inverse of NetStatusUtils.b(), and a true
            // value stops any retry threads still sleeping from posting again.
            offline = !NetStatusUtils.b();
            handler.sendEmptyMessage(0);
        } else {
            // A background thread sleeps 0.5 s and then posts, so handleResult runs again and
            // either delivers the result or defers it once more.
            new Thread() {

                public void run() {
                    try {
                        sleep(500);     //暂停 0.5 秒
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!offline) {
                        handler.sendEmptyMessage(0);
                    }
                }

            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both tasks keeps their callbacks from touching this destroyed activity.
        versionTask.cancel();
        advTask.cancel();
        App.removeActivity(this);
    }

    /* 加载配置文字信息  */
    public void loadTextConfig() {
    	// The text config is always fetched, whatever the login or network state.
    	NetworkTask<TextConfigBean> tast2 = new NetworkTask<TextConfigBean>(context);
		Task.getTextConfig(tast2, new ResponseHandler<TextConfigBean>() {
			
			@Override
			public void onSuccess(TextConfigBean bean) {
				// The whole bean is stored as a JSON string under text_config_key for other
				// screens to read back.
				PrefsStore.getDefault().put("text_config_key", JSON.toJSONString(bean));
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
			}
			
			@Override
			protected void showError(String error) {
				super.showError(error);
			}
			
		});
    }
}
