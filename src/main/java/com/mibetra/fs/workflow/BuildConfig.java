package com.mibetra.fs.workflow;

public final class BuildConfig {
}
