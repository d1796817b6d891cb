/*
 * Parses the app's mediation settings from a JSON string on a background thread and applies them.
 * call() returns early without posting anything when the thread is already interrupted or the
 * string is empty. Otherwise it decodes the JSON into AppMediationDetail with Gson. Only when the
 * message contains "completed", in any case, does it apply the detail through MediationManager and
 * pass the raw JSON to DraviZa. Whatever happens during parsing, it then posts a message with what
 * = 2 to the UI publisher, if one is set and still reachable.
 */
package com.draviza.mediation.task;

import android.os.Message;
import android.text.TextUtils;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PerfTimer;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.network.MediationManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class ProcessAppJsonTask implements Callable
{


    public String appJson = "";

    public ProcessAppJsonTask( String appJSon) {
        this.appJson=appJSon;
    }

    public void setUiTarget(UiMessagePublisher uiTarget) {
        // Held weakly, so a pending task does not keep the publisher alive; if it has been
        // collected, the final message is dropped.
        this.uiTarget = new WeakReference<UiMessagePublisher>(uiTarget);
    }

    public WeakReference<UiMessagePublisher> uiTarget;

    public Object call()
    {


        try
        {

            // Interruption is checked only here, before any work; Thread.interrupted also clears
            // the flag.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            if(TextUtils.isEmpty(appJson))
            {
                CALogManager.Instance().SafeLog(CALogManager.LogType.INFO,
                        this.getClass().getSimpleName(),
                        DeviceUtils.getMethodName(),
                        "json processed for show ads is not valid :  ", appJson);
                return  null;
            }
            CALogManager.Instance().SafeLog(CALogManager.LogType.INFO,
                    this.getClass().getSimpleName(),
                    DeviceUtils.getMethodName(),
                    "using appjson to show ads is:  ", appJson.trim());
        } catch (InterruptedException e) {
            e.printStackTrace();

            return null;
        }





        AppMediationDetail detail = null;
        try
        {
            PerfTimer timer =new PerfTimer();

            timer.start();
            Gson gson = new Gson();
            detail  = gson.fromJson(appJson, AppMediationDetail.class);
            timer.stop();
            CALogManager.printWarningMessage("Gson in time : " + timer.getElapsedTime());

            timer.reset();
            // A detail without a message, or with any other message, is parsed but not applied.
            if(detail != null && detail.message!= null && detail.message.toLowerCase().contains("completed"))
            {
                timer.start();
                MediationManager.getInstance().applyDetail(detail, DraviZa.Instance());
                timer.stop();
                CALogManager.printWarningMessage("Populate in time : " + timer.getElapsedTime());
                // A failure while sending to the platform is logged on its own, so the applied
                // detail stays applied and the UI message still goes out.
                try {
                    DraviZa.Instance().successfulSyncUserResponseToPlatform(appJson);
                }
                catch (Exception ex)
                {
                    CALogManager.Instance().Log(CALogManager.LogType.INFO,
                            ProcessAppJsonTask.class.getSimpleName(),
                            DeviceUtils.getMethodName(),
                            "Failed while sending data to platform :  ", "");
                }

            }
        }
        catch (Exception ex)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    this.getClass().getSimpleName(),
                    DeviceUtils.getMethodName(),
                    "error in parrsing ", ex.getMessage());
        }

        Message msg = new Message();
        msg.what = 2;

        if(uiTarget!= null&&  uiTarget.get() != null)
        {
             uiTarget.get().publishToUiThread(msg);

        }


        return null;
    }
}
