/*
 * Checks TransportEvent's value rules under Robolectric. Construction fails fast with a named
 * NullPointerException for a missing payload or priority, while a null code is allowed. Equality,
 * hashing and toString cover code, payload and priority together, and they agree with events built
 * through the library's Event.ofData.
 */
package app.transport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportEventTest {
    @Test
    public void rejectsNullPayloadAndPriority() {
        // assertThrows returns the thrown exception, so its message shows which argument was
        // refused.
        assertEquals("Null payload", assertThrows(NullPointerException.class,
                () -> new TransportEvent<>(1, null, Priority.DEFAULT)).getMessage());
        assertEquals("Null priority", assertThrows(NullPointerException.class,
                () -> new TransportEvent<>(1, "p", null)).getMessage());
    }

    @Test
    public void comparesByCodePayloadAndPriority() {
        TransportEvent<String> event = new TransportEvent<>(null, "p", Priority.DEFAULT);
        assertEquals(event, new TransportEvent<>(null, "p", Priority.DEFAULT));
        assertEquals(event.hashCode(), new TransportEvent<>(null, "p", Priority.DEFAULT).hashCode());
        // assertEquals calls equals on the Event.ofData result, so the library's event with code 7
        // and payload "p" must accept a TransportEvent with default priority as equal.
        assertEquals(Event.ofData(7, "p"), new TransportEvent<>(7, "p", Priority.DEFAULT));
        assertNotEquals(event, new TransportEvent<>(7, "p", Priority.DEFAULT));
        assertNotEquals(event, new TransportEvent<>(null, "q", Priority.DEFAULT));
        assertNotEquals(event, new TransportEvent<>(null, "p", Priority.HIGHEST));
        assertEquals("Event{code=null, payload=p, priority=DEFAULT}", event.toString());
    }
}
