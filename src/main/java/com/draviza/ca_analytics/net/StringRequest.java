/*
 * A Volley request that sends a gzip-compressed JSON body built from a key/value table and signs
 * each request with an HMAC-SHA256 HTTP signature. The constructor fixes the URL through
 * NetworkConstants.uriSetup, and callers fill postParameters through the add methods before Volley
 * asks for headers and body. getHeaders makes new Date and signature headers on every call by
 * signing the method name and the URL's last path segment, while getBody serializes and compresses
 * the table. Responses are decoded, gunzipped when their Content-Encoding says so, and passed to
 * the listener as a String.
 */
package com.draviza.ca_analytics.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draviza.ca_analytics.logger.LogManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

/**
 * Subclass of volley Request class, wraps all the necessary parameter needed to do a POST call
 *
 */
public class StringRequest extends Request {

    /**
     * Enum HTTP request methods
     */
	public enum RequestMethod{
		/**
		 * These values go straight to Volley's Request constructor as its method codes.
		 */
		GET(Method.GET), POST(Method.POST), PUT(Method.PUT), DELETE(Method.DELETE);
		public int value;
		RequestMethod(int value){
			this.value = value;
		}
		public int getValue(){
			return value;
		}
	}

    /**
     * Instance members for request method, headers, listener etc.
     */
	public Response.Listener listener;
	public Hashtable<String, Object> returnValues = null;
	public Hashtable<Object, Object> postParameters = null;
	public String contentType = null;
	public RequestMethod method;
	public String signature;
	public String date;

    /**
     * Adds all entries of the given table to the POST data
     */
	public void addPostHashTable(Hashtable<String, Object> postHashTable){
		// A null table is ignored; Hashtable rejects null keys and values, so an entry holding
		// either throws NullPointerException.
		if(postHashTable == null)
			return;
		if(postParameters == null)
			postParameters = new Hashtable<Object, Object>();
		this.postParameters.putAll(postHashTable);
	}

    /**
     * Method to add parameters to the request
     */
	public void addPostParameter(Object key, Object value){
		// Null values are dropped because Hashtable would throw on them; a later put with the same
		// key replaces the earlier value.
		if(value == null)
			return;
		if(postParameters == null)
			postParameters = new Hashtable<Object, Object>();
		postParameters.put(key, value);
	}

    /**
     * Method to add a value to request
     */
	public void addReturnValue(String attrName, Object attrValue){
		if(returnValues == null)
			returnValues = new Hashtable<String, Object>();
		returnValues.put(attrName, attrValue);
	}

    /**
     * Public method to create security HTTP headers
     */
	public void createSecurityHeaders(String requestMethod, String methodName){
		final String SECRET_KEY = "secret";

		java.util.Date dt = new java.util.Date();
		//this pattern is specific to HTTP Date headers. Do not alter.
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		String dateString = f.format(dt);
		// Uses keyId "pda" and algorithm hmac-sha256, and signs the request target (method plus
		// path) and the Date header, so the Date header sent must equal dateString.
		Signature signature = new Signature("pda", "hmac-sha256", null, "(request-target)", "date");
		SecretKeySpec key = new SecretKeySpec(SECRET_KEY.getBytes(), "HmacSHA256");
		Signer signer = new Signer(key, signature);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Date", dateString);
		try {
			Signature sig = signer.sign(requestMethod, methodName, headers);

			// Removes the "Signature " text from the rendered value so only the parameter list
			// goes into the signature header.
			String signatureString = sig.toString().replace("Signature ", "");
	        this.date = dateString;
	        this.signature = signatureString;
			LogManager.getInstance().log("info_Http", "Method name : " + methodName + " Date " + this.date + "Security " + this.signature, LogManager.LogLevel.DEBUG, LogManager.LogTo.ALL);
	    } catch (Exception e){
			// On failure, date and signature keep their previous values (null on a first call),
			// and getHeaders still sends them.
			LogManager.getInstance().log("info_Http", "Exception while creating security : Method name : " + methodName + " Date " + this.date + "Security " + this.signature, LogManager.LogLevel.ERROR, LogManager.LogTo.ALL);
	    }

	}

	@Override
	public void deliverResponse(Object response) {
		listener.onResponse(response);
	}


	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			String postData = getPostData();
			LogManager.getInstance().safeLog("VolleyNetworkRequest", "Request Data : ", postData, LogManager.LogLevel.INFO, LogManager.LogTo.LOCAL);
				// The body is the JSON text encoded with the platform default charset and then
				// gzip-compressed, matching the Content-Encoding header set in getHeaders.
				return gzip(getPostData().getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return super.getBody();
	}

