/*
 * Debug screen that sends one web API call and shows the reply. The user fills in controller,
 * action, request text and URL, picks a mode in the spinner, then taps the title's right action.
 * FsServer mode runs WebApiTask, which builds a POST whose body is an XML envelope around the
 * request text, sends it through WebApiUtils' client, unpacks a gzip or plain body into a
 * ResultData and prints its JSON. The other two modes hand controller and action to
 * WebApiUtilsMock and print whatever its callback returns. Before each real request, version
 * values and the HTTP context are copied from private WebApiUtils statics by reflection.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlEditText;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fshttp.web.http.PullParseService;
import com.sybefen.fshttp.web.http.ResultData;
import com.sybefen.fshttp.web.http.TicketUtils;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.lidroid.xutils.util.ReflectXUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.jdom.Attribute;
import org.jdom.Document;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiTestAct extends BaseActivity {

    /**
     * Intent extra and saved-state keys; goTest, initData and onSaveInstanceState all use these
     * same four names, so a value stored under one key is read back under it.
     */
    public static final String KEY_CONTROLLER = "key_controller";
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_REQUEST = "key_request_json";
    public static final String KEY_REQUEST_URL = "key_request_url";

    /**
     * Created in getContentView, so they stay null until setContentView has run; initData and the
     * connect handler both rely on them being set.
     */
    EditText controllerEdit;
    EditText actionEdit;
    EditText requestEdit;
    EditText responseEdit;
    EditText requestUrlEdit;

    /**
     * Start values from the launching intent or from saved state. They are set only in initData,
     * not from later edits, so onSaveInstanceState writes back these values rather than the
     * current field text.
     */
    public String controllerValue = null;
    public String actionValue = null;
    public String requestValue = null;
    public String requestUrlValue = null;
    /**
     * Mode chosen by the spinner; it starts as FsServer, matching the spinner's first entry.
     */
    TestType testType = TestType.FsServer;


    /**
     * Opens the screen with a preset sample controller, action, request text and host, for quick
     * manual runs.
     */
    public static void goTest(Context context) {
        goTest(context
                , "FHE/EM1ACRM"
                , "PaasWorkflow/PaasWorkflowMyInstances"
                , "{M1:\"2\",M2:\"pass\",M3:{M1:false,M2:\"0\",M3:\"2\",M4:\"1\"}}"
                , "172.29.0.115/test");
    }

    /**
     * Any of the four strings may be null; initData then leaves that field blank.
     */
    public static void goTest(Context context, String controller, String action, String requestJson, String host) {
        Intent intent = new Intent(context, WebApiTestAct.class);
        intent.putExtra(KEY_CONTROLLER, controller);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_REQUEST, requestJson);
        intent.putExtra(KEY_REQUEST_URL, host);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which writes into the edit fields that getContentView
        // creates.
        setContentView(getContentView());
        initData(savedInstanceState);
        initTitleEx();
        // Startup help dialog explaining the three modes: FsServer needs controller, action and
        // request; XamppServer reads {controller}/{action}/mock.json from the host typed in
        // Request Url; LocalFolder reads the same path under the testplugin folder.
        DialogFragmentWrapper.showOkDialog(this, "" +
                "欢迎使用WebApi调试工具\n\n" +
                "本工具支持三种获取数据的方式\n" +
                "1.连接Fs服务器\n" +
                "2.使用自己的xampp服务器\n" +
                "3.使用testplugin文件夹下的文件\n\n" +
                "使用方式:\n" +
                "1.FsServer:\n" +
                "  使用Fs服务器获取数据,需要正确的填入{controller},{action}\n" +
                "和{request}参数\n" +
                "2.XamppServer:\n" +
                "  使用自己的xampp服务器,需要在request url里面填入自己服务器的主机地址,主机里需要存在{controller}/{action}/mock.json\n" +
                "3.LocalFolder:\n" +
                "  使用testplugin文件夹下的文件,需要testplugin文件夹下存在{controller}/{action}/mock.json\n" +
                "");
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so values come from the intent; after recreation they
        // come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            controllerValue = intent.getStringExtra(KEY_CONTROLLER);
            actionValue = intent.getStringExtra(KEY_ACTION);
            requestValue = intent.getStringExtra(KEY_REQUEST);
            requestUrlValue = intent.getStringExtra(KEY_REQUEST_URL);
        } else {
            controllerValue = (String) savedInstanceState.get(KEY_CONTROLLER);
            actionValue = (String) savedInstanceState.get(KEY_ACTION);
            requestValue = (String) savedInstanceState.get(KEY_REQUEST);
            requestUrlValue = (String) savedInstanceState.get(KEY_REQUEST_URL);

        }

        // Empty or null values leave the field blank instead of writing the text.
        if (!TextUtils.isEmpty(controllerValue))
            controllerEdit.setText(controllerValue);

        if (!TextUtils.isEmpty(actionValue))
            actionEdit.setText(actionValue);

        if (!TextUtils.isEmpty(requestValue))
            requestEdit.setText(requestValue);

        if (!TextUtils.isEmpty(requestUrlValue))
            requestUrlEdit.setText(requestUrlValue);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTROLLER, controllerValue);
        outState.putString(KEY_ACTION, actionValue);
        outState.putString(KEY_REQUEST, requestValue);
        outState.putString(KEY_REQUEST_URL, requestUrlValue);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("WebApi调试");
        mCommonTitleView.addRightAction(
                "连接"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Set true only on the FsServer branch; it stops the mock fetch below from
                        // also running for the same tap.
                        boolean realConnectionFail = false;

                        String controller = controllerEdit.getText().toString().trim();
                        String action = actionEdit.getText().toString().trim();
                        String request = requestEdit.getText().toString().trim();
                        String requestUrl = requestUrlEdit.getText().toString().trim();

                        // XamppServer and LocalFolder only switch WebApiUtilsMock's static mode
                        // here; the actual load happens in fetchMockJson below, which reads that
                        // mode.
                        if (testType == TestType.XamppServer) {
                            WebApiUtilsMock.setHostAddress(requestUrl);
                        } else if (testType == TestType.LocalFolder) {
                            WebApiUtilsMock.enableLocalFolder();
                        } else {
                            realConnectionFail = true;
                            showLoading();
                            // Runs in the background; the reply reaches webApiCallback on the UI
                            // thread, which also hides the loading view.
                            new WebApiTask().execute(controller, action, request);
                        }

                        if (!realConnectionFail) {
                            showLoading();
                            // The mock path ignores the parameter list. Both the failure text and
                            // the JSON body go through Html.fromHtml, so any markup in either is
                            // shown as formatted text.
                            WebApiUtilsMock.fetchMockJson(controller, action, null, new WebApiExecutionCallbackWrapper<String>(String.class) {
                                @Override
                                public void showToast(String message) {
                                    dismissLoading();
                                    responseEdit.setText(Html.fromHtml(message));
                                }

                                @Override
                                public void handleResult(String response) {
                                    dismissLoading();
                                    responseEdit.setText(Html.fromHtml(response));
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Order must match the spinner entries in getContentView, because the selected position
     * indexes values().
     */
    enum TestType {
        FsServer,
        XamppServer,
        LocalFolder
    }

    /**
     * Called from the task's progress update, so it replaces the Request Url field with the full
     * URI actually sent.
     */
    private void webApiUrl(String url) {
        requestUrlEdit.setText(url);
    }

    /**
     * Runs on the UI thread after WebApiTask. The body text is read by reflection from a field
     * named valueString on resultData.data. When that text is empty, the failure message, code and
     * status are shown instead; for example, the exception path in sendRequest yields status
     * "exception" and code "android". Any exception here, including one from reflection, is shown
     * as its text.
     */
    private void webApiCallback(ResultData resultData) {

        dismissLoading();
        try {
            String valueString = (String) ReflectXUtils.getFieldValue(resultData.data, "valueString");

            if (TextUtils.isEmpty(valueString)) {
                String errorString = "";
                errorString += "errMsg:" + resultData.result.FailureMessage;
                errorString += ("\n" + "errCode:" + resultData.result.FailureCode);
                errorString += ("\n" + "status:" + resultData.result.StatusCode);
                responseEdit.setText(errorString);
            } else {
                responseEdit.setText(formateJsonString(valueString));
            }

        } catch (Exception e) {
            responseEdit.setText(e.toString());
        }
    }

    /**
     * Pretty-prints with two-space indentation. Text starting with { is parsed as an object and
     * anything else as an array, so "[1,2]" comes back with one element per line. Text that is
     * neither valid form is replaced by the parse error.
     */
    private String formateJsonString(String valueString) {
        try {
            if (valueString.startsWith("{")) {
                JSONObject json = new JSONObject(valueString);
                valueString = json.toString(2);
            } else {
                JSONArray jar = new JSONArray(valueString);
                valueString = jar.toString(2);
            }
        } catch (JSONException e) {
            valueString = e.toString();
        }
        return valueString;
    }

    /**
     * Builds the whole layout in code: title bar, mode spinner, then a scrolling column of
     * captioned edit fields. It assigns the five EditText fields as a side effect.
     */
    private View getContentView() {
        LinearLayout v = new LinearLayout(this);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        CommonTitleView titleView = new CommonTitleView(this);
        titleView.setId(R.id.title);
        v.addView(titleView, FrameLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(48));

        Spinner spinner = new Spinner(this);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        adapter.addAll("FsServer (click to change)", "XamppServer (click to change)", "LocalFolder (click to change)");
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Position i maps straight onto TestType.values()[i]: 0 is FsServer, 1
                // XamppServer, 2 LocalFolder.
                testType = TestType.values()[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        v.addView(spinner, FrameLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(48));

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Lets the content stretch to the full viewport height when it is shorter than the screen.
        scrollView.setFillViewport(true);

        LinearLayout scrollContent = new LinearLayout(this);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(scrollContent);

        v.addView(scrollView);

        scrollContent.addView(getCaptionTextView("Controller"));
        controllerEdit = getEditView("");
        scrollContent.addView(controllerEdit);
        scrollContent.addView(getCaptionTextView("Action"));
        actionEdit = getEditView("");
        scrollContent.addView(actionEdit);
        scrollContent.addView(getCaptionTextView("Request Arg"));
        requestEdit = getEditView("");
        requestEdit.setGravity(Gravity.START);
        scrollContent.addView(requestEdit);
        scrollContent.addView(getCaptionTextView("Request Url"));
        requestUrlEdit = getEditView("");
        requestUrlEdit.setGravity(Gravity.START);
        scrollContent.addView(requestUrlEdit);
        scrollContent.addView(getCaptionTextView("Response Result"));
        responseEdit = getEditView("");
        scrollContent.addView(responseEdit);
        return v;
    }

    TextView getCaptionTextView(String title) {
        SizeControlTextView v = new SizeControlTextView(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.setText(title);
        return v;
    }

    /**
     * A dp of -1 means wrap-content height; any other value is converted to pixels and used as a
     * fixed height. The title argument becomes a hint, not text.
     */
    EditText getEditView(String title, int dp) {
        SizeControlEditText v = new SizeControlEditText(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp == -1 ? LinearLayout.LayoutParams.WRAP_CONTENT : FSScreen.dip2px(dp)));
        v.setHint(title);
        return v;
    }

    EditText getEditView(String title) {
        return getEditView(title, -1);
    }

    /**
     * Runs the real request off the UI thread. Params are controller, action and request text, in
     * that order. The built URI is published as progress so the UI can show it before the response
     * arrives.
     */
    class WebApiTask extends AsyncTask<String, String, ResultData> {
        @Override
        protected ResultData doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(ResultData resultData) {
            deliverResult(resultData);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateUrl(values);
        }

        protected ResultData sendRequest(String... params) {
            // With the goTest defaults this is requestUrl +
            // "/FHE/EM1ACRM/PaasWorkflow/PaasWorkflowMyInstances"; createPostRequest then appends
            // the Android version segment and _pid.
            String url = WebApiUtils.requestUrl + "/" + params[0] + "/" + params[1];
            String requestStr = params[2];
            ResultData resultData = null;
            try {
                HttpUriRequest request = createPostRequest(url, requestStr);
                publishProgress(request.getURI().toString());
                resultData = handleResponseFHE(request);
            } catch (Exception e) {
                e.printStackTrace();
                resultData = new ResultData();
                resultData.result.StatusCode = "exception";
                resultData.result.FailureCode = "android";
                resultData.result.FailureMessage = e.toString();
            }
            return resultData;
        }

        /**
         * Both helpers call the AsyncTask base method before passing the value on to the activity.
         */
        protected void updateUrl(String... values) {
            super.onProgressUpdate(values);
            webApiUrl(values[0]);
        }

        protected void deliverResult(ResultData result) {
            super.onPostExecute(result);
            webApiCallback(result);
        }
    }

    /**
     * Filled by appendParams from private WebApiUtils statics. createPostRequest reads versionCode
     * and handleResponseFHE reads LocalHttpContext, so appendParams must run first for each
     * request.
     */
    public static String versionCode = null;
    public static String versionName = null;
    public static HttpContext LocalHttpContext = null;

    /**
     * 添加轨迹id和版本
     */
    @SneakyThrows
    private WebApiParameterList appendParams() {
        // Reflection reaches private static members of WebApiUtils; for static members the
        // receiver passed to get and invoke is ignored. @SneakyThrows lets a missing field or
        // method escape as a failure, which sendRequest catches.
        WebApiParameterList params = WebApiParameterList.create();
        Field versionCodeField = WebApiUtils.class.getDeclaredField("versionCode");
        versionCodeField.setAccessible(true);
        Field versionNameField = WebApiUtils.class.getDeclaredField("versionName");
        versionNameField.setAccessible(true);
        Field httpContextField = WebApiUtils.class.getDeclaredField("LocalHttpContext");
        httpContextField.setAccessible(true);
        Method generateTraceId = WebApiUtils.class.getDeclaredMethod("getTraceId", boolean.class);
        generateTraceId.setAccessible(true);
        versionCode = (String) versionCodeField.get(WebApiUtils.class);
        versionName = (String) versionNameField.get(WebApiUtils.class);
        LocalHttpContext = (HttpContext) httpContextField.get(WebApiUtils.class);

        // Query parameters: a fresh trace id from getTraceId(true), the version code as _vn, the
        // OS release as _ov, and versionName.
        params.with("traceId", generateTraceId.invoke(null, true)).with("_vn", versionCode).with("_ov", Build.VERSION.RELEASE).with("versionName", versionName);
        return params;
    }

    private HttpUriRequest createPostRequest(String url, String requestStr) {
        WebApiParameterList params = appendParams();

        // A random UUID with its dashes removed gives a 32-character hex id per request.
        String pid = UUID.randomUUID().toString().replace("-", "");

        // The path tail reads Android.{versionCode}?_pid={id} and is appended after controller and
        // action; createUriWithParamsEx then adds the list built by appendParams.
        String httpRequestUrl = "Android." + versionCode + "?";

        httpRequestUrl += "_pid=" + pid;

        url = url + "/" + httpRequestUrl;

        if (params == null) {
            params = WebApiParameterList.create();
        }
        URI uri = WebApiUtils.createUriWithParamsEx(url, params);

        HttpPost httpPost = new HttpPost(uri);
        // Gzip is requested here, which is why handleResponseFHE checks the first two body bytes.
        httpPost.addHeader("Accept-Encoding", "gzip");
        httpPost.addHeader("Content-Type", "text/xml; charset=UTF-8");

        StringEntity httpEntity = createFHENameValuePairs(requestStr);
        httpPost.setEntity(httpEntity);

        return httpPost;
    }

    /**
     * Returns null when building the XML or the entity fails; the error is only printed.
     */
    private StringEntity createFHENameValuePairs(String requestStr) {
        StringEntity httpEntity = null;
        try {
            String xml = createXml(requestStr);
            httpEntity = new StringEntity(xml, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * 拼装通讯xml
     */
    private String createXml(String str) {
        // Envelope shape: an <FHE> root, an Encrypt element only when KeyId is set, a Tickets
        // element with one FSTicket per ticket, a random PostId, and a Data element of type Json/P
        // carrying the request text unchanged.
        String ret = "";

        // Tickets from TicketUtils replace the ResultData default only when the list is non-empty.
        List ticket = TicketUtils.getTicket();
        ResultData resultData = new ResultData();
        if (ticket != null && ticket.size() > 0) {
            resultData.NewTickets = ticket;
        }

        List tickets = resultData.NewTickets;

        org.jdom.Element root = new org.jdom.Element("FHE");

        Document Doc = new Document(root);

        if (resultData.KeyId != null && resultData.KeyId.length() > 0) {
            org.jdom.Element E1 = new org.jdom.Element("Encrypt");
            root.addContent(E1);
            E1.setAttribute("KeyId", resultData.KeyId);
        }

        // <FHE><Tickets><FSTicket N="" V="" EV=""></FSTicket></Tickets></FHE>
        if (tickets.size() > 0) {
            org.jdom.Element E2 = new org.jdom.Element("Tickets");
            root.addContent(E2);
            for (int i = 0; i < tickets.size(); i++) {
                org.jdom.Element E3 = new org.jdom.Element("FSTicket");
                E3.setAttribute("N", "");
                E3.setAttribute("V", "");
                E3.setAttribute("EV", "");
                E2.addContent(E3);
            }
        }

        org.jdom.Element E3 = new org.jdom.Element("PostId");
        root.addContent(E3);
        E3.setText(UUID.randomUUID().toString().replace("-", ""));

        try {
            org.jdom.Element E5 = new org.jdom.Element("Data");
            E5.setAttribute(new Attribute("DataType", "Json/P"));
            E5.setText(str);
            root.addContent(E5);

            org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter();
            ret = outputter.outputString(Doc);

            // The XML declaration is stripped so the body starts directly with <FHE>. If
            // serialization throws, ret stays empty.
            int index = ret.indexOf("<?xml");
            if (index > -1) {
                ret = ret.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Joins the first two bytes big-endian; the mask keeps the second byte from sign-extending.
     * For a gzip body, 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b.
     */
    private int getShort(byte data[]) {
        return (data[0] << 8 | data[1] & 0xff);
    }

    @SneakyThrows
    private ResultData handleResponseFHE(HttpUriRequest httpUriRequest) {

        // Reads the response, detects gzip by its two magic bytes and hands the stream to
        // PullParseService. The request goes through WebApiUtils' shared client with
        // LocalHttpContext, so appendParams must already have run. Checked IO exceptions escape
        // via @SneakyThrows to sendRequest.
        if (httpUriRequest == null) return null;

        HttpResponse response = null;
        InputStream inputStream = null;
        InputStream returnStream = null;
        ByteArrayOutputStream outputStream = null;
        InputStreamReader reader = null;
        ResultData result;

        response = WebApiUtils.getHttpClient().execute(httpUriRequest, LocalHttpContext);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            httpUriRequest.abort();
        }

        HttpEntity entity = response.getEntity();
        inputStream = entity.getContent();

        BufferedInputStream in = new BufferedInputStream(inputStream);
        // mark(2) followed by reset() lets the two peeked bytes be read again, so the parser or
        // GZIPInputStream sees the body from its first byte.
        in.mark(2);
        byte[] header = new byte[2];
        int result2 = in.read(header); //读取开头两个字节

        in.reset();

        int headerr = getShort(header);
        //gzip压缩
        if (result2 != -1 && headerr == 0x1f8b) {
            returnStream = new GZIPInputStream(in);
        } else { //未压缩
            returnStream = in;
        }
        result = PullParseService.pullResultData(returnStream);

        if (outputStream != null) {
            outputStream.close();
        }
        if (in != null) {
            in.close();
        }
        if (reader != null) {
            reader.close();
        }
        if (returnStream != null) {
            returnStream.close();
        }

        return result;
    }
}
