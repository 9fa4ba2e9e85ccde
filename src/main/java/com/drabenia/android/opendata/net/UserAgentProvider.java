/*
 * Builds the User-Agent that OpenDataClient.fetchUrl sends and caches it in a static field, so the
 * screen size, SDK level and app version read on the first call are reused for the life of the
 * class. Double-checked locking on the volatile field means only one thread builds it. After a
 * fixed prefix come width x height, SDK level and versionName, each separated by "||"; 720x1280 on
 * SDK 19 with version 1.2 ends in "720x1280||19||1.2".
 */
package com.drabenia.android.opendata.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UserAgentProvider {
    private volatile static StringBuffer userAgent = null;
    
    /**
     * Looks up the context's own package; any failure leaves the version empty.
     */
    private static String getAppVersion(Context context, Class<?> cls){
        String version = "";
        try{
            ComponentName cname = new ComponentName(context, cls);
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(cname.getPackageName(), 0);
            version = info.versionName;
        }catch(Exception ex){
            
        }
        return version;
    }
    
    /**
     * Once the value is cached, later calls ignore both arguments. The pixel size comes from the
     * default display at that first call, so it reflects the orientation at that moment.
     */
    public static String getUserAgent(Context context, Class<?> cls) {
        if (userAgent == null){
            synchronized(UserAgentProvider.class){
                if (userAgent == null){
                    StringBuffer agent = new StringBuffer();
                    
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display defaultDisplay = wm.getDefaultDisplay();
                    defaultDisplay.getMetrics(metrics);
                    
                    int sWidth = metrics.widthPixels;
                    int sHeight = metrics.heightPixels;
                    
                    int osVersionSDK = Build.VERSION.SDK_INT;
                    String appVersion = getAppVersion(context, cls);
                    
                    agent.append("Android||CyBGM||").append(sWidth).append("x").append(sHeight);
                    agent.append("||").append(osVersionSDK);
                    agent.append("||").append(appVersion);
                    // Published only once built, so no other caller sees it half made.
                    userAgent = agent;
                }
            }
        }
        
        if (userAgent == null || userAgent.toString().equals("")){
            userAgent.append("Android||CyBGM|| || ||");
        }
 
        return userAgent.toString();
    }
}
