// Stand-in for Tinker's TinkerLoadResult: what the loader found at start-up. No patch is ever
// loaded on this host, so the fields stay null.
package com.tencent.tinker.lib.tinker;

import java.io.File;

/**
 * Tinker's class carries many more load fields; this stub keeps only these two.
 */
public class TinkerLoadResult {
    public File patchVersionFile;
    public String currentVersion;
}
