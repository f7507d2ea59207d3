// Stand-in for the maker's HTTP library (fshttp): posts each call's parameters as JSON to <base>/<controller>/<action>
// (base: system property crm.server.url) off the main thread and hands the typed answer or the failure to the callback on it.
package com.sybefen.fshttp.web.http;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.mibetra.fs.pluginapi.HostInterfaceManager;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebApiUtils {
    /** The setting holding the server's base address; the CRM server stand-in listens on its port. */
    public static final String URL_PROPERTY = "crm.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:18080";
    /** Headers that tell the server where the controller ends and the action starts in the path. */
    public static final String CONTROLLER_HEADER = "X-Controller";
    public static final String ACTION_HEADER = "X-Action";

    /** The base address as it was when this class loaded; the calls below read the setting each time. */
    public static String requestUrl = getBaseUrl();

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "WebApi");
        t.setDaemon(true);
        return t;
    });
    private static HttpClient httpClient;

    /** The host app's version (its package's versionCode and versionName), sent with each envelope call. */
    private static String versionCode = hostVersion(true);
    private static String versionName = hostVersion(false);
    /** The context the client of getHttpClient() runs the envelope calls in. */
    private static HttpContext LocalHttpContext = new BasicHttpContext();

    private static String hostVersion(boolean code) {
        Application app = HostInterfaceManager.getHostInterface().getApp();
        if (app == null) {
            return null;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return code ? String.valueOf(info.versionCode) : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The id that traces one call through the server's logs: a new one (its one caller asks for a new one). */
    private static String getTraceId(boolean newTrace) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getBaseUrl() {
        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static <T> void postAsync(String controller, String action, WebApiParameterList parameters, WebApiExecutionCallback<T> callback) {
        async("POST", controller, action, parameters, callback);
    }

    public static <T> void postFHEAsync(String controller, String action, WebApiParameterList parameters, WebApiExecutionCallback<T> callback) {
        async("POST", controller, action, parameters, callback);
    }

    public static <T> void getAsync(String controller, String action, WebApiParameterList parameters, WebApiExecutionCallback<T> callback) {
        async("GET", controller, action, parameters, callback);
    }

    /** Synchronous: the callback runs on the calling thread before this returns. */
    public static <T> void post(String controller, String action, WebApiParameterList parameters, WebApiExecutionCallback<T> callback) {
        call("POST", controller, action, parameters, callback).run();
    }

    /** The body is JSON in every form here, so there is no other data type to mark. */
    public static void buildFHEDataType(WebApiParameterList parameters) {
    }

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            // http only: Android's own org.apache.http.conn.ssl classes come first and lack what the TLS factory needs.
            httpClient = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
        }
        return httpClient;
    }

    public static URI createUriWithParams(String url, WebApiParameterList parameters) throws URISyntaxException {
        return new URI(withQuery(url, parameters));
    }

    public static URI createUriWithParamsEx(String url, WebApiParameterList parameters) {
        return URI.create(withQuery(url, parameters));
    }

    public static String getWebViewRequestUrl() {
        return getBaseUrl();
    }

    public static String getDocDownloadUrl() {
        return getBaseUrl() + "/File/Download";
    }

    public static String getImgUrl(String path) {
        return fileUrl(path, -1);
    }

    public static String getGroupHeaderImgUrl(String path) {
        return fileUrl(path, -1);
    }

    public static String getDownloadUrlForImg(String path, int size) {
        return fileUrl(path, size);
    }

    public static String getWebViewDownloadUrlForImg(String path, int size) {
        return fileUrl(path, size);
    }

    public static String getEmployeeHeaderUrl(String path, int size) {
        return fileUrl(path, size);
    }

    private static String fileUrl(String path, int size) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        WebApiParameterList query = WebApiParameterList.create().with("path", path);
        if (size >= 0) {
            query.with("size", size);
        }
        return withQuery(getBaseUrl() + "/File/Image", query);
    }

    private static String withQuery(String url, WebApiParameterList parameters) {
        StringBuilder sb = new StringBuilder(url);
        if (parameters != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, Object> e : parameters.values().entrySet()) {
                sb.append(sep).append(encode(e.getKey())).append('=').append(encode(queryValue(e.getValue())));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static String queryValue(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Enum) {
            return value == null ? "" : String.valueOf(value);
        }
        try {
            return WebApiJson.MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> void async(final String method, final String controller, final String action,
                                  final WebApiParameterList parameters, final WebApiExecutionCallback<T> callback) {
        WORKERS.execute(() -> {
            Runnable delivery = call(method, controller, action, parameters, callback);
            new Handler(Looper.getMainLooper()).post(delivery);
        });
    }

    /** Does the request on this thread and returns what to tell the callback. */
    private static <T> Runnable call(String method, String controller, String action,
                                     WebApiParameterList parameters, WebApiExecutionCallback<T> callback) {
        String path = join(controller, action);
        String url = getBaseUrl() + "/" + path;
        byte[] body = null;
        try {
            if ("GET".equals(method)) {
                url = withQuery(url, parameters);
            } else {
                Object values = parameters == null ? new LinkedHashMap<>() : parameters.values();
                body = WebApiJson.MAPPER.writeValueAsBytes(values);
            }
        } catch (IOException | RuntimeException e) {
            return failure(callback, WebApiFailureType.Failure.with(e), -1, "request not serializable: " + e);
        }

        int status;
        String text;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            c.setRequestMethod(method);
            c.setRequestProperty(CONTROLLER_HEADER, trimSlashes(controller));
            c.setRequestProperty(ACTION_HEADER, trimSlashes(action));
            c.setRequestProperty("Accept", "application/json");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            text = in == null ? "" : read(in);
            c.disconnect();
        } catch (IOException e) {
            return failure(callback, WebApiFailureType.NetworkError.with(e), -1,
                    WebApiFailureType.NetworkError.description() + " (" + e + ")");
        }
        if (status < 200 || status > 299) {
            return failure(callback, WebApiFailureType.HttpError, status,
                    WebApiFailureType.HttpError.description() + " (HTTP " + status + ")");
        }

        final WebApiResponse<T> response;
        try {
            response = WebApiJson.MAPPER.readValue(text, responseType(callback));
        } catch (IOException | RuntimeException e) {
            return failure(callback, WebApiFailureType.ParseError.with(e), status,
                    WebApiFailureType.ParseError.description() + " (" + e.getMessage() + ")");
        }
        if (response == null) {
            return failure(callback, WebApiFailureType.ParseError, status, WebApiFailureType.ParseError.description());
        }
        if (response.data instanceof com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializerListener) {
            ((com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializerListener) response.data).onDeserializerSuccess();
        }
        if (response.code != 0) {
            final int httpStatus = status;
            return () -> {
                if (callback != null && !callback.isCancelled()) {
                    callback.failed(WebApiFailureType.Failure, httpStatus, response.message, response.code, response.actionCode);
                }
            };
        }
        return () -> {
            if (callback != null && !callback.isCancelled()) {
                callback.completed(new Date(), response.data);
            }
        };
    }

    private static Runnable failure(final WebApiExecutionCallback<?> callback, final WebApiFailureType type,
                                    final int httpStatus, final String message) {
        return () -> {
            if (callback != null && !callback.isCancelled()) {
                callback.failed(type, httpStatus, message, 0, 0);
            }
        };
    }

    /**
     * WebApiResponse of the callback's type: the argument of its TypeReference (Jackson or fastjson) where that
     * names a type, else its getTypeReferenceFHE() class, else the type argument it was declared with.
     */
    static JavaType responseType(WebApiExecutionCallback<?> callback) {
        TypeFactory tf = WebApiJson.MAPPER.getTypeFactory();
        JavaType value = null;
        if (callback != null) {
            value = typeArgument(tf, callback.getTypeReference());
            if (value == null && callback.getTypeReferenceFHE() != null) {
                value = tf.constructType(callback.getTypeReferenceFHE());
            }
            if (value == null || value.isJavaLangObject()) {
                JavaType[] declared = tf.constructType(callback.getClass()).findTypeParameters(WebApiExecutionCallback.class);
                if (declared.length == 1 && !declared[0].isJavaLangObject()) {
                    value = declared[0];
                }
            }
        }
        return tf.constructParametricType(WebApiResponse.class, value != null ? value : tf.constructType(Object.class));
    }

    private static JavaType typeArgument(TypeFactory tf, Object typeReference) {
        Type type = null;
        if (typeReference instanceof com.fasterxml.jackson.core.type.TypeReference) {
            type = ((com.fasterxml.jackson.core.type.TypeReference<?>) typeReference).getType();
        } else if (typeReference instanceof com.alibaba.fastjson.TypeReference) {
            type = ((com.alibaba.fastjson.TypeReference<?>) typeReference).getType();
        }
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != WebApiResponse.class) {
            return null;
        }
        JavaType value = tf.constructType(((ParameterizedType) type).getActualTypeArguments()[0]);
        return value.isJavaLangObject() ? null : value;
    }

    private static String join(String controller, String action) {
        String c = trimSlashes(controller);
        String a = trimSlashes(action);
        return c.isEmpty() ? a : a.isEmpty() ? c : c + "/" + a;
    }

    private static String trimSlashes(String s) {
        if (s == null) {
            return "";
        }
        int from = 0;
        int to = s.length();
        while (from < to && s.charAt(from) == '/') from++;
        while (to > from && s.charAt(to - 1) == '/') to--;
        return s.substring(from, to);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
