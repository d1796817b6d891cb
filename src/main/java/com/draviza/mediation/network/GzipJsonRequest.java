/*
 * Sends a Volley request whose body values are turned into JSON text, gzip-compressed,
 * Base64-encoded and posted as the single form field appJson, and wraps the reply in a
 * MediationResponse. Callers fill bodyParams through putBodyParam and extraParams through
 * putExtraParam before queueing. Volley then calls getHeaders, which signs the method and last URL
 * segment with HMAC-SHA256 and stores the date and signature it sends, and getParams, which builds
 * the payload. extraParams are never sent; they are carried into the MediationResponse together
 * with modelType so the response handler can read them.
 */
package com.draviza.mediation.network;

import android.util.Base64;
import android.util.Log;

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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.tomitribe.auth.signatures.Signature;
import org.tomitribe.auth.signatures.Signer;

public class GzipJsonRequest extends Request
{
    /**
     * Pairs each verb with Volley's Request.Method code; the constant's name() is the verb string
     * that signRequest signs.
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

    public HttpMethod    method;
    public Response.Listener listener;
    /**
     * Passed unchanged into every successful MediationResponse.
     */
    public ModelType        modelType;

    /**
     * Written by signRequest just before getHeaders reads them; if signing throws they keep their
     * previous values, null on a first failure.
     */
    public String           dateHeader;
    public String           signature;

    public          Hashtable<String, Object>  extraParams = null;
    public          Hashtable<Object, Object>  bodyParams  = null;


    public GzipJsonRequest(final HttpMethod method,
                           final ApiEndpoint apiEndpoint,
                           final ModelType modelType,
                           final Class<?> clazz,
                           final Response.Listener listener,
                           final Response.ErrorListener errorListener)
    {
        super(method.getCode(), apiEndpoint.buildUrl(apiEndpoint), errorListener);

        this.method = method;
        this.listener = listener;
        this.modelType = modelType;
    }

    /**
     * Hand-builds one JSON object from bodyParams in Hashtable enumeration order, which is not
     * insertion order, and returns an empty string when nothing was ever put.
     */
    public String toJsonBody()
    {
        if(bodyParams != null)
        {
            StringBuilder     stringBuilder = new StringBuilder();
            Enumeration<Object> keys          = bodyParams.keys();

            // E.g. entries a=1, stats=x, width=320 enumerated in that order give
            // {"a":"1","width":320}.
            stringBuilder.append("{");

            while (keys.hasMoreElements())
            {
                Object key   = keys.nextElement();
                Object value = bodyParams.get(key);
                // The comma goes only between written entries, never before the first or after
                // the last one.
                if (!"stats".equals(key) && stringBuilder.length() > 1)
                {
                    stringBuilder.append(',');
                }
                if("stats".equals(key)) {
                    // stats are left out of the body
                }
                else if ("adsQueueEventStats".equals(key))
                {
                    // Written without quotes, so the value's toString must already be valid JSON,
                    // such as a number or a JSON array string.
                    stringBuilder.append("\"");
                    stringBuilder.append(key);
                    stringBuilder.append("\":");
                    stringBuilder.append(value);
                }
                else if("height".equals(key) || "width".equals(key))
                {
                    // Same raw form as above, e.g. height 250 gives "height":250.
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
            }
            stringBuilder.append("}");

            return stringBuilder.toString();
        }

        return "";
    }

    /**
     * Compresses the bytes with gzip and returns them as one Base64 line with no line breaks; any
     * failure is logged and rethrown as NetworkException.
     */
    public String gzipBase64(byte[] param) {
        GZIPOutputStream gzipOutputStream = null;
        String result = "";
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(param);
            gzipOutputStream.flush();
            // close() writes the gzip trailer, so it must run before toByteArray or the encoded
            // data would be cut short; the second close in finally then has no effect.
            gzipOutputStream.close();
            result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            Log.d("GZIPOutputStream", e.getMessage());
            throw new NetworkException(e);
        }
        finally
        {
            if(gzipOutputStream != null)
            {
                try
                {
                    gzipOutputStream.close();
                }
                catch (Exception ignored)
                {

                }
            }
        }

        return result;
    }

