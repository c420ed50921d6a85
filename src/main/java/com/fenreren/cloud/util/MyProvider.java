/*
 * Reuses FileProvider's behaviour unchanged under its own class name.
 */
package com.fenreren.cloud.util;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
