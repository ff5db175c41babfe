/*
 * Follows one mock exam through a failed upload and a successful one. The test saves the exam's
 * evaluation parameters with a recorded WAV, starts the upload, and collects result events of one
 * type from the event bus. The server's first reply is busy, so the first run posts false and
 * keeps the exam in the re-upload list, waiting. The second run gets success, posts true and
 * empties the list. The subscriber is registered per test and is unregistered after it, along with
 * stopping the server.
 */
package com.ixnevel.corelib.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.StubHttp;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppTestCase;

/** A mock exam whose upload failed is kept, evaluated again and sent again. */
public class MockReUploadTest extends AppTestCase {
    private StubHttp server;
    /**
     * Kept in a field so the after-method can unregister the same instance from the shared event
     * bus.
     */
    private EventBusManager.SubscriberListener subscriber;

    @After
    public void stop() {
        server.stop();
        EventBusManager.getInstance().unRegister(subscriber);
    }

    @Test
    public void failedUploadIsKeptAndSentAgain() throws Exception {
        server = new StubHttp("/examination/task",
                "{\"status\":4000,\"msg\":\"busy\",\"data\":null}",
                "{\"status\":1000,\"msg\":\"ok\",\"data\":\"\"}");
        AppHolder.getInstance().setBaseUrl(server.baseUrl());
        // Both the REST base URL and the evaluation engine host point at the same local server.
        AppHolder.getInstance().setEngineHost(server.baseUrl());
        // Synchronized because events can be posted from a worker thread while the test polls the
        // size.
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        subscriber = event -> {
            // Only events of this type are kept, and their data is the upload outcome compared
            // with false and true below.
            if (event.eventType == 60000101) {
                events.add(event.data);
            }
        };
        EventBusManager.getInstance().register(subscriber);

        Application app = RuntimeEnvironment.getApplication();
        MockReUploadHelper helper = MockReUploadHelper.getInstance(app);
        Map<String, String> answers = new HashMap<>();
        answers.put("answers[0][problem_id]", "31");
        JSONObject evalParams = new JSONObject().put("coreType", "en.sent.score").put("refText", "good morning");
        // The answer audio is the file that loudWav returns for answer1.wav in the files
        // directory. The other arguments carry the task id task-5 and the result id result-8.
        EvalHelper.EvalParamsEntity params = EvalHelper.EvalParamsEntity.create(evalParams, loudWav(new File(RuntimeEnvironment.getApplication().getFilesDir(), "answer1.wav")).getPath(), answers,
                "60", "1", "task-5", "result-8");
        params.setLastQuestion(true);
        List<EvalHelper.EvalParamsEntity> list = new ArrayList<>();
        list.add(params);
        // Saves the exam under task-5 with one entry, and startUploadMock works on what is saved
        // here.
        helper.saveMockData("task-5", "Mock 1", "plan-1", "1001", list);

        helper.startUploadMock(1);
        idleUntil(() -> events.size() == 1, 10000);
        assertEquals(false, events.get(0));
        List<MockReUploadEvalParamsEntity> kept = helper.getMockReUploadList();
        assertEquals(1, kept.size());
        // After the busy reply, the exam stays in the list in the waiting state, ready for another
        // run.
        assertEquals(MockReUploadEvalParamsEntity.STATE_WAITING, kept.get(0).getState());

        // The second run uses the same helper and the entry kept above.
        helper.startUploadMock(1);
        idleUntil(() -> events.size() == 2, 10000);
        assertEquals(true, events.get(1));
        assertEquals(0, helper.getMockReUploadList().size());
        // Two requests in all: the failed post and the one sent again.
        assertEquals(2, server.requests.size());
        String sent = server.requests.get(1);
        assertTrue(sent, sent.contains("task_id=task-5"));
        // request_id must be present with a value. The check rules out an empty value followed
        // directly by another field.
        assertTrue(sent, sent.contains("request_id=") && !sent.contains("request_id=&"));
    }
}
