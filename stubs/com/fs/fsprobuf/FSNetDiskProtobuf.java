// Stand-in for the host app's FSNetDiskProtobuf.
package com.fs.fsprobuf;

public class FSNetDiskProtobuf {
}
