/*
 * Loads a mock JSON reply for a controller and action, either from the device's external
 * testplugin folder or by plain HTTP GET from a configured host, and delivers it to a
 * WebApiExecutionCallback. The mode lives in two static fields set by setHostAddress or
 * enableLocalFolder. fetchMockJson reads them to build a path or URL and starts a JsonTask, which
 * reads useLocalFolder again in the background, parses the text into the callback's type and
 * reports success or failure on the UI thread.
 */
package com.sybefen.plugin.crm.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WebApiUtilsMock {

    /**
     * host:port
     */
    public static String hostAddress = "";
    /**
     * Global mode flag shared by every caller; the two setters keep it and hostAddress exclusive
     * by clearing one whenever the other is set.
     */
    public static boolean useLocalFolder = false;

    /*
    * web api JsonTask url:
    * http://{hostAddress}/{controller}/{action}/mock.json
    * */
    public static void setHostAddress(String address) {
        hostAddress = address;
        useLocalFolder = false;
    }

    /**
     * 改为从本地testplugin文件夹读取
     */
    public static void enableLocalFolder() {
        useLocalFolder = true;
        hostAddress = "";
    }

    static class JsonTask extends AsyncTask<String, String, String> {

        /**
         * Left at 0 and null unless a non-200 status or an exception sets them.
         */
        int errorCode;
        String errorMessage;
        WebApiExecutionCallback callback;

        JsonTask(WebApiExecutionCallback callback){
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            return loadJson(params);
        }

        @Override
        protected void onPostExecute(String data) {
            deliverResult(data);
        }

        /**
         * Only the first argument is used. A non-200 status records the code and the error body
         * and returns null; any exception records -1 and its text.
         */
        protected String loadJson(String... urls) {
            String result = null;
            try {
                if (useLocalFolder) {
                    File file = new File(urls[0]);
                    result = readFile(file);
                } else {
                    URL url = new URL(urls[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Only the connect phase is limited, to 3000 ms.
                    urlConnection.setConnectTimeout(3000);
                    int code = urlConnection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        errorCode = code;
                        errorMessage = readStream(urlConnection.getErrorStream());
                    } else {
                        result = readStream(urlConnection.getInputStream());
                    }
                }
            } catch (Exception e) {
                errorCode = -1;
                errorMessage = e.toString();
            }
            return result;
        }

        /**
         * Runs on the UI thread. Non-empty text is parsed into the callback's declared class and
         * passed to completed with the current time; a parse failure reports -1. Null or empty
         * text reports the stored code and message, so an empty mock.json gives code 0 and a null
         * message.
         */
        protected void deliverResult(String data) {
            super.onPostExecute(data);
            if (!TextUtils.isEmpty(data)) {
                Class ref = callback.getTypeReferenceFHE();
                try {
                    Object value = JsonHelper.fromJsonString(data, ref);
                    callback.completed(new Date(), value);
                } catch (Exception e) {
                    callback.failed(WebApiFailureType.Failure, -1, e.toString());
                }
            } else {
                callback.failed(WebApiFailureType.Failure, errorCode, errorMessage);
            }
        }

    }

    /**
     * Keeps line breaks by appending a newline after each line, so the result ends with a newline
     * whenever the file has any lines.
     */
    public static String readFile(File file) throws IOException {
        String result = "";
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        String s = bufferedReader.readLine();
        while (s != null) {
            result += s + "\n";
            s = bufferedReader.readLine();
        }
        bufferedReader.close();
        fileReader.close();
        return result;
    }

    /**
     * Unlike readFile, line breaks are dropped, so a multi-line body comes back joined into one
     * line.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null)
                return sb.toString();
            sb.append(line);
        }
    }

    public static final <T> void fetchMockJson(
            final String controllerName
            , final String actionName
            , WebApiParameterList parameters
            , final WebApiExecutionCallback<T> callback) {


        // For controller FHE/EM1ACRM and action PaasWorkflow/PaasWorkflowMyInstances this reads
        // {external
        // storage}/testplugin/FHE/EM1ACRM/PaasWorkflow/PaasWorkflowMyInstances/mock.json.
        if (useLocalFolder) {
            String folder = Environment.getExternalStorageDirectory().getPath() + "/testplugin/";
            String path = String.format("%s/%s/mock.json", controllerName, actionName);
            new JsonTask(callback).execute(folder + path);
        } else {
            // Without a host the callback fails at once, synchronously, with setup instructions,
            // and no task is started.
            if (TextUtils.isEmpty(hostAddress)) {
                callback.failed(WebApiFailureType.Failure, -1, "请用initHostAddress方法初始化主机地址,例如:\n172.29.0.115/test\n使用xampp可以用文件夹区分不同主机");
                return;
            } else {
                String url = "http://%s/%s/%s/mock.json";
                url = String.format(url, hostAddress, controllerName, actionName);
                new JsonTask(callback).execute(url);
            }
        }


    }
}