	/**
	 * @return the content type
	 */
	public String getContentType() {
		return contentType;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The last path segment becomes the signed path; for a URL ending in
		// "/analytics/recordDownloads" it is "/recordDownloads".
		String[] parts = this.getUrl().toString().split("/");
		// Signing runs on every call, so date and signature are set before they are read a few
		// lines below.
		createSecurityHeaders(this.method.name(), "/" + parts[parts.length -1]);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Encoding", "gzip");
		headers.put("Content-Encoding", "gzip");
        headers.put("Date",this.date);
        headers.put("signature",this.signature);
		return headers;
	};

	public String getPostData() throws UnsupportedEncodingException {
		if(postParameters != null)
		{
			StringBuilder result = new StringBuilder();
			Enumeration<Object> keys = postParameters.keys();
			// contentType is set only as a side effect of building the body, so getContentType
			// returns null until this has run with parameters.
			contentType = "application/json";
			result.append("{");
			// Key order follows Hashtable enumeration, not insertion order; an empty table yields
			// "{}", while a null one gives an empty string.
			while(keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				Object value = postParameters.get(key);

				// Values for "stats", "height" and "width" are written unquoted, so they must
				// already be valid JSON text; a width of 720 becomes "width":720.
				if ("stats".equals(key)) {
					result.append("\"");
					result.append(key);
					result.append("\":");
					result.append(value);
				} else if ("height".equals(key) || "width".equals(key)) {
					result.append("\"");
					result.append(key);
					result.append("\":");
					result.append(value);
				} else {
					// Quoted and escaped, so a quote, backslash or control character in a key or
					// value stays inside its string.
					result.append(JSONObject.quote(String.valueOf(key)));
					result.append(":");
					// Every other value is turned into a string first, so an is_mac of 1 is sent
					// as "is_mac":"1".
					result.append(JSONObject.quote(String.valueOf(value)));
				}
				if(keys.hasMoreElements()){
					result.append(',');
				}
			}
			result.append("}");
			return result.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * @param attrName name of the stored value
	 * @return the stored value, or null if none was added
	 */
	public Object getReturnValue(String attrName){
		if(returnValues == null)
			return null;

		return returnValues.get(attrName);
	}

	public byte[] gzip(final byte[] source){
		GZIPOutputStream gzos = null;
		ByteArrayOutputStream baos = null;
		try{
			baos = new ByteArrayOutputStream();
			gzos = new GZIPOutputStream(baos);
			gzos.write(source);
			gzos.flush();
			// Closing writes the gzip trailer before the bytes are read; any failure is rethrown
			// wrapped in WebbException.
			gzos.close();
			return baos.toByteArray();
		}catch(Exception exception){
			throw new WebbException(exception);
		}finally{
			if(gzos != null){
				try{
					gzos.close();
				}catch(Exception exception){}
			}
		}
	}

	@Override
	public Response parseNetworkResponse(NetworkResponse response) {
		String type = response.headers.get("Content-Encoding");
		String content = "";
		try{
			if(type == null ){
				content = new String(response.data,HttpHeaderParser.parseCharset(response.headers,"utf-8"));
			}else{
				// Only "gzip" and "binary/octet stream" trigger decompression; any other encoding
				// is decoded as plain text with the header charset, defaulting to utf-8.
				if("gzip".equals(type) || "binary/octet stream".equals(type)) {
					GZIPInputStream gStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
					// Reads with the platform default charset and joins lines without separators,
					// so line breaks in the body are dropped.
					InputStreamReader reader = new InputStreamReader(gStream);
					BufferedReader in = new BufferedReader(reader);
					String read;
					while ((read = in.readLine()) != null) {
						content += read;
					}
					reader.close();
					in.close();
					gStream.close();
				}else{
					content = new String(response.data,HttpHeaderParser.parseCharset(response.headers,"utf-8"));
				}
			}
		}catch(IOException ioe){
			// An I/O failure, such as a body that is not valid gzip, goes to the error listener as
			// a ParseError.
			return Response.error(new ParseError(ioe));
		}
		return Response.success(content,HttpHeaderParser.parseCacheHeaders(response));
	}

	public StringRequest(RequestMethod method, int actionCode, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// The URL is resolved once here, so Debug.releaseType must be set before the request is
		// created.
		super(method.getValue(), NetworkConstants.uriSetup(actionCode), errorListener);
		this.method = method;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}


}
