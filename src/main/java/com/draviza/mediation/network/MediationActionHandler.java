/*
 * Routes a parsed MediationResponse to a callback on its model type, chosen by an integer request
 * code, passing along values that the request carried in its extraParams.
 */
package com.draviza.mediation.network;

import android.content.Context;
import android.util.Log;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.models.MediationResponse;

import java.io.IOException;
import java.io.InputStream;

public class MediationActionHandler
{
	public static MediationActionHandler instance =null;

	/**
	 * Creates the single shared handler on the first call and returns the same one afterwards.
	 */
	public static MediationActionHandler getInstance()
	{
		if(instance == null)
		{
			instance = new MediationActionHandler();
		}

		return instance;
	}

	/*
		called when response receives from server.
		here requestCode is code which is used to make request to server.
	 */
	public void handleAction(MediationResponse response, int requestCode)
	{
		// Codes other than 2, 3 and 4 are ignored. Codes 3 and 4 need a non-null response whose
		// extraParams hold the keys read below.
		switch (requestCode)
		{
			case 4:
			{
				AdFormat adFormat= (AdFormat)response.getExtraParams().get("adType");
				CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, MediationActionHandler.class.getSimpleName(), DeviceUtils.getMethodName(), "processLoadAutomediation : ", response.getResponse());
				// sceneIndex must be stored as an Integer; a missing value makes the unboxing
				// throw NullPointerException.
				response.getModelType().onAutoMediationResponse(response.getResponse(), adFormat, ((int)response.getExtraParams().get("sceneIndex")));
				break;
			}
			case 2:
			{
				String response_server;
				// In mock mode the text comes from the asset file, but the callback below still
				// runs only when response is non-null; a failed asset read leaves an empty string.
				if(AppConfig.useMockResponse)
				{
					// Load a local mock response instead of the server one
					Context context = DraviZa.Instance().getActivity();
					String json = "";
					try
					{
						InputStream is = context.getAssets().open("mock_mediation_response.json");
						int size = is.available();
						byte[] buffer = new byte[size];
						is.read(buffer);
						is.close();
						json = new String(buffer, "UTF-8");
					} catch (IOException ex) {
						ex.printStackTrace();
						Log.d("loadJSONFromAsset", ex.getMessage());
					}
					response_server = json;
				}
				else
				{
					if (response != null)
					{
						response_server = response.getResponse();
					}
					else
					{
						response_server = "";
					}
				}

				// A null response skips the callback and only logs the text, which is empty unless
				// mock mode supplied it.
				if (response != null)
				{
					String adsQueueEventStats = (String) response.getExtraParams().get("adsQueueEventStats");
					// adsQueueEventStats must be a String or absent, or the cast throws
					// ClassCastException.
					response.getModelType().onServerResponse(response_server.trim(), adsQueueEventStats);
				}
				CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, MediationActionHandler.class.getSimpleName(), DeviceUtils.getMethodName(), "Response on start new Ad Session : ", response_server.trim());
				break;
			}
			case 3:
			{
				String adsQueueEventStats = (String) response.getExtraParams().get("adsQueueEventStats");
				response.getModelType().onSessionResponse(response.getResponse(), adsQueueEventStats);
				break;
			}

		}
	}
}
