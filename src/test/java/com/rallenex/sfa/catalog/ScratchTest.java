package com.rallenex.sfa.catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void media() throws Exception {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        android.net.Uri u = cr.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
        System.out.println("=== insert " + u);
        try (java.io.OutputStream o = cr.openOutputStream(u)) { System.out.println("=== c " + b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o)); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("=== up " + cr.update(u, new android.content.ContentValues(), null, null)); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("=== " + android.provider.MediaStore.Images.Media.insertImage(cr, b, "t", "t"));
    }
}
