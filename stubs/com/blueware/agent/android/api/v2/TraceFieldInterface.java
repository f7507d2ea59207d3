// Stand-in for the APM agent's TraceFieldInterface (monitoring agent not used here): a marker for traced classes, no-op.
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}
