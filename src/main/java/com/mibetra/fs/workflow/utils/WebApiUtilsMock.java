/*
 * Loads JSON for a web API call, either from a local file or by an HTTP GET, on an AsyncTask, and
 * hands the parsed object or an error to a WebApiExecutionCallback. The static useLocalFileMock
 * flag picks the source. JsonTask carries the error code and message in fields from the background
 * step to onPostExecute, where deliverResult reports them. The callback field must be set before
 * execute, because deliverResult calls it on both success and failure.
 */
package com.mibetra.fs.workflow.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;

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
     * Read inside loadJson when the background step runs, not when the task is built. When true,
     * the first task argument is a file path; when false, it is a URL.
     */
    public static boolean useLocalFileMock = false;
    public static String testServerUrl = "203.0.113.15/test";

    /** read a file to a string, keeping one line break per line */
    public static String readFileToString(File file) throws IOException{
        String posts="";
        FileReader fr=new FileReader(file);
        BufferedReader br=new BufferedReader(fr);
        String line=br.readLine();
        while(line!=null){
            posts+=line+"\n";
            line=br.readLine();
        }
        br.close();
        fr.close();
        return posts;
    }
    /**
     * Joins lines with no separator, unlike readFileToString, so a body "{\n}" comes back as "{}".
     * The reader uses the platform default charset, since none is given.
     */
    public static String readStreamToString(InputStream stream) throws IOException{
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            out.append(line);
        }
        return out.toString();
    }
    static class JsonTask extends AsyncTask<String, Integer, String>
    {
        /**
         * Set only on failure: the HTTP status for a non-200 response, or -1 with the exception
         * text when anything throws. Otherwise they stay 0 and null.
         */
        int errorCode;
        String errorMessage;
        WebApiExecutionCallback callback;

        @Override
        protected String doInBackground(String... args) {
            return loadJson(args);
        }

        @Override
        protected void onPostExecute(String result){
            deliverResult(result);
        }

        /**
         * Returns the body text on success and null on any failure, so deliverResult treats an
         * empty result as failure. Only the first argument is read.
         */
        protected String loadJson(String... apiNameAndFilePathOrUrlStr){
            String result = null;

            try {
                if (useLocalFileMock){
                    result = readFileToString(new File(apiNameAndFilePathOrUrlStr[0]));
                }else {
                    URL url = new URL(apiNameAndFilePathOrUrlStr[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(3000);
                    int responseCode = connection.getResponseCode();
                    // Any status other than exactly 200 counts as failure, including other 2xx
                    // codes such as 204. The error body becomes the message.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        errorCode = responseCode;
                        errorMessage = readStreamToString(connection.getErrorStream());
                    } else {
                        result = readStreamToString(connection.getInputStream());
                    }
                }
            }catch (Exception e){
                errorCode = -1;
                errorMessage = e.toString();
            }
            return  result;
        }

        /**
         * A null or empty result is reported with whatever loadJson stored. For example, a 200
         * response with an empty body fails with errorCode 0 and a null message.
         */
        protected void deliverResult(String result){
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                // The target class comes from the callback. If parsing throws, the failure is
                // reported with code -6 and the exception text.
                Class clazz = callback.getTypeReferenceFHE();
                try {
                    Object resultObj = JsonHelper.fromJsonString(result, clazz);
                    callback.completed(new Date(), resultObj);
                } catch (Exception e) {
                    callback.failed(WebApiFailureType.Failure, -6, e.toString());
                }
            } else {
                callback.failed(WebApiFailureType.Failure, errorCode, errorMessage);
            }
        }
    }
}
