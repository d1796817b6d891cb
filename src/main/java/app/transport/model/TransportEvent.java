/*
 * Immutable data transport event holding an optional integer code, a required payload and a
 * required priority, with equality and hashing based on all three values.
 */
package app.transport.model;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

public final class TransportEvent<T> extends Event<T> {

    public final Integer code;
    public final T payload;
    public final Priority priority;

    public TransportEvent(@Nullable Integer code, T payload, Priority priority) {
        this.code = code;
        // Payload is checked before priority, so a null payload throws first. Only code may be
        // null.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
            }
        }
    }

    @Override
    @Nullable
    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Event is accepted here, and its values are read through the getters, so another
        // Event implementation holding equal values compares as equal.
        if (o instanceof Event) {
            Event<?> that = (Event<?>) o;
            // A null code matches only a null code.
            if (this.code == null ? that.getCode() != null : !this.code.equals(that.getCode())) {
                return false;
            }
            return this.payload.equals(that.getPayload()) && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int codeHash = this.code == null ? 0 : this.code.hashCode();
        // Each field's hash is folded in with XOR and a multiply by the prime 1000003, and a null
        // code counts as 0, so a null code gives ((0 ^ 1000003) * 1000003 ^ payloadHash) * 1000003
        // ^ priorityHash.
        return ((codeHash ^ 1000003) * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode();
    }
}
