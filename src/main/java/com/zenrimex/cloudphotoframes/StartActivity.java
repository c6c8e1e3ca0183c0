/*
 * Acts as an entry screen that shows nothing itself and always finishes after routing. It reads
 * the "firstTime" flag written by PrivacyPolicy and opens PrivacyPolicy while the flag is true, or
 * MainActivity once it is false. needStartApp suppresses either launch when this app's task
 * already holds more than one activity.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity extends Activity
{

    SharedPreferences.Editor editor;

    private Boolean firstTime = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("A-msg", "Enter in StartupActivity");

        SharedPreferences sharedPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
        firstTime = sharedPreferences.getBoolean("firstTime", true);

        if (firstTime) {

            if (needStartApp())
            {
                Intent init = new Intent(this, PrivacyPolicy.class);
                startActivity(init);
            }
            // Finishing in both branches keeps this activity out of the back stack.
            finish();
        }else {

            if (needStartApp()) {

                Intent startMain = new Intent(this,
                        MainActivity.class);

                startActivity(startMain);
            }
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);
    }


    // start only if this task holds nothing but this activity
    private boolean needStartApp() {
        boolean needStart = true;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Up to 1024 running tasks are requested. The loop stops at the first task whose base
        // activity belongs to this package, and if there is none, needStart stays true.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1024);

        if (!taskInfoList.isEmpty()) {
            String pkgName = getPackageName();

            int size = taskInfoList.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningTaskInfo info = taskInfoList.get(i);
                if (pkgName.equals(info.baseActivity.getPackageName())) {
                    // Example: a count of 1 means the task holds only this activity, so the next
                    // screen is started; a count of 3 means the app is already running, and this
                    // activity just finishes.
                    if (info.numActivities == 1)
                        needStart = true;
                    else
                        needStart = false;

                    break;
                }
            }
        }
        return needStart;
    }


}
