/*
 * Starts a CrmServer on a temporary data folder and points WebApiUtils at it through a system
 * property. It then calls InvoiceService.addInvoice with a filled request bean and a callback that
 * stores either the result or a failure text. The main looper is idled in a bounded poll until one
 * of the two arrives. The test then checks the result's ID and the recorded request: a single
 * request, its controller and action, and the bean's fields under M keys inside the body's M1.
 */
package com.sybefen.plugin.crm.customer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.AddInvoiceResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/**
 * A first-commit service call end to end: InvoiceService.addInvoice posts its request bean to the CRM server
 * stand-in under the keys the server reads, and its callback gets the typed answer from the data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceServiceCallTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private CrmServer server;

    @Before
    public void startServer() throws Exception {
        // The server reads its canned answers from the temporary folder, which the rule deletes
        // after each test.
        server = CrmServer.start(0, data.getRoot());
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property after the stop keeps later tests in the same JVM from sending to a
        // server that no longer runs.
        System.clearProperty(WebApiUtils.URL_PROPERTY);
    }

    @Test
    public void addInvoiceReachesTheServerAndGetsTheTypedAnswer() throws Exception {
        // The answer's path is the controller and the action joined, plus ".json", and its M1 of
        // "inv-42" is what getInvoiceInfoID must return.
        File answer = new File(data.getRoot(), "FHE/EM1ACRM/Invoice/AddInvoice.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":0,\"data\":{\"M1\":\"inv-42\"}}".getBytes(StandardCharsets.UTF_8));

        InvoiceRequest request = new InvoiceRequest();
        request.setCustomerID("cust-7");
        request.setInvoiceTitle("上海某某公司");
        request.setTitleType(2);
        request.setIsDefault(true);
        // One-element arrays let the anonymous callback write values that the test method reads
        // after the poll.
        final AddInvoiceResult[] received = new AddInvoiceResult[1];
        final String[] failure = new String[1];

        InvoiceService.addInvoice(request, new WebApiExecutionCallback<AddInvoiceResult>() {
            @Override
            public void completed(Date time, AddInvoiceResult result) {
                received[0] = result;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String message) {
                failure[0] = failureType + " " + httpCode + " " + message;
            }

            public TypeReference<WebApiResponse<AddInvoiceResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddInvoiceResult>>() {
                };
            }

            @Override
            public Class<AddInvoiceResult> getTypeReferenceFHE() {
                return AddInvoiceResult.class;
            }
        });
        // The poll ends on a result, on a failure, or after ten seconds. Each pass idles the main
        // looper so that callbacks posted there run, and the short sleep gives the request thread
        // time to work.
        long end = System.currentTimeMillis() + 10000;
        while (received[0] == null && failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Failure is checked first, so a failed call reports its type, HTTP code and message
        // instead of only a missing result.
        assertEquals(null, failure[0]);
        assertNotNull("completed ran", received[0]);
        assertEquals("inv-42", received[0].getInvoiceInfoID());

        List<CrmServer.Request> requests = server.requests();
        assertEquals(1, requests.size());
        assertEquals("FHE/EM1ACRM", requests.get(0).controller);
        assertEquals("Invoice/AddInvoice", requests.get(0).action);
        // The bean travels under M1 of the body. The asserts tie the customer ID to M1, the title
        // to M2, the title type to M8 and the default flag to M9, and M3, never set, must be
        // present as an explicit null.
        JsonNode m1 = new ObjectMapper().readTree(requests.get(0).body).get("M1");
        assertEquals("cust-7", m1.get("M1").asText());
        assertEquals("上海某某公司", m1.get("M2").asText());
        assertEquals(2, m1.get("M8").asInt());
        assertTrue(m1.get("M9").asBoolean());
        assertTrue(m1.has("M3") && m1.get("M3").isNull());
    }
}
