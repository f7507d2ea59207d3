// Stand-in for the host app's ServerProtobuf.
package com.fs.fsprobuf;

public class ServerProtobuf {
}
