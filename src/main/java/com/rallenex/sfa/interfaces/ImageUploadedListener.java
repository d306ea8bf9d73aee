/*
 * Callback with one method that receives an upload result as a nullable Boolean.
 */
package com.rallenex.sfa.interfaces;

public interface ImageUploadedListener {
    void onImageUploaded(Boolean isUploaded);
}
