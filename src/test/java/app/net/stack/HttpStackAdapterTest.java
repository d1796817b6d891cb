/*
 * Checks the adapter that wraps an older HTTP stack returning an Apache response into the newer
 * response type. Status, repeated headers, length and body are copied, and a response without an
 * entity has no content. A body that is too long is refused, and a connect timeout is rethrown as
 * a socket timeout.
 */
package app.net.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpStackAdapterTest {
    private static HttpResponse adapt(org.apache.http.HttpResponse old) throws Exception {
        // The lambda ignores its request and headers and hands back the prepared response, so null
        // and an empty map are enough.
        return new HttpStackAdapter((request, headers) -> old).executeRequest(null, Collections.emptyMap());
    }

    @Test
    public void copiesStatusHeadersAndBody() throws Exception {
        BasicHttpResponse old = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        old.addHeader("A", "1");
        old.addHeader("A", "2");
        old.setEntity(new StringEntity("body"));
        HttpResponse response = adapt(old);
        assertEquals(200, response.getStatusCode());
        // Headers sharing a name stay separate entries in their original order.
        assertEquals(Arrays.asList(new Header("A", "1"), new Header("A", "2")), response.getHeaders());
        // 4 is the byte length of "body", and reading the stream starts at 'b'.
        assertEquals(4, response.getContentLength());
        assertEquals('b', response.getContent().read());

        response = adapt(new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content"));
        assertEquals(204, response.getStatusCode());
        assertNull(response.getContent());
    }

    @Test
    public void rejectsTooLargeBodiesAndMapsConnectTimeouts() throws Exception {
        BasicHttpResponse old = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        BasicHttpEntity entity = new BasicHttpEntity();
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647); the adapter must throw an
        // IOException naming that length instead of returning a response.
        entity.setContentLength(3000000000L);
        old.setEntity(entity);
        try {
            adapt(old);
            fail();
        } catch (IOException e) {
            assertEquals("Response too large: 3000000000", e.getMessage());
        }
        try {
            new HttpStackAdapter((request, headers) -> {
                // The connect timeout's message survives the mapping to SocketTimeoutException.
                throw new ConnectTimeoutException("slow");
            }).executeRequest(null, Collections.emptyMap());
            fail();
        } catch (SocketTimeoutException e) {
            assertEquals("slow", e.getMessage());
        }
    }
}
