/*
 * Plays a splash video from the app's assets and then opens the welcome screen. It starts an
 * intent whose action comes from the DW_WELCOME_UID manifest meta-data, or from the package name
 * when that is missing. onCreate asks for permissions, and the first grant inflates the layout and
 * calls initView. initView uses a stored preference and a platform config flag to skip the video,
 * play it, or jump straight on. playVideo prepares a MediaPlayer, and an SHCallBack attaches its
 * display once the surface exists. The completion, error and skip paths each start an intent and
 * finish this activity.
 */
package com.dw.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.dwproxy.framework.util.AppInfo;
import cn.dwproxy.framework.util.PlatformConfig;
import cn.dwproxy.framework.util.ResourcesUtil;
import cn.dwproxy.framework.util.SharePreferencesHelper;
import cn.dwproxy.framework.util.StringUtil;
import cn.dwproxy.framework.utils.x;
import cn.dwproxy.publicclass.dw.event.DwUpdataEventCls;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class DwVideoSplashActivity extends DwBaseActivity  {

    private static final String TAG = "DwVideoSplashActivity";

    private SurfaceView surfaceView;        //视频界面
    private MediaPlayer mediaPlayer;        //播放媒体类
    private SurfaceHolder surfaceHolder;


    /**
     * Manifest meta-data key whose string value is used as the welcome screen's intent action.
     */
    private static final String DW_WELCOME_UID = "DW_WELCOME_UID";
    private Context mContext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is non-null before the permission callback and
        // initView use it for resource lookups.
        mContext = this;
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate in");

        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one result per permission, so accept runs up to three times. The first
        // grant sets up the view and routes, later grants are skipped, and each denial shows the toast.
        rxPermissions.requestEach(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // initView assigns surfaceView on every path before it branches, so
                            // this check holds even when the video was skipped.
                            if (surfaceView != null) {
                                return;
                            }
                            // The layout is found by name at runtime, so the resource name must
                            // match exactly.
                            setContentView(ResourcesUtil.getLayoutId(mContext, "dwnew_vidio_page"));

                            initView();
                            setListener();

                            Log.d(TAG, "onCreate out");
                        } else {
                            Toast.makeText(DwVideoSplashActivity.this, "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //初始化控件
    protected void initView() {
        Log.d(TAG, "initView in");
        surfaceView = findViewById(ResourcesUtil.getViewID(mContext,"dw_vidoo_view"));

        // Reads "is_change_vedio" from the "data" preferences, with an empty string when the key
        // is absent.
        String is_change_vedio = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "is_change_vedio", "");

        // Skips the video only when nothing is stored and DW_VIDIO_FIRST_PLAY is "false", which is
        // also its default. For example, a fresh install with no config entry goes to onNoPlay.
        if (StringUtil.isEmpty(is_change_vedio)&&"false".equals(PlatformConfig.getInstance().getData("DW_VIDIO_FIRST_PLAY","false"))) {
            onNoPlay();
            return;
        }

        // Any stored value other than "1" plays the video, and that includes an empty one
        // once first play is enabled.
        boolean result = !"1".equals(is_change_vedio);
        Log.d(TAG, "is_change_vedio boolean = " + result);
        if (result) {
            playVideo();
            Log.d(TAG, "dwVideoView.playVideo");
            DwUpdataEventCls.trackEvent("video_splash_start", null);
        } else {
            // A stored "1" starts the package-name action directly, with no meta-data lookup and
            // no event tracked.
            Intent intent = new Intent();
            intent.setAction(AppInfo.getAppPackage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Log.d(TAG, "is_change_vedio is shut down");

        }
        Log.d(TAG, "initView out");

    }


    /**
     * Resolves the same target as onNoPlay and also tracks "video_splash_error". When the manifest
     * has no meta-data bundle, getString on null throws, the catch absorbs it, and actionStr stays
     * empty.
     */
    private void onPlayError() {

        String actionStr = "";
        ApplicationInfo info = null;
        try {
            info = x.app().getPackageManager().getApplicationInfo(AppInfo.getAppPackage(), PackageManager.GET_META_DATA);
            actionStr = info.metaData.getString(DW_WELCOME_UID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // Empty or missing meta-data falls back to the package name. For example, with no
        // DW_WELCOME_UID entry the action becomes AppInfo.getAppPackage().
        actionStr = StringUtil.isEmpty(actionStr) ? AppInfo.getAppPackage():actionStr;
        Log.d(TAG, "action = " + actionStr);
        intent.setAction(actionStr);
        DwUpdataEventCls.trackEvent("video_splash_error", null);

        startActivity(intent);
        finish();

    }



    /**
     * Same target resolution as onPlayError, but it tracks no event; it is used when the video is
     * skipped.
     */
    private void onNoPlay() {
        // 跳转欢迎界面
        String actionStr = "";
        ApplicationInfo info = null;
        try {
            info = x.app().getPackageManager().getApplicationInfo(AppInfo.getAppPackage(), PackageManager.GET_META_DATA);
            actionStr = info.metaData.getString(DW_WELCOME_UID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        actionStr = StringUtil.isEmpty(actionStr) ? AppInfo.getAppPackage():actionStr;
        Log.d(TAG, "action = " + actionStr);
        intent.setAction(actionStr);
        startActivity(intent);
        finish();
    }

    //自定义的事件处理，
    public void setListener() {
    }

    private void playVideo() {
        // 播放视频

        AssetManager assets = getAssets();
        // The callback is registered before mediaPlayer is assigned on the next lines. Surface
        // callbacks arrive later on the main thread, by which time the player exists.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SHCallBack());

        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor fileDescriptor = null;
        try {

            // An orientation of "0", the default when unset, selects the landscape asset; any
            // other value selects the portrait one.
            if("0".equals(PlatformConfig.getInstance().getData("orientation","0"))){
                fileDescriptor = assets.openFd("dw_logo_vidio_land.mp4");
            }else{
                fileDescriptor = assets.openFd("dw_logo_vidio_port.mp4");
            }
            // An asset inside the APK must be addressed by file descriptor, start offset and
            // length, not by path.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // prepare() blocks until the player is ready or throws, and a throw goes to the catch
            // below.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    DwVideoSplashActivity.this.mediaPlayer.start();
                }
            });
            // Returning false tells MediaPlayer the error was not handled, which also makes it
            // call the completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    onPlayError();
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resolves the welcome action the same way as onNoPlay and tracks
                    // "video_splash_end" before leaving.
                    String actionStr = "";
                    ApplicationInfo info = null;
                    try {
                        info = x.app().getPackageManager().getApplicationInfo(AppInfo.getAppPackage(), PackageManager.GET_META_DATA);
                        actionStr = info.metaData.getString(DW_WELCOME_UID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    actionStr = StringUtil.isEmpty(actionStr) ? AppInfo.getAppPackage():actionStr;
                    Log.d(TAG, "action = " + actionStr);
                    intent.setAction(actionStr);
                    DwUpdataEventCls.trackEvent("video_splash_end", null);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            // A missing asset from openFd, or a setDataSource or prepare failure, ends up here and
            // leaves through onPlayError.
            e.printStackTrace();
            onPlayError();
        }
    }

    /**
     * A display can only be set on a surface that exists, so the player is bound in surfaceCreated
     * rather than in playVideo.
     */
    private class SHCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            mediaPlayer.setDisplay(surfaceHolder);
            Log.e(TAG, "surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.e(TAG, "surfaceDestroyed");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer stays null when playVideo never ran, for example on the skip path or the
        // stored "1" path.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    /**
     * Plain delegation, so touches neither skip nor pause the video.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
