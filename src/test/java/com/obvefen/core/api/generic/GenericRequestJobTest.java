/*
 * Sends arbitrary HTTP requests through GenericRequestManager to the test server and checks both
 * the answer body and the error path. send turns the callback API into a value: it requires
 * sendRequest to return null, captures the response or error in a Got and waits on it. The test
 * posts a tag, reads the tag list back, then asks for an unknown path.
 */
package com.obvefen.core.api.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpResponse;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Any request through GenericRequestManager, answered by the stand-in. */
public class GenericRequestJobTest extends SdkJobTest {
    private Got<HttpResponse> send(HttpRequestBuilder request) {
        Got<HttpResponse> answered = new Got<>();
        // The test only goes on if sendRequest returns null; the response or error reaches the
        // test only through the callback.
        assertNull(GenericRequestManager.getInstance().sendRequest(request, (req, response, e) -> answered.set(response, e)));
        return await(answered);
    }

    @Test
    public void sendsTheCallersRequestAndHandsBackTheAnswer() {
        signUp("pia@example.com", "secret15");
        HttpResponse tagged = send(new HttpRequestBuilder(HttpClient.Method.POST, ":host/api/v1/apps/:appid/tags")
                .body(Collections.singletonMap("tags", Arrays.asList("night-owl")))).value;
        assertEquals(200, tagged.getStatusCode());
        HttpResponse tags = send(new HttpRequestBuilder(HttpClient.Method.GET, ":host/api/v1/apps/:appid/tags")).value;
        // The tags come back as a map keyed by tag name, so its key set is compared rather than a
        // list.
        assertEquals(Collections.singleton("night-owl"), ((Map) tags.getBodyMap().get("tags")).keySet());

        assertEquals("not_found", send(new HttpRequestBuilder(HttpClient.Method.GET, ":host/api/v1/apps/:appid/no_such_thing")).error.getCode());
    }
}
