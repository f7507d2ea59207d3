// Stand-in for the maker's HTTP library (fshttp): one raw answer as the WebApi debug screen shows it.
package com.sybefen.fshttp.web.http;

import java.util.ArrayList;
import java.util.List;

public class ResultData {
    public Result result = new Result();
    public Value data = new Value();
    public List NewTickets = new ArrayList();
    public String KeyId;

    public static class Result {
        public String StatusCode;
        public String FailureCode;
        public String FailureMessage;
    }

    public static class Value {
        /** The answer's data as JSON text; empty when the call failed. */
        public String valueString;
    }
}