    /**
     * Null values are dropped silently and a repeated key replaces the earlier value; a null key
     * makes Hashtable throw NullPointerException. The table is created on first use, so toJsonBody
     * returns an empty string until then.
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
     * There is no null check here as in putBodyParam, so key and val must both be non-null or
     * Hashtable throws NullPointerException.
     */
    public void putExtraParam(String key, Object val)
    {
        if(extraParams == null)
        {
            extraParams = new Hashtable<String, Object>();
        }

        extraParams.put(key, val);
    }

    /**
     * Signs the request target (method plus uriPath) and a Date header with HMAC-SHA256 under key
     * id pda. The same formatted date is kept in dateHeader, so the DATE header matches the date
     * that was signed.
     */
    public void signRequest(String method, String uriPath)
    {
        Date                       date               = new Date();
        // US locale keeps day and month names in English whatever the device language; zzz prints
        // the device's time zone name.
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

            // Removes the "Signature " prefix from the text form so the SIGNATURE header holds
            // only the parameter list.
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
        // Volley calls this with the MediationResponse built in parseNetworkResponse, on the main
        // thread by default.
        listener.onResponse(response);
    }

    @Override
    public Map getHeaders() {
        // Signs again on each call, so the date reflects when Volley builds the headers, not when
        // the request was created.
        String uri = getUrl();

        // E.g. a URL ending /json/syncApp is signed as /syncApp; split drops trailing empty
        // strings, so a trailing slash does not yield an empty segment.
        String[] splits = uri.split("/");
        // Only the last path segment is signed
        signRequest(method.name(), "/" + splits[splits.length - 1]);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept-Encoding", "gzip");
        // Accept-Encoding asks for a gzip reply, which parseNetworkResponse decodes;
        // Content-Encoding refers to the gzip inside appJson, while the form body itself is plain
        // text.
        headers.put("Content-Encoding", "gzip");
        headers.put("DATE", dateHeader);
        headers.put("SIGNATURE", signature);

        return headers;
    }

    @Override
    public Map<String, String> getParams()
    {
        // Volley calls this to build the body for POST and PUT and form-encodes the map, so the
        // Base64 text is URL-encoded on the wire. toJsonBody runs twice, once for the log and once
        // for the payload; both give the same text while bodyParams is unchanged. getBytes uses
        // the platform default charset, UTF-8 on Android.
        Map<String, String> params = new HashMap<String, String>();
        CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, this.getClass().getSimpleName() , DeviceUtils.getMethodName(),"Request body : ", toJsonBody());
        params.put("appJson", gzipBase64(toJsonBody().getBytes()));

        return params;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError)
    {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response)
    {
        // Runs on a Volley worker thread and returns either a success wrapping the body text or a
        // ParseError that Volley routes to the error listener.
        String result = "";
        String contentEncoding = response.headers.get("Content-Encoding");

        try
        {
            // Decompresses only when the server labels the body gzip or "binary/octet stream"; any
            // other value, or no header, is decoded as text in the Content-Type charset, utf-8 if
            // none is given.
            if ("gzip".equals(contentEncoding) || "binary/octet stream".equals(contentEncoding))
            {
                ByteArrayInputStream inputStream     = new ByteArrayInputStream(response.data);
                GZIPInputStream      gzipInputStream = new GZIPInputStream(inputStream);
                InputStreamReader    inputStreamReader = new InputStreamReader(gzipInputStream);
                BufferedReader       bufferedReader    = new BufferedReader(inputStreamReader);
                String               inLine;

                while ((inLine = bufferedReader.readLine()) != null)
                {
                    // readLine strips line breaks and nothing puts them back, so lines {"a": and
                    // 1} become {"a":1}; the reader uses the platform default charset.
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

        // Parsed cache headers let Volley cache the reply as far as the server's headers allow.
        return Response.success(new MediationResponse(result, extraParams, modelType), HttpHeaderParser.parseCacheHeaders(response));
    }


}
