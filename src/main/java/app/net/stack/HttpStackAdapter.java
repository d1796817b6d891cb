package app.net.stack;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * A {@link BaseHttpStack} that adapts an old-style {@link HttpStack}.
 */
public class HttpStackAdapter extends BaseHttpStack {

    private final HttpStack stack;

    /**
     * Constructor.
     *
     * @param stack the old-style HTTP stack to wrap
     */
    public HttpStackAdapter(HttpStack stack) {
        this.stack = stack;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        org.apache.http.HttpResponse oldResponse;

        try {
            // Only ConnectTimeoutException is translated; other IOExceptions and AuthFailureError
            // propagate unchanged.
            oldResponse = stack.performRequest(request, additionalHeaders);
        } catch (ConnectTimeoutException e) {
            // Report a connect timeout as a socket timeout.
            throw new SocketTimeoutException(e.getMessage());
        }

        int statusCode = oldResponse.getStatusLine().getStatusCode();
        org.apache.http.Header[] responseHeaders = oldResponse.getAllHeaders();

        List<Header> headers = new ArrayList<>(responseHeaders.length);
        // Headers are copied in response order, duplicates included.
        for (org.apache.http.Header responseHeader : responseHeaders) {
            headers.add(new com.android.volley.Header(responseHeader.getName(), responseHeader.getValue()));
        }

        // Some responses such as HTTP 204 (No content) may not have a body.
        if (oldResponse.getEntity() == null) {
            return new HttpResponse(statusCode, headers);
        }

        // The content length must fit in an int.
        long contentLength = oldResponse.getEntity().getContentLength();
        // The cast keeps only 32 bits: 3000000000 becomes a different int and is rejected, while
        // an unknown length of -1 survives and passes through.
        if ((int) contentLength != contentLength) {
            throw new IOException("Response too large: " + contentLength);
        }

        // The entity stream is passed on unread, so the caller must read and close it.
        return new HttpResponse(statusCode, headers, (int) oldResponse.getEntity().getContentLength(), oldResponse
                .getEntity().getContent());
    }
}
