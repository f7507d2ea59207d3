// Stand-in for the host app's GetDetailEmployeeResult.
package com.fs.beans.beans;

public class GetDetailEmployeeResult {
}
