/*
 * Task states; the last two values each name a pair of single states joined by or.
 */
package com.mibetra.fs.bpm.beans;

public enum TaskState{
	in_progress,
	pass,
	cancel,
	error,
	in_progress_or_error,
	pass_or_cancel
}
