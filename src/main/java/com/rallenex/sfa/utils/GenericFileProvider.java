package com.rallenex.sfa.utils;

import androidx.core.content.FileProvider;

/**
 * GenericFileProvider allowing to share files between applications
 */
public class GenericFileProvider extends FileProvider {
}
