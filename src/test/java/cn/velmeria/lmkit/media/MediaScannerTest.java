/*
 * Checks that MediaScanner scans paths one after another, can be started again once a batch is
 * done, and ends a batch when stop comes during a scan. HostMediaProvider is registered under
 * MediaStore.AUTHORITY and answers each call with a content Uri numbered by a counter, so the Uris
 * show the order of the calls. Its static sGate lets a test hold a call in the provider. Listener
 * calls arrive on other threads, so results go into synchronized lists and latches.
 */
package cn.velmeria.lmkit.media;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /** The host's media provider: answers each scan with the next content Uri, once sGate opens. */
    public static class HostMediaProvider extends ContentProvider {
        /**
         * Count 0 means await returns at once; a test swaps in a latch of 1 to hold calls until it
         * counts down, and volatile makes the new latch visible to the thread running call.
         */
        static volatile CountDownLatch sGate = new CountDownLatch(0);
        private int mNext;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            try {
                // Waits at most 5 s; the return value is ignored, so a gate that never opens only
                // delays the answer.
                sGate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Bundle out = new Bundle();
            // The pre-increment numbers answers from 1, so the first call gives .../file/1 and the
            // second .../file/2.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (++mNext)));
            return out;
        }

        /**
         * The other ContentProvider methods give empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scansPathsInOrderAndCanStartAgain() throws Exception {
        // Registers a provider for this test under the media store's authority.
        Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
        MediaScanner scanner = new MediaScanner(RuntimeEnvironment.getApplication());
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch first = new CountDownLatch(2);
        scanner.start(new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                seen.add(path + " " + uri);
                first.countDown();
            }
        });
        // await returns false on timeout instead of failing; the size check below catches that.
        first.await(5, TimeUnit.SECONDS);
        Thread.sleep(300); // the connection closes after the last path
        final CountDownLatch second = new CountDownLatch(1);
        // A second start on the same scanner, after the first batch has ended.
        scanner.start(new String[]{"/sdcard/c.jpg"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                seen.add(path + " " + uri);
                second.countDown();
            }
        });
        second.await(5, TimeUnit.SECONDS);
        assertEquals(3, seen.size());
        // Uris 1 to 3 in start order show that paths were scanned in the order given and that both
        // batches reached the same provider.
        assertEquals("/sdcard/a.jpg content://media/external/file/1", seen.get(0));
        assertEquals("/sdcard/b.jpg content://media/external/file/2", seen.get(1));
        assertEquals("/sdcard/c.jpg content://media/external/file/3", seen.get(2));
    }

    @Test
    public void stopDuringAScanEndsThatBatch() throws Exception {
        Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
        MediaScanner scanner = new MediaScanner(RuntimeEnvironment.getApplication());
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(2);
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                seen.add(path);
                done.countDown();
            }
        };
        // A closed gate makes the call for a.jpg block in the provider.
        HostMediaProvider.sGate = new CountDownLatch(1);
        scanner.start(new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}, listener);
        scanner.stop(); // a.jpg is still being scanned
        // Started while a.jpg is still held.
        scanner.start(new String[]{"/sdcard/c.jpg"}, listener);
        // Releases a.jpg so the scanner can finish it and go on to c.jpg.
        HostMediaProvider.sGate.countDown();
        done.await(5, TimeUnit.SECONDS);
        // Gives a stray b.jpg callback time to arrive, so the check below would see it.
        Thread.sleep(300);
        // a.jpg, already being scanned at stop, still reports; b.jpg is dropped; c.jpg from the
        // new start is scanned.
        assertEquals("[/sdcard/a.jpg, /sdcard/c.jpg]", seen.toString());
    }
}
