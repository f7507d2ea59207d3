package com.sybefen.fshttp.web.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.sun.net.httpserver.HttpServer;
import com.sybefen.crmserver.CrmServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/** How a call ends: every way it can fail reaches failed(...) on the main thread, each with its own type and code. */
@RunWith(RobolectricTestRunner.class)
public class WebApiUtilsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private CrmServer server;
    private HttpServer failingServer;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (failingServer != null) failingServer.stop(0);
        System.clearProperty(WebApiUtils.URL_PROPERTY);
    }

    static class Bean {
        public String name;
    }

    static class Recorder extends WebApiExecutionCallback<Bean> {
        volatile boolean done;
        boolean onMainThread;
        Bean result;
        WebApiFailureType failureType;
        int httpCode;
        String message;
        int errorCode;
        int actionCode;

        @Override
        public void completed(Date time, Bean result) {
            this.result = result;
            finish();
        }

        @Override
        public void failed(WebApiFailureType failureType, int httpCode, String message, int errorCode, int actionCode) {
            super.failed(failureType, httpCode, message, errorCode, actionCode);
            this.failureType = failureType;
            this.httpCode = httpCode;
            this.message = message;
            this.errorCode = errorCode;
            this.actionCode = actionCode;
            finish();
        }

        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        public TypeReference<WebApiResponse<Bean>> getTypeReference() {
            return new TypeReference<WebApiResponse<Bean>>() {
            };
        }
    }

    private static void await(Recorder r) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback ran", r.done);
        assertTrue("callback ran on the main thread", r.onMainThread);
    }

    private void startServer() throws Exception {
        server = CrmServer.start(0, data.getRoot());
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    private void writeAnswer(String path, String json) throws Exception {
        File f = new File(data.getRoot(), path + ".json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void serverErrorCodeEndsInFailureWithTheServersCodes() throws Exception {
        startServer();
        writeAnswer("FHE/EM1ACRM/Customer/AddCustomer", "{\"code\":320001,\"message\":\"客户名称重复\",\"actionCode\":2}");
        Recorder r = new Recorder();

        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/AddCustomer", WebApiParameterList.create().with("M1", "Acme"), r);
        await(r);

        assertEquals(WebApiFailureType.Failure, r.failureType);
        assertEquals(200, r.httpCode);
        assertEquals("客户名称重复", r.message);
        assertEquals(320001, r.errorCode);
        assertEquals(2, r.actionCode);
        assertNull(r.result);
    }

    @Test
    public void non2xxAnswerEndsInHttpErrorWithTheStatus() throws Exception {
        failingServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failingServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failingServer.start();
        System.setProperty(WebApiUtils.URL_PROPERTY, "http://127.0.0.1:" + failingServer.getAddress().getPort());
        Recorder r = new Recorder();

        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerList", WebApiParameterList.create(), r);
        await(r);

        assertEquals(WebApiFailureType.HttpError, r.failureType);
        assertEquals(503, r.httpCode);
    }

    @Test
    public void unreachableServerEndsInNetworkError() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        System.setProperty(WebApiUtils.URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        Recorder r = new Recorder();

        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerList", WebApiParameterList.create(), r);
        await(r);

        assertEquals(WebApiFailureType.NetworkError, r.failureType);
        assertEquals(-1, r.httpCode);
        assertTrue(r.failureType.getExceptionText(), r.failureType.getExceptionText().contains("ConnectException"));
    }

    @Test
    public void unparsableAnswerEndsInParseError() throws Exception {
        startServer();
        // postFHEAsync's controller ends in "/": the path still has a single slash there.
        writeAnswer("FHE/EM1ACRMSMARTFORM/smartform/findAvailableFormList", "{\"code\":0,\"data\":{\"name\":[1,");
        Recorder r = new Recorder();

        WebApiUtils.postFHEAsync("FHE/EM1ACRMSMARTFORM/smartform/", "findAvailableFormList", WebApiParameterList.createWith("M1", "e1"), r);
        await(r);

        assertEquals(WebApiFailureType.ParseError, r.failureType);
        assertEquals(200, r.httpCode);
        assertEquals("FHE/EM1ACRMSMARTFORM/smartform", server.requests().get(0).controller);
    }

    @Test
    public void postDeliversBeforeItReturns() throws Exception {
        startServer();
        writeAnswer("FHE/EM1AEBL/EnumInfo/GetEnumByNames", "{\"code\":0,\"data\":{\"name\":\"x\"}}");
        Recorder r = new Recorder();

        WebApiUtils.post("FHE/EM1AEBL", "EnumInfo/GetEnumByNames", WebApiParameterList.create(), r);

        assertTrue(r.done);
        assertEquals("x", r.result.name);
        assertNull(r.failureType);
    }
}
