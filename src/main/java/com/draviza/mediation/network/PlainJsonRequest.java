/*
 * Sends a Volley request whose bodyParams are written as JSON text and posted uncompressed as the
 * form field appJson, and wraps the reply in a MediationResponse with no model type. It uses the
 * same HMAC-SHA256 signing of method and last URL segment as GzipJsonRequest. Callers add values
 * through putBodyParam. Volley then calls getHeaders, which signs and fills dateHeader and
 * signature, and getBody, which builds and URL-encodes the payload. Replies are decompressed only
 * when the server marks them as gzip.
 */
package com.draviza.mediation.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.models.MediationResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.tomitribe.auth.signatures.Signature;
import org.tomitribe.auth.signatures.Signer;

public class PlainJsonRequest extends Request
{
    /**
     * Pairs each verb with Volley's Request.Method code; name() is the verb string that gets
     * signed.
     */
    public enum HttpMethod
    {
        GET(Method.GET),
        POST(Method.POST),
        PUT(Method.PUT),
        DELETE(Method.DELETE);

        public int code;
        private HttpMethod(int value)
        {
            this.code = value;
        }

        public int getCode()
        {
            return code;
        }
    }

    public HttpMethod           method;
    public Response.Listener    listener;

    /**
     * Set by signRequest just before getHeaders reads them; unchanged if signing throws.
     */
    public String           dateHeader;
    public String           signature;

    /**
     * No method here fills extraParams; whatever the field holds, null by default, goes into the
     * MediationResponse.
     */
    public          Hashtable<String, Object>  extraParams = null;
    public          Hashtable<Object, Object>  bodyParams  = null;

    public PlainJsonRequest(final HttpMethod method,
                            final ApiEndpoint apiEndpoint,
                            final Response.Listener listener,
                            final Response.ErrorListener errorListener)
    {
        super(method.getCode(), apiEndpoint.buildUrl(apiEndpoint), errorListener);

        this.method = method;
        this.listener = listener;
    }

    /**
     * Builds a JSON object from bodyParams in Hashtable enumeration order, or returns an empty
     * string when nothing was put. Only appAdnetwork is written raw, so its value's toString must
     * already be valid JSON; e.g. appAdnetwork [1] and id 5, in that order, give
     * {"appAdnetwork":[1],"id":"5"}.
     */
    public String toFormBody()
    {
        if(bodyParams != null)
        {
            StringBuilder     stringBuilder = new StringBuilder();
            Enumeration<Object> keys          = bodyParams.keys();

            stringBuilder.append("{");

            while (keys.hasMoreElements())
            {
                Object key   = keys.nextElement();
                Object value = bodyParams.get(key);
                if ("appAdnetwork".equals(key))
                {
                    stringBuilder.append("\"");
                    stringBuilder.append(key);
                    stringBuilder.append("\":");
                    stringBuilder.append(value);
                }
                else
                {
                    // Every other value is quoted and escaped as a string, e.g. key k with value 7
                    // becomes "k":"7".
                    stringBuilder.append(JSONObject.quote(String.valueOf(key)));
                    stringBuilder.append(":");
                    stringBuilder.append(JSONObject.quote(String.valueOf(value)));
                }

                // A comma follows each entry while keys remain, so none trails the last one.
                if (keys.hasMoreElements())
                {
                    stringBuilder.append(',');
                }
            }
            stringBuilder.append("}");

            return stringBuilder.toString();
        }

        return "";
    }

    /**
     * Null values are dropped and repeated keys replace earlier ones; a null key makes Hashtable
     * throw NullPointerException.
     */
    public void putBodyParam(Object key, Object val)
    {
        if(val == null)
        {
            return;
        }

        if(bodyParams == null)
        {
            bodyParams = new Hashtable<Object, Object>();
        }

        bodyParams.put(key, val);
    }

    /**
     * Signs the request target and a Date header with HMAC-SHA256 under key id pda, and keeps the
     * same date string for the DATE header so it matches what was signed.
     */
    public void signRequest(String method, String uriPath)
    {
        Date                       date               = new Date();
        // US locale fixes English day and month names; zzz adds the device's time zone name.
        SimpleDateFormat           sdf                = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        String                 curDate            = sdf.format(date);
        String                 signatureParams    = null;
        Signature              signature          = null;
        String                 secretKey          = "secret";
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
        Signer                 signer        = new Signer(key, new Signature("pda", "hmac-sha256", null, "(request-target)", "date"));

        Map<String, String>        headers = new HashMap<String, String>();
        headers.put("Date", curDate);

        try
        {
            signature = signer.sign(method, uriPath, headers);
            // Removes the "Signature " prefix so the header holds only the parameter list.
            signatureParams = signature.toString().replace("Signature ", "");
            dateHeader = curDate;
            this.signature = signatureParams;
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void deliverResponse(Object response)
    {
        // Hands the MediationResponse to the listener on Volley's delivery thread, the main thread
        // by default.
        listener.onResponse(response);
    }

    @Override
    public Map getHeaders() {
        // Signs again on every call, so the date is taken when Volley builds the headers.
        String uri = getUrl();

        // E.g. a URL ending /analytics/syncUserDevice is signed as /syncUserDevice.
        String[] splits = uri.split("/");
        // Only the last path segment is signed
        signRequest(method.name(), "/" + splits[splits.length - 1]);

        Map<String, String> headers = new HashMap<>();
        // No Content-Encoding header is sent because this body is not compressed.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("DATE", dateHeader);
        headers.put("SIGNATURE", signature);

        return headers;
    }

    @Override
    public byte[] getBody()
    {
        // Overriding getBody bypasses Volley's form encoding, so the JSON after "appJson=" is
        // form-encoded here.
        String data = "appJson="+URLEncoder.encode(toFormBody());
        // The JSON was URL-encoded with the platform default charset, UTF-8 on Android; e.g.
        // {"a":"b"} becomes %7B%22a%22%3A%22b%22%7D, so the logged text is the exact form body.
        CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(),"Request body : ", data);
        return data.getBytes();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError)
    {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response)
    {
        // Returns the body text wrapped in a MediationResponse, or a ParseError for Volley's error
        // listener when reading fails.
        String result = "";
        String contentEncoding = response.headers.get("Content-Encoding");

        try
        {
            // Only gzip or "binary/octet stream" trigger decompression; otherwise the bytes are
            // decoded with the Content-Type charset, utf-8 by default.
            if ("gzip".equals(contentEncoding) || "binary/octet stream".equals(contentEncoding))
            {
                ByteArrayInputStream inputStream     = new ByteArrayInputStream(response.data);
                GZIPInputStream      gzipInputStream = new GZIPInputStream(inputStream);
                InputStreamReader    inputStreamReader = new InputStreamReader(gzipInputStream);
                BufferedReader       bufferedReader    = new BufferedReader(inputStreamReader);
                String               inLine;

                while ((inLine = bufferedReader.readLine()) != null)
                {
                    // Line breaks are lost because readLine strips them and nothing puts them
                    // back.
                    result += inLine;
                }

                inputStreamReader.close();
                bufferedReader.close();
                gzipInputStream.close();
            }
            else
            {
                result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            }
        }
        catch (IOException ioException)
        {
            // Bad gzip data and an unknown charset name both arrive here as IOException.
            return Response.error(new ParseError(ioException));
        }

        // The model type is null in every response built by this class.
        return Response.success(new MediationResponse(result, extraParams, null), HttpHeaderParser.parseCacheHeaders(response));
    }
}
