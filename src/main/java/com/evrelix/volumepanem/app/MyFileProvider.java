/*
 * Declares a FileProvider subclass that adds nothing and inherits all behavior.
 */
package com.evrelix.volumepanem.app;

import androidx.core.content.FileProvider;

public final class MyFileProvider extends FileProvider {
}
