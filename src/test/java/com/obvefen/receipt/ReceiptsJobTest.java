/*
 * Uploads a two-image receipt while offline, resumes it once the network is back, lists it, then
 * tries to upload one of its images again. photo() writes a small single-colour PNG into the app's
 * files directory and returns its file Uri, so different colours give different images. Upload
 * records each progress and final callback in its own Got holder. The session must be reported
 * before any upload, and the offline failure must leave the group ID among the incomplete uploads
 * for uploadIncompleteReceipt to pick up.
 */
package com.obvefen.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obvefen.SdkJobTest;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.identity.api.provider.ObveFenOauthProvider;
import com.obvefen.receipt.api.ReceiptsManager;
import com.obvefen.receipt.api.ReceiptsManager.OnReceiptUploadListener;
import com.obvefen.receipt.api.data.ImageValidation.ReceiptStatus;
import com.obvefen.receipt.api.data.Receipt;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Receipts of several images, the receipts list and resuming an incomplete upload, through ReceiptsManager. */
public class ReceiptsJobTest extends SdkJobTest {
    private final ReceiptsManager receipts = ReceiptsManager.getInstance();

    /** A photo of a receipt: a small image of one colour. */
    private Uri photo(String name, int color) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16 by 16 bitmap filled with one colour keeps the file small while each colour
            // stays a distinct image.
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // PNG is lossless, so the quality value of 100 has no effect on the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Gathers the two listener callbacks so the test can wait on progress and completion
     * separately.
     */
    private static final class Upload implements OnReceiptUploadListener {
        final Got<Receipt> progress = new Got<>();
        final Got<Receipt> uploaded = new Got<>();

        public void onProgress(Receipt receipt, ObveFenError error) {
            progress.set(receipt, error);
        }

        public void onUploaded(Receipt receipt, ObveFenError error) {
            uploaded.set(receipt, error);
        }
    }

    @Test
    public void uploadResumeListAndRefuseADuplicate() throws IOException {
        signUp("hal@example.com", "secret8");
        // signed in and reported as the README's host example does
        Got<Void> session = new Got<>();
        ObveFenOauthProvider.getInstance().authenticateUser("hal@example.com", "secret8",
                (state, e) -> ObveFenOauthProvider.getInstance().userAuthenticated(sessionError -> session.set(null, sessionError)));
        assertNull(await(session).error);

        Uri front = photo("front.png", Color.RED);
        Uri back = photo("back.png", Color.GREEN);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the SDK sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Upload offline = new Upload();
        // The group ID is returned at once, even though this upload then fails.
        String groupID = receipts.uploadReceiptImages(Arrays.asList(front, back), null, null, null, false, offline);
        assertEquals("no_network", await(offline.uploaded).error.getCode());
        // The failed upload stays listed as the only incomplete receipt, under the same group ID.
        assertEquals(Arrays.asList(groupID), receipts.getIncompleteReceiptsUploadIDs());

        // Restoring the saved network info puts the device back online before the resume.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Upload resumed = new Upload();
        assertNull(receipts.uploadIncompleteReceipt(null, false, resumed));
        assertEquals(ReceiptStatus.INCOMPLETE, await(resumed.progress).value.getStatus()); // the front only
        Receipt receipt = await(resumed.uploaded).value;
        assertEquals(ReceiptStatus.PENDING, receipt.getStatus());
        // The finished receipt holds both images, front and back.
        assertEquals(2, receipt.allImageIDs().size());
        // Completing the resumed upload removes it from the incomplete list.
        assertTrue(receipts.getIncompleteReceiptsUploadIDs().isEmpty());

        Got<List<Receipt>> listed = new Got<>();
        assertNull(receipts.fetchReceipts(1, 10, listed::set));
        assertEquals(groupID, await(listed).value.get(0).getGroupID());

        Upload again = new Upload();
        receipts.uploadReceiptImages(Arrays.asList(front), null, null, null, false, again);
        // The front image was already uploaded, so uploading it again is refused with
        // invalid_receipt.
        assertEquals("invalid_receipt", await(again.uploaded).error.getCode());
    }
}
