/*
 * Task types whose names match the one, all and anyone noted on MTaskLog's taskType string.
 */
package com.mibetra.fs.bpm.beans;

public enum TaskType {
	one,
	all,
	anyone
}
