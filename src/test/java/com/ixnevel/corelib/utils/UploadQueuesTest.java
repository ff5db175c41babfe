/*
 * Tests two background uploads against a local HTTP server that records what it receives. The log
 * upload sends one form post carrying the token. The open-question queue sends a file, gets a busy
 * reply, and sends it again until a success stores it. Each test creates the server with its own
 * path and canned replies, points the base URL at it, and polls until the expected number of
 * requests has arrived. The server is stopped after each test.
 */
package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.StubHttp;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** The open-question upload queue and the log upload, against a recording server. */
public class UploadQueuesTest extends AppTestCase {
    /**
     * Assigned inside each test, since each test needs its own path and replies.
     */
    private StubHttp server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logLineIsPostedToTheLogIndex() throws Exception {
        // A single success reply whose data is an empty array.
        server = new StubHttp("/student/log/index", "{\"status\":1000,\"msg\":\"ok\",\"data\":[]}");
        AppHolder.getInstance().setBaseUrl(server.baseUrl());
        AppHolder.getInstance().setToken("token-7");

        UploadESLogUtil.uploadToES("task-9", "err-3", "crash");
        // The upload runs off the test thread, so the test waits up to 5 seconds for exactly one
        // recorded request.
        idleUntil(() -> server.requests.size() == 1, 5000);

        String request = server.requests.get(0);
        assertTrue(request, request.contains("access-token=token-7"));
        // The body is everything after the first newline of the recorded request, URL-decoded.
        String body = URLDecoder.decode(request.substring(request.indexOf('\n') + 1), "UTF-8");
        // Once decoded, the log fields read as one flat string: task id, error id and message at
        // the start, type 1 and the crash description at the end.
        assertTrue(body, body.startsWith("log_content=task_id=task-9&error_id=err-3&msg=crash&"));
        assertTrue(body, body.endsWith("&type=1&des=user_upload_crash"));
    }

    @Test
    public void openQuestionFileIsSentAgainUntilItIsStored() throws Exception {
        // The replies come in order, status 4000 and then 1000 with the stored resource, so the
        // first upload fails and the second succeeds.
        server = new StubHttp("/usertask/unfinished/upload-answer-resource",
                "{\"status\":4000,\"msg\":\"busy\",\"data\":null}",
                "{\"status\":1000,\"msg\":\"ok\",\"data\":{\"answer_resource\":{\"type\":\"2\",\"url\":\"http://127.0.0.1/a.wav\"}}}");
        AppHolder.getInstance().setBaseUrl(server.baseUrl());
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "answer.wav");
        try (FileOutputStream out = new FileOutputStream(answer)) {
            // Four bytes are enough, since only the file name in the multipart request is checked.
            out.write(new byte[]{1, 2, 3, 4});
        }
        AtomicReference<XSOpenQuestionCallBackInfoEntity> stored = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        OpenQuestionHelper helper = OpenQuestionHelper.instance();
        // onComplete sets the flag that ends the wait. submitSuccess keeps the entity parsed from
        // the success reply.
        helper.setOnQueueComplete(new OpenQuestionHelper.OnQueueComplete() {
            public void onComplete() {
                done.set(true);
            }

            public void submitSuccess(XSOpenQuestionCallBackInfoEntity entity) {
                stored.set(entity);
            }
        });
        helper.addUploadRunnable(OpenQuestionHelper.UploadResultEntity.createEntity("77", "q5", "2", answer.getPath()));
        idleUntil(done::get, 5000);

        // Exactly two requests: the busy one and one repeat, with no further try after the
        // success.
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).contains("filename=\"answer.wav\""));
        assertEquals("http://127.0.0.1/a.wav", stored.get().answer_resource.url);
        // The queue is empty once the stored reply has been handled.
        assertEquals(0, helper.getQueueSize());
    }
}
