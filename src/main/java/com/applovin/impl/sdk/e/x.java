/*
 * Abstract base for tasks that send a JSON body by POST and pass the outcome to a callback given
 * by the caller. i() builds the body: it adds cuid and two random-token fields, each only when its
 * own b setting is true, then calls the subclass hook a(JSONObject) to add more fields.
 * a(JSONObject, callback) builds the request from values that the subclass supplies through a()
 * and h(). It wraps the request in a t task that forwards both outcomes, and queues that task
 * through b.Q().
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import org.json.JSONObject;

public abstract class x extends a_2
{
    public x(String taskName, com.applovin.impl.sdk.k_2 sdk)
    {
        super(taskName, sdk);
    }

    /**
     * Subclasses supply this string, which is passed to both g_2.a and g_2.b while the request is
     * being built.
     */
    public abstract String a();

    public void a(int errorCode)
    {
        com.applovin.impl.sdk.utils.g_2.a(errorCode, b);
    }

    /**
     * i() calls this hook after the token fields are in place, so subclass fields go into the same
     * object.
     */
    public abstract void a(JSONObject jsonObject);

    public void a(JSONObject postBody, com.applovin.impl.sdk.network.b_2.c_2<JSONObject> callback)
    {
        com.applovin.impl.sdk.network.c_2 request = ((com.applovin.impl.sdk.network.c_2.a_2) com.applovin.impl.sdk.network.c_2.a(b)
                .a(com.applovin.impl.sdk.utils.g_2.a(a(), b))
                .c(com.applovin.impl.sdk.utils.g_2.b(a(), b))
                .a(com.applovin.impl.sdk.utils.g_2.e(b))
                .b("POST")
                .a(postBody)
                .d(((Boolean) b.a(com.applovin.impl.sdk.c.b_2.eB)).booleanValue()))
                .a((Object) new JSONObject())
                .a(h())
                .a();

        // The anonymous t subclass passes the error outcome (code, message, body) and the success
        // outcome (body, code) to the callback unchanged.
        t<JSONObject> transmitEventPostback = new t<JSONObject>(request, b)
        {
            @Override
            public void a(int i, String message, JSONObject jsonObject)
            {
                callback.a(i, message, jsonObject);
            }

            @Override
            public void a(JSONObject jsonObject, int i)
            {
                callback.a(jsonObject, i);
            }
        };
        // Both settings keys are set on the task before it is queued, not afterwards.
        transmitEventPostback.a(com.applovin.impl.sdk.c.b_2.aQ);
        transmitEventPostback.b(com.applovin.impl.sdk.c.b_2.aR);
        b.Q().a(transmitEventPostback);
    }

    /**
     * Subclasses supply this int, which goes into the request builder.
     */
    public abstract int h();

    public JSONObject i()
    {
        JSONObject params = new JSONObject();

        String cuid = b.m();
        // cuid is added only when setting dw is on and the string is valid; the tokens below are
        // each controlled by their own flag (dy, dA).
        if (((Boolean) b.a(com.applovin.impl.sdk.c.b_2.dw)).booleanValue() && StringUtils.isValidString(cuid)) {
            JsonUtils.putString(params, "cuid", cuid);
        }
        if (((Boolean) b.a(com.applovin.impl.sdk.c.b_2.dy)).booleanValue()) {
            JsonUtils.putString(params, "compass_random_token", b.n());
        }
        if (((Boolean) b.a(com.applovin.impl.sdk.c.b_2.dA)).booleanValue()) {
            JsonUtils.putString(params, "applovin_random_token", b.o());
        }

        a(params);

        return params;
    }
}
