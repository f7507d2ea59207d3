// Stand-in for the maker's HTTP library (fshttp): reads one answer envelope (see WebApiResponse) into a ResultData.
package com.sybefen.fshttp.web.http;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;

public class PullParseService {
    public static ResultData pullResultData(InputStream in) throws IOException {
        JsonNode answer = WebApiJson.MAPPER.readTree(in);
        ResultData resultData = new ResultData();
        resultData.result.StatusCode = answer.path("code").asText("0");
        resultData.result.FailureCode = answer.path("actionCode").asText("0");
        resultData.result.FailureMessage = answer.path("message").asText(null);
        JsonNode data = answer.get("data");
        resultData.data.valueString = data == null || data.isNull() ? null : data.toString();
        return resultData;
    }
}
