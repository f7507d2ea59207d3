package com.sybefen.plugin.crm;

public final class BuildConfig {
}
