package com.mibetra.fs.metadata;

public final class BuildConfig {
}
