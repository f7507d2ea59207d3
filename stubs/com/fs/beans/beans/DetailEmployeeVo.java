// Stand-in for the host app's DetailEmployeeVo.
package com.fs.beans.beans;

public class DetailEmployeeVo {
}
