// Stand-in for the maker's HTTP library (fshttp): the host's sign-in tickets; there is no sign-in here, so there are none.
package com.sybefen.fshttp.web.http;

import java.util.ArrayList;
import java.util.List;

public class TicketUtils {
    public static List getTicket() {
        return new ArrayList();
    }
}
