// Stand-in for the host app's IPicService.
package com.mibetra.fs.pluginapi;

public interface IPicService {
}
